/*
 * One static array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class RegionCache {
   static Object[] cache;
}
