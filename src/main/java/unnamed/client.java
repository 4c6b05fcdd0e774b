package unnamed;

import com.allabex.oldscape.android.AuthHost;
import com.allabex.oldscape.android.NetworkMonitor;
import com.allabex.oldscape.android.ScreenHost;

/**
 * The game client: created by AndroidLauncher, which calls frame() every 20 ms on the UI thread
 * while the activity is started and shows graphics in the game view. The other parts of the game
 * read the state it holds.
 */
public final class client {
   public static client instance;

   /** Settings, from the launch intent's extras (see README). */
   public static String cacheDir;
   public static String serverHost = "127.0.0.1";
   public static int serverPort = 43594;
   public static String worldListHost = "127.0.0.1";
   public static int worldListPort = 43595;

   /** The pointer on the game view, in graphics coordinates. */
   public static int touchX;
   public static int touchY;
   public static boolean touchDown;
   /** What is typed into the text field. */
   public static String inputText = "";

   public final ScreenHost screenHost;
   public final NetworkMonitor networkMonitor;
   public final AuthHost authHost;
   /** What the game view shows: the view's size less the safe insets. */
   public Rasterizer graphics;
   public int width;
   public int height;
   public int viewWidth;
   public int viewHeight;
   public boolean focused;
   public boolean running;
   public int frameCount;

   public client(ScreenHost screenHost, NetworkMonitor networkMonitor, AuthHost authHost) {
      this.screenHost = screenHost;
      this.networkMonitor = networkMonitor;
      this.authHost = authHost;
   }

   public void start() {
      this.running = true;
      this.screenHost.setKeepScreenOn(true);
   }

   public void stop() {
      this.running = false;
      this.screenHost.setKeepScreenOn(false);
   }

   /** One step of the game: each part's step runs in turn. */
   public void frame() {
      ++this.frameCount;
      this.frameOpenArchives();
      this.frameWorldMap();
   }

   /** The cache's archives by id; opened at the first frame, see frameOpenArchives. */
   static java.util.HashMap<Integer, Archive> archives = new java.util.HashMap<>();
   boolean archivesOpened;
   /** IntegerCodec.markVisibleTile's count (stored x -266267065) and the slots it marks. */
   static int cacheIndexCount;
   static boolean[] dirtyFlags;

   /** Opens every archive folder of the cache (cacheDir/<id>) once, at start. */
   void frameOpenArchives() {
      if(this.archivesOpened) {
         return;
      }
      this.archivesOpened = true;
      synchronized(client.class) {
         archives.clear();
      }
      String[] names = cacheDir == null ? null : new java.io.File(cacheDir).list();
      if(names != null) {
         for(String name : names) {
            if(name.matches("\\d+")) {
               archive(Integer.parseInt(name));
            }
         }
      }
      ObjectDefinition.initFromArchive(archive(3), archive(7), archive(8), archive(13));
      PlayerAppearance.setDataSource(archive(2), 0);
   }

   /** The archive with this id; one missing from the cache is empty (no groups). */
   public static synchronized Archive archive(int id) {
      Archive archive = archives.get(id);
      if(archive == null) {
         archive = new Archive(new java.io.File(cacheDir, String.valueOf(id)));
         archives.put(id, archive);
      }
      return archive;
   }

   public void resize(int width, int height) {
      this.viewWidth = width;
      this.viewHeight = height;
      this.relayout();
   }

   /** Lays the game out again in the view less the current safe insets. */
   public void relayout() {
      SafeInsets insets = this.screenHost.safeInsets;
      int width = this.viewWidth - insets.left - insets.right;
      int height = this.viewHeight - insets.top - insets.bottom;
      if(width > 0 && height > 0) {
         this.width = width;
         this.height = height;
         this.graphics = new Rasterizer(width, height);
      }
   }

   public void onSafeInsetsChanged(int check) {
      this.relayout();
   }

   public void focusGained() {
      this.focused = true;
   }

   /** The shared click-action context, whose target click actions are dispatched to. */
   public ClickActionState getContext(int check) {
      return ClickActionHandler.getInstance((short) 0);
   }

   /** The world map, open after login (README, "World map"). */
   public static MapView worldMap;
   /** Whether the player is a member: members-only map elements load only then. */
   public static boolean members;
   /** The sound volume, stored multiplied (read x1758828441); the map's overview redraws when it changes. */
   public static int soundVolume;
   boolean mapTouchWasDown;

   /**
    * The world map step: after login it opens the map archive's areas, then each frame feeds the
    * touches to the map, draws it into graphics and prints the events it raised.
    */
   void frameWorldMap() {
      if (loginState != LOGGED_IN || this.graphics == null) {
         return;
      }
      if (worldMap == null) {
         Archive maps = archive(20);
         Entity2.init(maps);
         Font font = Loader.loadFont(null, "plain11");
         java.util.HashMap styles = new java.util.HashMap();
         styles.put(StyleKey.MAIN, font);
         worldMap = new MapView();
         worldMap.loadRegionsChecked(maps, maps, maps, font, styles, null, -147128012);
      }
      GameState.clickState.update(touchX, touchY, touchDown);
      boolean pressed = touchDown && !this.mapTouchWasDown;
      this.mapTouchWasDown = touchDown;
      worldMap.refreshEntities(touchX, touchY, true, 0, 0, this.width, this.height, (byte)0);
      worldMap.handleDrag(touchX, touchY, touchDown, pressed, (byte)0);
      worldMap.renderMap(0, 0, this.width, this.height, this.frameCount, this.graphics, -1474053950);
      for (PacketBuffer2 event; (event = CommandQueue.poll()) != null; ) {
         ActionArgs element = (ActionArgs)event.data[0];
         int type = event.hash * -657553967;
         if (type != 17) {
            System.out.println("world map: event " + type + ", element " + element.id + " at tile " + element.tile.getId(0));
         }
      }
   }
}
