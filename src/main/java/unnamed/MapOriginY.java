/*
 * One static slot for the area's y origin, set elsewhere.
 */
package unnamed;

/** The y origin of the loaded map area, in 64-tile regions (read x770072201). */
public class MapOriginY {
   static int originY;
}
