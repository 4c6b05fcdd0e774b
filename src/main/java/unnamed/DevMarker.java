/*
 * place reorders its x, y, plane arguments into Coord's plane, x, y order and replaces the marker.
 */
package unnamed;

/**
 * The developer marker: the world tile last marked on the map.
 */
public class DevMarker {
   static Coord marker;

   static void place(int x, int y, int plane, boolean b, int guard) {
      marker = new Coord(plane, x, y);
   }
}
