/*
 * Runs the whole app once, from start to the world map, in a single Robolectric test. First it
 * prepares the map archive, a six-world list file and two loopback servers. It then builds
 * AndroidLauncher with their locations as intent extras. The client is driven through its static
 * fields (touch position and state, login state, world map), and the main looper is advanced in 20
 * ms frames, with polling while the login runs over the sockets. The finally block leaves the
 * client disconnected and both servers closed whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allabex.oldscape.android.AndroidLauncher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.GameServerStub;
import server.WorldListServer;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the game-server and
 * world-list stand-ins on loopback, builds a cache in target/start with the hand-made map of
 * WorldMapTest, starts AndroidLauncher on it, shows the world list, chooses a world, logs in and
 * shows the world map. The console goes to standard output; the game view is written to
 * target/world-list.png and target/game-view.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {
   @Test
   public void start() throws Exception {
      File dir = new File("target/start");
      File cache = new File(dir, "cache");
      // The map archive is number WorldMapTest.MAPS, written under the cache folder with the map
      // groups that read without error.
      WorldMapTest.writeArchive(new File(cache, String.valueOf(WorldMapTest.MAPS)), new WorldMapTest().mapGroups(false));
      File worlds = new File(dir, "worlds.txt");
      // Each line gives world, players, states, location and activity; players -1 and 2000 mark
      // offline and full worlds, which the list refuses, so world 302 in the second cell is the
      // one tapped.
      Files.write(worlds.toPath(), ("301 -1 - 0 Offline world\n302 25 - 1 Trade\n303 2000 s 2 Full world\n"
            + "304 12 f 3 Flagged\n305 40 sl 4 Members\n306 99 h 5 Highlighted\n").getBytes(StandardCharsets.UTF_8));
      GameServerStub game = GameServerStub.start(8);
      WorldListServer list = WorldListServer.start(worlds);
      try {
         Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
               .putExtra("cacheDir", cache.getPath())
               .putExtra("serverHost", "127.0.0.1").putExtra("serverPort", game.port())
               .putExtra("worldListHost", "127.0.0.1").putExtra("worldListPort", list.port());
         Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
         frames(5);
         assertEquals(6, WorldEntry.worldCount * -526439829);
         write("target/world-list.png");

         int world = 1;
         // Cell 1 is column 0, row 1: x 28 + 40 = 68 and y 31 + 44 + 20 = 95 fall in the middle of
         // its 96 x 40 cell, which holds world 302.
         client.touchX = 28 + 40;
         client.touchY = 31 + 44 * world + 20;
         // The press is held for one frame and then released; WorldListTest shows that a world is
         // chosen on the release.
         client.touchDown = true;
         frames(1);
         client.touchDown = false;
         // The login runs over real sockets outside the looper, so each frame also sleeps 5 ms;
         // after 500 tries the asserts below fail if the map never appeared.
         for (int i = 0; i < 500 && client.worldMap == null; ++i) {
            frames(1);
            Thread.sleep(5);
         }
         frames(3);
         assertNotNull(client.worldMap);
         assertEquals(client.LOGGED_IN, client.loginState);
         write("target/game-view.png");
      } finally {
         // The client's fields are static, so disconnecting and clearing the map keeps a later
         // test from inheriting this login.
         client.disconnect(client.LOGIN_IDLE);
         client.worldMap = null;
         game.close();
         list.close();
      }
   }

   static void frames(int count) {
      // A single idleFor call advances the paused main looper by 20 ms per frame and runs every
      // task due in that span.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
   }

   static void write(String path) throws Exception {
      client c = client.instance;
      BufferedImage image = new BufferedImage(c.width, c.height, BufferedImage.TYPE_INT_RGB);
      // Pixels are copied row by row with the view width as the scan stride; TYPE_INT_RGB ignores
      // any alpha bits.
      image.setRGB(0, 0, c.width, c.height, c.graphics.pixels, 0, c.width);
      ImageIO.write(image, "png", new File(path));
      System.out.println("game view written to " + path);
   }
}
