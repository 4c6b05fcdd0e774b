/*
 * Exercises the byte buffer, the disk-backed archive and its caches, the value codecs, the
 * comparators and the item iterator, building every input by hand. Group files are laid out by
 * plainGroup or bzip2Group and written with write into a fresh TemporaryFolder, where the folder
 * name is the archive number and each group is a numbered .dat file. The Archive under test reads
 * those files only when a file is first asked for, and it keeps them until release. One test
 * starts the launcher activity under Robolectric to check that the client opens the same layout at
 * start.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.content.Intent;
import android.os.Looper;
import com.allabex.oldscape.android.AndroidLauncher;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {
   /**
    * Each test gets its own empty folder tree, deleted afterwards, so no group file leaks from one
    * test into the next.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   /** A group file: container byte 0 (none), the length, then the file table and the files. */
   static byte[] plainGroup(int[] ids, byte[][] data) {
      // size counts everything after the five-byte header: the two-byte file count, plus a
      // two-byte id, a four-byte length and the data for each file; for ids {0, 4} with data {1,
      // 2, 3} and {9} that is 2 + 9 + 7 = 18, so the buffer is 23 bytes.
      int size = 2;
      for(byte[] d : data) size += 6 + d.length;
      ByteReader out = new ByteReader(5 + size);
      // Compression 0 means the body that follows is stored as is, with size as its length.
      out.writeByte(0, 0);
      out.writeInt(size, 0);
      out.writeShort(ids.length, 0);
      // The table gives every id with its length before any data, so the data bytes follow in
      // table order and each file's offset is the sum of the earlier lengths.
      for(int i = 0; i < ids.length; ++i) {
         out.writeShort(ids[i], 0);
         out.writeInt(data[i].length, 0);
      }
      for(byte[] d : data) for(byte b : d) out.writeByte(b, 0);
      return out.bytes;
   }

   /** group.bz2 is `bzip2 -1` of a group's file table and files; the container drops "BZh1". */
   byte[] bzip2Group(int statedSize) throws Exception {
      byte[] bz;
      // The resource sits next to this class on the classpath, and readAllBytes loads the whole
      // compressed stream.
      try(InputStream in = getClass().getResourceAsStream("group.bz2")) { bz = in.readAllBytes(); }
      // Nine header bytes hold compression 1, the compressed length and the uncompressed size; the
      // four-byte stream magic is left out, which is why both the length and the copy loop use
      // bz.length - 4 and start at index 4.
      ByteReader group = new ByteReader(9 + bz.length - 4);
      group.writeByte(1, 0);
      group.writeInt(bz.length - 4, 0);
      // statedSize comes from the caller, not from the resource, so a test can claim more bytes
      // than the stream really holds.
      group.writeInt(statedSize, 0);
      for(int i = 4; i < bz.length; ++i) group.writeByte(bz[i], 0);
      return group.bytes;
   }

   static void write(File file, byte[] data) throws Exception {
      // Creates nested folders such as cache/12 for a path like cache/12/1.dat.
      file.getParentFile().mkdirs();
      try(FileOutputStream out = new FileOutputStream(file)) { out.write(data); }
   }

   @Test public void bufferRoundTripsEveryEncoding() {
      // Writes one value of each encoding, then reads them back through a fresh reader over the
      // same array; the final position check proves that every writer and its reader agree on
      // width.
      ByteReader out = new ByteReader(64);
      out.writeByte(200, 0);
      out.writeShort(-2, 0);
      out.writeInt(0x81020304, 0);
      out.writeLong(-5L << 40);
      out.writeString("abc", 0);
      out.writeVarInt(0x0FFFFFFF, 0);
      out.writeVarInt(0x80, 0);
      out.writeValue(-1, 0);
      out.writeValue(300, 0);
      int end = out.position * 89478093;

      ByteReader in = new ByteReader(out.bytes);
      assertEquals(200, in.readUnsignedByte((byte)0));
      assertEquals(-2, in.readShort(0));
      assertEquals(0x81020304, in.readInt(0));
      assertEquals(-5L << 40, in.readLong((short)0));
      assertEquals("abc", in.readString((byte)0));
      int before = in.position * 89478093;
      // 0x0FFFFFFF is 28 bits wide, and the position check below shows that it took four bytes.
      assertEquals(0x0FFFFFFF, in.readVarInt(1));
      assertEquals(4, in.position * 89478093 - before);
      assertEquals(0x80, in.readVarInt(1));
      // writeValue(-1) comes back as the two bytes 0xFFFF, which read unsigned as 65535; 300 also
      // took two bytes.
      assertEquals(65535, in.readUnsignedShort(0));
      assertEquals(300, in.readUShort(0));
      assertEquals(end, in.position * 89478093);

      // Signed deltas and smarts: one byte for small values, two above.
      ByteReader deltas = new ByteReader(new byte[] {(byte)0x3f, (byte)0x41, (byte)0xc0, 0x10, (byte)0x7f, (byte)0x80, (byte)0xc8});
      // 0x3F and 0x41 have the top bit clear, so each is one byte read as the value minus 64,
      // giving -1 and 1; 0xC0 0x10 has it set, so two bytes give 0xC010 - 0xC000 = 16.
      assertEquals(-1, deltas.readSignedSmart((byte)8));
      assertEquals(1, deltas.readSignedSmart((byte)8));
      assertEquals(16, deltas.readSignedSmart((byte)8));
      // readSmart reads 0x7F as one byte, 127; 0x80 0xC8 is two bytes, 0x80C8 - 0x8000 = 200.
      assertEquals(127, deltas.readSmart(0));
      assertEquals(200, deltas.readSmart(0));

      // writeLengthInt fills the four bytes reserved before a span, as MidiSong does.
      ByteReader track = new ByteReader(10);
      // Bytes 0 to 3 are left open, and the short then fills bytes 4 and 5.
      track.position = 4 * 110612741;
      track.writeShort(7, 0);
      // With the position at 6, the two-byte span is stepped back over and its length 2 goes into
      // the four bytes before it, bytes 0 to 3, which readInt(0) confirms.
      track.writeLengthInt(2, 0);
      assertEquals(2, new ByteReader(track.bytes).readInt(0));
   }

   @Test public void archiveReadsGroupFilesFromTheCacheFolder() throws Exception {
      File dir = tmp.newFolder("7");
      write(new File(dir, "2.dat"), plainGroup(new int[] {0, 4}, new byte[][] {{1, 2, 3}, {9}}));
      // names.txt maps the name areas to group 2, which is what findGroupId looks up.
      write(new File(dir, "names.txt"), "areas 2\n".getBytes());
      Archive archive = new Archive(dir);

      // groupCount is the highest group id plus one, 3 here, not the number of group files.
      assertEquals(3, archive.groupCount(0));
      assertEquals(2, archive.findGroupId("areas", 0));
      assertArrayEquals(new int[] {0, 4}, archive.getChildIds(2, 0));
      // fileCount is likewise the highest file id plus one: ids 0 and 4 give 5, though only two
      // files exist.
      assertEquals(5, archive.fileCount(2, 0));
      assertArrayEquals(new byte[] {1, 2, 3}, archive.getFileData(2, (byte)0));
      assertArrayEquals(new byte[] {9}, archive.readFile(2, 4, 0));
      // A gap in the id list, such as file 1, gives null rather than an error, and so does a group
      // with no .dat file.
      assertNull(archive.getFile(2, 1, 0));
      assertFalse(archive.hasGroup(1, 0));
      assertNull(archive.getEntry(1, 0));
   }

   @Test public void archiveUnpacksBzip2Groups() throws Exception {
      File dir = tmp.newFolder("3");
      // The body is consistent with two files, ids 0 and 3, of 2000 and 5000 bytes: a 14-byte
      // table plus 7000 data bytes is the stated 7014.
      write(new File(dir, "0.dat"), bzip2Group(7014));

      Archive archive = new Archive(dir);
      byte[] first = archive.getFile(0, 0, 0);
      assertEquals(2000, first.length);
      // File 0 cycles through the lowercase letters, with 97 being 'a'.
      for(int i = 0; i < first.length; ++i) assertEquals(97 + i % 26, first[i]);
      byte[] last = archive.getFile(0, 3, 0);
      assertEquals(5000, last.length);
      assertEquals('z', last[0]);
      assertEquals('z', last[4999]);
   }

   @Test public void clientOpensTheCacheArchivesAtStart() throws Exception {
      File cache = tmp.newFolder("cache");
      write(new File(cache, "12/1.dat"), plainGroup(new int[] {0}, new byte[][] {{42}}));
      // The cacheDir extra points the launcher at the test folder.
      Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("cacheDir", cache.getPath());
      Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
      // Idling the main looper for 40 ms lets start-up work posted to it run before
      // client.archives is checked.
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));

      assertTrue(client.archives.containsKey(12));
      assertEquals(42, client.archive(12).getFile(1, 0, 0)[0]);
      // Archive 13 has no folder, yet client.archive still returns an archive, one with no groups.
      assertEquals(0, client.archive(13).groupCount(0));
   }

   @Test public void archiveRejectsAnUnknownCompression() throws Exception {
      File dir = tmp.newFolder("4");
      byte[] group = plainGroup(new int[] {0}, new byte[][] {{5}});
      // Overwrites the compression byte with 2, a value the reader does not accept.
      group[0] = 2;
      write(new File(dir, "0.dat"), group);
      try {
         // The error shows up on the first file request rather than in the constructor, because
         // groups are read only when first asked for.
         new Archive(dir).getFile(0, 0, 0);
         fail();
      } catch(RuntimeException e) {
         assertTrue(e.getMessage().contains("compression 2"));
      }
   }

   @Test public void archiveRejectsABzip2GroupShorterThanItsStatedSize() throws Exception {
      File dir = tmp.newFolder("6");
      // The resource unpacks to 7014 bytes but the header claims 8000, and the message names both
      // numbers.
      write(new File(dir, "0.dat"), bzip2Group(8000));
      try {
         new Archive(dir).getFile(0, 0, 0);
         fail();
      } catch(RuntimeException e) {
         assertTrue(e.getMessage().contains("7014 of 8000"));
      }
   }

   @Test public void releasedGroupIsReadAgainFromDisk() throws Exception {
      File dir = tmp.newFolder("5");
      File file = new File(dir, "0.dat");
      write(file, plainGroup(new int[] {0}, new byte[][] {{1}}));
      Archive archive = new Archive(dir);
      assertEquals(1, archive.getFile(0, 0, 0)[0]);
      write(file, plainGroup(new int[] {0}, new byte[][] {{2}}));
      // The first read kept the group in memory, so the rewritten file is not seen yet.
      assertEquals(1, archive.getFile(0, 0, 0)[0]);
      // release drops the held group, so the next getFile reads the new bytes from disk.
      archive.release(0, 0);
      assertEquals(2, archive.getFile(0, 0, 0)[0]);
   }

   @Test public void linkedEntryCacheEvictsTheLeastRecentlyUsed() {
      LinkedEntryCache cache = new LinkedEntryCache(2, null);
      LinkedTimer a = new LinkedTimer(), b = new LinkedTimer(), c = new LinkedTimer();
      cache.put(a, 1L);
      cache.put(b, 2L);
      // Reading key 1 marks a as the most recently used, which leaves b as the oldest.
      assertSame(a, cache.get(1L));
      // A third entry over the capacity of 2 evicts b, not a.
      cache.put(c, 3L);
      assertNull(cache.get(2L));
      assertSame(a, cache.get(1L));
      assertSame(c, cache.get(3L));
   }

   @Test public void codecsRoundTripTheirValues() {
      ValueCodec[] codecs = {new IntegerCodec(), new LongCodec(), new StringCodec()};
      Object[] values = {-123456789, -7L << 50, "p\u00e9n"};
      ByteReader buffer = new ByteReader(32);
      // Each codec writes its value in turn into one shared buffer; resetting position to 0 then
      // reads them back in the same order, so each codec must consume exactly the bytes it wrote.
      for(int i = 0; i < codecs.length; ++i) codecs[i].writeIndexed(values[i], buffer, i);
      buffer.position = 0;
      for(int i = 0; i < codecs.length; ++i) assertEquals(values[i], codecs[i].readValue(buffer));
   }

   @Test public void comparatorsSortByTheirField() {
      java.util.List<SortEntry> entries = new java.util.ArrayList<>();
      for(int v : new int[] {3, -1, 2}) {
         SortEntry e = new SortEntry();
         // Every field is set from v, which is 3, -1 and 2 for first, second and third.
         e.time = v * -7757935734118562077L;
         e.stamp = v * 1429076153;
         e.priority = -v * -1327183573;
         entries.add(e);
      }
      SortEntry first = entries.get(0), second = entries.get(1), third = entries.get(2);
      // time and stamp order the entries as v rises: -1, 2, 3.
      entries.sort(new LongFieldComparator());
      assertEquals(java.util.Arrays.asList(second, third, first), entries);
      entries.sort(new StampComparator());
      assertEquals(java.util.Arrays.asList(second, third, first), entries);
      // priority is set from -v, so it gives the reverse order: 3, 2, -1.
      entries.sort(new PriorityComparator());
      assertEquals(java.util.Arrays.asList(first, third, second), entries);
   }

   @Test public void entryIteratorWalksEveryItemOnce() throws Exception {
      File dir = tmp.newFolder("9");
      write(new File(dir, "0.dat"), plainGroup(new int[] {0, 1}, new byte[][] {{10}, {11}}));
      // ItemCache wraps group 0 of the archive, and the iterator yields one CachedItem per file in
      // id order, here with data 10 and then 11.
      EntryIterator items = new EntryIterator(new ItemCache(new Archive(dir), 0));
      int seen = 0;
      while(items.hasMoreEntries()) {
         assertEquals(10 + seen, ((CachedItem)items.nextEntry()).data[0]);
         ++seen;
      }
      assertEquals(2, seen);
      // After the last entry, both hasMoreEntries and hasNext report that nothing is left.
      assertFalse(items.hasNext());
   }
}
