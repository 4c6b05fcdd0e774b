/*
 * Keeps a byte array with a length and a read position. clear resets both counters but keeps data,
 * while flush replaces data with a zeroed array of length bytes.
 */
package unnamed;

/**
 * The data held for StreamState: length bytes, of which those from position on are still pending.
 */
public class StreamBuffer {
   byte[] data = new byte[0];
   int length;
   int position;

   public int size(int check) {
      return this.length;
   }

   public boolean hasPending(byte check) {
      return this.position < this.length;
   }

   public void seek(int position, byte check) {
      this.position = position;
   }

   public void clear(int check) {
      this.length = 0;
      this.position = 0;
   }

   public void flush(int check) {
      this.data = new byte[this.length];
   }
}
