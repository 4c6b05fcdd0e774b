/*
 * load finds an area's group in the map archive by name, reads its tile colours and elements,
 * leaves out members-only elements for non-members, and marks the area ready. With zoom set,
 * drawTiles, drawElements and collect take the span of tiles in view (x0..x1, y0..y1) and a screen
 * rectangle, and place every tile through edgeX and edgeY, so a drawn square and its click area
 * coincide. drawOverview and render instead draw the whole area at an integer scale. tiles is
 * row-major, width by height, one 0xRRGGBB colour a tile.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The tiles and elements of one area, read from its group of the map archive, and their drawing.
 * Tile positions here are relative to the area's origin (file 0's origin), y growing north.
 */
public class AreaData {
   ImageBuffer[] layers;
   HashMap fonts;
   Archive regionLoader;
   Archive assetStore;
   boolean ready = false;
   int originX;
   int originY;
   int width;
   int height;
   int[] tiles;
   /**
    * Every kept element in file order; buckets holds the same elements grouped by definition id.
    */
   List elements = new ArrayList();
   HashMap buckets = new HashMap();
   /**
    * Set by drawTiles, cleared by reset.
    */
   int pixelsPerTile = 0;
   // The map's pixels a tile (MapView.zoomScale), set by MapView before it draws or queries.
   float zoom = 1.0F;

   AreaData(ImageBuffer[] layers, HashMap fonts, Archive regionLoader, Archive assetStore) {
      this.layers = layers;
      this.fonts = fonts;
      this.regionLoader = regionLoader;
      this.assetStore = assetStore;
   }

   /**
    * File 0 (tiles): u16 origin x, u16 origin y, u16 width, u16 height, then width * height ints
    * 0xRRGGBB, row by row from the south, each row west to east. File 1 (elements): u16 count, then
    * per element u16 definition id, int position (packed Coord), int map tile (packed Coord), u8
    * members (1: shown to members only).
    */
   void load(Archive archive, String name, boolean members, int guard) {
      // An unknown name gives -1 and both reads are skipped; a missing file returns early with
      // ready still false and the earlier fields unchanged.
      int group = archive.findGroupId(name, 954256736);
      byte[] tileData = group < 0 ? null : archive.getFile(group, 0, -1360428567);
      byte[] elementData = group < 0 ? null : archive.getFile(group, 1, -1360428567);
      if (tileData == null || elementData == null) {
         return;
      }

      ByteReader reader = new ByteReader(tileData);
      this.originX = reader.readUnsignedShort(136793274);
      this.originY = reader.readUnsignedShort(136793274);
      this.width = reader.readUnsignedShort(136793274);
      this.height = reader.readUnsignedShort(136793274);
      // A 64 by 64 area reads 4096 ints.
      this.tiles = new int[this.width * this.height];

      for (int index = 0; index < this.tiles.length; ++index) {
         this.tiles[index] = reader.readInt(-378823833);
      }

      reader = new ByteReader(elementData);
      int count = reader.readUnsignedShort(136793274);

      for (int index = 0; index < count; ++index) {
         int id = reader.readUnsignedShort(136793274);
         Coord pos = new Coord(reader.readInt(-378823833));
         Coord tile = new Coord(reader.readInt(-378823833));
         // The members byte is read for every element, kept or not, so the reader stays aligned
         // with the next element.
         if (reader.readUnsignedByte((byte)-18) == 1 && !members) {
            continue;
         }

         MapElement element = new MapElement(id, pos, tile);
         this.elements.add(element);
         // Keys are the boxed definition ids, the same values drawElements tests against hidden.
         List bucket = (List)this.buckets.get(id);
         if (bucket == null) {
            bucket = new ArrayList();
            this.buckets.put(id, bucket);
         }

         bucket.add(element);
      }

      this.ready = true;
   }

   boolean isReady(byte guard) {
      return this.ready;
   }

   // The elements by definition id.
   HashMap getBuckets(int guard) {
      return this.buckets;
   }

   // Forgets the scale of the last draw.
   void reset(byte guard) {
      this.pixelsPerTile = 0;
   }

