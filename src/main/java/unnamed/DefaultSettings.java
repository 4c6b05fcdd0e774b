package unnamed;

public class DefaultSettings {
   public static String okLabel = "OK";
   /** Fallback actions for an empty component action: kind 1, kinds 4 and 5, kind 6. */
   public static String DEFAULT_ACTION_A = "Ok";
   public static String DEFAULT_ACTION_B = "Select";
   public static String DEFAULT_ACTION_C = "Continue";
   /** Camera defaults that PlayerAppearance.initGlobals copies to ChatManager. */
   public static String settingA = "";
   public static String settingB = "";
   public static String settingC = "";
}
