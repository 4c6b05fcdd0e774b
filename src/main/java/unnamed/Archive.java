/*
 * Reads cache groups from disk on demand and keeps them in memory. The constructor only scans the
 * folder to size the arrays and reads the names; load unpacks a group the first time a getter
 * needs it, and release drops it again. files[group] is null while the group is not loaded; once
 * loaded it has one slot for each file id up to the highest, and ids missing from the table stay
 * null.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * One archive of the cache on disk: a folder holding one file per group, named by the group id
 * ("7.dat"), and optionally "names.txt" with one "name id" pair a line for findGroupId. A group
 * file is a container: a compression byte (0 none, 1 bzip2), the int length of the data that
 * follows, for bzip2 the int unpacked length, then the data (bzip2 without its "BZh1" header).
 * The unpacked group starts with its file table: a u16 file count, then per file a u16 file id
 * and an int size; the files' bytes follow in table order. The trailing int/byte arguments are
 * the callers' magic arguments. See the README, "Cache layout".
 */
public class Archive {
   File folder;
   /**
    * One more than the highest numbered ".dat" file; gaps are allowed, so 0.dat and 5.dat give 6
    * groups.
    */
   int groups;
   byte[][][] files;
   int[][] fileIds;
   HashMap<String, Integer> names = new HashMap<>();

   public Archive(File folder) {
      this.folder = folder;
      String[] entries = folder.list();
      if(entries != null) {
         for(String entry : entries) {
            if(entry.endsWith(".dat")) {
               try {
                  // Names that are not a number before ".dat", such as "x.dat", are skipped.
                  this.groups = Math.max(this.groups, Integer.parseInt(entry.substring(0, entry.length() - 4)) + 1);
               } catch(NumberFormatException e) {
               }
            }
         }
      }

      this.files = new byte[this.groups][][];
      this.fileIds = new int[this.groups][];
      File nameFile = new File(folder, "names.txt");
      if(nameFile.isFile()) {
         // Lines without exactly two fields are skipped; a second field that is not a number
         // throws NumberFormatException out of the constructor.
         for(String line : new String(read(nameFile), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
            String[] pair = line.trim().split("\\s+");
            if(pair.length == 2) {
               this.names.put(pair[0], Integer.parseInt(pair[1]));
            }
         }
      }
   }

   static byte[] read(File file) {
      try(FileInputStream in = new FileInputStream(file)) {
         // The buffer is sized from the file's length first; the loop is needed because read may
         // return fewer bytes than asked, and an early end of file becomes an IOException wrapped
         // in a RuntimeException.
         byte[] data = new byte[(int)file.length()];
         int done = 0;
         while(done < data.length) {
            int n = in.read(data, done, data.length - done);
            if(n < 0) {
               throw new IOException("short read " + file);
            }
            done += n;
         }
         return data;
      } catch(IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Reads, unpacks and splits the group on first use. Returns false when the archive lacks it.
    */
   synchronized boolean load(int group) {
      if(group < 0 || group >= this.groups) {
         return false;
      }
      if(this.files[group] != null) {
         return true;
      }
      File file = new File(this.folder, group + ".dat");
      if(!file.isFile()) {
         return false;
      }

      byte[] raw = read(file);
      ByteReader container = new ByteReader(raw);
      // The reader walks the container header: compression byte, then the data length.
      int compression = container.readUnsignedByte((byte)0);
      int length = container.readInt(0);
      byte[] data;
      if(compression == 0) {
         data = new byte[length];
         container.readBytes(data, 0, length, (short)0);
      } else if(compression == 1) {
         data = new byte[container.readInt(0)];
         // decodeRange unpacks the bytes after the header into data and returns how many it wrote;
         // any count other than the announced length fails the whole group.
         int unpacked = Bzip2Decoder.decodeRange(data, data.length, raw, length, container.position * 89478093);
         if(unpacked != data.length) {
            throw new RuntimeException("group " + group + ": " + unpacked + " of " + data.length + " bytes");
         }
      } else {
         throw new RuntimeException("group " + group + ": compression " + compression);
      }

      ByteReader table = new ByteReader(data);
      int count = table.readUnsignedShort(0);
      int[] ids = new int[count];
      int[] sizes = new int[count];
      // One more than the highest file id: ids 0 and 2 give 3 slots, and slot 1 stays null.
      int slots = 0;
      for(int i = 0; i < count; ++i) {
         ids[i] = table.readUnsignedShort(0);
         sizes[i] = table.readInt(0);
         slots = Math.max(slots, ids[i] + 1);
      }
      byte[][] entries = new byte[slots][];
      for(int i = 0; i < count; ++i) {
         entries[ids[i]] = new byte[sizes[i]];
         // The files' bytes follow the table in table order, so each read continues where the
         // previous one ended.
         table.readBytes(entries[ids[i]], 0, sizes[i], (short)0);
      }
      // Stored only after every step succeeded; if anything throws, the group stays unloaded and
      // the next call tries again.
      this.fileIds[group] = ids;
      this.files[group] = entries;
      return true;
   }

   public byte[] getFile(int group, int file, int magic) {
      // Out-of-range file ids give null, and so does an id missing from the group's table, through
      // its empty slot.
      if(!this.load(group) || file < 0 || file >= this.files[group].length) {
         return null;
      }
      return this.files[group][file];
   }

   public byte[] readFile(int group, int file, int magic) {
      return this.getFile(group, file, magic);
   }

   /** File 0 of the group: the form of archives that hold one file a group. */
   public byte[] getFileData(int id, byte magic) {
      return this.getFile(id, 0, magic);
   }

   /** File 0 of the group, or null while the group is not in the cache. */
   public byte[] getEntry(int id, int magic) {
      return this.getFile(id, 0, magic);
   }

   /** Loads the group so that the next getFile finds it in memory. */
   public void requestFile(int group, int file, int magic) {
      // The result is ignored; a missing group simply leaves nothing loaded.
      this.load(group);
   }

   /** The group id that names.txt gives the name, or -1. */
   public int findGroupId(String name, int magic) {
      Integer group = this.names.get(name);
      return group == null ? -1 : group;
   }

   /** The group's file ids in table order; empty when the group is missing. */
   public int[] getChildIds(int group, int magic) {
      // The returned array is the one the archive holds, not a copy.
      return this.load(group) ? this.fileIds[group] : new int[0];
   }

   public int groupCount(int magic) {
      return this.groups;
   }

   /** One more than the highest file id of the group; 0 when the group is missing. */
   public int fileCount(int group, int magic) {
      return this.load(group) ? this.files[group].length : 0;
   }

   public boolean hasGroup(int group, int magic) {
      // Checks the disk only, without loading, so it can be true for a group that load then fails
      // to unpack.
      return group >= 0 && group < this.groups && new File(this.folder, group + ".dat").isFile();
   }

   /** Drops the group's unpacked files; the next read loads them again. */
   public synchronized void release(int group, int magic) {
      // Out-of-range groups are ignored.
      if(group >= 0 && group < this.groups) {
         this.files[group] = null;
         this.fileIds[group] = null;
      }
   }
}
