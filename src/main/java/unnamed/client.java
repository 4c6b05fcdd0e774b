/*
 * Runs the app one frame at a time. frame calls the archive, sound, world list, network, sign-in
 * and world map steps in a fixed order, and each reads statics the earlier ones set. The world
 * list holds back the login through awaitWorld. The network step moves loginState through connect,
 * challenge and wait to logged in, and the sign-in and map steps act only after that. Archives are
 * created on demand in a synchronized shared map, and drawing goes into graphics, which relayout
 * replaces when the view or the safe insets change.
 */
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
   /**
    * Each step keeps its own previous touchDown and compares against it to find press and release
    * edges.
    */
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
   /**
    * Counts frame calls; frameWorldMap passes it to renderMap on every draw.
    */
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
      // The order matters. Archives open before any step reads them, and the world list runs
      // before frameNetwork, so awaitWorld is already set when the network step decides whether to
      // log in.
      ++this.frameCount;
      this.frameOpenArchives();
      this.frameSound();
      this.frameWorldList();
      this.frameNetwork();
      this.frameAuth();
      this.frameWorldMap();
   }

   /** The cache's archives by id; opened at the first frame, see frameOpenArchives. */
   static java.util.HashMap<Integer, Archive> archives = new java.util.HashMap<>();
   boolean archivesOpened;
   /** IntegerCodec.markDirty's count (stored x -266267065) and the slots it marks. */
   static int cacheIndexCount;
   static boolean[] dirtyFlags;

   /** Opens every archive folder of the cache (cacheDir/<id>) once, at start. */
   void frameOpenArchives() {
      // The flag is set before the work, so a failure partway through is not retried on later
      // frames.
      if(this.archivesOpened) {
         return;
      }
      this.archivesOpened = true;
      // Cleared under the class lock, the same monitor that the static synchronized archive method
      // uses.
      synchronized(client.class) {
         archives.clear();
      }
      // A null cacheDir or an unreadable folder gives null names, so nothing opens eagerly here;
      // the archive calls below still create entries.
      String[] names = cacheDir == null ? null : new java.io.File(cacheDir).list();
      if(names != null) {
         for(String name : names) {
            // Only all-digit names count, so other files are skipped. A digit name too large for
            // an int makes parseInt throw.
            if(name.matches("\\d+")) {
               archive(Integer.parseInt(name));
            }
         }
      }
      // Runs after the scan, so archives 3, 7, 8, 13 and 2 are created here even when their
      // folders are absent.
      ComponentDefinition.initFromArchive(archive(3), archive(7), archive(8), archive(13));
      PlayerAppearance.setDataSource(archive(2), 0);
   }

   /** The archive with this id; one missing from the cache is empty (no groups). */
   public static synchronized Archive archive(int id) {
      // Creates the Archive on first request and caches it, so every caller gets the same instance
      // for an id.
      Archive archive = archives.get(id);
      if(archive == null) {
         archive = new Archive(new java.io.File(cacheDir, String.valueOf(id)));
         archives.put(id, archive);
      }
      return archive;
   }

   /** The world list: 0 before its fetch, 1 showing, 2 done (a world chosen, or no list server). */
   int worldListState;
   static Font titleFont;
   static Font labelFont;
   boolean touchWasDown;

   /**
    * The world list, before login: fetches the list once, then each frame draws it with the
    * pointer at the touch position. While it shows, the login waits (awaitWorld); a tap on a
    * selectable world chooses it and lets the login start, a tap left or right of the grid
    * (where the arrows are) scrolls a column. README, "World list".
    */
   void frameWorldList() {
      if(this.worldListState == 0) {
         // fetch runs once on the UI thread and can block for its 5-second connect and read
         // timeouts. Its result sets awaitWorld, so the login waits only when there is a list to
         // choose from.
         awaitWorld = WorldEntry.fetch(worldListHost, worldListPort);
         this.worldListState = awaitWorld ? 1 : 2;
         // Without cacheDir no art archive is set, and Loader.loadFont then receives null.
         WorldListArt.archive = cacheDir == null ? null : archive(8);
         titleFont = Loader.loadFont(WorldListArt.archive, "bold12");
         labelFont = Loader.loadFont(WorldListArt.archive, "plain11");
      }

      if(this.worldListState == 1 && this.graphics != null) {
         // Centres the 765-wide panel; a view narrower than 765 pins it to x 0. Example: width
         // 1000 gives a base of (1000-765)/2 = 117.
         WorldListState.baseX = Math.max(0, (this.width - 765) / 2) * -532702565;
         GameViewSize.height = this.height * 1813730065;
         WorldListState.mouse.x = touchX * -1936514161;
         WorldListState.mouse.y = touchY * -1843232153;
         // Clears the whole view to colour 0 before the panel draws.
         this.graphics.fillRect(0, 0, this.width, this.height, 0, 0);
         // Passes the value drawWorldList checks before loading its sprites.
         WorldListPanel.drawWorldList(titleFont, labelFont, this.graphics, 200241969);
         // Acts on release, not on press. The tap is judged by the hover the draw just computed at
         // the last touch position.
         if(this.touchWasDown && !touchDown) {
            int hovered = WorldListState.hoveredIndex * -2138950713;
            int gridX = touchX - WorldListState.baseX * -137249901;
            int scroll = WorldListState.scrollPos * -871838107;
            if(hovered != -1) {
               System.out.println("world list: world " + ItemCache.worlds[hovered].number * -1142803359 + " chosen");
               this.worldListState = 2;
               awaitWorld = false;
            } else if(touchY >= 23 && gridX < WorldListGrid.layout.padLeft * -1187559547 && scroll > 0) {
               WorldListState.scrollPos = (scroll - 1) * 1199190893;
            } else if(touchY >= 23 && gridX >= WorldListGrid.layout.arrowX * 480694785 && scroll < WorldListState.maxScroll * 1583831999) {
               WorldListState.scrollPos = (scroll + 1) * 1199190893;
            }
         }

         // Saved after handling, so the next frame can detect a release edge.
         this.touchWasDown = touchDown;
      }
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
      // A view fully covered by insets keeps the old size and Rasterizer instead of making an
      // empty one.
      if(width > 0 && height > 0) {
         this.width = width;
         this.height = height;
         this.graphics = new Rasterizer(width, height);
      }
   }

   /**
    * check is ignored; relayout reads the insets from screenHost again.
    */
   public void onSafeInsetsChanged(int check) {
      this.relayout();
   }

   public void focusGained() {
      this.focused = true;
   }

   /** Sound: the archives it reads (see README "Sound"), the mixer every sound plays through, and
    * the audio output that frameSound feeds. */
   static final int SOUND_EFFECTS = 4;
   static final int MUSIC = 6;
   static final int VORBIS = 14;
   static final int SAMPLE_RATE = 22050;
   public final ChannelMixer mixer = new ChannelMixer();
   android.media.AudioTrack audioTrack;
   android.media.MediaPlayer songPlayer;
   java.io.File songFile;

   /** Mixes one frame (20 ms) of the mixer into 16-bit samples and writes them to the AudioTrack. */
   void frameSound() {
      if(this.audioTrack == null) {
         // The buffer is SAMPLE_RATE bytes, which at 16-bit mono holds half a second.
         this.audioTrack = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, SAMPLE_RATE, android.media.AudioFormat.CHANNEL_OUT_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE, android.media.AudioTrack.MODE_STREAM);
         this.audioTrack.play();
      }
      // 22050 / 50 = 441 samples, one 20 ms frame.
      int[] mix = new int[SAMPLE_RATE / 50];
      this.mixer.mixSamples(mix, 0, mix.length);
      byte[] out = new byte[mix.length * 2];
      for(int i = 0; i < mix.length; ++i) {
         // Clamps to the 16-bit range, then writes the low byte first. Example: 40000 becomes
         // 32767.
         int sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[i]));
         out[i * 2] = (byte)sample;
         out[i * 2 + 1] = (byte)(sample >> 8);
      }
      // In stream mode this write blocks until the track has room, which paces the frame.
      this.audioTrack.write(out, 0, out.length);
   }

   /** Plays sound effect id (group id, file 0 of the sound-effect archive) after delayMs, through a
    * timer in the mixer. The game server's sound message calls this. */
   public void playSoundEffect(int id, int delayMs) {
      SoundEffect effect = SoundEffect.loadFromArchive(archive(SOUND_EFFECTS), id, 0);
      if(effect != null) {
         effect.trimSilence();
         // The delay is converted from milliseconds to samples: 500 ms gives 11025.
         TimedNode timer = new TimedNode(new PcmChannel(effect.toSoundA(), SAMPLE_RATE, 256), delayMs * SAMPLE_RATE / 1000);
         // shiftDelays and enqueueTimer run as one step under the mixer's lock.
         synchronized(this.mixer) {
            this.mixer.shiftDelays();
            this.mixer.enqueueTimer(this.mixer.timers.sentinel.next, timer);
         }
      }
   }

   /** Decodes Vorbis sample id (group id, file 0 of the Vorbis archive; group 0 holds the setup)
    * and plays it through the mixer. Returns false while either file is missing. */
   public boolean playVorbis(int id) {
      VorbisDecoder decoder = VorbisDecoder.loadSound(archive(VORBIS), id, 0);
      if(decoder == null) {
         return false;
      }
      this.mixer.addChannel(new PcmChannel(decoder.readPcm(null), SAMPLE_RATE, 256));
      return true;
   }

   /** Expands song id (group id, file 0 of the music archive) to MIDI, marks its notes and hands
    * the MIDI file to the platform's player. Returns the song, or null when it is missing. */
   public MidiSong playSong(int id) throws java.io.IOException {
      MidiSong song = MidiSong.loadSong(archive(MUSIC), id, 0);
      if(song != null) {
         song.markNotes();
         // One temporary file is reused and overwritten for every song, and it is deleted when the
         // JVM exits.
         if(this.songFile == null) {
            this.songFile = java.io.File.createTempFile("song", ".mid");
            this.songFile.deleteOnExit();
         }
         java.nio.file.Files.write(this.songFile.toPath(), song.data);
         // The previous player is released before the new one starts, so only one song plays at a
         // time.
         if(this.songPlayer != null) {
            this.songPlayer.release();
         }
         this.songPlayer = new android.media.MediaPlayer();
         this.songPlayer.setDataSource(this.songFile.getPath());
         // prepare is synchronous, and its IOException passes straight to the caller.
         this.songPlayer.prepare();
         this.songPlayer.start();
      }
      // A missing song returns null and leaves any current song playing.
      return song;
   }

   /** The game server connection, open from connect until it is refused or lost. */
   public static Connection connection;
   /** The entities that entity updates change, by index. */
   public static EntityWrapper[] entities = new EntityWrapper[2048];
   /** How many entries of pendingIndices the current entity update holds (read x-1923893855). */
   static int pendingCount;
   static int[] pendingIndices = new int[2048];
   /** Frames since start (read x2075883673). */
   static int tickCounter;
   /** Login state: see the LOGIN_ constants. */
   public static int loginState;
   /**
    * Negative states end a login. frameNetwork starts a new login only from LOGIN_IDLE, so after a
    * refusal or a loss something must call login().
    */
   public static final int LOGIN_IDLE = 0, LOGIN_CONNECT = 1, LOGIN_CHALLENGE = 2, LOGIN_WAIT = 3,
         LOGGED_IN = 10, LOGIN_REFUSED = -1, CONNECTION_LOST = -2;
   /** While set (the world list is showing), the login waits for login() instead of starting at once. */
   public static boolean awaitWorld;
   /** The entity the server gave this client at login, and the session's timing record. */
   public static int localIndex = -1;
   static DefaultSession session;
   /** The message being read: its type (-1 before its header is in) and length. */
   static int messageType = -1;
   static int messageLength;

   /** Starts a login to serverHost:serverPort on the next frame, ending any connection first. */
   public static void login() {
      if (connection != null) {
         connection.close();
         connection = null;
      }
      loginState = LOGIN_CONNECT;
   }

   /**
    * The network step of a frame: connects when a login is asked for, then reads every whole
    * message that has arrived without waiting for more. Server messages are a type byte, a
    * two-byte length and the payload (README, "Game server stand-in").
    */
   void frameNetwork() {
      // Adds its multiplier, so the value read back grows by one per network step.
      tickCounter += 951540649;
      if (loginState == LOGIN_IDLE && !awaitWorld) {
         login();
      }
      try {
         // The connect blocks up to 5 s on the UI thread. A failure becomes an IOException and
         // ends in CONNECTION_LOST.
         if (loginState == LOGIN_CONNECT) {
            java.net.Socket socket = new java.net.Socket();
            socket.connect(new java.net.InetSocketAddress(serverHost, serverPort), 5000);
            connection = new BufferedSocket(socket, 5000, 5000);
            // Resets the header state so the first message on the new connection is read from its
            // header.
            messageType = -1;
            session = (DefaultSession)new SessionFactory().createSession(0);
            session.startTiming((byte)0);
            session.markEvent(1);
            loginState = LOGIN_CHALLENGE;
         }
         // Drains every complete message. A partial one leaves messageType set, so its header is
         // not read again next frame.
         while (connection != null && readMessage()) {
            byte[] payload = new byte[messageLength];
            connection.readBlock(payload, 0, messageLength);
            int type = messageType;
            // Cleared before handling, so the next loop pass starts a fresh header even if the
            // handler disconnects.
            messageType = -1;
            handleMessage(type, payload);
         }
      } catch (java.io.IOException e) {
         System.out.println("game server: connection lost: " + e);
         disconnect(CONNECTION_LOST);
      }
   }

   /** True once a whole message is buffered; reads its header as soon as that is in. */
   static boolean readMessage() throws java.io.IOException {
      // Example: header bytes 04 01 02 give type 4 and length 258.
      if (messageType == -1) {
         if (!connection.ensureReadable(3)) {
            return false;
         }
         messageType = connection.readUnsignedByte();
         messageLength = connection.readUnsignedByte() << 8 | connection.readUnsignedByte();
      }
      return connection.ensureReadable(messageLength);
   }

   static void handleMessage(int type, byte[] payload) {
      // Each type is accepted only in its own login state, except type 3, which ends the login in
      // any state. Anything else is logged and dropped.
      if (type == 1 && loginState == LOGIN_CHALLENGE) {
         // The challenge payload goes to Solver. The long read from the start of its answer is
         // sent after the client revision.
         ByteReader answer = new Solver().process(new ByteReader(payload));
         session.stopTiming();
         session.finishRun();
         Packet packet = PacketFactory.create(ClientOpcode.LOGIN, 0, 0);
         packet.buffer.writeInt(SessionFactory.CLIENT_REVISION, 0);
         packet.buffer.writeLong(new ByteReader(answer.bytes).readLong((short)0));
         session.writeRecordChecked(packet.buffer, 0);
         connection.send(packet, (byte)0);
         loginState = LOGIN_WAIT;
      } else if (type == 2 && loginState == LOGIN_WAIT) {
         PacketReader buf = new PacketReader(payload);
         // The accept payload is an int session id followed by a u16 entity index.
         connection.sessionId = buf.readInt(0);
         localIndex = buf.readUShort(0);
         loginState = LOGGED_IN;
         System.out.println("game server: login accepted, session " + connection.sessionId + ", entity " + localIndex);
      } else if (type == 3) {
         String reason = new ByteReader(payload).readString((byte)0);
         System.out.println("game server: login refused: " + reason);
         disconnect(LOGIN_REFUSED);
         // The alert comes after disconnect, so loginState is already LOGIN_REFUSED when it shows.
         instance.screenHost.showAlert("Login refused", reason);
      } else if (type == 4 && loginState == LOGGED_IN) {
         PacketReader buf = new PacketReader(payload);
         // The payload is a u8 count of u16 entity indices, followed by the updates SessionFactory
         // decodes. Missing entity slots are created first. An index of 2048 or more throws on the
         // 2048-slot arrays.
         int count = buf.readUByte((byte)0);
         for (int i = 0; i < count; ++i) {
            int index = buf.readUShort(0);
            pendingIndices[i] = index;
            if (entities[index] == null) {
               entities[index] = new EntityWrapper();
            }
         }
         pendingCount = count * -400724383;
         SessionFactory.decodePlayerUpdates(buf, 0);
      } else if (type == 5 && loginState == LOGGED_IN) {
         PacketReader buf = new PacketReader(payload);
         // The payload is a u16 effect id followed by a u16 delay in milliseconds.
         instance.playSoundEffect(buf.readUShort(0), buf.readUShort(0));
      } else {
         System.out.println("game server: message " + type + " ignored in login state " + loginState);
      }
   }

   /** Closes the connection, drops the session's scene caches (SessionFactory.clearCaches) and sets the login state. */
   static void disconnect(int state) {
      // Caches are cleared only when a connection was open; with none, only the state changes.
      if (connection != null) {
         connection.close();
         connection = null;
         SessionFactory.clearCaches(0);
      }
      loginState = state;
   }

   /** The last sign-in message the client showed, and whether the billing requests of this game login have started. */
   ResponseMessage authMessageShown;
   boolean billingStarted;

   /**
    * The sign-in and billing step (README, "Sign-in and payments"): prints each new readable answer that reached the
    * login state (ClientFlags.authListener); once the game login succeeds, checks for pending transactions, applies
    * them when there are some, and requests the shop data.
    */
   void frameAuth() {
      ResponseMessage message = ClientFlags.authListener.message;
      // Compared by reference, so each message object prints once.
      if (message != this.authMessageShown) {
         this.authMessageShown = message;
         System.out.println("sign-in: " + message.text);
      }
      // Leaving LOGGED_IN resets billingStarted, so every new game login checks and requests
      // again.
      if (loginState != LOGGED_IN) {
         this.billingStarted = false;
      } else if (!this.billingStarted) {
         this.billingStarted = true;
         this.authHost.checkPendingTransactions();
         this.authHost.requestShopData();
      } else if (this.authHost.pendingCheck != null && this.authHost.pendingCheck.pending) {
         this.authHost.pendingCheck = null;
         this.authHost.applyPendingTransactions();
      }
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
   /** Frames the touch has been held still on the map, and where the element menu shows. */
   int mapHeldFrames;
   int mapMenuX;
   int mapMenuY;

   /**
    * The world map step: after login, when the cache holds a map (archive 20), it opens its areas, then each frame feeds the
    * touches to the map, draws it into graphics and prints the events it raised.
    */
   void frameWorldMap() {
      if (loginState != LOGGED_IN || this.graphics == null) {
         return;
      }
      Archive maps = archive(20);
      // Without a map index group in archive 20, the map step returns early on every frame.
      if (maps.findGroupId(ArchiveGroup.MAP_INDEX.name, 0) < 0) {
         return;
      }
      if (worldMap == null) {
         // Set up once, on the first logged-in frame that has a map; the font is loaded with a
         // null archive.
         ElementDefinitions.init(maps);
         Font font = Loader.loadFont(null, "plain11");
         java.util.HashMap styles = new java.util.HashMap();
         styles.put(StyleKey.MAIN, font);
         worldMap = new MapView();
         worldMap.loadZonesChecked(maps, maps, maps, font, styles, null, -147128012);
      }
      PointerState.clickState.update(touchX, touchY, touchDown);
      // True only on the frame the touch goes down.
      boolean pressed = touchDown && !this.mapTouchWasDown;
      this.mapTouchWasDown = touchDown;
      worldMap.refreshElements(touchX, touchY, true, 0, 0, this.width, this.height, (byte)0);
      // A touch held still for half a second opens the menu of the element under it (ContextMenu.menu's
      // entries, one row each from the touch down); the next press picks the row under it, if any, and closes it.
      java.util.ArrayList menu = ContextMenu.menu.entries;
      int row = worldMap.textRenderer.rows + 2;
      if (menu.isEmpty()) {
         worldMap.handleDrag(touchX, touchY, touchDown, pressed, (byte)0);
      } else if (pressed) {
         // A press above the menu gives no row. Example: a menu at y 100 with 16-pixel rows and a
         // press at y 140 picks row 2.
         int index = touchY < this.mapMenuY ? -1 : (touchY - this.mapMenuY) / row;
         Object[] entry = index >= 0 && index < menu.size() ? (Object[])menu.get(index) : null;
         // The hit width matches the drawn box, the text width plus 4.
         if (entry != null && touchX >= this.mapMenuX && touchX < this.mapMenuX + worldMap.textRenderer.stringWidth(entry[0] + " " + entry[1]) + 4) {
            worldMap.sendAction((Integer)entry[2], (Integer)entry[3], new Coord((Integer)entry[4]), new Coord((Integer)entry[5]), 0);
         }

         // Any press while the menu is open closes it, hit or miss, and that press never reaches
         // handleDrag.
         menu.clear();
      }

      // Grows only while the touch stays on the exact anchor pixel; any movement, a new press or a
      // release resets it to 0.
      this.mapHeldFrames = touchDown && !pressed && touchX == this.mapMenuX && touchY == this.mapMenuY ? this.mapHeldFrames + 1 : 0;
      if (this.mapHeldFrames == 0 && menu.isEmpty()) {
         this.mapMenuX = touchX;
         this.mapMenuY = touchY;
      } else if (this.mapHeldFrames == 25 && menu.isEmpty()) {
         worldMap.addMenuEntries(0, 0, this.width, this.height, touchX, touchY, 0);
      }

      worldMap.renderMap(0, 0, this.width, this.height, this.frameCount, this.graphics, -1474053950);
      // Drawn after the map so the menu sits on top.
      for (int index = 0; index < menu.size(); ++index) {
         Object[] entry = (Object[])menu.get(index);
         String text = entry[0] + " " + entry[1];
         this.graphics.fillRect(this.mapMenuX, this.mapMenuY + index * row, worldMap.textRenderer.stringWidth(text) + 4, row, 0, -966622625);
         worldMap.textRenderer.drawText(text, this.mapMenuX + 2, this.mapMenuY + index * row + worldMap.textRenderer.ascent + 1, 16777215, -1, this.graphics);
      }

      for (MapEvent event; (event = MapEventQueue.poll()) != null; ) {
         MapEventArgs element = (MapEventArgs)event.data[0];
         int type = event.type * -657553967;
         // Type 17 events are taken from the queue but not printed.
         if (type != 17) {
            System.out.println("world map: event " + type + ", element " + element.id + " at tile " + element.tile.getId(0));
         }
      }
   }
}
