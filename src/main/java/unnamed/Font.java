/*
 * Parses the glyph bitmaps for characters 32 to 126 from one byte array and draws strings by
 * blending each glyph's coverage onto a Rasterizer, clipped to its clip rectangle. Each glyph is
 * its advance wide and the font's shared row count high, and the pen moves right by that advance.
 */
package unnamed;

/**
 * A bitmap font for the printable ASCII characters. Its file (README, "World list") holds the
 * ascent, the glyph rows, then each glyph's advance and coverage bytes (0 clear .. 255 solid).
 */
public class Font extends LinkedTimer {

   static final int FIRST_CHAR = 32;
   static final int LAST_CHAR = 126;
   /** Pixels from the top of a glyph to its baseline. */
   public int ascent;
   int rows;
   int[] advances = new int[LAST_CHAR - FIRST_CHAR + 1];
   byte[][] glyphs = new byte[LAST_CHAR - FIRST_CHAR + 1][];

   public Font(byte[] data) {
      this.ascent = data[0] & 255;
      this.rows = data[1] & 255;
      int offset = 2;

      for(int glyph = 0; glyph < this.glyphs.length; ++glyph) {
         int advance = data[offset++] & 255;
         this.advances[glyph] = advance;
         // A glyph's bitmap is exactly as wide as its advance, so an advance of zero gives an
         // empty glyph that draws nothing.
         this.glyphs[glyph] = new byte[advance * this.rows];
         System.arraycopy(data, offset, this.glyphs[glyph], 0, advance * this.rows);
         offset += advance * this.rows;
      }

   }

   int glyphIndex(char c) {
      // Any character outside 32..126 is drawn as glyph 0, the space.
      return c >= FIRST_CHAR && c <= LAST_CHAR ? c - FIRST_CHAR : 0;
   }

   public int stringWidth(String text) {
      int width = 0;

      for(int i = 0; i < text.length(); ++i) {
         width += this.advances[this.glyphIndex(text.charAt(i))];
      }

      return width;
   }

   /** Draws text with its baseline at y; a shadow colour other than -1 is drawn one pixel down-right first. */
   public void drawText(String text, int x, int y, int color, int shadow, Rasterizer canvas) {
      if(text != null) {
         if(shadow != -1) {
            this.drawGlyphs(text, x + 1, y + 1, shadow, canvas);
         }

         this.drawGlyphs(text, x, y, color, canvas);
      }
   }

   /** Draws text centred on x, baseline at y. */
   public void drawCentered(String text, int x, int y, int color, int shadow, Rasterizer canvas) {
      if(text != null) {
         this.drawText(text, x - this.stringWidth(text) / 2, y, color, shadow, canvas);
      }
   }

   void drawGlyphs(String text, int x, int y, int color, Rasterizer canvas) {
      // The canvas width is multiplied back before it serves as the row stride.
      int stride = canvas.width * -1320793775;
      int top = y - this.ascent;

      for(int i = 0; i < text.length(); ++i) {
         int glyph = this.glyphIndex(text.charAt(i));
         int advance = this.advances[glyph];

         // Starting past the near clip edges and stopping at the far ones keeps every plotted
         // offset inside the clip rectangle; for example top 5 with clipTop 8 starts at row 3.
         for(int row = Math.max(0, canvas.clipTop - top); row < this.rows && top + row < canvas.clipBottom; ++row) {
            for(int col = Math.max(0, canvas.clipLeft - x); col < advance && x + col < canvas.clipRight; ++col) {
               int coverage = this.glyphs[glyph][row * advance + col] & 255;
               if(coverage != 0) {
                  // coverage + (coverage >> 7) stretches 0..255 to 0..256: 255 becomes 256 and 127
                  // stays 127.
                  canvas.plot((top + row) * stride + x + col, color, coverage + (coverage >> 7));
               }
            }
         }

         // x moves on even when a glyph is fully clipped, so later glyphs keep their places.
         x += advance;
      }

   }
}
