/*
 * A palette-indexed image that may store only a sub-rectangle of its full size; packBytes expands
 * that sub-rectangle to the full size.
 */
package unnamed;

/**
 * A paletted sprite: raster holds one palette index a pixel for the subWidth by subHeight raster drawn
 * at offsetX, offsetY inside the full width by height; index 0 is transparent.
 */
public class ImageBuffer {

   byte[] raster;
   int[] palette;
   int width;
   int height;
   int subWidth;
   int subHeight;
   int offsetX;
   int offsetY;

   public ImageBuffer(byte[] raster, int[] palette, int width, int height) {
      this.raster = raster;
      this.palette = palette;
      this.width = width;
      this.height = height;
      // Until a decoder or packBytes changes them, the raster is taken to cover the whole image.
      this.subWidth = width;
      this.subHeight = height;
   }

   /** Widens the raster to the full width by height, so that raster holds one index a pixel of it. */
   public void packBytes() {
      // A raster that is already full-size is left as it is, so a second call does nothing.
      if(this.subWidth != this.width || this.subHeight != this.height) {
         // Pixels outside the sub-rectangle stay 0, which is the transparent index.
         byte[] packed = new byte[this.width * this.height];

         for(int row = 0; row < this.subHeight; ++row) {
            // Row r of the sub-raster lands at row r + offsetY, column offsetX; with width 10 and
            // offsets (2, 3), row 0 starts at 3 * 10 + 2 = 32.
            System.arraycopy(this.raster, row * this.subWidth, packed, (row + this.offsetY) * this.width + this.offsetX, this.subWidth);
         }

         this.raster = packed;
         this.subWidth = this.width;
         this.subHeight = this.height;
         // The offsets are zeroed because the raster now starts at the image's corner.
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }
}
