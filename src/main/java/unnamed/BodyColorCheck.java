/*
 * part must index PlayerAppearance.paletteColors or the lookup throws; only index is
 * range-checked.
 */
package unnamed;

public class BodyColorCheck {
   /**
    * True when colour index names a colour of PlayerAppearance.paletteColors[part].
    */
   public static boolean isValid(int part, int index, int check) {
      return index >= 0 && index < PlayerAppearance.paletteColors[part].length;
   }
}
