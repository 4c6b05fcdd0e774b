/*
 * One static three-dimensional byte array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneTileFlags {
   static byte[][][] tileFlags;
}
