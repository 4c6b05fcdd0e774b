/*
 * Drives the client's networking end to end under Robolectric: most tests launch the launcher
 * activity pointed at a local port, then pump the main looper until the client's static state
 * reaches a login state. Each test gets a fresh GameServerStub, and some open a raw ServerSocket
 * instead to send exact bytes or drop the link. Everything printed to System.out is captured, both
 * to check log lines and to serve as the failure message. The remaining tests call single pieces
 * directly: update decoding, session records and the output pump.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.allabex.oldscape.android.AndroidLauncher;

import server.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
   GameServerStub server;
   PrintStream console;
   ByteArrayOutputStream printed = new ByteArrayOutputStream();

   @Before
   public void startServer() throws Exception {
      console = System.out;
      // Autoflush pushes each println into the buffer at once, because assertions read it while
      // the client's threads are still running.
      System.setOut(new PrintStream(printed, true));
      server = GameServerStub.start(8);
      // The client's fields are reached through its type, so they outlive each test; disconnecting
      // here and in stop() returns it to LOGIN_IDLE whatever the last test left behind.
      client.disconnect(client.LOGIN_IDLE);
   }

   @After
   public void stop() throws Exception {
      client.disconnect(client.LOGIN_IDLE);
      server.close();
      // System.out is global, so without this every later test would keep printing into this
      // test's buffer.
      System.setOut(console);
   }

   /** Starts the app with the game server setting pointing at this port. */
   void start(int port) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
            .putExtra("serverHost", "127.0.0.1").putExtra("serverPort", port);
      Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
   }

   /** Runs the app's frames (20 ms each) until the condition holds. */
   void frames(BooleanSupplier until) throws InterruptedException {
      // Each pass advances simulated time by 20 ms, then sleeps 5 ms of real time so socket
      // threads can deliver; after 500 passes (10 s of app time, at least 2.5 s of wall time) it
      // gives up.
      for (int i = 0; i < 500 && !until.getAsBoolean(); ++i) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
         Thread.sleep(5);
      }
      // The condition is checked once more after the loop, so a timeout fails with the whole
      // captured log as its message.
      assertTrue(printed.toString(), until.getAsBoolean());
   }

   @Test
   public void loginAnswersTheChallenge() throws Exception {
      start(server.port());
      frames(() -> client.loginState == client.LOGGED_IN);
      assertTrue(printed.toString().contains("game server: login accepted, session " + client.connection.sessionId));
      assertTrue(printed.toString().contains("game server stand-in: received login: revision 1004, nonce "));
      // 40 bytes is the size of one record read back in sessionRecordWritesItsTimings: three longs
      // and four ints, 3 × 8 + 4 × 4.
      assertTrue(printed.toString().contains(", record 40 bytes"));
   }

   @Test
   public void wrongNonceIsRefusedAndTheClientConnectsAgain() throws Exception {
      // Raising the stub's required value from 8 to 256 makes it refuse the client's answer.
      server.required = 256;
      start(server.port());
      frames(() -> client.loginState == client.LOGIN_REFUSED);
      assertNull(client.connection);
      assertTrue(printed.toString().contains("game server: login refused: wrong answer to the challenge"));
      assertEquals("wrong answer to the challenge", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      // Restoring 8 before login() lets the same running client succeed on its next try without a
      // new activity.
      server.required = 8;
      client.login();
      frames(() -> client.loginState == client.LOGGED_IN);
   }

   @Test
   public void mapClickMovesTheEntity() throws Exception {
      start(server.port());
      frames(() -> client.loginState == client.LOGGED_IN);
      // x goes above bit 14 and y below it: 3200 << 14 | 3210 = 52432010, which the server's log
      // must split back into x 3200 and y 3210.
      int tile = 3200 << 14 | 3210;
      Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 1886041921);
      packet.buffer.writeInt(tile, -797623186);
      client.connection.send(packet, (byte)-24);
      // The local entity only appears once the server's reply has been decoded, so this waits for
      // the whole round trip.
      frames(() -> client.entities[client.localIndex] != null);
      EntityWrapper entity = client.entities[client.localIndex];
      assertTrue(printed.toString().contains("received MAP_CLICK: tile id " + tile + " (x 3200, y 3210"));
      assertEquals(3200, entity.moveEndX * 1907051069);
      assertEquals(3210, entity.moveEndY * 1078981231);
      assertEquals(1, entity.speed * -747242773);
      assertEquals(3210, entity.moveEndTick * 1647135131 - client.tickCounter * 2075883673);
      // 325.949 is about 2048 / 2π, turning radians into 2048 steps per turn, and & 2047 wraps
      // negative angles into 0 to 2047.
      assertEquals((int)(Math.atan2(-3200 * 64, -3210 * 64) * 325.949) & 2047, entity.orientation * -446139537);
   }

   @Test
   public void decodePlayerUpdatesAppliesEachBlock() {
      // The update layout is chosen by a global flag; the finally block clears it again so later
      // tests decode the other layout.
      ProtocolFlags.modernProtocol = true;
      try {
         EntityWrapper entity = new EntityWrapper();
         client.entities[7] = entity;
         client.pendingIndices[0] = 7;
         client.pendingCount = 1 * -400724383;
         // The first flags byte has 0x1 set, which brings in a second flags byte whose 0x1 and 0x2
         // stand for 0x100 and 0x200; the blocks then follow in the order 0x80, 0x200, 0x100,
         // 0x10, 0x8, 0x40, 0x20, not in bit order.
         PacketReader buf = new PacketReader(new byte[]{
               (byte)(0x1 | 0x10 | 0x8 | 0x80 | 0x40 | 0x20), 0x1 | 0x2, // flags, second byte: 0x100, 0x200
               0x01, 0x2c, 5,                                     // 0x80: sequence 300, delay 5
               0, 1, 0, 2, 0, 0, 0, 3, 0, 0, 0, 4, 0, 0, 6, 2,    // 0x200: moves
               3, 1, 2, 3,                                        // 0x100: skipped block
               (byte)0xff, (byte)0xff,                            // 0x10: no model
               (byte)0xff, (byte)0xff, 0x01, 0x10, 0, 3, 0,   // 0x8: anim 32767+1, 0x00030010
               0x01, (byte)0xac,                                  // 0x40: profile 300
               1, 5, 10, 0, 1, 2, (byte)0xff, (byte)0xff});       // 0x20: effect 5 (10), bar 2 removed
         SessionFactory.decodePlayerUpdates(buf, 0);
         // Every byte must be consumed, so a block that reads too few or too many bytes fails here
         // even when its fields look right.
         assertEquals(buf.bytes.length, buf.position * 89478093);
         assertEquals(300, entity.sequenceId * -1049003125);
         assertEquals(5, entity.seqTime * 2097613519);
         assertEquals(4, entity.moveEndY * 1078981231);
         assertEquals(2, entity.speed * -747242773);
         assertEquals(-1, entity.modelId * -1922299841);
         assertEquals(32768, entity.animId * 4473615);
         assertEquals(3, entity.startTick * -608574893);
         assertSame(ClientFlags.lookupProfile(300, 0), entity.profile);
         assertEquals(-1, entity.baseModelId);
         assertEquals(5, entity.effectTypes[0]);
         assertEquals(10, entity.effectValues[0]);
         assertTrue(entity.bars.isEmpty());
      } finally {
         ProtocolFlags.modernProtocol = false;
      }
   }

   @Test
   public void sessionRecordWritesItsTimings() {
      DefaultSession record = (DefaultSession)new SessionFactory().createSession(0);
      record.markEvent(3);
      record.finishRun();
      // 120 bytes hold exactly the three 40-byte records written below.
      ByteReader buf = new ByteReader(120);
      record.writeRecordChecked(buf, 0);
      record.writeRecord(buf);
      record.writeRecordOther(buf);
      ByteReader read = new ByteReader(buf.bytes);
      // All three writers must produce the same layout, with the marked event 3 in the first int.
      for (int i = 0; i < 3; ++i) {
         assertEquals(0L, read.readLong((short)0));
         assertTrue(read.readLong((short)0) >= 0L);
         assertEquals(0L, read.readLong((short)0));
         assertEquals(3, read.readInt(0));
         assertEquals(0, read.readInt(0));
         assertEquals(1, read.readInt(0));
         assertEquals(0, read.readInt(0));
      }
      assertTrue(record.running);
   }

   @Test
   public void outputPumpWritesWhatIsQueuedBeforeItHalts() throws Exception {
      // writing tells the test the pump's thread has entered the bulk write; go keeps that write
      // blocked until the test releases it.
      java.util.concurrent.CountDownLatch writing = new java.util.concurrent.CountDownLatch(1), go = new java.util.concurrent.CountDownLatch(1);
      ByteArrayOutputStream sent = new ByteArrayOutputStream();
      OutputPump pump = new OutputPump(new OutputStream() {
         public void write(int b) { sent.write(b); }
         public void write(byte[] b, int off, int len) throws java.io.IOException {
            writing.countDown();
            try { go.await(); } catch (InterruptedException e) { throw new java.io.IOException(e); }
            sent.write(b, off, len);
         }
      }, 8);
      pump.writeSpan(new byte[]{1}, 0, 1);
      writing.await();
      // The first byte is stuck inside write, so this one has to wait in the pump's queue.
      pump.writeSpan(new byte[]{2}, 0, 1);
      Thread halting = new Thread(pump::halt);
      halting.start();
      while (halting.getState() != Thread.State.WAITING) Thread.sleep(1);
      go.countDown();
      halting.join();
      assertArrayEquals(new byte[]{1, 2}, sent.toByteArray());
   }

   @Test
   public void lostConnectionShowsAndTheClientConnectsAgain() throws Exception {
      // Port 0 lets the system choose a free port; the listener closes once the drop has been
      // seen.
      try (ServerSocket raw = new ServerSocket(0)) {
         start(raw.getLocalPort());
         frames(() -> client.connection != null);
         // Accepting and closing at once ends the stream before any byte arrives, which the client
         // reports as an EOFException inside an IOException.
         raw.accept().close();
         frames(() -> client.loginState == client.CONNECTION_LOST);
      }
      assertNull(client.connection);
      assertTrue(printed.toString().contains("game server: connection lost: java.io.IOException: java.io.EOFException"));
      client.serverPort = server.port();
      client.login();
      frames(() -> client.loginState == client.LOGGED_IN);
   }

   @Test
   public void aMessageSplitAcrossFramesIsReadWhenWhole() throws Exception {
      try (ServerSocket raw = new ServerSocket(0)) {
         start(raw.getLocalPort());
         frames(() -> client.connection != null);
         try (Socket peer = raw.accept()) {
            OutputStream out = peer.getOutputStream();
            // Only 5 of the 13 bytes go out now; the client must take the message type yet stay in
            // LOGIN_CHALLENGE until the last 8 arrive.
            out.write(new byte[]{1, 0, 10, 0, 0});
            out.flush();
            // Gives the socket thread time to receive the partial bytes before frames() starts
            // checking.
            Thread.sleep(50);
            frames(() -> client.messageType == 1);
            assertEquals(client.LOGIN_CHALLENGE, client.loginState);
            out.write(new byte[]{0, 1, 0, 0, 0, 0, 'a', 0});
            out.flush();
            frames(() -> client.loginState == client.LOGIN_WAIT);
         }
      }
   }

   @Test
   public void noServerShowsTheConnectionLost() throws Exception {
      // With the stub closed nothing listens on its port, so the connect fails with
      // ConnectException and the client lands in CONNECTION_LOST.
      server.close();
      start(server.port());
      frames(() -> client.loginState == client.CONNECTION_LOST);
      assertTrue(printed.toString().contains("game server: connection lost: java.net.ConnectException"));
   }
}
