package unnamed;

/**
 * textureSlots[part] is the second face colour a look's body style replaces; filled by
 * PlayerAppearance.setDataSource.
 */
public class TextureIndexTable {
   public static short[] textureSlots;
}
