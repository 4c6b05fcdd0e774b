/*
 * Five static arrays of lighting data, each null until assigned.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class SceneLighting {
   static int[][] shadowMap;
   static int[][] lightMap;
   static int[][] fogMap;
   static int[] ambientCache;
   static int[] colorCache;
}
