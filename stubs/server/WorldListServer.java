package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the world-list server (not rebuilt): listens on loopback only and sends each
 * client that connects the list of worlds read from a text file, then closes the connection.
 * The file is read again for every client, so edits show at the next fetch. File and wire
 * formats: README, "World list".
 * Run: java -cp target/classes server.WorldListServer worlds.txt [port]
 */
public class WorldListServer implements Runnable {
   final ServerSocket server;
   final File list;

   public WorldListServer(File list, int port) throws IOException {
      this.list = list;
      this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
   }

   /** Starts a stand-in on a free loopback port, serving on a daemon thread. */
   public static WorldListServer start(File list) throws IOException {
      WorldListServer stub = new WorldListServer(list, 0);
      Thread thread = new Thread(stub, "world-list-stub");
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
      WorldListServer stub = new WorldListServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 43595);
      System.out.println("world list: serving " + args[0] + " on 127.0.0.1:" + stub.port());
      stub.run();
   }

   public void run() {
      while(!this.server.isClosed()) {
         try(Socket socket = this.server.accept()) {
            socket.getOutputStream().write(this.encode());
         } catch(IOException e) {
            if(!this.server.isClosed()) {
               System.out.println("world list: " + e);
            }
         }
      }
   }

   /**
    * One line a world: number, players (-1 offline), state letters (s f h w l, or -), location,
    * then the activity text. Blank lines and lines starting with # are skipped.
    */
   byte[] encode() throws IOException {
      ByteArrayOutputStream entries = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(entries);
      int count = 0;
      for(String line : Files.readAllLines(this.list.toPath(), StandardCharsets.UTF_8)) {
         line = line.trim();
         if(line.isEmpty() || line.startsWith("#")) {
            continue;
         }
         String[] field = line.split("\\s+", 5);
         int flags = 0;
         for(char state : field[2].toCharArray()) {
            int bit = "sfhwl".indexOf(state);
            if(bit >= 0) {
               flags |= 1 << bit;
            }
         }
         out.writeShort(Integer.parseInt(field[0]));
         out.writeShort(Integer.parseInt(field[1]));
         out.writeByte(flags);
         out.writeByte(Integer.parseInt(field[3]));
         out.write((field.length > 4 ? field[4] : "").getBytes(StandardCharsets.ISO_8859_1));
         out.writeByte(0);
         ++count;
      }
      ByteArrayOutputStream message = new ByteArrayOutputStream();
      new DataOutputStream(message).writeShort(count);
      entries.writeTo(message);
      return message.toByteArray();
   }
}
