package unnamed;

/** The game view's height (read x1212153329), for centring the world list's arrows. */
public class MusicPlayer {

   static int width;
}
