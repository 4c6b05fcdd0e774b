package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class Player {
   static byte[][][] tileFlags;
}
