package unnamed;

public class DefaultSettings {
   /** The world list's texts. */
   static String title = "Select a world";
   static String star1Label = "Members world";
   static String star0Label = "Free world";
   static String column0Header = "World";
   static String column1Header = "Players";
   static String column2Header = "Location";
   static String column3Header = "Type";
   static String cancelLabel = "Cancel";
   static String offlineLabel = "OFF";
   static String fullLabel = "FULL";
   public static String okLabel = "OK";
   /** Fallback actions for an empty component action: kind 1, kinds 4 and 5, kind 6. */
   public static String DEFAULT_ACTION_A = "Ok";
   public static String DEFAULT_ACTION_B = "Select";
   public static String DEFAULT_ACTION_C = "Continue";
   /** Camera defaults that PlayerAppearance.initGlobals copies to WorldListState. */
   public static String settingA = "";
   public static String settingB = "";
   public static String settingC = "";
}
