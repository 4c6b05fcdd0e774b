/*
 * Holds the loading text as a package-private static that can be reassigned.
 */
package unnamed;

public class DefaultTextStrings {
   static String LOADING = "Loading...";
}
