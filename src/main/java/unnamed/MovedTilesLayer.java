/*
 * Reads a tile-move layer with no scaling. Adds two helpers: a test for name characters and the
 * loading of one sprite from an archive.
 */
package unnamed;

/**
 * Zone layer type 3: a rectangle of tiles shown at another place on the map.
 */
public class MovedTilesLayer extends PlainLayer {

   // u8 plane, u8 planes, u16 source x, y, u16 map x, y, u16 width, height (tiles).
   public void load(ByteReader reader, byte guard) {
      this.plane = reader.readUnsignedByte((byte)-18);
      this.planes = reader.readUnsignedByte((byte)-18);
      this.srcX = reader.readUnsignedShort(136793274);
      this.srcY = reader.readUnsignedShort(136793274);
      this.dstX = reader.readUnsignedShort(136793274);
      this.dstY = reader.readUnsignedShort(136793274);
      // Sizes are 16-bit, so one layer covers at most 65535 tiles each way.
      this.width = reader.readUnsignedShort(136793274);
      this.height = reader.readUnsignedShort(136793274);
   }

   // Letters, digits and spaces are valid in names.
   static boolean isValidChar(char c, int guard) {
      // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII, while tabs
      // and other whitespace fail.
      return Character.isLetterOrDigit(c) || c == ' ';
   }

   /**
    * The sprite stored as file file of group group, in the sprite file format of
    * Loader.decodeImages (its first image); null when the archive lacks it.
    */
   public static DecodedImage loadImage(Archive archive, int group, int file, byte check) {
      byte[] data = archive.getFile(group, file, -1916646162);
      // Only the first decoded image is kept, so data holding several images loses the rest.
      return data == null ? null : Loader.decodeImages(data)[0];
   }
}
