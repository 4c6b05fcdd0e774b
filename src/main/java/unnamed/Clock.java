/*
 * Follows the system clock, so values can jump when that clock is changed.
 */
package unnamed;

public class Clock {

   // The current time in milliseconds.
   static long now(int guard) {
      return System.currentTimeMillis();
   }
}
