package unnamed;

/**
 * Render mode of a component definition; every definition starts with DEFAULT.
 */
public class EnumType {
   public static final EnumType DEFAULT = new EnumType();
}
