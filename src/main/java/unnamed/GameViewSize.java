/*
 * One static slot for the game view's height, set elsewhere.
 */
package unnamed;

/** The game view's height (read x1212153329), for the world list's grid and for centring its arrows. */
public class GameViewSize {

   static int height;
}
