/*
 * One static table shared by every appearance, null until filled.
 */
package unnamed;

/**
 * paletteSlots[part] is the face colour a look's body colour replaces; filled by
 * PlayerAppearance.setDataSource.
 */
public class BodyColorSlots {
   public static short[] paletteSlots;
}
