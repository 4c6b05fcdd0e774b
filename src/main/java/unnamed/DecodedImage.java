/*
 * Edits one width-by-height array of RGB pixels in place: array reversals give the half turn and
 * the mirror, addBorder pads, outline and recolor repaint, and trimmed crops to the opaque area.
 * Every method treats 0 as transparent and indexes pixel (x, y) at y * width + x. They assume that
 * pixels holds exactly width * height values.
 */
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

   /** Turns the image half a turn. */
   public void rotate() {
      // Swapping from both ends toward the middle reverses the whole array, which reverses rows
      // and columns together; the loop stops when i meets j, so the middle pixel of an odd count
      // stays where it is.
      for(int i = 0, j = this.pixels.length - 1; i < j; ++i, --j) {
         int pixel = this.pixels[i];
         this.pixels[i] = this.pixels[j];
         this.pixels[j] = pixel;
      }
   }

   /** Flips the image left to right. */
   public void mirror() {
      for(int row = 0; row < this.height; ++row) {
         // Each row is reversed only inside its own span, from row * width to row * width + width
         // - 1, so pixels never move between rows.
         for(int i = row * this.width, j = i + this.width - 1; i < j; ++i, --j) {
            int pixel = this.pixels[i];
            this.pixels[i] = this.pixels[j];
            this.pixels[j] = pixel;
         }
      }
   }

   /** Grows the image by border transparent pixels on every side. */
   public void addBorder(int border) {
      // The local width shadows the field, and the copy loop still needs the field's old width, so
      // the fields change only after every row is copied. For example, a 4 by 3 image with border
      // 1 becomes 6 by 5, and its row 0 lands at offset 7.
      int width = this.width + border * 2;
      int[] grown = new int[width * (this.height + border * 2)];
      for(int row = 0; row < this.height; ++row) {
         System.arraycopy(this.pixels, row * this.width, grown, (row + border) * width + border, this.width);
      }

      this.pixels = grown;
      this.width = width;
      this.height += border * 2;
   }

   /** Paints every transparent pixel beside an opaque one (left, right, above, below) in color. */
   public void outline(int color) {
      // Tests read the unchanged pixels and writes go to the copy, so a pixel painted here never
      // counts as opaque for its neighbours and the outline stays one pixel wide. Opaque pixels on
      // the image edge get no outline beyond it unless a border was added first.
      int[] result = this.pixels.clone();
      for(int y = 0; y < this.height; ++y) {
         for(int x = 0; x < this.width; ++x) {
            int i = y * this.width + x;
            // The x checks stop a pixel at the end of a row from testing the first pixel of the
            // next row.
            if(this.pixels[i] == 0 && (x > 0 && this.pixels[i - 1] != 0 || x < this.width - 1 && this.pixels[i + 1] != 0
                  || y > 0 && this.pixels[i - this.width] != 0 || y < this.height - 1 && this.pixels[i + this.width] != 0)) {
               result[i] = color;
            }
         }
      }

      this.pixels = result;
   }

   /** Gives every opaque pixel color. */
   public void recolor(int color) {
      for(int i = 0; i < this.pixels.length; ++i) {
         if(this.pixels[i] != 0) {
            this.pixels[i] = color;
         }
      }
   }

   /** A copy cut to the smallest rectangle that holds every opaque pixel (1 by 1 when none is). */
   public DecodedImage trimmed() {
      // The bounds start inverted (left at width, right at 0) so the first opaque pixel sets them;
      // right and bottom are exclusive. For example, a single opaque pixel at (2, 1) gives left 2,
      // right 3, top 1, bottom 2, and so a 1 by 1 copy.
      int left = this.width;
      int top = this.height;
      int right = 0;
      int bottom = 0;
      for(int y = 0; y < this.height; ++y) {
         for(int x = 0; x < this.width; ++x) {
            if(this.pixels[y * this.width + x] != 0) {
               left = Math.min(left, x);
               top = Math.min(top, y);
               right = Math.max(right, x + 1);
               bottom = Math.max(bottom, y + 1);
            }
         }
      }

      // Bounds that are still inverted mean no pixel was opaque, and the 1 by 1 result holds a
      // single transparent pixel.
      if(right <= left) {
         return new DecodedImage(1, 1);
      }

      DecodedImage trimmed = new DecodedImage(right - left, bottom - top);
      for(int y = top; y < bottom; ++y) {
         System.arraycopy(this.pixels, y * this.width + left, trimmed.pixels, (y - top) * trimmed.width, right - left);
      }

      return trimmed;
   }
}
