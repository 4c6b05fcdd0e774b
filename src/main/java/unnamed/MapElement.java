/*
 * Stores an element's id and its two coordinates as given; getId returns the id and does not read
 * its argument.
 */
package unnamed;

/**
 * An element of the world map: its definition id (ElementDefinitions), world position and map tile.
 */
public class MapElement {
   int id;
   Coord pos;
   Coord tile;

   MapElement(int id, Coord pos, Coord tile) {
      this.id = id;
      this.pos = pos;
      this.tile = tile;
   }

   public int getId(int guard) {
      return this.id;
   }
}
