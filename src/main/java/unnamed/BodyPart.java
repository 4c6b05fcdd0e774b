/*
 * Two distinct instances with no state, told apart only by identity.
 */
package unnamed;

/**
 * The two body-part kinds PlayerAppearance.getBodyParts lists.
 */
public class BodyPart {
   public static final BodyPart PRIMARY = new BodyPart();
   public static final BodyPart SECONDARY = new BodyPart();
}
