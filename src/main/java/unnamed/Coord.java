/*
 * Holds a tile position in three multiplied fields; the packed constructor splits an id into
 * plane, x and y, and getId multiplies them back and packs them again.
 */
package unnamed;

/**
 * A tile position: plane, x and y, packed into one int as plane << 28 | x << 14 | y.
 * Fields are stored multiplied; readers multiply them back.
 */
public class Coord {
   public int x;
   public int plane;
   public int y;

   public Coord(int plane, int x, int y) {
      this.plane = plane * 1176883671;
      this.x = x * -1335605083;
      this.y = y * 2029203;
   }

   public Coord(int packed) {
      // The masks limit plane to 0..3 and x and y to 0..16383; for example 1 << 28 | 5 << 14 | 7
      // gives plane 1, x 5, y 7.
      this((packed >> 28) & 3, (packed >> 14) & 16383, packed & 16383);
   }

   /**
    * Copies the already multiplied values as they are, so no multiplier is applied twice.
    */
   public Coord(Coord other) {
      this.plane = other.plane;
      this.x = other.x;
      this.y = other.y;
   }

   public int getId(int guard) {
      return (this.plane * -1689865753) << 28 | (this.x * 1671585581) << 14 | this.y * -2131716197;
   }
}
