/*
 * Indexed by part and then by style; null until it is filled.
 */
package unnamed;

/**
 * colors[part][style] replaces StyleColorSlots.colorSlots[part]; filled by
 * PlayerAppearance.setDataSource.
 */
public class StyleColors {
   public static short[][] colors;
}
