package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class WorldMapCacheName {
   static byte[][][] overlays;
}
