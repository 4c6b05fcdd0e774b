/*
 * Pairs a ClientOpcode with the ByteReader that holds its bytes. Both are final, and the
 * package-private constructor leaves creation to code in the package.
 */
package unnamed;

/**
 * One client-to-server packet: opcode byte, payload length (two bytes, filled in by
 * Connection.send), the session id as an int, then the payload that the caller writes into buffer.
 */
public class Packet {
   public final ClientOpcode opcode;
   public final ByteReader buffer;

   Packet(ClientOpcode opcode, ByteReader buffer) {
      this.opcode = opcode;
      this.buffer = buffer;
   }
}
