/*
 * Converts each decoded RGB image into an indexed ImageBuffer, building a fresh palette and raster
 * for every sprite as it scans the pixels.
 */
package unnamed;

/** Loads the world list's paletted sprite sets. */
public class SpriteSetLoader {

   /** The named sprite file's sprites as paletted ImageBuffers (see Loader.decodeImages). */
   static ImageBuffer[] loadImages(Archive archive, String name, String file, int check) {
      DecodedImage[] images = Loader.loadSprites(archive, name, file, 0);
      if(images == null) {
         return null;
      }

      ImageBuffer[] sprites = new ImageBuffer[images.length];

      for(int index = 0; index < images.length; ++index) {
         DecodedImage image = images[index];
         int[] palette = new int[256];
         // Palette slot 0 is reserved for transparent RGB 0, so real colours start at 1.
         int colors = 1;
         byte[] raster = new byte[image.pixels.length];

         for(int pixel = 0; pixel < raster.length; ++pixel) {
            int rgb = image.pixels[pixel];
            int entry = 0;
            if(rgb != 0) {
               // A linear search over the colours seen so far; entry ends at colors when rgb is
               // new.
               for(entry = 1; entry < colors && palette[entry] != rgb; ++entry) {
               }

               if(entry == colors) {
                  // At most 255 nonzero colours fit, because raster bytes index 256 slots and slot
                  // 0 is taken.
                  if(colors == 256) {
                     throw new IllegalArgumentException(name + ": more than 255 colours");
                  }

                  palette[colors++] = rgb;
               }
            }

            raster[pixel] = (byte)entry;
         }

         // The palette is trimmed to the slots used: an image with transparent pixels and two
         // other colours gets a palette of length 3.
         sprites[index] = new ImageBuffer(raster, java.util.Arrays.copyOf(palette, colors), image.width, image.height);
      }

      return sprites;
   }
}
