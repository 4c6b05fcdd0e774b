/*
 * Adds byte-order variants on top of ByteReader's reads, each built from readUByte, readSmart or
 * the variant before it.
 */
package unnamed;

/**
 * A server message's payload, with the extra encodings the entity update uses. The stand-in game
 * server (stubs/server/GameServerStub.java) writes the same ones:
 * readUShortB is little-endian, readUShortAlt is big-endian with 128 added to the low byte,
 * readUIntPacked is a little-endian int, readShortSmart is readSmart (0..32767), readUSmart adds up
 * readSmart values while they are 32767 (any size), readFlag is one unsigned byte, and skip passes
 * over a block given as one length byte and that many bytes.
 */
public class PacketReader extends ByteReader {
   public PacketReader(byte[] bytes) {
      super(bytes);
   }

   public int readUShortB(int magic) {
      int low = this.readUByte((byte)0);
      // Low byte first: bytes 0x34, 0x12 give 0x1234.
      return this.readUByte((byte)0) << 8 | low;
   }

   public int readUShortAlt(byte magic) {
      // Only the low byte is shifted back, mod 256: bytes 0x01, 0x85 give 256 | 5 = 261.
      return this.readUByte((byte)0) << 8 | this.readUByte((byte)0) - 128 & 255;
   }

   public int readUIntPacked(int magic) {
      int value = this.readUShortB(magic);
      // Two little-endian halves are read low half first, so the whole int is little-endian.
      return this.readUShortB(magic) << 16 | value;
   }

   public int readShortSmart(byte magic) {
      return this.readSmart(magic);
   }

   public int readUSmart(int magic) {
      int total = 0;
      int value;
      while ((value = this.readSmart(magic)) == 32767) {
         // Each 32767 means more follows: reads of 32767, 32767, 4 total 65538.
         total += 32767;
      }
      return total + value;
   }

   public int readFlag(byte magic) {
      return this.readUByte(magic);
   }

   public void skip(int magic) {
      int length = this.readUByte((byte)0);
      this.position = (this.position * 89478093 + length) * 110612741;
   }
}
