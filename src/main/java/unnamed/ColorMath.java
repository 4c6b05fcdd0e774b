package unnamed;

/**
 * Zone layer type 2: one 8 by 8 chunk shown at another place on the map.
 */
public class ColorMath extends PlainLayer {

   // u8 plane, u8 planes, u16 source chunk x, y, u16 map chunk x, y (chunk = 8 tiles).
   public void load(ByteReader reader, byte b) {
      this.plane = reader.readUnsignedByte((byte)-18);
      this.planes = reader.readUnsignedByte((byte)-18);
      this.srcX = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.srcY = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.dstX = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.dstY = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.width = this.height = Zone.CHUNK_SIZE;
   }
}
