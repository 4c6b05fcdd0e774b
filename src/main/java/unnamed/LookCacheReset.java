/*
 * Clears PlayerAppearance's model cache so that looks are built again on their next use.
 */
package unnamed;

public class LookCacheReset {
   /**
    * Called by PlayerAppearance.initGlobals; drops the looks built so far so that they are built
    * again with the reset defaults.
    */
   public static void init(int check) {
      PlayerAppearance.modelCache.clear();
   }
}
