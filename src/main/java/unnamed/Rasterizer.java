package unnamed;

public class Rasterizer {
   public int[] pixels;

   public Rasterizer(int width, int height) {
      this.pixels = new int[width * height];
   }
}
