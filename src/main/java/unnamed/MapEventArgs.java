/*
 * A public holder for the three values a map event refers to, filled by the constructor as given.
 */
package unnamed;

/**
 * The arguments of a world map event: the element it is about (definition id, world position
 * and map tile).
 */
public class MapEventArgs {
   public int id;
   public Coord pos;
   public Coord tile;

   public MapEventArgs(int id, Coord pos, Coord tile) {
      this.id = id;
      this.pos = pos;
      this.tile = tile;
   }
}
