/*
 * Holds a byte array and returns that same array object. It also offers an array lookup that gives
 * null for a negative or too-large id.
 */
package unnamed;

public class ByteSource {
   byte[] bytes;

   /** Its own bytes, as MapEvent.toBytes hands them on. */
   byte[] toByteArray(byte magic) {
      return this.bytes;
   }

   // The item with the given id, where an item's id is its place in the array; null when none.
   static Object findById(Object[] items, int id, int guard) {
      return id >= 0 && id < items.length ? items[id] : null;
   }
}
