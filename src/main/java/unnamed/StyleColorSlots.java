/*
 * A static array shared by reference, null until it is filled.
 */
package unnamed;

/**
 * colorSlots[part] is the second face colour a look's body style replaces; filled by
 * PlayerAppearance.setDataSource.
 */
public class StyleColorSlots {
   public static short[] colorSlots;
}
