/*
 * One static two-dimensional grid, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneFlagGrid {
   static int[][] flagGrid;
}
