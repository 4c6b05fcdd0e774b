/*
 * Reads a region-move layer, scaling every position and size by 64 so that the layer is held in
 * tiles.
 */
package unnamed;

/**
 * Zone layer type 1: a rectangle of whole 64 by 64 regions shown at another place on the map.
 */
public class MovedRegionsLayer extends PlainLayer {

   // u8 plane, u8 planes, u16 source region x, y, u16 map region x, y, u8 regions wide, high.
   public void load(ByteReader reader, byte guard) {
      this.plane = reader.readUnsignedByte((byte)-18);
      this.planes = reader.readUnsignedByte((byte)-18);
      // Region x 50 becomes tile 3200, and a width byte of 2 becomes 128 tiles, so a layer spans
      // at most 255 regions each way.
      this.srcX = reader.readUnsignedShort(136793274) * 64;
      this.srcY = reader.readUnsignedShort(136793274) * 64;
      this.dstX = reader.readUnsignedShort(136793274) * 64;
      this.dstY = reader.readUnsignedShort(136793274) * 64;
      this.width = reader.readUnsignedByte((byte)-18) * 64;
      this.height = reader.readUnsignedByte((byte)-18) * 64;
   }
}
