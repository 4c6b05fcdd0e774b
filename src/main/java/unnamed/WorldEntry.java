/*
 * Describes one world and downloads the whole list. fetch reads the server's entire reply into
 * memory before decoding any of it. It then replaces ItemCache.worlds and worldCount, which
 * WorldListPanel and client read while drawing and handling taps. The flag tests each check one
 * bit of flags, and pressed and held carry the sort-header state the panel reads.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One entry of the world list that WorldListPanel draws: number is the world's number, players
 * its player count (-1 offline, above 1980 full), location its location flag, activity the tooltip
 * text, flags its states. The statics hold the entry count and the column headers' sort state.
 */
public class WorldEntry {

   /**
    * Bit masks into flags. A world can carry several bits; when it does, the panel's fixed
    * priority order picks its sprite.
    */
   static final int MEMBERS = 1;
   static final int FLAGGED = 2;
   static final int HIGHLIGHTED = 4;
   static final int WORN = 8;
   static final int LOCKED = 16;
   static int worldCount;
   /**
    * Four slots each, one per column header; the panel reads only slot 0 of each.
    */
   static int[] pressed = new int[4];
   static int[] held = new int[4];
   int players;
   int number;
   int location;
   String activity;
   int flags;

   boolean isFlagged(int check) {
      return (this.flags & FLAGGED) != 0;
   }

   boolean isHighlighted(byte check) {
      return (this.flags & HIGHLIGHTED) != 0;
   }

   boolean isWorn(int check) {
      return (this.flags & WORN) != 0;
   }

   boolean isLocked(int check) {
      return (this.flags & LOCKED) != 0;
   }

   boolean isMembers(int check) {
      return (this.flags & MEMBERS) != 0;
   }

   /**
    * Fetches the world list from the world-list server and puts it in ItemCache.worlds and
    * worldCount. The server sends a u16 count, then per world a u16 number, a signed 16-bit
    * player count, a flags byte, a location byte and a zero-terminated label, and closes.
    * Returns false, leaving the list as it was, when the server cannot be reached.
    */
   static boolean fetch(String host, int port) {
      ByteArrayOutputStream received = new ByteArrayOutputStream();
      // try-with-resources closes the socket on every path, including the early return from the
      // catch.
      try(Socket socket = new Socket()) {
         socket.connect(new InetSocketAddress(host, port), 5000);
         socket.setSoTimeout(5000);
         InputStream in = socket.getInputStream();
         byte[] chunk = new byte[4096];
         // Reads until the server closes the stream. The 5000 ms read timeout turns a stalled
         // transfer into an IOException, and the method then returns false.
         for(int n; (n = in.read(chunk)) != -1; ) {
            received.write(chunk, 0, n);
         }
      } catch(IOException e) {
         System.out.println("world list: " + e);
         return false;
      }

      ByteReader reader = new ByteReader(received.toByteArray());
      int count = reader.readUnsignedShort(0);
      // A count of 0 gives an empty array, and the method still returns true.
      WorldEntry[] worlds = new WorldEntry[count];

      for(int index = 0; index < count; ++index) {
         WorldEntry world = new WorldEntry();
         world.number = reader.readUnsignedShort(0) * 258437025;
         world.players = reader.readShort(0) * 1470022799;
         world.flags = reader.readUnsignedByte((byte)0);
         world.location = reader.readUnsignedByte((byte)0) * -815485385;
         world.activity = reader.readString((byte)0);
         worlds[index] = world;
      }

      // Both statics are assigned only after the decode loop finishes, and both come from the same
      // count.
      ItemCache.worlds = worlds;
      worldCount = count * 1374499395;
      return true;
   }
}
