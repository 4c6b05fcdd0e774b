/*
 * A static slot for the left arrow image; it is null until it is first loaded.
 */
package unnamed;

/** Holds the world list's left scroll arrow, loaded from the cache on the first draw. */
public class LeftArrowIcon {

   static ImageBuffer leftArrow;
}
