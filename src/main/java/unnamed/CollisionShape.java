/*
 * A plain holder that getOutline fills once and outlineCache keeps, so later callers with the same
 * key share its arrays.
 */
package unnamed;

/**
 * The outline ComponentDefinition.getOutline builds from a sprite: for each row of the trimmed
 * image, the first column (starts) and the number of columns (lengths) the shape covers.
 */
public class CollisionShape extends LinkedTimer {
   public int width;
   public int height;
   public int[] lengths;
   public int[] starts;
   public int spriteId;

   public CollisionShape(int width, int height, int[] lengths, int[] starts, int spriteId) {
      this.width = width;
      this.height = height;
      this.lengths = lengths;
      this.starts = starts;
      this.spriteId = spriteId;
   }
}
