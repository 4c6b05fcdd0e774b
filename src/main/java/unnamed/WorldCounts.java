package unnamed;

/**
 * count: the number of element definitions (Entity2), stored multiplied.
 */
public class WorldCounts {
   static int count = 0;
}
