/*
 * Empties the two ComponentDefinition caches of icon models and outlines in one call.
 */
package unnamed;

public class IconCacheReset {
   /**
    * Called by PlayerAppearance.initGlobals; drops the icon models and outlines built so far.
    */
   public static void initialize(int check) {
      ComponentDefinition.iconCache.clear();
      ComponentDefinition.outlineCache.clear();
   }
}
