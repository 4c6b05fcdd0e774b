package unnamed;

/**
 * An element of the world map: its definition id (Entity2), world position and map tile.
 */
public class InterfaceState {
   int id;
   Coord pos;
   Coord tile;

   InterfaceState(int id, Coord pos, Coord tile) {
      this.id = id;
      this.pos = pos;
      this.tile = tile;
   }

   public int getId(int guard) {
      return this.id;
   }
}
