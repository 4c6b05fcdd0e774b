package unnamed;

/**
 * The game client: created by AndroidLauncher, it runs the frame loop on its own thread and holds
 * the state the other parts share.
 */
public final class client implements Runnable {
   public static client instance;

   public void run() {
   }
}
