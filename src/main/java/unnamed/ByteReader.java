/*
 * Reads and writes big-endian values through one cursor over a byte array. next and put each move
 * a single byte, and every wider read or write is built from them, so each call advances position
 * by exactly the bytes it handles. readSmart and readSignedSmart peek at the current byte to
 * choose a width. writeLengthInt patches bytes behind the cursor without moving it. Callers must
 * keep every access inside bytes; an index past the end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * A byte array with a read/write position, big-endian. position is stored multiplied by 110612741
 * and read back multiplied by 89478093, as every caller does. The trailing int/byte/short argument
 * of each method is the callers' magic argument and does not change the result.
 */
public class ByteReader {
   public byte[] bytes;
   /**
    * Any code that sets this directly must store index * 110612741, because every method first
    * multiplies it by 89478093 to get the index back. A value of 0 needs no encoding.
    */
   public int position;

   public ByteReader(byte[] bytes) {
      this.bytes = bytes;
      this.position = 0;
   }

   public ByteReader(int size) {
      this.bytes = new byte[size];
      this.position = 0;
   }

   /**
    * The byte comes back sign-extended, -128 to 127, so callers that want 0 to 255 mask it with
    * 255.
    */
   int next() {
      int at = this.position * 89478093;
      this.position = (at + 1) * 110612741;
      return this.bytes[at];
   }

   void put(int value) {
      int at = this.position * 89478093;
      this.bytes[at] = (byte)value;
      this.position = (at + 1) * 110612741;
   }

   public int readUnsignedByte(byte magic) {
      return this.next() & 255;
   }

   public int readUByte(byte magic) {
      return this.next() & 255;
   }

   public byte readByte(int magic) {
      return (byte)this.next();
   }

   public int readUnsignedShort(int magic) {
      // Java evaluates the left operand first, so the first byte read becomes the high byte: bytes
      // 0x12 0x34 give 0x1234, which is 4660.
      return (this.next() & 255) << 8 | this.next() & 255;
   }

   public int readUShort(int magic) {
      return this.readUnsignedShort(magic);
   }

   public int readShort(int magic) {
      // The short cast sign-extends, so 0xFFFF reads as -1 and 0x8000 as -32768.
      return (short)this.readUnsignedShort(magic);
   }

   public int readInt(int magic) {
      return (this.next() & 255) << 24 | (this.next() & 255) << 16 | (this.next() & 255) << 8 | this.next() & 255;
   }

   /** The synth's times, levels, volumes and gains: an unsigned 16-bit value (0..65535). */
   public int readSoundValue(int magic) {
      return this.readUnsignedShort(magic);
   }

   /** One byte for 0..127, else two bytes holding value + 32768. */
   public int readSmart(int magic) {
      // Peeks without advancing to pick the width. A first byte of 0x05 reads one byte and gives
      // 5, while bytes 0x80 0x05 read two and give 32773 - 32768 = 5. Both forms cover 0 to 32767.
      int peek = this.bytes[this.position * 89478093] & 255;
      return peek < 128 ? this.readUnsignedByte((byte)0) : this.readUnsignedShort(magic) - 32768;
   }

   /** AnimatedTexture's frame tint: all 32 bits, as it tests the top byte. */
   public int readTint(int magic) {
      return this.readInt(magic);
   }

   /** Zero-terminated, one byte a character (ISO-8859-1). */
   public String readString(byte magic) {
      int start = this.position * 89478093;
      int end = start;
      // The terminator must lie inside bytes. It is consumed but not made part of the string, so
      // an empty string costs one byte.
      while (this.bytes[end] != 0) {
         ++end;
      }
      this.position = (end + 1) * 110612741;
      return new String(this.bytes, start, end - start, java.nio.charset.StandardCharsets.ISO_8859_1);
   }

