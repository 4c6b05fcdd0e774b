package unnamed;

/**
 * Draws the scrollable inventory grid with its header bar, and supplies a cubic ease-in curve.
 */
public class InventoryPanel implements EasingFunction {

   static final int MAX_ENTRIES = 1600;
   static final int GRID_COLUMNS = 6;
   static final int ONE_MEGABYTE = 1048576;
   static final int ROW_COUNT = 15;

   /**
    * Sprite sets are loaded on the first call and kept in static fields, so later calls reuse
    * them. Records the hovered entry in ChatManager.hoveredIndex, and any RuntimeException is
    * rethrown wrapped.
    */
   static void drawInventory(Font titleFont, Font labelFont, Rasterizer canvas, int check) {
      try {
         int mouseX = ChatManager.mouse.x * -1449878673;
         int mouseY = ChatManager.mouse.y * 1281718615;
         // The check argument has to carry the expected token, otherwise drawing stops
         if(SpriteCache.slotSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            SpriteCache.slotSprites = Loader.loadIcons(PaymentFlow.archive, "sl_back", "", 1160078656);
         }

         if(FlagCache.flagSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            FlagCache.flagSprites = ErrorHandler.loadImages(PaymentFlow.archive, "sl_flags", "", -1262269938);
         }

         // Unlike the other loaders, a wrong check here returns without drawing anything instead
         // of throwing.
         if(Zone.sortArrows == null) {
            if(check != 200241969) {
               return;
            }

            Zone.sortArrows = ErrorHandler.loadImages(PaymentFlow.archive, "sl_arrows", "", -1755867901);
         }

         if(LauncherHost.starSprites == null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            LauncherHost.starSprites = ErrorHandler.loadImages(PaymentFlow.archive, "sl_stars", "", -106249251);
         }

         // The scroll arrow images are loaded without consulting check.
         if(PrimitiveBatch.leftArrow == null) {
            PrimitiveBatch.leftArrow = WidgetHitTest.loadImage(PaymentFlow.archive, "leftarrow", "", -797626786);
         }

         if(ArrowIcons.rightArrow == null) {
            ArrowIcons.rightArrow = WidgetHitTest.loadImage(PaymentFlow.archive, "rightarrow", "", -797626786);
         }

         // The 765 by 480 body sits below a 23-pixel header, which is two gradients 125 and 640
         // wide (125 + 640 = 765).
         canvas.fillRect(ChatManager.baseX * -137249901, 23, 765, 480, 0, -966622625);
         canvas.fillGradient(ChatManager.baseX * -137249901, 0, 125, 23, 12425273, 9135624, -1773068284);
         canvas.fillGradient(ChatManager.baseX * -137249901 + 125, 0, 640, 23, 5197647, 2697513, -1773068284);
         titleFont.drawCentered(DefaultSettings.title, ChatManager.baseX * -137249901 + 62, 15, 0, -1, canvas);
         if(LauncherHost.starSprites != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            canvas.drawSprite(LauncherHost.starSprites[1], ChatManager.baseX * -137249901 + 140, 1, 247489660);
            labelFont.drawText(DefaultSettings.star1Label, 152 + ChatManager.baseX * -137249901, 10, 16777215, -1, canvas);
            canvas.drawSprite(LauncherHost.starSprites[0], 140 + ChatManager.baseX * -137249901, 12, 247489660);
            labelFont.drawText(DefaultSettings.star0Label, 152 + ChatManager.baseX * -137249901, 21, 16777215, -1, canvas);
         }

         if(Zone.sortArrows != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            ImageBuffer firstArrow = Zone.sortArrows[0];
            ImageBuffer secondArrow = Zone.sortArrows[1];
            // When pressed[0] is 0 and held[0] is 1, every column header draws the alternate arrow
            // pair at indices 2 and 3.
            if(Sync.pressed[0] == 0 && Sync.held[0] == 1) {
               firstArrow = Zone.sortArrows[2];
               secondArrow = Zone.sortArrows[3];
            }

            // The four column headers start 280 right of baseX and sit 110 apart; each draws two
            // arrows 15 apart and its text 32 in.
            int columnX = ChatManager.baseX * -137249901 + 280;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column0Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = ChatManager.baseX * -137249901 + 390;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column1Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = ChatManager.baseX * -137249901 + 500;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, 15 + columnX, 4, 247489660);
            titleFont.drawText(DefaultSettings.column2Header, 32 + columnX, 17, 16777215, -1, canvas);
            columnX = ChatManager.baseX * -137249901 + 610;
            canvas.drawSprite(firstArrow, columnX, 4, 247489660);
            canvas.drawSprite(secondArrow, columnX + 15, 4, 247489660);
            titleFont.drawText(DefaultSettings.column3Header, columnX + 32, 17, 16777215, -1, canvas);
         }

         // The title box is 50 wide, so its label is centred 25 in.
         canvas.fillRect(ChatManager.baseX * -137249901 + 708, 4, 50, 16, 0, -966622625);
         labelFont.drawCentered(DefaultSettings.inventoryTitle, 708 + ChatManager.baseX * -137249901 + 25, 16, 16777215, -1, canvas);
         // Reset every frame so a hover from an earlier frame does not survive; only a selectable
         // cell under the mouse replaces it.
         ChatManager.hoveredIndex = 1268146697;
         if(SpriteCache.slotSprites != null) {
            if(check != 200241969) {
               throw new IllegalStateException();
            }

            AuthKeys.layout = LayoutFactory.createLayout(-1436264921);
            // (itemCount + columns - 1) / columns is a ceiling division giving the grid columns
            // needed. For example, 40 items at 6 per column need 7, and with 5 visible that leaves
            // maxScroll 2. With scrollPos at 0, a result of zero or less hides the right arrow.
            ChatManager.maxScroll = ((Sync.itemCount * -526439829 + 1582211281 * AuthKeys.layout.columns - 1) / (1582211281 * AuthKeys.layout.columns) - AuthKeys.layout.visibleRows * -774163813) * 1442485311;
            // The left arrow shows only when scrolled past the first column, and it is vertically
            // centred on half of MusicPlayer.width.
            if(PrimitiveBatch.leftArrow != null && ChatManager.scrollPos * -871838107 > 0) {
               canvas.drawSprite(PrimitiveBatch.leftArrow, -1187559547 * AuthKeys.layout.padLeft + ChatManager.baseX * -137249901 - PrimitiveBatch.leftArrow.width - -1305291654 * AuthKeys.layout.gapX, 1212153329 * MusicPlayer.width / 2 - PrimitiveBatch.leftArrow.height / 2, 247489660);
            }

            if(ArrowIcons.rightArrow != null && ChatManager.scrollPos * -871838107 < 1583831999 * ChatManager.maxScroll) {
               canvas.drawSprite(ArrowIcons.rightArrow, -1305291654 * AuthKeys.layout.gapX + (ChatManager.baseX * -137249901 + 480694785 * AuthKeys.layout.arrowX), 1212153329 * MusicPlayer.width / 2 - ArrowIcons.rightArrow.height / 2, 247489660);
            }

            // Cells run column-major. y advances per cell, and after layout.columns cells x moves
            // to the next column and y resets.
            int cellY = 1588505117 * AuthKeys.layout.padTop + 23;
            int cellX = ChatManager.baseX * -137249901 + -1187559547 * AuthKeys.layout.padLeft;
            // The first drawn entry is scrollPos * columns. For example, scrollPos 2 with 6 per
            // column starts at entry 12.
            int column = -871838107 * ChatManager.scrollPos;
            int itemIndex = 1582211281 * AuthKeys.layout.columns * column;
            int row = 0;
            boolean hovered = false;

            while(itemIndex < Sync.itemCount * -526439829) {
               // Stop once visibleRows columns past the scroll position have been drawn.
               if(column - -871838107 * ChatManager.scrollPos >= -774163813 * AuthKeys.layout.visibleRows) {
                  break;
               }

               Sync item = ItemCache.items[itemIndex];
               // Only ids up to 1980 (other than -1) show their number and can be hovered
               boolean selectable;
               String countText = Integer.toString(item.id * 508156527);
               if(item.id * 508156527 == -1) {
                  countText = DefaultSettings.countInfinite;
                  selectable = false;
               } else if(item.id * 508156527 <= 1980) {
                  selectable = true;
               } else {
                  selectable = false;
                  countText = DefaultSettings.countLarge;
               }

               int spriteIndex;
               int countColor;
               // Sprite choice follows a fixed priority: flagged, highlighted, worn, locked,
               // plain. Each state uses an even index, with its stacked form on the next odd one.
               // Only highlighted entries use a different quantity colour.
               if(item.isFlagged(-1856772854)) {
                  countColor = 0;
                  if(item.isStacked(-1677618239)) {
                     spriteIndex = 7;
                  } else {
                     spriteIndex = 6;
                  }
               } else if(item.isHighlighted((byte) -1)) {
                  countColor = 16711680;
                  if(item.isStacked(-1677618239)) {
                     spriteIndex = 5;
                  } else {
                     spriteIndex = 4;
                  }
               } else if(item.isWorn(-295002626)) {
                  if(item.isStacked(-1677618239)) {
                     spriteIndex = 9;
                  } else {
                     spriteIndex = 8;
                  }

                  countColor = 0;
               } else if(item.isLocked(1883656260)) {
                  if(item.isStacked(-1677618239)) {
                     spriteIndex = 3;
                  } else {
                     spriteIndex = 2;
                  }

                  countColor = 0;
               } else if(item.isStacked(-1677618239)) {
                  spriteIndex = 1;
                  countColor = 0;
               } else {
                  countColor = 0;
                  spriteIndex = 0;
               }

               // The right and bottom edges are exclusive, and unselectable entries never hover.
               // The hovered cell is drawn with alpha 128 instead of tinted.
               if(mouseX >= cellX && mouseY >= cellY && mouseX < cellX + AuthKeys.layout.cellWidth * 20024733 && mouseY < cellY + 1969518055 * AuthKeys.layout.cellHeight && selectable) {
                  ChatManager.hoveredIndex = -1268146697 * itemIndex;
                  canvas.drawSpriteAlpha(SpriteCache.slotSprites[spriteIndex], cellX, cellY, 128, 16777215, (byte) 1);
                  hovered = true;
               } else {
                  canvas.drawSpriteTinted(SpriteCache.slotSprites[spriteIndex], cellX, cellY, -17330088);
               }

               // Stacked entries take flag sprites from index 8 on, and variant is added to that
               // base.
               if(FlagCache.flagSprites != null) {
                  int flagBase;
                  if(item.isStacked(-1677618239)) {
                     flagBase = 8;
                  } else {
                     flagBase = 0;
                  }

                  canvas.drawSprite(FlagCache.flagSprites[flagBase + item.variant * 1991272327], cellX + 29, cellY, 247489660);
               }

               // The quantity is centred 15 in from the cell's left and the id text 60 in, both 5
               // below mid-height.
               titleFont.drawCentered(Integer.toString(item.quantity * -1142803359), cellX + 15, 1969518055 * AuthKeys.layout.cellHeight / 2 + cellY + 5, countColor, -1, canvas);
               labelFont.drawCentered(countText, cellX + 60, 1969518055 * AuthKeys.layout.cellHeight / 2 + cellY + 5, 268435455, -1, canvas);
               cellY += AuthKeys.layout.cellHeight * 1969518055 + AuthKeys.layout.gapY * 236368073;
               ++row;
               if(row >= AuthKeys.layout.columns * 1582211281) {
                  cellY = 23 + 1588505117 * AuthKeys.layout.padTop;
                  cellX += 20024733 * AuthKeys.layout.cellWidth + AuthKeys.layout.gapX * 1494837821;
                  ++column;
                  row = 0;
               }

               ++itemIndex;
            }

            if(hovered) {
               // The tooltip is the label width plus 6 pixels of padding, centred on the mouse.
               int tooltipWidth = labelFont.stringWidth(ItemCache.items[ChatManager.hoveredIndex * -2138950713].label) + 6;
               int tooltipHeight = labelFont.lineHeight + 8;
               int tooltipY = mouseY + 25;
               // The tooltip flips above the cursor when it would pass the 480 bottom edge. For
               // example, mouseY 460 with height 20 gives 485 + 20 > 480, so it moves to 415.
               if(tooltipY + tooltipHeight > 480) {
                  tooltipY = mouseY - 25 - tooltipHeight;
               }

               canvas.fillRect(mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 16777120, -966622625);
               canvas.drawRect(mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0, 731753625);
               labelFont.drawCentered(ItemCache.items[ChatManager.hoveredIndex * -2138950713].label, mouseX, tooltipY + labelFont.lineHeight + 4, 0, -1, canvas);
            }
         }

      } catch (RuntimeException e) {
         // Every runtime failure in drawing is rethrown through ExceptionWrapper with a fixed tag.
         throw ExceptionWrapper.wrap(e, "fe.bb(" + ')');
      }
   }

   @Override
   public float easeInCubicScaled(float t, int check) {
      // check is ignored; this is the same curve as easeInCubic, so 0.5 gives 0.125.
      return t * t * t;
   }

   @Override
   public float easeInCubic(float t) {
      return t * t * t;
   }
}
