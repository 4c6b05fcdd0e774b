package unnamed;

/**
 * An RGB image: one 0xRRGGBB value a pixel, row by row; the value 0 is transparent when drawn.
 */
public class DecodedImage extends LinkedTimer {

   public int[] pixels;
   public int width;
   public int height;

   public DecodedImage(int width, int height) {
      this(new int[width * height], width, height);
   }

   public DecodedImage(int[] pixels, int width, int height) {
      this.pixels = pixels;
      this.width = width;
      this.height = height;
   }
}
