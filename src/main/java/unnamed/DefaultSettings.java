/*
 * Holds the shared default texts as mutable statics: the world list's title, headers and labels,
 * the fallback component actions, and three camera settings.
 */
package unnamed;

public class DefaultSettings {
   /** The world list's texts. */
   static String title = "Select a world";
   static String membersWorldLabel = "Members world";
   static String freeWorldLabel = "Free world";
   static String column0Header = "World";
   static String column1Header = "Players";
   static String column2Header = "Location";
   static String column3Header = "Type";
   static String cancelLabel = "Cancel";
   static String offlineLabel = "OFF";
   static String fullLabel = "FULL";
   public static String okLabel = "OK";
   /** Fallback actions for an empty component action: kind 1, kinds 4 and 5, kind 6. */
   public static String DEFAULT_ACTION_OK = "Ok";
   public static String DEFAULT_ACTION_SELECT = "Select";
   public static String DEFAULT_ACTION_CONTINUE = "Continue";
   /** Camera defaults that PlayerAppearance.initGlobals copies to WorldListState. */
   public static String settingA = "";
   public static String settingB = "";
   public static String settingC = "";
}
