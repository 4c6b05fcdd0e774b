package unnamed;

public class ChatManager {
   public static String cameraDefaultA;
   public static String cameraDefaultB;
   public static String cameraDefaultC;
   public static int cameraDefaultD;
   public static String chatLabel = "";
}
