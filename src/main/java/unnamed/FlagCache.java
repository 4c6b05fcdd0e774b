/*
 * One static array reference, null until the sprites are assigned.
 */
package unnamed;

/** Holds the world list's location flags, loaded from the cache on the first draw. */
public class FlagCache {

   static ImageBuffer[] flagSprites;
}
