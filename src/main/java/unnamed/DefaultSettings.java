package unnamed;

public class DefaultSettings {
   public static String okLabel = "OK";
}
