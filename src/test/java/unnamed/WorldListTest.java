/*
 * Tests the world-list screen the launcher shows first, against a WorldListServer that serves 32
 * worlds from a temporary file. Each test starts AndroidLauncher with a cache holding only a
 * ten-frame sl_back sprite. It then touches the grid through the client's static touch fields, or
 * once through real MotionEvents, and checks the rendered pixels, the list state fields and the
 * captured console. Text checks redraw the expected text with Font on a fresh Rasterizer and
 * compare pixel by pixel. The @Before step resets the shared static state and redirects standard
 * output; @After puts it back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.allabex.oldscape.android.AndroidLauncher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.WorldListServer;

/** The world list from the app's start, with a 32-world list and a 640 x 300 game view above the 58-pixel text field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h358dp")
public class WorldListTest {
   /** Cells are 96 x 40 (the cell sprite) with 4-pixel gaps, from x 28, y 31; 6 to a column. */
   static final int LEFT = 28, TOP = 31, STEP_X = 100, STEP_Y = 44;
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   WorldListServer server;
   AndroidLauncher launcher;
   /**
    * Collects everything the client prints during a test, for the console checks.
    */
   ByteArrayOutputStream console = new ByteArrayOutputStream();
   /**
    * Standard output as it was before the test, restored in stopServer.
    */
   PrintStream stdout = System.out;

   @Before
   public void startServer() throws Exception {
      // The # header line does not count as a world. The five fixed worlds cover offline (-1
      // players), full (2000), flagged (f), locked members (sl) and highlighted (h).
      StringBuilder list = new StringBuilder("# world players states location activity\n");
      list.append("301 -1 - 0 Offline world\n302 2000 s 1 Full world\n303 12 f 2 Flagged world\n");
      list.append("304 40 sl 3 Locked members\n305 99 h 4 Highlighted\n");
      // Worlds 306 to 332 add 27 more. For example, world 307 gets 921 % 500 = 421 players, state
      // - (odd world) and location 3, so it can be chosen.
      for(int world = 306; world < 333; ++world) {
         list.append(world).append(' ').append(world * 3 % 500).append(world % 2 == 0 ? " s " : " - ").append(world % 8).append(" Activity ").append(world).append('\n');
      }

      File file = folder.newFile("worlds.txt");
      Files.write(file.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
      server = WorldListServer.start(file);
      // These client and list fields are static and outlive a test, so each test resets them
      // before starting the app.
      client.touchDown = false;
      WorldListState.scrollPos = 0;
      SpriteCache.cellSprites = null;
      // Autoflush makes every println reach the buffer at once.
      System.setOut(new PrintStream(console, true));
   }

   @After
   public void stopServer() throws Exception {
      System.setOut(stdout);
      server.close();
   }

   /** Starts the app with the world-list server's port and a cache whose archive 8 holds sl_back. */
   void start(int port) throws Exception {
      File cache = folder.newFolder("cache");
      // Archive 8 gets names.txt, mapping sl_back to group 0, and that group's 0.dat.
      File sprites = new File(cache, "8");
      sprites.mkdirs();
      Files.write(new File(sprites, "names.txt").toPath(), "sl_back 0\n".getBytes(StandardCharsets.UTF_8));
      ByteArrayOutputStream ppm = new ByteArrayOutputStream();
      // Ten binary PPM frames of 96 x 40, each one flat colour whose green byte is 0x40 + 16 *
      // frame: frame 0 is 0x204060, frame 1 0x205060, frame 3 0x207060.
      for(int frame = 0; frame < 10; ++frame) {
         ppm.write("P6 96 40 255\n".getBytes(StandardCharsets.US_ASCII));
         for(int pixel = 0; pixel < 96 * 40; ++pixel) {
            ppm.write(new byte[] {0x20, (byte)(0x40 + frame * 16), 0x60});
         }
      }
      ByteArrayOutputStream group = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(group);
      // The container is a 0 byte, then the length of what follows: 2 + 2 + 4 = 8 table bytes plus
      // the PPM data. The table lists one file, id 0, of ppm.size() bytes, the same layout
      // WorldMapTest.writeArchive writes.
      out.writeByte(0);
      out.writeInt(8 + ppm.size());
      out.writeShort(1);
      out.writeShort(0);
      out.writeInt(ppm.size());
      ppm.writeTo(out);
      Files.write(new File(sprites, "0.dat").toPath(), group.toByteArray());
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
            .putExtra("cacheDir", cache.getPath()).putExtra("worldListHost", "127.0.0.1").putExtra("worldListPort", port)
            .putExtra("serverHost", "127.0.0.1").putExtra("serverPort", 1);
      launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
      // By the end of these two frames the list has been fetched and drawn; the tests inspect it
      // straight after start returns.
      frames(2);
   }

   void frames(int count) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * count));
   }

   void touch(int x, int y) {
      client.touchX = x;
      client.touchY = y;
      client.touchDown = true;
      // The client reads the touch fields during its frame, so one frame passes before the test
      // checks the result.
      frames(1);
   }

   void release() {
      client.touchDown = false;
      frames(1);
   }

   int pixel(int x, int y) {
      // The pixel buffer is row-major with the view width as stride.
      return client.instance.graphics.pixels[y * client.instance.width + x];
   }

   /** True when the game view shows text as font draws it centred on x, on the background at (x, baseline). */
   boolean shows(Font font, String text, int x, int baseline, int color) {
      Rasterizer expected = new Rasterizer(client.instance.width, client.instance.height);
      int width = font.stringWidth(text);
      // The text box starts width / 2 left of x and ascent above the baseline, and is font.rows
      // tall. It is first filled with the colour just left of its top-left corner, so the expected
      // image has the same background. For example, width 20 at x 43 covers columns 33 to 52.
      expected.fillRect(x - width / 2, baseline - font.ascent, width, font.rows, pixel(x - width / 2 - 1, baseline - font.ascent), 0);
      font.drawCentered(text, x, baseline, color, -1, expected);
      // Only pixels inside that box are compared, and a single difference fails the check.
      for(int row = baseline - font.ascent; row < baseline - font.ascent + font.rows; ++row) {
         for(int col = x - width / 2; col < x - width / 2 + width; ++col) {
            if(pixel(col, row) != expected.pixels[row * client.instance.width + col]) {
               return false;
            }
         }
      }
      return true;
   }

   @Test
   public void showsTheListFromTheServerWithCacheSprites() throws Exception {
      start(server.port());
      // 32 worlds: the 5 fixed lines plus 27 generated ones.
      assertEquals(32, WorldEntry.worldCount * -526439829);
      assertEquals(12425273, pixel(5, 0));
      // Cell 0 (world 301, offline) takes frame 0 of the cache's sl_back; cell 1 (302, full,
      // stacked) frame 1; cell 3 (304, locked and stacked) frame 3.
      assertEquals(0x204060, pixel(LEFT + 2, TOP + 38));
      assertEquals(0x205060, pixel(LEFT + 2, TOP + STEP_Y + 38));
      assertEquals(0x207060, pixel(LEFT + 2, TOP + 3 * STEP_Y + 38));
      // Titles are centred 15 pixels into the cell and labels at 60, both with baseline TOP + 25
      // within their row. Player counts are labels, and offline and full worlds show OFF and FULL
      // instead.
      assertTrue(shows(client.titleFont, "301", LEFT + 15, TOP + 20 + 5, 0));
      assertTrue(shows(client.labelFont, "OFF", LEFT + 60, TOP + 20 + 5, 16777215));
      assertTrue(shows(client.labelFont, "FULL", LEFT + 60, TOP + STEP_Y + 20 + 5, 16777215));
      assertTrue(shows(client.labelFont, "12", LEFT + 60, TOP + 2 * STEP_Y + 20 + 5, 16777215));
      // Five columns of six show; the right arrow (placeholder) sits past the grid, no left arrow.
      assertEquals(0xE0E0E0, pixel(LEFT + 5 * STEP_X + 8 + 2, 150));
      // With scrollPos 0, the left arrow's spot at (10, 150) stays black.
      assertEquals(0, pixel(10, 150));
   }

   @Test
   public void pointerOverWorldShowsTooltipAndSetsHoveredIndex() throws Exception {
      start(server.port());
      // x 78 lies in column 0 and y 31 + 88 + 10 = 129 in row 2, so this is cell 2, world 303.
      touch(LEFT + 50, TOP + 2 * STEP_Y + 10);
      assertEquals(2, WorldListState.hoveredIndex * -2138950713);
      // The tooltip box starts 25 pixels below the pointer, here at y 154. Its activity text has
      // its baseline ascent + 4 below that top.
      int tooltipY = TOP + 2 * STEP_Y + 10 + 25;
      assertEquals(16777120, pixel(LEFT + 50, tooltipY + 2));
      assertTrue(shows(client.labelFont, "Flagged world", LEFT + 50, tooltipY + client.labelFont.ascent + 4, 0));
   }

   @Test
   public void offlineAndFullWorldsCannotBeChosenOthersStartTheLogin() throws Exception {
      start(server.port());
      // Cells 0 and 1 hold the offline world 301 and the full world 302. Neither becomes the
      // hovered index, and releasing on them leaves the list waiting for a choice.
      touch(LEFT + 50, TOP + 10);
      assertEquals(-1, WorldListState.hoveredIndex * -2138950713);
      release();
      touch(LEFT + 50, TOP + STEP_Y + 10);
      assertEquals(-1, WorldListState.hoveredIndex * -2138950713);
      release();
      assertTrue(client.awaitWorld);
      assertEquals(1, client.instance.worldListState);
      // A real tap in the middle of world 307's cell, through the activity's window.
      for(int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
         // x 176 is column 1 and y 51 row 0, so index 6 is world 301 + 6 = 307. The test relies on
         // the activity's touch coordinates equalling game-view pixels at this size.
         launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, LEFT + STEP_X + 48, TOP + 20, 0));
         frames(1);
      }
      assertFalse(client.awaitWorld);
      assertTrue(console.toString().contains("world list: world 307 chosen"));
   }

   @Test
   public void tapOnArrowScrollsToTheNextColumn() throws Exception {
      start(server.port());
      // 30 cells fit in five columns of six, so 32 worlds need one more column and scrolling stops
      // at 1.
      assertEquals(1, WorldListState.maxScroll * 1583831999);
      // x 538 lies past the fifth column, where the right arrow is drawn.
      touch(LEFT + 5 * STEP_X + 10, 150);
      release();
      assertEquals(1, WorldListState.scrollPos * -871838107);
      frames(1);
      // After the scroll, the first visible column is grid column 1 (world 307 at its top) and the
      // fifth is column 5, which starts with world 331.
      assertTrue(shows(client.titleFont, "307", LEFT + 15, TOP + 20 + 5, 0));
      assertTrue(shows(client.titleFont, "331", LEFT + 4 * STEP_X + 15, TOP + 20 + 5, 0));
      // The left arrow now appears left of the grid at x 16, and the right arrow is gone.
      assertEquals(0xE0E0E0, pixel(LEFT - 4 - 8, 150));
      assertEquals(0, pixel(LEFT + 5 * STEP_X + 8 + 2, 150));
      // A second tap where the right arrow was cannot pass maxScroll.
      touch(LEFT + 5 * STEP_X + 10, 150);
      release();
      assertEquals(1, WorldListState.scrollPos * -871838107);
      // A tap at x 5 hits the left arrow and scrolls back to 0.
      touch(5, 150);
      release();
      assertEquals(0, WorldListState.scrollPos * -871838107);
   }

   @Test
   public void withoutListServerTheLoginGoesAhead() throws Exception {
      // The port is released before the start, so the connection is refused and the
      // ConnectException is printed. The launcher then skips the list and moves on with
      // worldListState 2.
      int port = server.port();
      server.close();
      start(port);
      assertEquals(2, client.instance.worldListState);
      assertFalse(client.awaitWorld);
      assertTrue(console.toString().contains("world list: java.net.ConnectException"));
   }
}
