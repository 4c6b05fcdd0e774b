package unnamed;

public class Cache {
   /**
    * The sprite stored as file file of group group, in the sprite file format of
    * Loader.decodeImages (its first image); null when the archive lacks it.
    */
   public static DecodedImage loadImage(Archive archive, int group, int file, byte check) {
      byte[] data = archive.getFile(group, file, -1916646162);
      return data == null ? null : Loader.decodeImages(data)[0];
   }
}