   // Tiles x0..x1, y0..y1, and the part-shown one beyond each edge, at zoom pixels a tile.
   void drawTiles(int x0, int y0, int x1, int y1, int left, int top, int right, int bottom, Rasterizer graphics, byte guard) {
      // Records the rounded zoom, at least 1, for this draw.
      this.pixelsPerTile = Math.max(1, Math.round(this.zoom)) * 1684658419;

      // One extra row beyond each edge, clamped to the area: y0 10, y1 20 and height 100 draw rows
      // 9 to 21.
      for (int y = Math.max(0, y0 - 1); y <= Math.min(this.height - 1, y1 + 1); ++y) {
         // Rows grow north while screen y grows down, so a row's top is edgeY(y + 1) and its
         // height is edgeY(y) minus that.
         int screenY = this.edgeY(y + 1, y0, y1, top, bottom);
         int tileHeight = this.edgeY(y, y0, y1, top, bottom) - screenY;

         for (int x = Math.max(0, x0 - 1); x <= Math.min(this.width - 1, x1 + 1); ++x) {
            int screenX = this.edgeX(x, x0, x1, left, right);
            // Widths come from neighbouring edges, so adjacent tiles share their boundary with no
            // gap or overlap even at fractional zoom.
            graphics.fillRect(screenX, screenY, this.edgeX(x + 1, x0, x1, left, right) - screenX, tileHeight, this.tiles[x + y * this.width], -966622625);
         }
      }
   }

   // The screen edges of the tiles of the span, laid out as MapView.selectAtCursor picks them: the
   // centre tile's corner at half the span's tiles times zoom from the view's corner, y growing north.
   // Tile x's columns start at edgeX(x); tile y's rows run from edgeY(y + 1) to edgeY(y) - 1.
   int edgeX(int x, int x0, int x1, int left, int right) {
      // With left 0, right 100 and zoom 4: 25 tiles wide; for x0 10 and x1 20 the centre tile 15
      // starts at ceil(0 + 50 + 0) = 50 and tile 16 at 54.
      int tilesWide = (int)Math.ceil((right - left) / this.zoom);
      // (x0 + x1) / 2 is integer division: x0 10 and x1 21 still centre on tile 15.
      return (int)Math.ceil(left + tilesWide * this.zoom / 2.0F + (x - (x0 + x1) / 2) * this.zoom);
   }

   int edgeY(int y, int y0, int y1, int top, int bottom) {
      int tilesHigh = (int)Math.ceil((bottom - top) / this.zoom);
      // With top 0, bottom 100, zoom 4, x0..x1 as y0 10, y1 20: edgeY(15) = floor(50) + 1 = 51 and
      // edgeY(16) = floor(46) + 1 = 47, so tile 15 covers rows 47 to 50.
      return (int)Math.floor(top + tilesHigh * this.zoom / 2.0F + ((y0 + y1) / 2 - y) * this.zoom) + 1;
   }

   /**
    * Each element not hidden (by id) is a square of its definition's colour on its tile; a
    * highlighted one gets a white frame in the first half of each flash period.
    */
   void drawElements(int x0, int y0, int x1, int y1, int left, int top, int right, int bottom, HashSet hidden, HashSet highlight, int tick, int period, boolean refresh, Rasterizer graphics, byte guard) {
      Iterator iterator = this.elements.iterator();

      while (iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         int[] box = this.markerAt(element, x0, y0, x1, y1, left, top, right, bottom);
         ElementDefinition definition = ElementDefinitions.get(element.id, 0);
         // Elements without a definition are skipped along with hidden ones.
         if (box != null && !hidden.contains(element.id) && definition != null) {
            graphics.fillRect(box[0], box[1], box[2], box[2], definition.colour, -966622625);
            if (definition.componentGroup != -1) {
               // A componentGroup of -1 means none; otherwise Zone.renderCell draws it at the
               // square's corner.
               Zone.renderCell(definition.componentGroup, left, top, right, bottom, box[0], box[1], 1522781663);
            }
            // With a period of 30, the frame shows while tick is 0 to 14.
            if (highlight != null && highlight.contains(element.id) && tick < period / 2) {
               // The frame sits 2 pixels outside the square on every side.
               graphics.drawRect(box[0] - 2, box[1] - 2, box[2] + 4, box[2] + 4, 16777215, 731753625);
            }
         }
      }
   }

