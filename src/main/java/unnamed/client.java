package unnamed;

/**
 * The game client: created by AndroidLauncher, it runs the frame loop on its own thread and holds
 * the state the other parts share.
 */
public final class client implements Runnable {
   public static client instance;

   public void run() {
   }

   /** The shared click-action context, whose target click actions are dispatched to. */
   public ClickActionState getContext(int check) {
      return ClickActionHandler.getInstance((short) 0);
   }
}
