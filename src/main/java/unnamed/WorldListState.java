/*
 * Shared statics that link the world list's two sides. client writes the pointer, base x and
 * scroll position. WorldListPanel reads them and writes back the hovered entry and maxScroll,
 * which client then uses to judge taps.
 */
package unnamed;

import android.graphics.Point;

public class WorldListState {
   /** The world list panel's left edge (read x-137249901). */
   static int baseX;
   /** The pointer over the world list (x read x-1449878673, y read x1281718615). */
   static Point mouse = new Point();
   /** The first world list column shown (read x-871838107) and the largest it may be (read x1583831999). */
   static int scrollPos;
   /**
    * maxScroll is recomputed on each draw. scrollPos changes only through client taps, one column
    * at a time.
    */
   static int maxScroll;
   /** The world list entry under the pointer, -1 for none (read x-2138950713). */
   static int hoveredIndex;
   /** Camera defaults PlayerAppearance.initGlobals sets, and the label it clears. */
   public static String cameraDefaultA;
   public static String cameraDefaultB;
   public static String cameraDefaultC;
   public static int cameraDefaultD;
   /**
    * Starts empty rather than null.
    */
   public static String chatLabel = "";
}
