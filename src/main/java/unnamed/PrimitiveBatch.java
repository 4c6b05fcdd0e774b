package unnamed;

/** Holds the world list's left scroll arrow, loaded from the cache on the first draw. */
public class PrimitiveBatch {

   static ImageBuffer leftArrow;
}
