package unnamed;

/** Loads a single paletted sprite for the world list. */
public class WidgetHitTest {

   /** The first sprite of the named sprite file (see ErrorHandler.loadImages). */
   static ImageBuffer loadImage(Archive archive, String name, String file, int check) {
      ImageBuffer[] sprites = ErrorHandler.loadImages(archive, name, file, 0);
      return sprites == null ? null : sprites[0];
   }
}
