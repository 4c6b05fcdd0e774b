package unnamed;

/**
 * colors[part][style] replaces TextureIndexTable.textureSlots[part]; filled by
 * PlayerAppearance.setDataSource.
 */
public class Metadata {
   public static short[][] colors;
}
