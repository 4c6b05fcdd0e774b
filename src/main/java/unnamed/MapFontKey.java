/*
 * Three instances with no fields that differ only by identity and serve as keys.
 */
package unnamed;

/**
 * The keys of the world map's own font table (MapView.fonts), handed to AreaData.
 */
public class MapFontKey {
   static final MapFontKey MAIN = new MapFontKey();
   static final MapFontKey ALT = new MapFontKey();
   static final MapFontKey EXTRA = new MapFontKey();
}
