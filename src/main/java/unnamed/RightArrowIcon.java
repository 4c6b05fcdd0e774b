/*
 * One static sprite slot, null until the loading code fills it.
 */
package unnamed;

/** Holds the world list's right scroll arrow, loaded from the cache on the first draw. */
public class RightArrowIcon {

   static ImageBuffer rightArrow;
}
