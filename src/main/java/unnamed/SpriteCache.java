/*
 * One static array of decoded images, null until the loading code fills it.
 */
package unnamed;

/** Holds the world list's cell backgrounds, loaded from the cache on the first draw. */
public class SpriteCache {

   static DecodedImage[] cellSprites;
}
