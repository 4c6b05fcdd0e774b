/*
 * Holds a sign-in answer in two final fields. The static clearTransformModels does not touch them
 * and only empties TransformDefinition.models.
 */
package unnamed;

/**
 * One answer of the sign-in service, as the client's login state takes it: the response code and
 * the value that came with it (the session token on success).
 */
public class ServerResponse {
   public final String value;
   public final int responseCode;

   public ServerResponse(String value, int responseCode) {
      this.value = value;
      this.responseCode = responseCode;
   }

   /**
    * Called by PlayerAppearance.initGlobals; drops the transform models built so far.
    */
   public static void clearTransformModels(byte check) {
      TransformDefinition.models.clear();
   }
}
