/*
 * The class has no state, so DEFAULT differs from any other instance only by identity.
 */
package unnamed;

/**
 * Render mode of a component definition; every definition starts with DEFAULT.
 */
public class RenderMode {
   public static final RenderMode DEFAULT = new RenderMode();
}