   // The elements in tiles x0..x1, y0..y1, one tile wider on each side than the drawn span, whose
   // square lies under the pointer.
   List collect(int x0, int y0, int x1, int y1, int x, int y, int width, int height, int mouseX, int mouseY, int guard) {
      List found = new ArrayList();
      Iterator iterator = this.elements.iterator();

      while (iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         // Passing x0 + 1 and x1 - 1 makes markerAt accept exactly tiles x0..x1, and the centre
         // tile stays the same because (x0 + 1 + x1 - 1) / 2 equals (x0 + x1) / 2.
         int[] box = this.markerAt(element, x0 + 1, y0 + 1, x1 - 1, y1 - 1, x, y, x + width, y + height);
         // The square is half-open: a pointer on its right or bottom edge misses it.
         if (box != null && mouseX >= box[0] && mouseX < box[0] + box[2] && mouseY >= box[1] && mouseY < box[1] + box[2]) {
            found.add(element);
         }
      }

      return found;
   }

   // The element's square {x, y, side} on the screen, or null when its tile is outside the span.
   int[] markerAt(MapElement element, int x0, int y0, int x1, int y1, int left, int top, int right, int bottom) {
      // The element's tile relative to the area's origin.
      int x = element.tile.x * 1671585581 - this.originX;
      int y = element.tile.y * -2131716197 - this.originY;
      if (x < x0 - 1 || x > x1 + 1 || y < y0 - 1 || y > y1 + 1) {
         return null;
      }

      // At least 5 pixels: zoom 3.7 gives 5, zoom 12.5 gives 12.
      int side = Math.max(5, (int)this.zoom);
      // The centre between the tile's edges: with the numbers in edgeX, tile 15 centres at (50 +
      // 54) / 2 = 52.
      int centreX = (this.edgeX(x, x0, x1, left, right) + this.edgeX(x + 1, x0, x1, left, right)) / 2;
      int centreY = (this.edgeY(y + 1, y0, y1, top, bottom) + this.edgeY(y, y0, y1, top, bottom)) / 2;
      return new int[]{centreX - side / 2, centreY - side / 2, side};
   }

   // The whole area scaled into the rectangle, elements as dots; highlighted ones flash white.
   void drawOverview(int x, int y, int width, int height, HashSet highlight, int tick, int period, Rasterizer graphics, byte guard) {
      // A whole number of pixels a tile, at least 1: a 200 by 100 rectangle and a 64 by 64 area
      // give min(3, 1) = 1; the inner max guards an area of width or height 0.
      int scale = Math.max(1, Math.min(width / Math.max(1, this.width), height / Math.max(1, this.height)));

      // Drawing stops at the rectangle's edge, so an area larger than the rectangle at scale 1 is
      // cut off on the right and top.
      for (int row = 0; row < this.height && row * scale < height; ++row) {
         for (int column = 0; column < this.width && column * scale < width; ++column) {
            // Row 0 is drawn at the bottom, y + height - scale, because y grows north.
            graphics.fillRect(x + column * scale, y + height - (row + 1) * scale, scale, scale, this.tiles[column + row * this.width], -966622625);
         }
      }

      Iterator iterator = this.elements.iterator();

      while (iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         ElementDefinition definition = ElementDefinitions.get(element.id, 0);
         boolean flash = highlight != null && highlight.contains(element.id) && tick < period / 2;
         if (definition != null) {
            // Dots are at least 2 pixels, and a flashing one is drawn white instead of its colour.
            graphics.fillRect(x + (element.tile.x * 1671585581 - this.originX) * scale, y + height - (element.tile.y * -2131716197 - this.originY + 1) * scale, Math.max(2, scale), Math.max(2, scale), flash ? 16777215 : definition.colour, -966622625);
         }
      }
   }

   // The overview image: image pixel (i, j) shows tile (x + i / pixelsPerTile, y + j / pixelsPerTile).
   void render(int x, int y, DecodedImage image, int pixelsPerTile, byte guard) {
      for (int row = 0; row < image.height; ++row) {
         for (int column = 0; column < image.width; ++column) {
            // x and y are absolute tile coordinates, since the origin is subtracted: with
            // pixelsPerTile 4, column 9 shows tile x + 2. Image rows run downwards with growing
            // tile y.
            int tileX = x + column / pixelsPerTile - this.originX;
            int tileY = y + row / pixelsPerTile - this.originY;
            // Pixels whose tile lies outside the area keep their previous value.
            if (tileX >= 0 && tileX < this.width && tileY >= 0 && tileY < this.height) {
               image.pixels[column + row * image.width] = this.tiles[tileX + tileY * this.width];
            }
         }
      }
   }
}
