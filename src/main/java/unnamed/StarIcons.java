/*
 * One static sprite array, null until the loading code fills it.
 */
package unnamed;

/** Holds the world list's header stars, loaded from the cache on the first draw. */
public class StarIcons {

   static ImageBuffer[] starSprites;
}
