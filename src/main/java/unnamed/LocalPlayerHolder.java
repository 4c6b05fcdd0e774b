package unnamed;

public class LocalPlayerHolder {

   // The current time in milliseconds.
   static long now(int guard) {
      return System.currentTimeMillis();
   }
}
