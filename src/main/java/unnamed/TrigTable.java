/*
 * Fills two lookup tables once, when the class loads, so angles given in 2048ths of a turn map to
 * fixed-point sine and cosine without calling Math.
 */
package unnamed;

/**
 * Sine and cosine of 2048 steps per turn, in 16.16 fixed point (65536 is 1.0).
 */
public class TrigTable {
   public static final int[] sinTable = new int[2048];
   public static final int[] cosTable = new int[2048];

   static {
      for (int angle = 0; angle < 2048; ++angle) {
         // angle * PI / 1024 converts steps to radians, so step 512 is PI/2 and sinTable[512] is
         // 65536.
         sinTable[angle] = (int)(65536.0D * Math.sin(angle * Math.PI / 1024.0D));
         cosTable[angle] = (int)(65536.0D * Math.cos(angle * Math.PI / 1024.0D));
      }
   }
}
