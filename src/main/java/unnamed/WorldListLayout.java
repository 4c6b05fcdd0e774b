/*
 * Works out the grid geometry from the cell sprite's size and the current view. Each value is
 * stored multiplied by its own key, so readers must apply the matching multiplier.
 * SpriteCache.cellSprites must be loaded before createLayout is called.
 */
package unnamed;

/**
 * The world list's grid, fitted to the game view: cells the size of the cell sprite, as many to
 * a column (perColumn) as the view's height holds and as many columns in view (visibleColumns) as the
 * panel's width holds; arrowX is where the grid ends on the right.
 */
public class WorldListLayout {

   int perColumn;
   int visibleColumns;
   int padLeft;
   int padTop;
   int gapX;
   int gapY;
   int cellWidth;
   int cellHeight;
   int arrowX;

   static WorldListLayout createLayout(int check) {
      WorldListLayout layout = new WorldListLayout();
      // The cell size comes from sprite 0 alone, which is why the panel calls this only after
      // loading cellSprites.
      int cellWidth = SpriteCache.cellSprites[0].width;
      int cellHeight = SpriteCache.cellSprites[0].height;
      int padLeft = 28;
      int padTop = 8;
      int gapX = 4;
      int gapY = 4;
      int panelWidth = Math.min(765, client.instance.graphics.width * -1320793775);
      // Removes the 23-pixel header and the top and bottom padding. Adding one gap before dividing
      // by cell-plus-gap counts n cells with n-1 gaps between them. Example: height 503 and
      // 30-pixel cells give (503-23-16+4)/34 = 13.
      int perColumn = Math.max(1, (GameViewSize.height * 1212153329 - 23 - 2 * padTop + gapY) / (cellHeight + gapY));
      int inView = Math.max(1, (panelWidth - 2 * padLeft + gapX) / (cellWidth + gapX));
      layout.perColumn = perColumn * 684570673;
      layout.visibleColumns = inView * -793746541;
      layout.padLeft = padLeft * -1452435123;
      layout.padTop = padTop * 1320642613;
      layout.gapX = gapX * 1230830869;
      layout.gapY = gapY * -2002491015;
      layout.cellWidth = cellWidth * 1435263157;
      layout.cellHeight = cellHeight * -751710761;
      // Left padding plus inView cells and gaps, less the trailing gap, which is the right edge of
      // the last visible column.
      layout.arrowX = (padLeft + inView * (cellWidth + gapX) - gapX) * 530394625;
      return layout;
   }
}
