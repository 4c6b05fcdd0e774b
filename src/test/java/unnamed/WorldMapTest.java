/*
 * Tests the world map the client shows after logging in to a GameServerStub, using a map archive
 * built in memory. Small writers build each byte record with DataOutputStream: big-endian numbers
 * and 0-terminated ISO-8859-1 strings. mapGroups assembles the default groups, and writeArchive
 * lays them out as cache files, which StartApp also uses. startApp writes the archive, captures
 * standard output, starts the server and launches AndroidLauncher, then polls until
 * client.worldMap is set. Tests then drive the map through MapView calls or the static touch
 * fields and check the pixel buffer and console; some read records directly with Zone and
 * ByteReader. The bytes/out pair is shared, so begin must precede each record and end returns it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.allabex.oldscape.android.AndroidLauncher;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import server.GameServerStub;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The world map from the app's start, on a hand-made map (README, "World map data"): area "Home"
 * (enabled) shows world region 50, 50 in place, tiles green west of x 3232 and blue east of it,
 * a red element (kind 1) at 3210, 3210, a yellow one (kind 2) at 3220, 3215 and a members-only
 * magenta one; area "Far" (disabled) shows a tile rectangle elsewhere. The game view is 320 x 470,
 * above the 58-pixel text field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h528dp")
public class WorldMapTest {
   /**
    * Plain RGB values, compared with pixels after their top byte is masked off.
    */
   static final int GREEN = 0x2E8B57, BLUE = 0x1E90FF, RED = 0xFF0000, YELLOW = 0xFFFF00, MAGENTA = 0xFF00FF, WHITE = 0xFFFFFF;

   @Rule public TemporaryFolder folder = new TemporaryFolder();
   /**
    * Buffer and stream of the record being written; each begin() replaces both.
    */
   ByteArrayOutputStream bytes;
   DataOutputStream out;

   void begin() {
      bytes = new ByteArrayOutputStream();
      out = new DataOutputStream(bytes);
   }

   byte[] end() {
      return bytes.toByteArray();
   }

   void string(String s) throws IOException {
      // A string is its ISO-8859-1 bytes followed by a 0 byte, so an empty string is the single
      // byte 0.
      out.write(s.getBytes("ISO-8859-1"));
      out.write(0);
   }

   static int tile(int plane, int x, int y) {
      // Plane occupies bits 28 and up, x bits 14 to 27 and y bits 0 to 13, so x and y must stay
      // below 16384. Example: tile(0, 3232, 3232) = 3232 * 16384 + 3232 = 52956320.
      return plane << 28 | x << 14 | y;
   }

   byte[] area(String name, boolean enabled, int home, int zoom, int type, int... fields) throws IOException {
      // Record layout: name, an empty string, the home tile, a 4-byte checksum (0), a 0 byte, the
      // enabled flag, the zoom, the byte 1, then one layer: its type, two bytes and the rest as
      // shorts. With the name Home, the home tile starts at byte 6 and the checksum at byte 10.
      begin();
      string(name);
      string("");
      out.writeInt(home);
      out.writeInt(0);
      out.write(0);
      out.write(enabled ? 1 : 0);
      out.write(zoom);
      out.write(1);
      out.write(type);
      out.write(fields[0]);
      out.write(fields[1]);
      for (int i = 2; i < fields.length; ++i) {
         out.writeShort(fields[i]);
      }
      return end();
   }

   void element(int definition, int x, int y, boolean members) throws IOException {
      // An element is its definition id, its tile written twice, and a members flag.
      out.writeShort(definition);
      out.writeInt(tile(0, x, y));
      out.writeInt(tile(0, x, y));
      out.write(members ? 1 : 0);
   }

   byte[] definition(int kind, int colour, String label, String... actions) throws IOException {
      // A definition is its kind, its RGB colour, its label and exactly five action strings, with
      // missing ones written empty.
      begin();
      out.write(kind);
      out.writeInt(colour);
      string(label);
      for (int i = 0; i < 5; ++i) {
         string(i < actions.length ? actions[i] : "");
      }
      return end();
   }

   /** The map archive's groups: name -> file id -> bytes. */
   Map<String, Map<Integer, byte[]>> mapGroups(boolean badLayer) throws IOException {
      // TreeMap keeps group names sorted, which fixes the ids writeArchive assigns: Home 0,
      // elements 1, map_index 2, since upper case sorts first.
      Map<String, Map<Integer, byte[]>> groups = new TreeMap<>();
      Map<Integer, byte[]> index = new TreeMap<>();
      // Area 3 is Home: enabled, zoom 100, home tile 3232, 3232, and one layer of the given type
      // with shorts 50, 50. badLayer changes the type to 9, which Zone.read rejects.
      index.put(3, area("Home", true, tile(0, 3232, 3232), 100, badLayer ? 9 : 0, 0, 1, 50, 50));
      // Area 4 is Far: disabled, zoom 50, home 105, 105, and a type-3 layer with six shorts.
      index.put(4, area("Far", false, tile(0, 105, 105), 50, 3, 0, 1, 100, 100, 640, 640, 10, 10));
      groups.put("map_index", index);
      Map<Integer, byte[]> home = new TreeMap<>();
      begin();
      // Home file 0 holds origin 3200, 3200 and size 64 x 64, then one RGB int per tile in row
      // order. Column i % 64 below 32 is green, so x 3200 to 3231 is green and 3232 to 3263 blue.
      out.writeShort(3200);
      out.writeShort(3200);
      out.writeShort(64);
      out.writeShort(64);
      for (int i = 0; i < 64 * 64; ++i) {
         out.writeInt(i % 64 < 32 ? GREEN : BLUE);
      }
      home.put(0, end());
      begin();
      // Home file 1 holds an element count, then three elements; the third uses Guild and is
      // members-only.
      out.writeShort(3);
      element(0, 3210, 3210, false);
      element(1, 3220, 3215, false);
      element(2, 3225, 3205, true);
      home.put(1, end());
      groups.put("Home", home);
      Map<Integer, byte[]> elements = new TreeMap<>();
      // Definition ids 0 to 2 are the ones the elements above refer to. Bank has Use as its first
      // action and Examine as its fifth.
      elements.put(0, definition(1, RED, "Bank", "Use", "", "", "", "Examine"));
      elements.put(1, definition(2, YELLOW, "Shop", "Trade"));
      elements.put(2, definition(1, MAGENTA, "Guild"));
      groups.put("elements", elements);
      return groups;
   }

   /**
    * Archive number of the map data in the cache folder.
    */
   static final int MAPS = 20;
   GameServerStub server;
   ByteArrayOutputStream console = new ByteArrayOutputStream();
   PrintStream oldOut;

   /** Starts the app on a cache holding the map and the game server stand-in, until the map shows. */
   void startApp(Map<String, Map<Integer, byte[]>> groups) throws Exception {
      File cache = new File(folder.getRoot(), "cache");
      writeArchive(new File(cache, String.valueOf(MAPS)), groups);
      oldOut = System.out;
      System.setOut(new PrintStream(console, true));
      server = GameServerStub.start(8);
      // Puts the static login state back to idle before the new launcher logs in.
      client.disconnect(client.LOGIN_IDLE);
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
            .putExtra("cacheDir", cache.getPath()).putExtra("serverHost", "127.0.0.1").putExtra("serverPort", server.port());
      Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
      // The login runs over a real socket, so frames alternate with 5 ms sleeps for at most 500
      // rounds. Two more frames then draw the map.
      for (int i = 0; i < 500 && client.worldMap == null; ++i) {
         frames(1);
         Thread.sleep(5);
      }
      frames(2);
   }

   @After
   public void stop() throws Exception {
      // Resets the static client fields so the next test logs in afresh. server and oldOut are
      // still null if startApp never ran.
      client.disconnect(client.LOGIN_IDLE);
      client.worldMap = null;
      if (server != null) {
         server.close();
      }
      if (oldOut != null) {
         System.setOut(oldOut);
      }
   }

   void frames(int count) {
      for (int i = 0; i < count; ++i) {
         // Each frame is its own 20 ms idleFor step on the paused main looper.
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      }
   }

   int count(int colour) {
      int n = 0;
      for (int pixel : client.instance.graphics.pixels) {
         n += (pixel & 0xFFFFFF) == colour ? 1 : 0;
      }
      return n;
   }

   /** The first pixel of a colour, {x, y}, or null. */
   int[] find(int colour) {
      int[] pixels = client.instance.graphics.pixels;
      int width = client.instance.width;
      for (int i = 0; i < pixels.length; ++i) {
         if ((pixels[i] & 0xFFFFFF) == colour) {
            // The scan is row-major, so the first hit is the left-most pixel of the top-most
            // matching row, which for a filled square is its top-left corner.
            return new int[]{i % width, i / width};
         }
      }
      return null;
   }

   void touch(int x, int y, boolean down) {
      client.touchX = x;
      client.touchY = y;
      client.touchDown = down;
      frames(1);
   }

   @Test
   public void drawsTheEnabledAreasTilesAndElements() throws Exception {
      startApp(mapGroups(false));
      assertEquals("Home", client.worldMap.currentZoneOf(0).getName((byte)0));
      assertTrue(count(GREEN) > 1000 && count(BLUE) > 1000);
      // Each drawn element covers 25 pixels in its colour, and the members-only Guild draws none.
      assertEquals(25, count(RED));
      assertEquals(25, count(YELLOW));
      assertEquals(0, count(MAGENTA));
   }

   @Test
   public void anElementsComponentGroupIsDrawnOnIt() throws Exception {
      Map<String, Map<Integer, byte[]>> groups = mapGroups(false);
      byte[] shop = definition(2, YELLOW, "Shop", "Trade");
      // Two bytes are appended to the Shop definition and the last is set to 1. Together with the
      // group DefinitionsTest writes to archive 3, this is expected to draw exactly 10 pure-green
      // pixels.
      groups.get("elements").put(1, java.util.Arrays.copyOf(shop, shop.length + 2));
      groups.get("elements").get(1)[shop.length + 1] = 1;
      DefinitionsTest.group(new File(folder.getRoot(), "cache"), 3, 1, DefinitionsTest.rectangle());
      startApp(groups);
      assertEquals(10, count(0x00FF00));
   }

   @Test
   public void zoomLevelsScaleTheMap() throws Exception {
      startApp(mapGroups(false));
      int[] levels = {25, 50, 100};
      for (int i = 0; i < 3; ++i) {
         client.worldMap.setZoomTarget(levels[i], 0);
         // 40 frames give the zoom time to reach its target before it is read back.
         frames(40);
         assertEquals(levels[i], client.worldMap.zoomLevelOf(0));
         // Red and yellow are 10 tiles apart in x, so the gap is 10 pixels at zoom 25, 20 at 50
         // and 40 at 100, within 1.
         assertEquals(10 * levels[i] / 25, find(YELLOW)[0] - find(RED)[0], 1);
      }
   }

   @Test
   public void aDragPansTheMap() throws Exception {
      startApp(mapGroups(false));
      int[] red = find(RED);
      // Press at (100, 100), move to (140, 120) still pressed, then release. The map follows the
      // move exactly: 40 right, 20 down.
      touch(100, 100, true);
      touch(140, 120, true);
      touch(140, 120, false);
      int[] moved = find(RED);
      assertEquals(red[0] + 40, moved[0]);
      assertEquals(red[1] + 20, moved[1]);
   }

   @Test
   public void hidingAGroupRemovesItsElements() throws Exception {
      startApp(mapGroups(false));
      // Group 1 holds the kind-1 elements, so the red Bank disappears while the kind-2 yellow Shop
      // stays.
      client.worldMap.setGroupVisible(1, false, 0);
      frames(1);
      assertEquals(0, count(RED));
      assertEquals(25, count(YELLOW));
      client.worldMap.setGroupVisible(1, true, 0);
      frames(1);
      assertEquals(25, count(RED));
   }

   @Test
   public void theElementUnderThePointerRaisesEventsAndItsMenu() throws Exception {
      startApp(mapGroups(false));
      int[] red = find(RED);
      // The pointer moves over the Bank without a press, then away. The entry and exit raise
      // events 15 and 16, each with definition 0 and the packed tile.
      touch(red[0] + 2, red[1] + 2, false);
      touch(0, 0, false);
      int bank = tile(0, 3210, 3210);
      assertTrue(console.toString().contains("world map: event 15, element 0 at tile " + bank));
      assertTrue(console.toString().contains("world map: event 16, element 0 at tile " + bank));
      // A long press on it opens its menu, Examine then Use (the last action first); a tap on the first row picks it.
      touch(red[0] + 2, red[1] + 2, true);
      // The press is held for 25 frames (500 ms of looper time) to make it a long press.
      frames(25);
      touch(red[0] + 2, red[1] + 2, false);
      assertTrue(count(WHITE) > 20);
      touch(red[0] + 3, red[1] + 3, true);
      touch(red[0] + 3, red[1] + 3, false);
      // Once the row is picked, the menu closes and no white is left. The pick raises event 14,
      // never event 10.
      assertEquals(0, count(WHITE));
      assertTrue(console.toString().contains("world map: event 14, element 0 at tile " + bank));
      assertFalse(console.toString().contains("event 10,"));
   }

   /** Tile 3240, 3201, marked white, below the middle of a 480 x 262 game view at 3 pixels a tile (262 is no multiple of 3). */
   @Test
   @Config(qualifiers = "w480dp-h320dp")
   public void aDoubleTapSendsMapClickWithTheTileDrawnThere() throws Exception {
      Map<String, Map<Integer, byte[]>> groups = mapGroups(false);
      // Zoom 75 gives 3 pixels per tile, so the view's 262 rows do not split into whole tiles.
      groups.get("map_index").put(3, area("Home", true, tile(0, 3232, 3232), 75, 0, 0, 1, 50, 50));
      // Tile data starts after the 8-byte header at 4 bytes per tile in row order, so index 40 +
      // 64 * 1 is x 3240, y 3201. ByteBuffer writes big-endian like DataOutputStream and changes
      // the group's array in place.
      java.nio.ByteBuffer.wrap(groups.get("Home").get(0)).putInt(8 + 4 * (40 + 64 * 1), WHITE);
      startApp(groups);
      int[] at = find(WHITE);
      // Down, up, down, up on a pixel of the white tile: a double tap.
      for (int i = 0; i < 4; ++i) {
         touch(at[0] + 1, at[1] + 1, i % 2 == 0);
      }
      String sent = "received MAP_CLICK: tile id " + tile(0, 3240, 3201) + " ";
      // The server stub prints from its own thread, so the console is polled for up to about 1 s.
      for (int i = 0; i < 200 && !console.toString().contains(sent); ++i) {
         Thread.sleep(5);
      }
      assertTrue(console.toString(), console.toString().contains(sent));
      // split returns one more piece than there are matches, so this asserts that exactly one
      // MAP_CLICK arrived.
      assertEquals(1, console.toString().split("received MAP_CLICK").length - 1);
   }

   @Test
   public void highlightedElementsFlashUntilTheLimit() throws Exception {
      startApp(mapGroups(false));
      int[] red = find(RED);
      client.worldMap.setHighlightPeriod(4, (byte)126);
      client.worldMap.setHighlightLimit(2, 0);
      client.worldMap.setHighlightKind(1, (byte)-1);
      StringBuilder seen = new StringBuilder();
      for (int i = 0; i < 10; ++i) {
         frames(1);
         seen.append(count(WHITE) > 0 ? 'x' : '.');
         if (i == 0) {
            // On the first frame, the white highlight starts 2 pixels up and left of the red
            // square's corner.
            assertEquals(red[0] - 2, find(WHITE)[0]);
            assertEquals(red[1] - 2, find(WHITE)[1]);
         }
      }
      // Shown in the first half of each 4-frame period, dropped after the second period.
      assertEquals("x..xx.....", seen.toString());
   }

   /** The centre of the first square of a colour is at the view's centre. */
   void assertCentred(int colour, int half) {
      int[] at = find(colour);
      // Tolerance is 3 pixels. half is 2 for the element squares and 10 for Far's 10 x 10 tiles,
      // drawn at 2 pixels per tile at zoom 50.
      assertEquals(client.instance.width / 2, at[0] + half, 3);
      assertEquals(client.instance.height / 2, at[1] + half, 3);
   }

   @Test
   public void movingToATileOrAnAreaCentresTheView() throws Exception {
      Map<String, Map<Integer, byte[]>> groups = mapGroups(false);
      Map<Integer, byte[]> far = new TreeMap<>();
      begin();
      // Far file 0 holds origin 640, 640 and size 10 x 10, then 100 magenta tiles; file 1 is a
      // zero element count.
      for (int value : new int[]{640, 640, 10, 10}) {
         out.writeShort(value);
      }
      for (int i = 0; i < 100; ++i) {
         out.writeInt(MAGENTA);
      }
      far.put(0, end());
      far.put(1, new byte[2]);
      groups.put("Far", far);
      startApp(groups);
      // The jump takes effect in one frame, while the scroll gets 30 frames to finish.
      // selectZoneAt then switches to Far at its tile 105, 105.
      client.worldMap.jumpToWorldTile(0, 3210, 3210, (byte)0);
      frames(1);
      assertCentred(RED, 2);
      client.worldMap.scrollToWorldTile(0, 3220, 3215, 162509427);
      frames(30);
      assertCentred(YELLOW, 2);
      client.worldMap.selectZoneAt(0, 105, 105, false, 0);
      frames(2);
      assertEquals("Far", client.worldMap.currentZoneOf(0).getName((byte)0));
      assertCentred(MAGENTA, 10);
   }

   @Test
   public void findsTheNearestElementOfADefinitionAndWalksThem() throws Exception {
      Map<String, Map<Integer, byte[]>> groups = mapGroups(false);
      begin();
      // Five elements now, with the Shop (definition 1) at 3220, 3215, at 3240, 3240 and at 3250,
      // 3200.
      out.writeShort(5);
      element(0, 3210, 3210, false);
      element(1, 3220, 3215, false);
      element(2, 3225, 3205, true);
      element(1, 3240, 3240, false);
      element(1, 3250, 3200, false);
      groups.get("Home").put(1, end());
      startApp(groups);
      MapView map = client.worldMap;
      // From 3245, 3245 the nearest Shop is the one at 3240, 3240. From a Shop's own tile, that
      // same Shop is returned.
      assertEquals(tile(0, 3240, 3240), map.findNearestElement(1, new Coord(tile(0, 3245, 3245)), (byte)2).getId(0));
      assertEquals(tile(0, 3220, 3215), map.findNearestElement(1, new Coord(tile(0, 3220, 3215)), (byte)2).getId(0));
      // The test expects no result from 3300, 3245 even though Shops exist. It also expects none
      // for the members-only Guild from 3245, 3245.
      assertEquals(null, map.findNearestElement(1, new Coord(tile(0, 3300, 3245)), (byte)2));
      assertEquals(null, map.findNearestElement(2, new Coord(tile(0, 3245, 3245)), (byte)2));
      java.util.List<Integer> walked = new java.util.ArrayList<>();
      // The walk yields four tiles and leaves out the members-only Guild at 3225, 3205. The order
      // is not part of the check, hence the sort.
      for (MapElement element = map.firstElement(1265412128); element != null; element = map.nextElement(600000000)) {
         walked.add(element.tile.getId(0));
      }
      java.util.Collections.sort(walked);
      assertEquals(java.util.Arrays.asList(tile(0, 3210, 3210), tile(0, 3220, 3215), tile(0, 3240, 3240), tile(0, 3250, 3200)), walked);
   }

   @Test
   public void anAreaWithoutItsDataShowsTheLoadingBar() throws Exception {
      Map<String, Map<Integer, byte[]>> groups = mapGroups(false);
      // Without the Home group the enabled area has no tile or element data, so no green is drawn
      // and the red pixels counted belong to the loading bar.
      groups.remove("Home");
      startApp(groups);
      assertEquals(0, count(GREEN));
      assertTrue(count(RED) > 600);
      // renderMapC first fills the view black, then draws the same bar.
      client.worldMap.renderMapC(0, 0, client.instance.width, client.instance.height, 0, client.instance.graphics);
      assertTrue(count(RED) > 600);
   }

   @Test
   public void anUnknownLayerTypeFailsTheAreasRead() throws IOException {
      Zone zone = new Zone();
      try {
         // Layer type 9 must throw. Type 0 then reads and covers region 50, x 3200 to 3263, so x
         // 3263 is inside and 3264 outside.
         zone.read(new ByteReader(mapGroups(true).get("map_index").get(3)), 3, 0);
         fail();
      } catch (RuntimeException expected) {
      }
      zone.read(new ByteReader(mapGroups(false).get("map_index").get(3)), 3, 0);
      assertTrue(zone.hasLayerAt(3263, 3200, (byte)2));
      assertFalse(zone.hasLayerAt(3264, 3200, (byte)2));
   }

   @Test
   public void zoneReadVariantsAndGettersDecodeTheArea() throws IOException {
      byte[] data = mapGroups(false).get("map_index").get(3);
      // Byte 6 is the top byte of the home tile, so 0x10 sets bit 28, giving plane 1. Byte 13 is
      // the checksum's low byte.
      data[6] |= 0x10; // home on plane 1
      data[13] = 7; // checksum 7
      Zone zone = null;
      // All three read variants must decode the same key, checksum and zoom; the getters after the
      // loop are checked on the readE result.
      for (int variant = 0; variant < 3; ++variant) {
         zone = new Zone();
         ByteReader reader = new ByteReader(data);
         if (variant == 0) {
            zone.readB(reader, 3);
         } else if (variant == 1) {
            zone.readD(reader, 3);
         } else {
            zone.readE(reader, 3);
         }
         assertEquals(java.util.Arrays.asList(3, 7, 100), java.util.Arrays.asList(zone.getKey((byte)0), zone.getChecksum((byte)0), zone.getZoom(0)));
      }
      assertEquals(java.util.Arrays.asList(3, 100, 100, 50, 50, 3232, 1), java.util.Arrays.asList(zone.getKeyB(), zone.getZoomC(),
            zone.getZoomD(), zone.getMinYC(), zone.getMaxXD(), zone.getHomeXB(), zone.getHomePlaneB()));
   }

   @Test
   public void layerTypeTwoMovesOneChunk() throws IOException {
      begin();
      // A type-2 layer record: type 2, bytes 0 and 1, then shorts 400, 401, 10, 11. Local tile 82,
      // 91 is expected to map to world tile 3202, 3211.
      out.write(new byte[]{2, 0, 1});
      for (int chunk : new int[]{400, 401, 10, 11}) {
         out.writeShort(chunk);
      }
      Layer layer = new Zone().readLayerB(new ByteReader(end()));
      assertEquals(tile(0, 3202, 3211), layer.getWorldTileAt(82, 91, 0).getId(0));
   }

   /** Writes an archive folder in the cache layout (README, "Cache layout"). */
   static void writeArchive(File dir, Map<String, Map<Integer, byte[]>> groups) throws IOException {
      // Each group becomes id.dat: a 0 byte, a 4-byte length, then a table of the file count and
      // (short id, int length) pairs, followed by the files in id order. For example, one group
      // holding a single 100-byte file gives a 2 + 6 + 100 = 108-byte table and a 113-byte file.
      dir.mkdirs();
      StringBuilder names = new StringBuilder();
      int id = 0;
      for (Map.Entry<String, Map<Integer, byte[]>> group : groups.entrySet()) {
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         DataOutputStream table = new DataOutputStream(data);
         table.writeShort(group.getValue().size());
         for (Map.Entry<Integer, byte[]> file : group.getValue().entrySet()) {
            table.writeShort(file.getKey());
            table.writeInt(file.getValue().length);
         }
         for (byte[] file : group.getValue().values()) {
            table.write(file);
         }
         try (DataOutputStream container = new DataOutputStream(new FileOutputStream(new File(dir, id + ".dat")))) {
            container.write(0);
            container.writeInt(data.size());
            container.write(data.toByteArray());
         }
         // names.txt lists one name and its id per line. Ids follow the map's iteration order,
         // which is sorted order for a TreeMap.
         names.append(group.getKey()).append(' ').append(id++).append('\n');
      }
      try (FileOutputStream file = new FileOutputStream(new File(dir, "names.txt"))) {
         file.write(names.toString().getBytes("UTF-8"));
      }
   }
}
