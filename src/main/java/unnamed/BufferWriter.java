package unnamed;

public class BufferWriter {
   /** Eight bytes, big-endian, as ByteReader.writeLong. */
   static void writeLong(ByteReader buffer, long value) {
      buffer.writeLong(value);
   }
}
