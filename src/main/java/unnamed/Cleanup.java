package unnamed;

public class Cleanup {
   /** The wall-clock time in milliseconds. */
   static long currentTime(int magic) {
      return System.currentTimeMillis();
   }
}
