/*
 * One static three-dimensional tile array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneTiles {
   static byte[][][] tiles;
}