   /** The eight bytes writeLong writes. */
   public long readLong(short magic) {
      // Both halves are masked to 32 bits before they are combined. Without the mask, a low word
      // of 0x80000000 would sign-extend and set every bit of the high half.
      long high = this.readInt(0) & 0xffffffffL;
      return high << 32 | this.readInt(0) & 0xffffffffL;
   }

   /** A definition's flag word: four bytes. */
   public int readFlags(int magic) {
      return this.readInt(magic);
   }

   /** ConfigRecord's opcode stream: a one-byte opcode, then four-byte values. */
   public int readOpcode(byte magic) {
      return this.readUnsignedByte(magic);
   }

   public int readConfigValue(int magic) {
      return this.readInt(magic);
   }

   public void skipValue(int magic) {
      this.position = (this.position * 89478093 + 4) * 110612741;
   }

   /** FrameIndexParser's alpha, tint and flag values: one unsigned byte each. */
   public int readTransformValue(byte magic) {
      return this.readUnsignedByte(magic);
   }

   public void readBytes(byte[] dst, int offset, int length, short magic) {
      int at = this.position * 89478093;
      System.arraycopy(this.bytes, at, dst, offset, length);
      this.position = (at + length) * 110612741;
   }

   /** Model's signed deltas: one byte for -64..63 (value + 64), else two bytes (value + 49152). */
   public int readSignedSmart(byte magic) {
      int peek = this.bytes[this.position * 89478093] & 255;
      // A single byte 0x40 gives 0 and 0x3F gives -1. Bytes 0xC0 0x00 give 49152 - 49152 = 0, so
      // the two-byte form covers -16384 to 16383.
      return peek < 128 ? this.readUnsignedByte(magic) - 64 : this.readUnsignedShort(0) - 49152;
   }

   /** MIDI variable-length quantity: 7 bits a byte, high bit set while more follow. */
   public int readVarInt(int magic) {
      int value = 0;
      int b;
      do {
         b = this.next() & 255;
         value = value << 7 | b & 127;
      } while (b >= 128);
      return value;
   }

   public void writeByte(int value, int magic) {
      this.put(value);
   }

   public void writeShort(int value, int magic) {
      this.put(value >> 8);
      this.put(value);
   }

   public void writeInt(int value, int magic) {
      this.put(value >> 24);
      this.put(value >> 16);
      this.put(value >> 8);
      this.put(value);
   }

   public void writeLong(long value) {
      this.writeInt((int)(value >> 32), 0);
      this.writeInt((int)value, 0);
   }

   public void writeString(String value, int magic) {
      byte[] text = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
      int at = this.position * 89478093;
      System.arraycopy(text, 0, this.bytes, at, text.length);
      this.bytes[at + text.length] = 0;
      this.position = (at + text.length + 1) * 110612741;
   }

   /** Writes what readVarInt(int) reads. */
   public void writeVarInt(int value, int magic) {
      // Writes only the 7-bit groups from the highest non-zero one down, most significant first,
      // each with the high bit set; put keeps just the low byte of value >>> shift | 128. So 128
      // writes 0x81 0x00, and 0 writes 0x00 alone.
      for (int shift = 28; shift > 0; shift -= 7) {
         if ((value >>> shift) != 0) {
            this.put(value >>> shift | 128);
         }
      }
      this.put(value & 127);
   }

   /** Writes length as four bytes just before the last length bytes; position is unchanged. */
   public void writeLengthInt(int length, int magic) {
      // Example: with position 20 and length 10, the int fills bytes 6 to 9. The four-byte slot
      // must therefore be reserved before the body is written.
      int at = this.position * 89478093 - length - 4;
      this.bytes[at] = (byte)(length >> 24);
      this.bytes[at + 1] = (byte)(length >> 16);
      this.bytes[at + 2] = (byte)(length >> 8);
      this.bytes[at + 3] = (byte)length;
   }

   /** PlayerAppearance's values: two bytes, so -1 (0xFFFF) and ids above 255 both fit. */
   public void writeValue(int value, int magic) {
      this.writeShort(value, magic);
   }
}
