package unnamed;

public class ServerResponse {
   /**
    * Called by PlayerAppearance.initGlobals; drops the transform models built so far.
    */
   public static void handle(byte check) {
      TransformDefinition.models.clear();
   }
}
