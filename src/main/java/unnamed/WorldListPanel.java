/*
 * Paints one frame of the world selection screen and records the entry under the pointer, which
 * client.frameWorldList reads to act on a tap. The draw first loads missing sprite sets from
 * WorldListArt.archive. It then paints the header: title, member legend, four sort headers and the
 * cancel box. Next it rebuilds WorldListGrid.layout, works out maxScroll and draws cells from the
 * scroll position onward, column by column. It ends with a tooltip for the hovered world. Its only
 * state is those shared statics.
 */
package unnamed;

/**
 * Draws the world list: its header bar and the scrollable grid of worlds; also supplies a cubic
 * ease-in curve.
 */
public class WorldListPanel implements EasingFunction {

   static final int MAX_ENTRIES = 1600;
   static final int GRID_COLUMNS = 6;
   static final int ONE_MEGABYTE = 1048576;
   static final int ROW_COUNT = 15;

   /**
    * Sprite sets are loaded on the first call and kept in static fields, so later calls reuse
    * them. Records the hovered entry in WorldListState.hoveredIndex, and any RuntimeException is
    * rethrown wrapped.
    */
   static void drawWorldList(Font titleFont, Font labelFont, Rasterizer canvas, int check) {
      try {
         // The pointer is read once, so every hover test and the tooltip in this frame use the
         // same position.
         int mouseX = WorldListState.mouse.x * -1449878673;
         int mouseY = WorldListState.mouse.y * 1281718615;
         // The check argument has to carry the expected token, otherwise drawing stops
         if(SpriteCache.cellSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            // cellSprites is needed for drawing and by createLayout, so the whole grid section
            // below is skipped while it is null.
            SpriteCache.cellSprites = Loader.loadSprites(WorldListArt.archive, "sl_back", "", 1160078656);
         }

         if(FlagCache.flagSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            FlagCache.flagSprites = SpriteSetLoader.loadImages(WorldListArt.archive, "sl_flags", "", -1262269938);
         }

         // Unlike the other loaders, a wrong check here returns without drawing anything instead
         // of throwing.
         if(Zone.sortArrows == null) {
            if(check != 200241969) {
               return;
            }

            Zone.sortArrows = SpriteSetLoader.loadImages(WorldListArt.archive, "sl_arrows", "", -1755867901);
         }

         if(StarIcons.starSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            StarIcons.starSprites = SpriteSetLoader.loadImages(WorldListArt.archive, "sl_stars", "", -106249251);
         }

         // The scroll arrow images are loaded without consulting check.
         if(LeftArrowIcon.leftArrow == null) {
            LeftArrowIcon.leftArrow = SpriteLoader.loadImage(WorldListArt.archive, "leftarrow", "", -797626786);
         }

         if(RightArrowIcon.rightArrow == null) {
            RightArrowIcon.rightArrow = SpriteLoader.loadImage(WorldListArt.archive, "rightarrow", "", -797626786);
         }

         // The 765 by 480 body sits below a 23-pixel header, which is two gradients 125 and 640
         // wide (125 + 640 = 765).
         canvas.fillRect(WorldListState.baseX * -137249901, 23, 765, 480, 0, -966622625);
         canvas.fillGradient(WorldListState.baseX * -137249901, 0, 125, 23, 12425273, 9135624, -1773068284);
         canvas.fillGradient(WorldListState.baseX * -137249901 + 125, 0, 640, 23, 5197647, 2697513, -1773068284);
         // Centred at x 62, the middle of the 125-wide left gradient, with its baseline at 15.
         titleFont.drawCentered(DefaultSettings.title, WorldListState.baseX * -137249901 + 62, 15, 0, -1, canvas);
         // The members label sits by star 1 at the top and the free label by star 0 below it. Each
         // text starts 12 pixels right of its star.
         if(StarIcons.starSprites != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            canvas.drawSprite(StarIcons.starSprites[1], WorldListState.baseX * -137249901 + 140, 1, 247489660);
            labelFont.drawText(DefaultSettings.membersWorldLabel, 152 + WorldListState.baseX * -137249901, 10, 16777215, -1, canvas);
            canvas.drawSprite(StarIcons.starSprites[0], 140 + WorldListState.baseX * -137249901, 12, 247489660);
            labelFont.drawText(DefaultSettings.freeWorldLabel, 152 + WorldListState.baseX * -137249901, 21, 16777215, -1, canvas);
         }

         if(Zone.sortArrows != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            ImageBuffer firstArrow = Zone.sortArrows[0];
            ImageBuffer secondArrow = Zone.sortArrows[1];
            // When pressed[0] is 0 and held[0] is 1, every column header draws the alternate arrow
            // pair at indices 2 and 3.
            if(WorldEntry.pressed[0] == 0 && WorldEntry.held[0] == 1) {
               firstArrow = Zone.sortArrows[2];
               secondArrow = Zone.sortArrows[3];
            }

            // The four column headers start 280 right of baseX and sit 110 apart; each draws two
            // arrows 15 apart and its text 32 in.
            int columnX = WorldListState.baseX * -137249901 + 280;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column0Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = WorldListState.baseX * -137249901 + 390;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column1Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = WorldListState.baseX * -137249901 + 500;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column2Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = WorldListState.baseX * -137249901 + 610;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, columnX + 15, 4, 247489660);
            titleFont.drawText(DefaultSettings.column3Header, columnX + 32, 17, 16777215, -1, canvas);
         }

         // The cancel box is 50 wide, so its label is centred 25 in.
         canvas.fillRect(WorldListState.baseX * -137249901 + 708, 4, 50, 16, 0, -966622625);
         labelFont.drawCentered(DefaultSettings.cancelLabel, 708 + WorldListState.baseX * -137249901 + 25, 16, 16777215, -1, canvas);
         // Reset every frame so a hover from an earlier frame does not survive; only a selectable
         // cell under the mouse replaces it.
         WorldListState.hoveredIndex = 1268146697;
         if(SpriteCache.cellSprites != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            // Rebuilt on every draw, so a resized view changes cells per column and visible
            // columns in the same frame.
            WorldListGrid.layout = WorldListLayout.createLayout(-1436264921);
            // (worldCount + perColumn - 1) / perColumn is a ceiling division giving the grid columns
            // needed. For example, 40 worlds at 6 per column need 7, and with 5 visible that leaves
            // maxScroll 2. With scrollPos at 0, a result of zero or less hides the right arrow.
            WorldListState.maxScroll = ((WorldEntry.worldCount * -526439829 + 1582211281 * WorldListGrid.layout.perColumn - 1) / (1582211281 * WorldListGrid.layout.perColumn) - WorldListGrid.layout.visibleColumns * -774163813) * 1442485311;
            // The left arrow shows only when scrolled past the first column, and it is vertically
            // centred on half of GameViewSize.height.
            if(LeftArrowIcon.leftArrow != null && WorldListState.scrollPos * -871838107 > 0) {
               canvas.drawSprite(LeftArrowIcon.leftArrow, -1187559547 * WorldListGrid.layout.padLeft + WorldListState.baseX * -137249901 - LeftArrowIcon.leftArrow.width - -1305291654 * WorldListGrid.layout.gapX, 1212153329 * GameViewSize.height / 2 - LeftArrowIcon.leftArrow.height / 2, 247489660);
            }

            // The right arrow shows while scrollPos is below maxScroll. Its x is arrowX plus a
            // gap, just past the last visible column.
            if(RightArrowIcon.rightArrow != null && WorldListState.scrollPos * -871838107 < 1583831999 * WorldListState.maxScroll) {
               canvas.drawSprite(RightArrowIcon.rightArrow, -1305291654 * WorldListGrid.layout.gapX + (WorldListState.baseX * -137249901 + 480694785 * WorldListGrid.layout.arrowX), 1212153329 * GameViewSize.height / 2 - RightArrowIcon.rightArrow.height / 2, 247489660);
            }

            // Cells run column-major. y advances per cell, and after layout.perColumn cells x moves
            // to the next column and y resets.
            int cellY = 1588505117 * WorldListGrid.layout.padTop + 23;
            int cellX = WorldListState.baseX * -137249901 + -1187559547 * WorldListGrid.layout.padLeft;
            // The first drawn entry is scrollPos * perColumn. For example, scrollPos 2 with 6 per
            // column starts at entry 12.
            int column = -871838107 * WorldListState.scrollPos;
            int worldIndex = 1582211281 * WorldListGrid.layout.perColumn * column;
            int row = 0;
            boolean hovered = false;

            // The loop stops at the last world or after the visible columns, whichever comes
            // first. A scrollPos past the end of the list draws no cells.
            while(worldIndex < WorldEntry.worldCount * -526439829) {
               // Stop once visibleColumns columns past the scroll position have been drawn.
               if(column - -871838107 * WorldListState.scrollPos >= -774163813 * WorldListGrid.layout.visibleColumns) {
                  break;
               }

               // fetch sets this array and worldCount from the same count, so every index below
               // worldCount has an entry.
               WorldEntry world = ItemCache.worlds[worldIndex];
               // Only player counts up to 1980 (other than -1) show as a number and can be hovered
               boolean selectable;
               // The text starts as the count and is replaced for offline or full worlds. Example:
               // 1980 shows as "1980" and is selectable, while 1981 shows the full label.
               String playersText = Integer.toString(world.players * 508156527);
               if(world.players * 508156527 == -1) {
                  playersText = DefaultSettings.offlineLabel;
                  selectable = false;
               } else if(world.players * 508156527 <= 1980) {
                  selectable = true;
               } else {
                  selectable = false;
                  playersText = DefaultSettings.fullLabel;
               }

               int cellIndex;
               int numberColor;
               // Sprite choice follows a fixed priority: flagged, highlighted, worn, locked,
               // plain. Each state uses an even index, with its members form on the next odd one.
               // Only highlighted entries use a different number colour.
               if(world.isFlagged(-1856772854)) {
                  numberColor = 0;
                  if(world.isMembers(-1677618239)) {
                     cellIndex = 7;
                  } else {
                     cellIndex = 6;
                  }
               } else if(world.isHighlighted((byte) -1)) {
                  numberColor = 16711680;
                  if(world.isMembers(-1677618239)) {
                     cellIndex = 5;
                  } else {
                     cellIndex = 4;
                  }
               } else if(world.isWorn(-295002626)) {
                  if(world.isMembers(-1677618239)) {
                     cellIndex = 9;
                  } else {
                     cellIndex = 8;
                  }

                  numberColor = 0;
               } else if(world.isLocked(1883656260)) {
                  if(world.isMembers(-1677618239)) {
                     cellIndex = 3;
                  } else {
                     cellIndex = 2;
                  }

                  numberColor = 0;
               } else if(world.isMembers(-1677618239)) {
                  cellIndex = 1;
                  numberColor = 0;
               } else {
                  numberColor = 0;
                  cellIndex = 0;
               }

               // The right and bottom edges are exclusive, and unselectable entries never hover.
               // The hovered cell is drawn with alpha 128 instead of opaque.
               if(mouseX >= cellX && mouseY >= cellY && mouseX < cellX + WorldListGrid.layout.cellWidth * 20024733 && mouseY < cellY + 1969518055 * WorldListGrid.layout.cellHeight && selectable) {
                  // Only this branch sets hoveredIndex, so client sees a world only when it was
                  // selectable and under the pointer this frame.
                  WorldListState.hoveredIndex = -1268146697 * worldIndex;
                  canvas.drawSpriteAlpha(SpriteCache.cellSprites[cellIndex], cellX, cellY, 128, 16777215, (byte) 1);
                  hovered = true;
               } else {
                  canvas.drawSpriteOpaque(SpriteCache.cellSprites[cellIndex], cellX, cellY, -17330088);
               }

               // Members worlds take flag sprites from index 8 on, and location is added to that
               // base.
               if(FlagCache.flagSprites != null) {
                  int flagBase;
                  if(world.isMembers(-1677618239)) {
                     flagBase = 8;
                  } else {
                     flagBase = 0;
                  }

                  // Example: a members world with location 3 uses flag sprite 11. The flag sits 29
                  // pixels into the cell.
                  canvas.drawSprite(FlagCache.flagSprites[flagBase + world.location * 1991272327], cellX + 29, cellY, 247489660);
               }

               // The world number is centred 15 in from the cell's left and the players text 60 in, both 5
               // below mid-height.
               titleFont.drawCentered(Integer.toString(world.number * -1142803359), cellX + 15, 1969518055 * WorldListGrid.layout.cellHeight / 2 + cellY + 5, numberColor, -1, canvas);
               labelFont.drawCentered(playersText, cellX + 60, 1969518055 * WorldListGrid.layout.cellHeight / 2 + cellY + 5, 268435455, -1, canvas);
               // Moves down one cell height plus one gap for each entry drawn.
               cellY += WorldListGrid.layout.cellHeight * 1969518055 + WorldListGrid.layout.gapY * 236368073;
               ++row;
               // Wraps to a new column. Example: with 6 per column, the seventh entry goes back to
               // the top and moves right one cell width plus one gap.
               if(row >= WorldListGrid.layout.perColumn * 1582211281) {
                  cellY = 23 + 1588505117 * WorldListGrid.layout.padTop;
                  cellX += 20024733 * WorldListGrid.layout.cellWidth + WorldListGrid.layout.gapX * 1494837821;
                  ++column;
                  row = 0;
               }

               ++worldIndex;
            }

            // hovered is set only together with hoveredIndex, so the lookups below never use the
            // value stored by the reset.
            if(hovered) {
               // The tooltip is the activity's width plus 6 pixels of padding, centred on the mouse.
               int tooltipWidth = labelFont.stringWidth(ItemCache.worlds[WorldListState.hoveredIndex * -2138950713].activity) + 6;
               // The text baseline sits ascent + 4 down, which leaves 4 pixels of padding above
               // and below it.
               int tooltipHeight = labelFont.ascent + 8;
               int tooltipY = mouseY + 25;
               // The tooltip flips above the cursor when it would pass the 480 bottom edge. For
               // example, mouseY 460 with height 20 gives 485 + 20 > 480, so it moves to 415.
               if(tooltipY + tooltipHeight > 480) {
                  tooltipY = mouseY - 25 - tooltipHeight;
               }

               // The filled background is drawn first and then the outline, both centred
               // horizontally on mouseX.
               canvas.fillRect(mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 16777120, -966622625);
               canvas.drawRect(mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0, 731753625);
               labelFont.drawCentered(ItemCache.worlds[WorldListState.hoveredIndex * -2138950713].activity, mouseX, tooltipY + labelFont.ascent + 4, 0, -1, canvas);
            }
         }

      } catch (RuntimeException e) {
         // Every runtime failure in drawing is rethrown through ExceptionWrapper with a fixed tag.
         throw ExceptionWrapper.wrap(e, "fe.bb(" + ')');
      }
   }

   @Override
   public float easeInCubicChecked(float t, int check) {
      // check is ignored; this is the same curve as easeInCubic, so 0.5 gives 0.125.
      return t * t * t;
   }

   /**
    * The input is not clamped: 2 gives 8 and -1 gives -1.
    */
   @Override
   public float easeInCubic(float t) {
      return t * t * t;
   }
}
