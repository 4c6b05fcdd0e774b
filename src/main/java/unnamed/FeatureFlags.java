/*
 * isEnabled returns the static flag, which is false unless code sets it.
 */
package unnamed;

/**
 * Developer features, off unless a developer build turns them on.
 */
public class FeatureFlags {
   static boolean enabled = false;

   static boolean isEnabled(int guard) {
      return enabled;
   }
}
