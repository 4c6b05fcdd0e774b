/*
 * Static slot the panel rebuilds on each draw; client reads it to map taps to scrolling.
 */
package unnamed;

/** The world list's grid layout, made each draw. */
public class WorldListGrid {

   static WorldListLayout layout;
}
