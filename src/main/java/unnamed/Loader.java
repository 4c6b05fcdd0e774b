/*
 * Finds named art in an archive or, failing that, in a bundled resource, and decodes it into PPM
 * sprites or a Font. readArt chooses the source, decodeImages parses one or more P6 images and
 * uses headerNumber for each header field, and loadSprites and loadFont combine the two.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loader {
   /** The sprite archive, installed by ComponentDefinition.initFromArchive. */
   public static Archive spriteArchive;

   /**
    * The named art from the archive (file 0 of the group names.txt gives the name), or, where
    * the archive lacks it, the placeholder shipped with the app as resource unnamed/art/placeholder.
    * Null when neither holds it.
    */
   static byte[] readArt(Archive archive, String name, String placeholder) {
      if(archive != null) {
         // findGroupId gives -1 for an unknown name, which sends the call on to the resource
         // fallback.
         int group = archive.findGroupId(name, 0);
         if(group != -1) {
            return archive.getFileData(group, (byte)0);
         }
      }

      // The relative path resolves against this class's package, and try-with-resources closes the
      // stream even on failure; a missing resource gives null rather than an exception.
      try(InputStream in = Loader.class.getResourceAsStream("art/" + placeholder)) {
         if(in == null) {
            return null;
         }

         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] chunk = new byte[4096];
         // Copies in 4 KB chunks until read returns -1, so the resource's size need not be known
         // beforehand.
         for(int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
         }

         return out.toByteArray();
      } catch(IOException e) {
         // An I/O failure is rethrown unchecked, so callers need no throws clause.
         throw new RuntimeException(e);
      }
   }

   /**
    * Decodes a sprite file: binary PPM (P6, maxval 255) images one after another, one a sprite;
    * black (0, 0, 0) is transparent.
    */
   static DecodedImage[] decodeImages(byte[] data) {
      java.util.ArrayList<DecodedImage> images = new java.util.ArrayList<>();
      // A one-slot array lets headerNumber move the shared read position forward.
      int[] at = {0};

      while(true) {
         // Whitespace between images is skipped, and trailing whitespace ends the loop normally.
         while(at[0] < data.length && Character.isWhitespace(data[at[0]])) {
            ++at[0];
         }

         if(at[0] >= data.length) {
            return images.toArray(new DecodedImage[0]);
         }

         if(data[at[0]] != 'P' || data[at[0] + 1] != '6') {
            throw new IllegalArgumentException("not a P6 image at " + at[0]);
         }

         at[0] += 2;
         int width = headerNumber(data, at);
         int height = headerNumber(data, at);
         // The maxval is read and discarded; each sample is then taken as one byte.
         headerNumber(data, at);
         // Skips the single whitespace byte that PPM puts between the header and the pixels.
         ++at[0];
         DecodedImage image = new DecodedImage(width, height);

         for(int pixel = 0; pixel < width * height; ++pixel, at[0] += 3) {
            // Packs each R, G, B triple into 0xRRGGBB; bytes 255, 128, 0 give 0xFF8000.
            image.pixels[pixel] = (data[at[0]] & 255) << 16 | (data[at[0] + 1] & 255) << 8 | data[at[0] + 2] & 255;
         }

         images.add(image);
      }
   }

   /** Skips whitespace and # comments, then reads a decimal number. */
   static int headerNumber(byte[] data, int[] at) {
      // A # skips up to the newline, and the increment below then steps past the newline itself.
      while(Character.isWhitespace(data[at[0]]) || data[at[0]] == '#') {
         if(data[at[0]] == '#') {
            while(data[at[0]] != '\n') {
               ++at[0];
            }
         }

         ++at[0];
      }

      int value = 0;
      while(Character.isDigit(data[at[0]])) {
         // Digits are added left to right, so '4', '2' gives 4 and then 42; with no digits the
         // result is 0 and nothing is consumed.
         value = value * 10 + data[at[0]++] - '0';
      }

      return value;
   }

   /** The RGB sprites of the named sprite file; file is not used (one sprite file a group). */
   static DecodedImage[] loadSprites(Archive archive, String name, String file, int check) {
      // The placeholder resource name is the art name plus .ppm.
      byte[] data = readArt(archive, name, name + ".ppm");
      return data == null ? null : decodeImages(data);
   }

   /** A bitmap font from the archive by name, or the placeholder font shipped with the app. */
   static Font loadFont(Archive archive, String name) {
      byte[] data = readArt(archive, name, name + ".fnt");
      return data == null ? null : new Font(data);
   }
}
