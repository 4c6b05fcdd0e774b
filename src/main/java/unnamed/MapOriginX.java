/*
 * One static slot for the area's x origin, set elsewhere.
 */
package unnamed;

/** The x origin of the loaded map area, in 64-tile regions (read x1966450211). */
public class MapOriginX {
   static int originX;
}
