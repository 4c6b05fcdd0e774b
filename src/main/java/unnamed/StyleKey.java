/*
 * The class has no fields, so the three constants differ only by identity.
 */
package unnamed;

/**
 * The keys of the fonts the client hands the world map (loadZonesChecked's styles table).
 */
public class StyleKey {
   static final StyleKey MAIN = new StyleKey();
   static final StyleKey ALT = new StyleKey();
   static final StyleKey EXTRA = new StyleKey();
}
