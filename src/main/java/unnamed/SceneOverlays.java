/*
 * One static three-dimensional array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneOverlays {
   static byte[][][] overlays;
}
