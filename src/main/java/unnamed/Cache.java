package unnamed;

public class Cache {
   /**
    * The sprite stored as file file of group group: width and height (two bytes each), then
    * width * height four-byte RGB pixels row by row, 0 transparent. Null when the archive lacks
    * it.
    */
   public static DecodedImage loadImage(Archive archive, int group, int file, byte check) {
      byte[] data = archive.getFile(group, file, -1916646162);
      if(data == null) {
         return null;
      }

      ByteReader buf = new ByteReader(data);
      int width = buf.readUShort(1567677766);
      int height = buf.readUShort(1567677766);
      DecodedImage image = new DecodedImage(width, height);
      for(int i = 0; i < width * height; ++i) {
         image.pixels[i] = buf.readInt(1780076377);
      }

      return image;
   }
}
