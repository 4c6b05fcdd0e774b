/*
 * The table is built once, at class load, by decoding bytes 128 to 159 with the JDK's windows-1252
 * charset.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * chars[b - 128] is the character that byte b (128 to 159) stands for in the Windows-1252 code
 * page, or 0 where that page leaves the byte unassigned.
 */
public class CharTable {
   public static final char[] chars = new char[32];

   static {
      byte[] bytes = new byte[32];
      for(int i = 0; i < 32; ++i) {
         bytes[i] = (byte)(128 + i);
      }

      String decoded = new String(bytes, Charset.forName("windows-1252"));
      for(int i = 0; i < 32; ++i) {
         char c = decoded.charAt(i);
         // bytes[i] is negative, so bytes[i] + 256 is 128 + i. A byte that decodes to the
         // replacement char, or to U+0080 + i, is stored as 0.
         chars[i] = c == '\ufffd' || c == bytes[i] + 256 ? 0 : c;
      }
   }
}
