/*
 * Reads a chunk-move layer from a ByteReader, turning chunk numbers into tile coordinates. Also
 * provides a colour helper that reshapes RGB channels along a power curve.
 */
package unnamed;

/**
 * Zone layer type 2: one 8 by 8 chunk shown at another place on the map.
 */
public class MovedChunkLayer extends PlainLayer {

   // u8 plane, u8 planes, u16 source chunk x, y, u16 map chunk x, y (chunk = 8 tiles).
   public void load(ByteReader reader, byte guard) {
      this.plane = reader.readUnsignedByte((byte)-18);
      this.planes = reader.readUnsignedByte((byte)-18);
      // With 8-tile chunks, source chunk x 5 gives srcX 40. The reads must stay in this order to
      // match the data.
      this.srcX = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.srcY = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.dstX = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.dstY = reader.readUnsignedShort(136793274) * Zone.CHUNK_SIZE;
      this.width = this.height = Zone.CHUNK_SIZE;
   }

   /**
    * Raises each of red, green and blue (as a fraction of 256) to the power depthScale; alpha is
    * kept. depthScale 1.0 leaves a colour as it is, and larger values darken it.
    */
   static int tint(int rgb, double depthScale) {
      // Example: red 128 with depthScale 2 gives (0.5)^2 * 256 = 64, and values below 1.0 brighten
      // instead. For depthScale above 0, each channel stays within 0..255.
      int red = (int)(Math.pow((rgb >> 16 & 255) / 256.0D, depthScale) * 256.0D);
      int green = (int)(Math.pow((rgb >> 8 & 255) / 256.0D, depthScale) * 256.0D);
      int blue = (int)(Math.pow((rgb & 255) / 256.0D, depthScale) * 256.0D);
      return rgb & 0xff000000 | red << 16 | green << 8 | blue;
   }
}
