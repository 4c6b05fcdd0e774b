/*
 * Subclasses must supply both projection methods; this class adds only the maxNegY field to
 * LinkedTimer.
 */
package unnamed;

/**
 * Parent of Model: the cached height above the origin and the hook that turns a mesh into its
 * lit form. maxNegY is stored multiplied by 2064623551 and read multiplied by 1846036543.
 */
public abstract class Renderable extends LinkedTimer {
   int maxNegY;

   protected abstract ProjectedModel createProjection();

   protected abstract ProjectedModel createProjectionAlt();
}
