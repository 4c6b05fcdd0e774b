package unnamed;

public class ByteSource {
   byte[] bytes;

   /** Its own bytes, as PacketBuffer2.toBytes hands them on. */
   byte[] toByteArray(byte magic) {
      return this.bytes;
   }
}
