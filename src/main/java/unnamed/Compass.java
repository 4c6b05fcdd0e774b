package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class Compass {
   static int[][] flagGrid;
}
