package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stand-in for the game server (not rebuilt): listens on loopback only, sends each client a
 * proof-of-work challenge, refuses a wrong answer, accepts the login, logs every message it
 * receives, and answers a MAP_CLICK with an entity update that moves the client's entity to the
 * clicked tile. No game rules beyond that. Wire formats: README, "Game server stand-in".
 * Run: java -cp target/classes server.GameServerStub [port [difficulty]]
 */
public class GameServerStub implements Runnable {
   static final int CHALLENGE = 1, LOGIN_OK = 2, LOGIN_REFUSED = 3, ENTITY_UPDATE = 4, SOUND_EFFECT = 5;
   static final int LOGIN = 16, MAP_CLICK = 21;

   final ServerSocket server;
   final int difficulty;
   /** The leading zero bits an answer must have; the difficulty sent, unless raised. */
   public volatile int required;
   /** The sound effect played with each move (id in the sound-effect archive), -1 for none. */
   public volatile int moveSound = 1;
   final SecureRandom random = new SecureRandom();
   int nextIndex = 1;

   public GameServerStub(int port, int difficulty) throws IOException {
      this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      this.difficulty = difficulty;
      this.required = difficulty;
   }

   /** Starts a stand-in on a free loopback port, serving on a daemon thread. */
   public static GameServerStub start(int difficulty) throws IOException {
      GameServerStub stub = new GameServerStub(0, difficulty);
      Thread thread = new Thread(stub, "game-server-stub");
      thread.setDaemon(true);
      thread.start();
      return stub;
   }

   public int port() {
      return this.server.getLocalPort();
   }

   public void close() throws IOException {
      this.server.close();
   }

   public static void main(String[] args) throws IOException {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 43594;
      int difficulty = args.length > 1 ? Integer.parseInt(args[1]) : 8;
      GameServerStub stub = new GameServerStub(port, difficulty);
      log("listening on 127.0.0.1:" + stub.port() + ", difficulty " + difficulty);
      stub.run();
   }

   public void run() {
      while (!this.server.isClosed()) {
         try {
            final Socket socket = this.server.accept();
            Thread thread = new Thread(() -> this.serve(socket), "game-server-client");
            thread.setDaemon(true);
            thread.start();
         } catch (IOException e) {
            return;
         }
      }
   }

   static void log(String text) {
      System.out.println("game server stand-in: " + text);
   }

   void serve(Socket socket) {
      try (Socket client = socket) {
         DataInputStream in = new DataInputStream(client.getInputStream());
         DataOutputStream out = new DataOutputStream(client.getOutputStream());
         int seed = this.random.nextInt();
         String salt = Long.toHexString(this.random.nextLong());
         ByteArrayOutputStream challenge = new ByteArrayOutputStream();
         DataOutputStream challengeOut = new DataOutputStream(challenge);
         challengeOut.writeInt(seed);
         challengeOut.writeInt(this.difficulty);
         challengeOut.write(salt.getBytes(StandardCharsets.ISO_8859_1));
         challengeOut.write(0);
         send(out, CHALLENGE, challenge.toByteArray());

         int sessionId = 0;
         int index = -1;
         int lastX = 0, lastY = 0;
         while (true) {
            int opcode = in.read();
            if (opcode < 0) {
               log("client closed the connection");
               return;
            }
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(payload));
            int session = body.readInt();
            if (opcode == LOGIN && index == -1) {
               int revision = body.readInt();
               long nonce = body.readLong();
               log("received login: revision " + revision + ", nonce " + nonce + ", record " + body.available() + " bytes");
               String key = Integer.toHexString(seed) + Integer.toHexString(this.difficulty) + salt;
               if (leadingZeroBits(key + Long.toHexString(nonce)) < this.required) {
                  log("wrong nonce, login refused");
                  send(out, LOGIN_REFUSED, "wrong answer to the challenge\0".getBytes(StandardCharsets.ISO_8859_1));
                  return;
               }
               synchronized (this) {
                  index = this.nextIndex++;
               }
               sessionId = this.random.nextInt();
               ByteArrayOutputStream ok = new ByteArrayOutputStream();
               DataOutputStream okOut = new DataOutputStream(ok);
               okOut.writeInt(sessionId);
               okOut.writeShort(index);
               send(out, LOGIN_OK, ok.toByteArray());
               log("login accepted: session " + sessionId + ", entity " + index);
            } else if (opcode == MAP_CLICK && index != -1 && session == sessionId) {
               int tile = body.readInt();
               int x = tile >> 14 & 0x3fff, y = tile & 0x3fff;
               log("received MAP_CLICK: tile id " + tile + " (x " + x + ", y " + y + ", plane " + (tile >>> 28) + ")");
               send(out, ENTITY_UPDATE, moveTo(index, lastX, lastY, x, y));
               if (this.moveSound >= 0) {
                  send(out, SOUND_EFFECT, new byte[] {(byte)(this.moveSound >> 8), (byte)this.moveSound, 0, 0});
               }
               lastX = x;
               lastY = y;
            } else {
               log("received opcode " + opcode + " (" + payload.length + " bytes, session " + session + "), ignored");
            }
         }
      } catch (IOException e) {
         log("connection ended: " + e);
      }
   }

   /**
    * One entity, flags 0x1 (move from the last tile to this one, in tiles from the entity's first
    * trail point, the spawn tile 0,0) and 0x4 (face the tile).
    */
   static byte[] moveTo(int index, int fromX, int fromY, int x, int y) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeByte(1);
      out.writeShort(index);
      out.writeByte(0x1 | 0x4);
      out.writeShort(fromX);
      out.writeShort(fromY);
      out.writeInt(x);
      out.writeInt(y);
      int distance = Math.max(Math.abs(x - fromX), Math.abs(y - fromY));
      writeUSmart(out, 0);
      out.writeShort(distance);
      writeUSmart(out, 1);
      out.writeShort(x);
      out.writeByte(y);
      out.writeByte(y >> 8);
      return bytes.toByteArray();
   }

   /** readUSmart: smart values (one byte below 128, else two bytes + 32768) summed while 32767. */
   static void writeUSmart(DataOutputStream out, int value) throws IOException {
      for (; value >= 32767; value -= 32767) {
         out.writeShort(32767 + 32768);
      }
      if (value < 128) {
         out.writeByte(value);
      } else {
         out.writeShort(value + 32768);
      }
   }

   static void send(DataOutputStream out, int type, byte[] payload) throws IOException {
      out.writeByte(type);
      out.writeShort(payload.length);
      out.write(payload);
      out.flush();
   }

   static int leadingZeroBits(String text) {
      try {
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
         int bits = 0;
         for (byte b : digest) {
            if (b != 0) {
               return bits + Integer.numberOfLeadingZeros(b & 255) - 24;
            }
            bits += 8;
         }
         return bits;
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }
}
