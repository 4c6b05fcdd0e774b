package unnamed;

public class ColorMath {

   /**
    * Raises each of red, green and blue (as a fraction of 256) to the power depthScale; alpha is
    * kept. depthScale 1.0 leaves a colour as it is, and larger values darken it.
    */
   static int tint(int rgb, double depthScale) {
      int red = (int)(Math.pow((double)(rgb >> 16 & 255) / 256.0D, depthScale) * 256.0D);
      int green = (int)(Math.pow((double)(rgb >> 8 & 255) / 256.0D, depthScale) * 256.0D);
      int blue = (int)(Math.pow((double)(rgb & 255) / 256.0D, depthScale) * 256.0D);
      return rgb & 0xff000000 | red << 16 | green << 8 | blue;
   }
}
