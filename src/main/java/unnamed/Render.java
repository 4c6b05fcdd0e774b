package unnamed;

/**
 * The developer marker: the world tile last marked on the map.
 */
public class Render {
   static Coord marker;

   static void drawMarker(int x, int y, int plane, boolean b, int guard) {
      marker = new Coord(plane, x, y);
   }
}
