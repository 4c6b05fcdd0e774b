/*
 * Turns one file of a font archive into a Font, or null when that file is absent; only
 * fontArchive, group and file are read.
 */
package unnamed;

public class FontLoader {
   /**
    * The font stored as file file of group group in fontArchive (see Font for its layout); null
    * when the archive lacks it. The glyphs are in the font file itself, so spriteArchive is not
    * read.
    */
   public static Font loadFont(Archive spriteArchive, Archive fontArchive, int group, int file, int check) {
      byte[] data = fontArchive.getFile(group, file, -1916646162);
      return data == null ? null : new Font(data);
   }
}
