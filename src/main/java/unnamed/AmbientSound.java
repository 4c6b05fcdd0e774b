package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class AmbientSound {
   static byte[][][] tiles;
}
