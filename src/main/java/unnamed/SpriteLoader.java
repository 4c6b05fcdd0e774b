/*
 * Delegates to SpriteSetLoader and keeps only the first sprite; a null from the set loader passes
 * through as null.
 */
package unnamed;

/** Loads a single paletted sprite for the world list. */
public class SpriteLoader {

   /** The first sprite of the named sprite file (see SpriteSetLoader.loadImages). */
   static ImageBuffer loadImage(Archive archive, String name, String file, int check) {
      ImageBuffer[] sprites = SpriteSetLoader.loadImages(archive, name, file, 0);
      return sprites == null ? null : sprites[0];
   }
}
