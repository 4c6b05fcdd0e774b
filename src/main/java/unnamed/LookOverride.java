/*
 * A plain holder of two optional override arrays, one for colours and one for textures.
 */
package unnamed;

/**
 * Per-slot colours and textures that replace a kit's own recolour targets when a look is
 * built. Either array may be null.
 */
public class LookOverride {
   public short[] colorValues;
   public short[] textureValues;
}
