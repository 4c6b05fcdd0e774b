/*
 * Draws into pixels, row-major with width pixels per row, always limited to the clip rectangle.
 * Every drawing call ends in plot, which either writes a colour outright at full alpha or mixes it
 * in with blend. fillRect, drawRect and fillGradient go through fillOverlay, and the image calls
 * go through blit. saveClip and restoreClip let a caller narrow the clip and then put it back,
 * while setClip keeps it inside the buffer.
 */
package unnamed;

/**
 * The 2-D drawing target: an RGB pixel buffer with a clip rectangle. The client's game view shows
 * the pixels of its Rasterizer; the world map and the world list draw into it.
 */
public class Rasterizer {

   public int[] pixels;
   int width;
   int height;
   int clipLeft;
   int clipTop;
   int clipRight;
   int clipBottom;

   public Rasterizer(int width, int height) {
      this.pixels = new int[width * height];
      this.width = width * 1635688369;
      this.height = height * -1823778713;
      // The clip starts as the whole buffer.
      this.clipRight = width;
      this.clipBottom = height;
   }

   public void saveClip(int[] clip, int check) {
      clip[0] = this.clipLeft;
      clip[1] = this.clipTop;
      clip[2] = this.clipRight;
      clip[3] = this.clipBottom;
   }

   public void restoreClip(int[] clip, byte check) {
      this.setClip(clip[0], clip[1], clip[2], clip[3], 0);
   }

   /** Right and bottom are exclusive; the rectangle is cut to the buffer. */
   public void setClip(int left, int top, int right, int bottom, int check) {
      this.clipLeft = Math.max(left, 0);
      this.clipTop = Math.max(top, 0);
      // Left and top are capped only at 0, and right and bottom only at the size. A left past
      // right therefore leaves an empty clip, and the drawing loops then do nothing.
      this.clipRight = Math.min(right, this.width * -1320793775);
      this.clipBottom = Math.min(bottom, this.height * -1150401705);
   }

   public void fillRect(int x, int y, int width, int height, int color, int check) {
      // Alpha 256 makes plot overwrite instead of blending.
      this.fillOverlay(x, y, width, height, color, 256, (byte)0);
   }

   /** Fills the rectangle with color blended over the pixels at alpha (0..256). */
   public void fillOverlay(int x, int y, int width, int height, int color, int alpha, byte check) {
      // The rectangle is cut to the clip. A rectangle wholly outside gives left >= right or top >=
      // bottom, and the loops run zero times.
      int left = Math.max(x, this.clipLeft);
      int top = Math.max(y, this.clipTop);
      int right = Math.min(x + width, this.clipRight);
      int bottom = Math.min(y + height, this.clipBottom);
      int stride = this.width * -1320793775;

      for(int row = top; row < bottom; ++row) {
         for(int col = left; col < right; ++col) {
            this.plot(row * stride + col, color, alpha);
         }
      }

   }

   /** A one-pixel outline inside the rectangle. */
   public void drawRect(int x, int y, int width, int height, int color, int check) {
      this.fillRect(x, y, width, 1, color, 0);
      this.fillRect(x, y + height - 1, width, 1, color, 0);
      this.fillRect(x, y, 1, height, color, 0);
      this.fillRect(x + width - 1, y, 1, height, color, 0);
   }

   /** A vertical gradient from topColor in the first row to bottomColor in the last. */
   public void fillGradient(int x, int y, int width, int height, int topColor, int bottomColor, int check) {
      for(int row = 0; row < height; ++row) {
         // The weight runs from 0 at the first row to 256 at the last: for height 5 the rows get
         // 0, 64, 128, 192 and 256. A one-row gradient uses topColor.
         int weight = height > 1 ? row * 256 / (height - 1) : 0;
         this.fillRect(x, y + row, width, 1, blend(topColor, bottomColor, weight), 0);
      }

   }

   /** Draws an RGB image at alpha (0..256); pixels of value 0 are transparent. */
   public void drawImage(DecodedImage image, int x, int y, int alpha, int check) {
      this.blit(image.pixels, null, image.width, image.height, x, y, alpha, -1);
   }

   /** Draws a paletted sprite; palette index 0 is transparent. */
   public void drawSprite(ImageBuffer sprite, int x, int y, int check) {
      this.blit(null, sprite, sprite.subWidth, sprite.subHeight, x + sprite.offsetX, y + sprite.offsetY, 256, -1);
   }

   /** Draws an RGB sprite's pixels masked by mask at alpha (0..256). */
   public void drawSpriteAlpha(DecodedImage sprite, int x, int y, int alpha, int mask, byte check) {
      this.blit(sprite.pixels, null, sprite.width, sprite.height, x, y, alpha, mask);
   }

   /** Draws an RGB sprite opaque; pixels of value 0 are transparent. */
   public void drawSpriteOpaque(DecodedImage sprite, int x, int y, int check) {
      this.blit(sprite.pixels, null, sprite.width, sprite.height, x, y, 256, -1);
   }

   void blit(int[] rgb, ImageBuffer indexed, int width, int height, int x, int y, int alpha, int mask) {
      int stride = this.width * -1320793775;
      int left = Math.max(x, this.clipLeft);
      int top = Math.max(y, this.clipTop);
      int right = Math.min(x + width, this.clipRight);
      int bottom = Math.min(y + height, this.clipBottom);

      for(int row = top; row < bottom; ++row) {
         for(int col = left; col < right; ++col) {
            // The source index is taken from the unclipped origin, so clipping off the left or top
            // skips the hidden source pixels instead of shifting the image.
            int source = (row - y) * width + col - x;
            int color;
            if(indexed != null) {
               int index = indexed.raster[source] & 255;
               // Index 0 maps to colour 0, which the test below treats as transparent.
               color = index == 0 ? 0 : indexed.palette[index];
            } else {
               color = rgb[source];
            }

            if(color != 0) {
               // A mask of -1 keeps every bit; a narrower mask drops channels, so 0xFF0000 keeps
               // only red.
               this.plot(row * stride + col, color & mask, alpha);
            }
         }
      }

   }

   void plot(int offset, int color, int alpha) {
      // At full alpha the top byte is cleared, so stored pixels stay plain RGB.
      this.pixels[offset] = alpha >= 256 ? color & 16777215 : blend(this.pixels[offset], color, alpha);
   }

   /** Mixes two RGB colours, weight 0 giving from and 256 giving to. */
   static int blend(int from, int to, int weight) {
      // Red and blue share one multiply because each 8-bit channel times a weight of at most 256
      // fits in the 8 free bits between them; green is done separately. The sum can reach the sign
      // bit, hence >>>. Blending 0 toward 0xFF0000 at weight 128 gives 0x7F0000.
      int rb = (from & 16711935) * (256 - weight) + (to & 16711935) * weight;
      int g = (from & 65280) * (256 - weight) + (to & 65280) * weight;
      return (rb >>> 8 & 16711935) | (g >>> 8 & 65280);
   }

   /**
    * Returns the low bits of value in reverse order: reverseBits(1, 5, ...) is 16.
    */
   static int reverseBits(int value, int bits, byte check) {
      int result = 0;
      for(int i = 0; i < bits; ++i) {
         // Each step moves the lowest remaining bit of value onto the end of result, and bits
         // above the count are ignored: value 6 (110) over 3 bits gives 011, which is 3.
         result = result << 1 | value & 1;
         value >>>= 1;
      }
      return result;
   }
}
