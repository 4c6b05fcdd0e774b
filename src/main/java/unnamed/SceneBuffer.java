/*
 * One static int array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneBuffer {
   static int[] buffer;
}
