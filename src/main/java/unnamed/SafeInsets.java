/*
 * An immutable holder whose constructor takes the sides in top, right, bottom, left order,
 * clockwise from the top.
 */
package unnamed;

/**
 * The display-cutout safe insets of the window, in pixels.
 */
public class SafeInsets {
   public final int top;
   public final int right;
   public final int bottom;
   public final int left;

   public SafeInsets(int top, int right, int bottom, int left) {
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.left = left;
   }
}
