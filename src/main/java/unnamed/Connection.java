/*
 * Declares the byte-stream operations a concrete connection must supply, in several overlapping
 * read, write, count and close forms. It implements one shared operation: framing and sending a
 * packet. send reads the packet's write position, patches a two-byte length into the header and
 * hands the buffer to write. On an I/O failure it logs and calls close instead of throwing.
 */
package unnamed;

import java.io.IOException;

/**
 * The client's link to the game server: BufferedSocket is the one kind the client opens. Reads and
 * writes never block; sessionId is the id the server gives at login, and send writes a packet.
 */
public abstract class Connection {
   public int sessionId;

   public abstract boolean ensureReadable(int required) throws IOException;

   public abstract boolean awaitReadable(int neededBytes) throws IOException;

   public abstract int available() throws IOException;

   public abstract int availableBytes() throws IOException;

   public abstract int pendingBytes() throws IOException;

   public abstract int remaining() throws IOException;

   public abstract int unread() throws IOException;

   public abstract int readByte() throws IOException;

   public abstract int readUnsignedByte() throws IOException;

   public abstract int readRaw() throws IOException;

   public abstract int readBlock(byte[] buf, int off, int len) throws IOException;

   public abstract int readChunk(byte[] dst, int offset, int length) throws IOException;

   public abstract int readSpan(byte[] dst, int offset, int length) throws IOException;

   public abstract int readRange(byte[] dst, int offset, int length) throws IOException;

   public abstract void write(byte[] buf, int off, int len) throws IOException;

   public abstract void writeBlock(byte[] data, int offset, int length) throws IOException;

   public abstract void writeChunk(byte[] chunk, int offset, int length) throws IOException;

   public abstract void writeRange(byte[] src, int offset, int length) throws IOException;

   public abstract void close();

   public abstract void shutdown();

   public abstract void terminate();

   public abstract void disconnect();

   /**
    * Fills in the payload length (the two bytes after the opcode) and queues the packet. A failed
    * write closes the connection; the client's next read then reports it lost.
    */
   public void send(Packet packet, byte magic) {
      try {
         ByteReader buf = packet.buffer;
         // The position is held in scaled form and converted back with the paired multiplier; the
         // result is the total byte count written, header included.
         int length = buf.position * 89478093;
         // Bytes 1 and 2 hold the length minus the three header bytes, high byte first; a 10-byte
         // packet gets 0x00, 0x07. The packet's first three bytes must have been reserved before
         // the payload was written.
         buf.bytes[1] = (byte)(length - 3 >> 8);
         buf.bytes[2] = (byte)(length - 3);
         // Only bytes up to the write position are sent, and the buffer is not reset here.
         this.write(buf.bytes, 0, length);
      } catch (IOException e) {
         System.out.println("connection: send failed: " + e);
         // The exception is swallowed, so send itself gives callers no signal; they learn of the
         // failure only through the closed connection.
         this.close();
      }
   }
}
