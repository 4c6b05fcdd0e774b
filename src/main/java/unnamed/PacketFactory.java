/*
 * Sizes a buffer, writes the header fields in order, and wraps any runtime failure through
 * ExceptionWrapper.
 */
package unnamed;

/**
 * Makes packets with their header written, ready for the payload.
 */
public class PacketFactory {
   public static Packet create(ClientOpcode opcode, int sessionId, int magic) {
      try {
         // The header takes 7 bytes: 1 for the opcode, 2 for the length and 4 for the session id,
         // so an opcode.size of 10 gives 17.
         ByteReader buffer = new ByteReader(7 + opcode.size);
         buffer.writeByte(opcode.id, magic);
         buffer.writeShort(0, magic);
         buffer.writeInt(sessionId, magic);
         return new Packet(opcode, buffer);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "PacketFactory.create(" + ')');
      }
   }
}
