/*
 * Maps between world tiles and world-map tiles for one rectangular layer. load reads its placement
 * from a ByteReader, onAttach grows a Zone's bounds to include it, and the hit and lookup methods
 * translate coordinates by the offset between the source and destination corners. Because load
 * sets source and destination equal, a type-0 layer maps every tile to the same x and y. The
 * lettered variants only forward, with a fixed guard argument.
 */
package unnamed;

/**
 * Zone layer type 0: one 64 by 64 region of planes plane to plane + planes - 1, shown at its own
 * place on the map. The other layer types extend it and differ only in what they read: each is a
 * rectangle of world tiles (srcX, srcY, width, height) shown at map tile (dstX, dstY).
 */
public class PlainLayer implements Layer {
   int plane;
   int planes;
   int srcX;
   int srcY;
   int dstX;
   int dstY;
   int width;
   int height;

   // u8 plane, u8 planes, u16 region x, u16 region y.
   public void load(ByteReader reader, byte guard) {
      this.plane = reader.readUnsignedByte((byte)-18);
      this.planes = reader.readUnsignedByte((byte)-18);
      // Region numbers become tile coordinates by multiplying by 64: region x 50 gives srcX and
      // dstX 3200.
      this.srcX = this.dstX = reader.readUnsignedShort(136793274) * 64;
      this.srcY = this.dstY = reader.readUnsignedShort(136793274) * 64;
      this.width = this.height = 64;
   }

   // Widens the zone's bounds, kept in 64-tile cells of map coordinates, to cover this layer.
   public void onAttach(Zone zone, byte guard) {
      // Integer division turns the layer's tile edges into 64-tile cells. The max uses the last
      // tile, dstX + width - 1, so a layer that ends exactly on a cell boundary does not claim the
      // next cell: for dstX 3200 and width 64, both edges land in cell 50.
      zone.minX = Math.min(zone.minX * 1261696909, this.dstX / 64) * 1547576133;
      zone.maxX = Math.max(zone.maxX * -1732615963, (this.dstX + this.width - 1) / 64) * -302359315;
      zone.minY = Math.min(zone.minY * -2138185817, this.dstY / 64) * 1049942039;
      zone.maxY = Math.max(zone.maxY * 1749191975, (this.dstY + this.height - 1) / 64) * 501093015;
   }

   // True when the world tile lies in this layer.
   public boolean hitsAt(int plane, int x, int y, int guard) {
      // Planes form the half-open range plane..plane+planes, so a layer with planes 0 is never
      // hit.
      return plane >= this.plane && plane < this.plane + this.planes && x >= this.srcX && x < this.srcX + this.width && y >= this.srcY && y < this.srcY + this.height;
   }

   // The map tile {x, y} that shows the world tile.
   public int[] getMapTileAt(int plane, int x, int y, int guard) {
      // Null for a tile outside the layer. Otherwise the tile is shifted by dstX - srcX and dstY -
      // srcY, which is 0 for a type-0 layer, so world (3210, 3220) stays (3210, 3220).
      return this.hitsAt(plane, x, y, guard) ? new int[]{x - this.srcX + this.dstX, y - this.srcY + this.dstY} : null;
   }

   // True when the map tile shows this layer.
   public boolean covers(int x, int y, int guard) {
      return x >= this.dstX && x < this.dstX + this.width && y >= this.dstY && y < this.dstY + this.height;
   }

   // The world tile that the map tile shows, on the layer's first plane.
   public Coord getWorldTileAt(int x, int y, int guard) {
      // Null when the map tile falls outside. Otherwise this is the inverse shift of getMapTileAt,
      // with the plane fixed at this.plane because a map tile carries no plane.
      return this.covers(x, y, guard) ? new Coord(this.plane, x - this.dstX + this.srcX, y - this.dstY + this.srcY) : null;
   }

   public boolean hitsAtB(int plane, int x, int y) {
      return this.hitsAt(plane, x, y, 0);
   }

   public boolean hitsAtC(int plane, int x, int y) {
      return this.hitsAt(plane, x, y, 0);
   }

   public boolean hitsAtD(int plane, int x, int y) {
      return this.hitsAt(plane, x, y, 0);
   }

   public int[] getMapTileAtB(int plane, int x, int y) {
      return this.getMapTileAt(plane, x, y, 0);
   }

   public boolean coversB(int x, int y) {
      return this.covers(x, y, 0);
   }

   public boolean coversC(int x, int y) {
      return this.covers(x, y, 0);
   }

   public boolean coversD(int x, int y) {
      return this.covers(x, y, 0);
   }

   public Coord getWorldTileAtB(int x, int y) {
      return this.getWorldTileAt(x, y, 0);
   }

   public Coord getWorldTileAtC(int x, int y) {
      return this.getWorldTileAt(x, y, 0);
   }

   public Coord getWorldTileAtD(int x, int y) {
      return this.getWorldTileAt(x, y, 0);
   }

   public void loadB(ByteReader reader) {
      this.load(reader, (byte)8);
   }

   public void loadC(ByteReader reader) {
      this.load(reader, (byte)8);
   }

   public void loadD(ByteReader reader) {
      this.load(reader, (byte)8);
   }

   public void onAttachB(Zone zone) {
      this.onAttach(zone, (byte)11);
   }

   public void onAttachC(Zone zone) {
      this.onAttach(zone, (byte)11);
   }

   public void onAttachD(Zone zone) {
      this.onAttach(zone, (byte)11);
   }

   public void onAttachE(Zone zone) {
      this.onAttach(zone, (byte)11);
   }
}
