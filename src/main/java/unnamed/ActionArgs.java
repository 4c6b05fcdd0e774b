package unnamed;

/**
 * The element an event is about: definition id, world position and map tile.
 */
public class ActionArgs {
   public int id;
   public Coord pos;
   public Coord tile;

   public ActionArgs(int id, Coord pos, Coord tile) {
      this.id = id;
      this.pos = pos;
      this.tile = tile;
   }
}
