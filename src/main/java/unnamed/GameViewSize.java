package unnamed;

/** The game view's height (read x1212153329), for centring the world list's arrows. */
public class GameViewSize {

   static int height;
}
