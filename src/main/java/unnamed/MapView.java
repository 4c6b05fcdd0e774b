/*
 * Keeps the state of a zoomable, draggable world map and drives its per-frame work. A load call
 * reads every zone from the map index archive into zones and activates the default one. Switching
 * zones builds a new areaData and binds areaLoader to the zone name, and centring then sets the
 * camera and zoom at once. Each frame, a refresh call eases zoomScale toward targetZoom, steps the
 * centre toward any scroll target and queues enter, stay and leave events for elements, while
 * renderMap draws the map and saves the view size that cursor picking reads back. Input handlers
 * turn pointer drags into centre moves and close repeated clicks into a map-click packet, and
 * setters maintain highlight timing and the hidden sets passed to element drawing. Coordinates in
 * centerX, centerY and the scroll target are relative to the current zone's origin, which is its
 * minimum times 64.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * World map view: zones, camera centre, zoom, highlighted and hidden elements.
 * Most int and long fields are stored multiplied by fixed constants and are
 * multiplied back on every read.
 */
public class MapView {
   /**
    * Set by each load method and handed, with assetStore, to every new AreaData built on a zone
    * switch.
    */
   Archive regionLoader;
   /**
    * Source of the map index group read by the load methods, and of the area data loaded lazily in
    * renderMap, drawOverlay and their variants.
    */
   Archive mapData;
   Archive assetStore;
   /**
    * Draws the loading caption in drawLoadingBar and, with the feature flag and showCoords both
    * on, the hovered coordinate text in renderMap.
    */
   Font textRenderer;
   static final int SCROLL_MARGIN = 3;
   /**
    * Compared against the decoded scroll target values by hasScrollTarget. Either axis equal to it
    * means there is no scroll target.
    */
   static final int NO_TARGET = -1;
   /**
    * Caps the divisor in recenterOnTarget. Raising it would make each step on a long scroll
    * smaller, and lowering it would make steps larger.
    */
   static final int MAX_SCROLL_STEP = 8;
   /**
    * Keys for the styles map passed to the load methods. Each result is stored in fonts under the
    * matching MapFontKey, and a key missing from styles stores null.
    */
   static final StyleKey keyMain = StyleKey.MAIN;
   static final StyleKey keyAlt = StyleKey.ALT;
   static final StyleKey keyExtra = StyleKey.EXTRA;
   /**
    * Zoom in pixels per tile that zoomScale eases toward. It is only ever assigned from
    * zoomForLevel, so zoomLevelOf can compare it with exact float equality.
    */
   float targetZoom;
   /**
    * Image layers handed to each new AreaData on a zone switch.
    */
   ImageBuffer[] layers;
   /**
    * Time of the previous click from Clock.now, stored scaled. selectAtCursor compares the current
    * time against it when deciding whether a click repeats the last one.
    */
   long lastClickTime;
   /**
    * Elements reported in the last visible refresh. The next refresh checks it to tell new
    * elements from continuing ones and walks it to find those that left.
    */
   HashSet visibleElements = new HashSet();
   /**
    * Map of fonts keyed by MapFontKey, rebuilt on each load and handed to every AreaData created
    * afterwards.
    */
   HashMap fonts;
   /**
    * Tile and element data for the current zone. switchZone replaces it and centerOnTile resets
    * it. Drawing and element queries load it lazily when it is not ready.
    */
   AreaData areaData;
   /**
    * Created per load against mapData and rebound to each new zone name. Its loaded flag and
    * progress gate drawing, refreshes, menu entries and element queries.
    */
   AreaLoader areaLoader;
   /**
    * Zone-relative scroll destination, stored scaled. The values written here are the same ones
    * that recenterOnTarget, centerOnTile and jumpToTile write back to clear the target.
    */
   int scrollTargetX = -1733452985;
   int scrollTargetY = -1469143737;
   /**
    * Screen position of the last click, stored scaled by handleDrag. It is compared with the next
    * click in selectAtCursor, within 25 pixels on each axis.
    */
   int clickX;
   int clickY;
   /**
    * View size in tiles saved at the end of each fully drawn renderMap frame. viewTilesWide and
    * viewTilesHigh read it back for cursor picking.
    */
   int lastTilesWide = 1425826463;
   int lastTilesHigh = -2056316769;
   /**
    * Screen origin of the map rectangle saved by renderMap, so picking can convert mouse positions
    * without the rectangle being passed again.
    */
   int lastViewX = -2110439235;
   int lastViewY = -1103729765;
   /**
    * Cached overview image, larger than the view by 512 pixels on each axis, so small pans can
    * reuse it instead of rendering it again.
    */
   DecodedImage overviewBuffer;
   /**
    * Scale at which overviewBuffer was last rendered. A different current scale makes
    * overviewStale force a redraw.
    */
   int lastPixelsPerTile;
   /**
    * Colour of the loading bar's outline and fill.
    */
   static final int COLOR_RED = -65536;
   /**
    * Last enabled zone found during loading. It is activated after each load and used by
    * selectZoneAt when force is set and no zone covers the point.
    */
   Zone defaultZone;
   /**
    * World position under the cursor, refreshed by selectAtCursor on every input frame. It is null
    * when no zone is active or the tile maps to no point.
    */
   Coord hoveredPoint = null;
   /**
    * Number of completed highlight cycles after which renderMap drops the highlight, unless
    * keepHighlight is set. setHighlightLimit ignores values below 1.
    */
   int highlightLimit = 1728077783;
   /**
    * Frames per highlight cycle. It is a modulo divisor in renderMap, so setHighlightPeriod
    * refuses values below 1.
    */
   int highlightPeriod = -1285812190;
   /**
    * When true, renderMap keeps highlightIds after highlightLimit cycles have passed.
    */
   boolean keepHighlight = false;
   /**
    * Current pixels per tile used by all drawing and picking. smoothZoom moves it toward
    * targetZoom on each refresh, and centerOnTile sets both to the same value.
    */
   float zoomScale;
   /**
    * All loaded zones keyed by name. Lookups by point or by key walk its values in HashMap order
    * and take the first match.
    */
   HashMap zones;
   /**
    * Turns on the hovered-coordinate text in renderMap, which is drawn only while the feature flag
    * checked there is also on.
    */
   public boolean showCoords = false;
   /**
    * Ids passed to drawElements and drawOverview for highlighting. Null means no highlight, and
    * renderMap sets it back to null after highlightLimit cycles unless keepHighlight is set.
    */
   HashSet highlightIds = null;
   /**
    * Highlight cycles completed since the highlight was set. Each setHighlight method zeroes it,
    * and renderMap steps it once per cycle.
    */
   int highlightCounter = 1593855721;
   /**
    * Zone most recently chosen by selectZoneAt. It is cleared after each load, so the next
    * selectZoneAt always counts as a change.
    */
   Zone lastSelected;
   /**
    * Frame position within the current highlight cycle. It is passed with the period to element
    * and overview drawing.
    */
   int highlightTick = 1272211253;
   /**
    * Active zone. It is null until the first switch, and most conversion and picking methods
    * return early, or return -1 or null, without it.
    */
   Zone currentZone;
   /**
    * Map centre captured when a drag starts. Each drag frame sets the centre from this anchor plus
    * the total pointer offset, so rounding errors do not build up over frames.
    */
   int dragAnchorX = 1831651013;
   int dragAnchorY = 2013369063;
   /**
    * Cursor over pendingElements for the firstElement and nextElement walk. While it is null,
    * nextElement returns null.
    */
   Iterator elementIterator;
   /**
    * When true, a map-click packet needs a second click close in time and place. When false, every
    * click on a known point sends one.
    */
   boolean recentClickEnabled = true;
   /**
    * Ids hidden one by one through setIdVisible.
    */
   HashSet hiddenIds = new HashSet();
   /**
    * Kinds hidden through setGroupVisible. Only isGroupVisible reads this set; drawing uses
    * hiddenGroupSlots.
    */
   HashSet hiddenGroups = new HashSet();
   /**
    * Definition slots of the hidden kinds, filled or emptied each time a group is toggled.
    */
   HashSet hiddenGroupSlots = new HashSet();
   /**
    * Union of hiddenIds and hiddenGroupSlots, rebuilt after each visibility change. This set, not
    * the separate ones, is passed to drawElements.
    */
   HashSet combinedHidden = new HashSet();
   /**
    * When true, renderMap skips drawing elements altogether. Tiles, the overview and the
    * coordinate text still draw.
    */
   boolean filtersDisabled = false;
   /**
    * Cycle at which renderMap last asked elements to refresh, stored scaled. A new refresh is
    * flagged once more than 100 cycles have passed.
    */
   int lastRefreshCycle = 0;
   /**
    * Menu action codes for definition action slots 0 to 4. sendAction maps the same codes to event
    * types 10 to 14.
    */
   final int[] actionCodes = {1008, 1009, 1010, 1011, 1012};
   /**
    * Snapshot of all bucket elements built by firstElement. centerOnTile sets it to null.
    */
   List pendingElements;
   /**
    * Map centre relative to the zone origin, in tiles, stored scaled. setCenter writes it, and
    * every read multiplies it back.
    */
   int centerX;
   int centerY;
   /**
    * Tile position of the buffer origin when overviewBuffer was last rendered. It is used to place
    * the cached buffer after the centre has moved.
    */
   int overviewOriginX = -1022968469;
   int overviewOriginY = -1017555443;
   /**
    * Sound volume at the time the overview was last rendered, stored scaled.
    */
   int lastSoundVolume = 1819116953;

   /**
    * Builds the zone table from the map index archive, keyed by zone name. A later zone with the
    * same name replaces the earlier one. The last enabled zone read becomes defaultZone.
    */
   public void loadZonesChecked(Archive mapData, Archive regionLoader, Archive assetStore, Font textRenderer, HashMap styles, ImageBuffer[] layers, int guard) {
      try {
         // Collaborators are stored before any reading, because the AreaLoader, the zone loop and
         // the later AreaData instances all use them.
         this.layers = layers;
         this.mapData = mapData;
         this.regionLoader = regionLoader;
         this.assetStore = assetStore;
         this.textRenderer = textRenderer;
         // A new fonts map is built on each load. AreaData instances created on later zone
         // switches receive this map, not an earlier one.
         this.fonts = new HashMap();
         this.fonts.put(MapFontKey.MAIN, styles.get(keyMain));
         this.fonts.put(MapFontKey.ALT, styles.get(keyAlt));
         this.fonts.put(MapFontKey.EXTRA, styles.get(keyExtra));
         this.areaLoader = new AreaLoader(mapData);
         // The index group holds one child file per zone. Its child ids drive the loop and size
         // the new map.
         int indexId = this.mapData.findGroupId(ArchiveGroup.MAP_INDEX.name, 954256736);
         int[] childIds = this.mapData.getChildIds(indexId, -991901738);
         this.zones = new HashMap(childIds.length);

         for(int index = 0; index < childIds.length; ++index) {
            // With guard at or above -147128011 the method returns before reading any zone.
            // zones is then left empty and no zone is activated.
            if (guard >= -147128011) {
               return;
            }

            // Each child file is parsed into a new Zone, with its child id passed to read.
            ByteReader reader = new ByteReader(this.mapData.getFile(indexId, childIds[index], -1360428567));
            Zone zone = new Zone();
            zone.read(reader, childIds[index], -1688616893);
            // Zones are keyed by the same name string that switchZone later binds to areaLoader
            // and that the draw paths pass when loading area data.
            this.zones.put(zone.getName((byte)-10), zone);
            if (zone.isEnabled(-1564437221)) {
               if (guard >= -147128011) {
                  throw new IllegalStateException();
               }

               this.defaultZone = zone;
            }
         }

         // At least one enabled zone must have been read (on this or an earlier load). Otherwise
         // defaultZone is null and switchZone fails reading its name.
         this.setActiveZone(this.defaultZone, -499078824);
         // Clearing lastSelected makes the next selectZoneAt treat any zone as a change.
         this.lastSelected = null;
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through ExceptionWrapper.wrap with a fixed tag string,
         // the same pattern used by every guarded method in this class.
         throw ExceptionWrapper.wrap(e, "rp.ab(" + ')');
      }
   }

   /**
    * Same loading rules as loadZonesChecked: duplicate names overwrite, the last enabled zone
    * becomes the default, and that default is then activated.
    */
   public void reloadZones(Archive mapData, Archive regionLoader, Archive assetStore, Font textRenderer, HashMap styles, ImageBuffer[] layers) {
      this.layers = layers;
      this.mapData = mapData;
      this.regionLoader = regionLoader;
      this.assetStore = assetStore;
      this.textRenderer = textRenderer;
      this.fonts = new HashMap();
      this.fonts.put(MapFontKey.MAIN, styles.get(keyMain));
      this.fonts.put(MapFontKey.ALT, styles.get(keyAlt));
      this.fonts.put(MapFontKey.EXTRA, styles.get(keyExtra));
      this.areaLoader = new AreaLoader(mapData);
      int indexId = this.mapData.findGroupId(ArchiveGroup.MAP_INDEX.name, 2145661471);
      int[] childIds = this.mapData.getChildIds(indexId, 452603621);
      // A fresh map is created, so zones from the previous load are dropped even when the index no
      // longer lists them.
      this.zones = new HashMap(childIds.length);

      for(int index = 0; index < childIds.length; ++index) {
         ByteReader reader = new ByteReader(this.mapData.getFile(indexId, childIds[index], -1717284563));
         Zone zone = new Zone();
         zone.read(reader, childIds[index], -1718248329);
         this.zones.put(zone.getName((byte)-108), zone);
         if (zone.isEnabled(-1444160591)) {
            // defaultZone is not cleared before the loop. If no enabled zone is read, the previous
            // default stays and is activated even though it is no longer in zones.
            this.defaultZone = zone;
         }
      }

      // Each load creates new Zone objects, so the new default differs from currentZone and
      // setActiveZone always switches and recentres here.
      this.setActiveZone(this.defaultZone, -499078824);
      this.lastSelected = null;
   }

   /**
    * Same as reloadZones. All collaborators and fonts are replaced and the zone table is
    * rebuilt from scratch.
    */
   public void resetZones(Archive mapData, Archive regionLoader, Archive assetStore, Font textRenderer, HashMap styles, ImageBuffer[] layers) {
      // Collaborators and fonts are replaced first, because the AreaLoader below is built against
      // the new mapData.
      this.layers = layers;
      this.mapData = mapData;
      this.regionLoader = regionLoader;
      this.assetStore = assetStore;
      this.textRenderer = textRenderer;
      this.fonts = new HashMap();
      this.fonts.put(MapFontKey.MAIN, styles.get(keyMain));
      this.fonts.put(MapFontKey.ALT, styles.get(keyAlt));
      this.fonts.put(MapFontKey.EXTRA, styles.get(keyExtra));
      this.areaLoader = new AreaLoader(mapData);
      int indexId = this.mapData.findGroupId(ArchiveGroup.MAP_INDEX.name, 1339982362);
      int[] childIds = this.mapData.getChildIds(indexId, -1404115375);
      // The map is sized to the number of child ids. One zone is stored per distinct name, so
      // duplicates leave it smaller than that count.
      this.zones = new HashMap(childIds.length);

      for(int index = 0; index < childIds.length; ++index) {
         ByteReader reader = new ByteReader(this.mapData.getFile(indexId, childIds[index], 388858516));
         Zone zone = new Zone();
         zone.read(reader, childIds[index], -1293571052);
         this.zones.put(zone.getName((byte)-6), zone);
         if (zone.isEnabled(-2114167509)) {
            // Later enabled zones overwrite earlier ones. For example, with enabled zones at child
            // positions 2 and 5, the zone at 5 becomes the default.
            this.defaultZone = zone;
         }
      }

      // Activation switches the zone and centres on its home tile at its default zoom.
      this.setActiveZone(this.defaultZone, -499078824);
      this.lastSelected = null;
   }

   /**
    * The guard is not used; only the shared Location state is cleared.
    */
   public void stepUpdate(int guard) {
      try {
         Location.clear((byte)119);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.at(" + ')');
      }
   }

   /**
    * Per-frame update for element events. It eases zoom, steps toward any scroll target, then,
    * when visible, collects the elements in view and queues one MapEvent per element. New elements
    * get type 15, elements still present get 17, and elements that are gone get 16. A guard of 16
    * throws or returns at each branch point.
    */
   public void refreshElements(int mouseX, int mouseY, boolean visible, int x, int y, int width, int height, byte guard) {
      try {
         // Before the area is loaded nothing happens, not even zoom easing or scrolling.
         if (!this.areaLoader.isLoaded((byte)12)) {
            if (guard == 16) {
               throw new IllegalStateException();
            }

         } else {
            // Zoom and centre are updated before the query, so the element set matches the view
            // about to be drawn.
            this.smoothZoom((byte)92);
            this.recenterOnTarget(1964346638);
            // When not visible, visibleElements is kept as it was. No "left" events are sent, and
            // elements still present on the next visible frame are reported as continuing.
            if (!visible) {
               if (guard == 16) {
                  return;
               }

            } else {
               // Example: width 765 at zoomScale 4 gives ceil(191.25) = 192 tiles. Half is 96, so
               // the query spans centreX - 97 to centreX + 97, one extra tile each side for
               // elements that overlap the edge.
               int tilesWide = (int)Math.ceil(width / this.zoomScale);
               int tilesHigh = (int)Math.ceil(height / this.zoomScale);
               // collect reads the zoom from areaData, so it has to be set before the call.
               this.areaData.zoom = this.zoomScale;
               List elements = this.areaData.collect(this.centerX * -1644451221 - tilesWide / 2 - 1, this.centerY * -840873449 - tilesHigh / 2 - 1, this.centerX * -1644451221 + tilesWide / 2 + 1, tilesHigh / 2 + this.centerY * -840873449 + 1, x, y, width, height, mouseX, mouseY, 1697132695);
               HashSet current = new HashSet();
               Iterator iterator = elements.iterator();

               while(iterator.hasNext()) {
                  if (guard == 16) {
                     throw new IllegalStateException();
                  }

                  MapElement element = (MapElement)iterator.next();
                  current.add(element);
                  MapEvent event = new MapEvent();
                  // Each event carries the element id, its pos and tile coordinates, and the mouse
                  // position.
                  event.setValues(new Object[]{new MapEventArgs(element.getId(-1062974653), element.pos, element.tile), mouseX, mouseY}, 2039047621);
                  if (this.visibleElements.contains(element)) {
                     if (guard == 16) {
                        return;
                     }

                     event.setType(17, (byte)8);
                  } else {
                     event.setType(15, (byte)8);
                  }

                  // Events are queued in the order collect returned the elements.
                  MapEventQueue.submit(event, -1027413999);
               }

               // Leave events are found by walking the previous set after the new set is complete.
               // Membership uses the HashSet's equality on MapElement.
               Iterator previous = this.visibleElements.iterator();

               while(previous.hasNext()) {
                  if (guard == 16) {
                     throw new IllegalStateException();
                  }

                  MapElement element = (MapElement)previous.next();
                  if (!current.contains(element)) {
                     if (guard == 16) {
                        throw new IllegalStateException();
                     }

                     MapEvent event = new MapEvent();
                     event.setValues(new Object[]{new MapEventArgs(element.getId(1249216287), element.pos, element.tile), mouseX, mouseY}, 2039047621);
                     event.setType(16, (byte)8);
                     MapEventQueue.submit(event, -1062937375);
                  }
               }

               // The old set is replaced rather than cleared, because the loop above reads it
               // while the new one is being filled.
               this.visibleElements = current;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.av(" + ')');
      }
   }

   /**
    * Same rules as refreshElements, without the guard checks.
    */
   public void refreshElementsB(int mouseX, int mouseY, boolean visible, int x, int y, int width, int height) {
      // Before the area is loaded, neither zoom nor centre moves.
      if (!this.areaLoader.isLoaded((byte)41)) {
         return;
      }

      // Zoom and centre move on every loaded call, even while the view is not visible.
      this.smoothZoom((byte)53);
      this.recenterOnTarget(1964346638);
      if (!visible) {
         return;
      }

      int tilesWide = (int)Math.ceil(width / this.zoomScale);
      int tilesHigh = (int)Math.ceil(height / this.zoomScale);
      int halfWide = tilesWide / 2;
      int halfHigh = tilesHigh / 2;
      // Same bounds as refreshElements, with the half spans precomputed. Integer division drops a
      // tile for odd widths: 193 tiles gives a half of 96.
      List elements = this.areaData.collect(this.centerX * -1644451221 - halfWide - 1, this.centerY * -840873449 - halfHigh - 1, this.centerX * -1644451221 + halfWide + 1, halfHigh + this.centerY * -840873449 + 1, x, y, width, height, mouseX, mouseY, 800732508);
      HashSet current = new HashSet();
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         // Every collected element goes into the new set before its event is queued, so the leave
         // pass below sees the complete frame.
         current.add(element);
         MapEvent event = new MapEvent();
         event.setValues(new Object[]{new MapEventArgs(element.getId(674060374), element.pos, element.tile), mouseX, mouseY}, 2039047621);
         if (this.visibleElements.contains(element)) {
            event.setType(17, (byte)8);
         } else {
            event.setType(15, (byte)8);
         }

         MapEventQueue.submit(event, -643127699);
      }

      Iterator previous = this.visibleElements.iterator();

      while(previous.hasNext()) {
         MapElement element = (MapElement)previous.next();
         // Only elements missing from this frame's set get type 16. Elements seen in both frames
         // got type 17 in the loop above.
         if (!current.contains(element)) {
            MapEvent event = new MapEvent();
            event.setValues(new Object[]{new MapEventArgs(element.getId(1833389371), element.pos, element.tile), mouseX, mouseY}, 2039047621);
            event.setType(16, (byte)8);
            MapEventQueue.submit(event, -1797886298);
         }
      }

      this.visibleElements = current;
   }

   /**
    * Same event rules as refreshElements: 15 for new, 17 for continuing, 16 for elements that
    * left.
    */
   public void refreshElementsC(int mouseX, int mouseY, boolean visible, int x, int y, int width, int height) {
      if (!this.areaLoader.isLoaded((byte)-9)) {
         return;
      }

      this.smoothZoom((byte)56);
      this.recenterOnTarget(1964346638);
      if (!visible) {
         return;
      }

      // Example: height 503 at zoomScale 2 gives ceil(251.5) = 252 tiles. halfHigh is 126, so the
      // query's y range runs from centreY - 127 to centreY + 127.
      int tilesWide = (int)Math.ceil(width / this.zoomScale);
      int tilesHigh = (int)Math.ceil(height / this.zoomScale);
      int halfWide = tilesWide / 2;
      int halfHigh = tilesHigh / 2;
      // The mouse position is passed to collect as well as to each event.
      List elements = this.areaData.collect(this.centerX * -1644451221 - halfWide - 1, this.centerY * -840873449 - halfHigh - 1, this.centerX * -1644451221 + halfWide + 1, halfHigh + this.centerY * -840873449 + 1, x, y, width, height, mouseX, mouseY, 1538773416);
      HashSet current = new HashSet();
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         current.add(element);
         MapEvent event = new MapEvent();
         event.setValues(new Object[]{new MapEventArgs(element.getId(-343101714), element.pos, element.tile), mouseX, mouseY}, 2039047621);
         // A continuing element keeps type 17 for as long as it stays in each visible frame's
         // query.
         if (this.visibleElements.contains(element)) {
            event.setType(17, (byte)8);
         } else {
            event.setType(15, (byte)8);
         }

         MapEventQueue.submit(event, -1458350230);
      }

      Iterator previous = this.visibleElements.iterator();

      while(previous.hasNext()) {
         MapElement element = (MapElement)previous.next();
         if (!current.contains(element)) {
            MapEvent event = new MapEvent();
            event.setValues(new Object[]{new MapEventArgs(element.getId(1182357733), element.pos, element.tile), mouseX, mouseY}, 2039047621);
            event.setType(16, (byte)8);
            MapEventQueue.submit(event, -1585369501);
         }
      }

      // The set is kept between calls, and it is replaced only on visible frames.
      this.visibleElements = current;
   }

   /**
    * Per-frame pointer handling. It updates hoveredPoint and may send a map click, then pans by
    * drag unless a scroll target is active, and finally records the click time and position. A
    * guard of 1 or more throws or returns in the drag path.
    */
   public void handleDrag(int mouseX, int mouseY, boolean held, boolean clicked, byte guard) {
      try {
         // One timestamp is shared by the repeat-click test and the stored click time, so both see
         // the same value.
         long now = Clock.now(1625092185);
         // Picking runs before this click is stored, so it compares this click with the previous
         // one.
         this.selectAtCursor(mouseX, mouseY, clicked, now);
         // An active scroll target takes priority over dragging. The anchor is cleared, so a drag
         // after the scroll starts fresh.
         if (!this.hasScrollTarget(147443698)) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }

            // Dragging applies only while the click state's mode equals the drag mode. Any other
            // mode clears the anchor.
            if (InputModes.dragMode == PointerState.clickState.mode) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               // The passed mouse position is replaced by the click state's first sample, which is
               // also what gets stored as the click position below.
               mouseX = PointerState.clickState.mouseXs[0];
               mouseY = PointerState.clickState.mouseYs[0];
               // A decoded dragAnchorX of -1 means no drag is in progress. The current centre is then
               // taken as the anchor that later moves are measured from.
               if (this.dragAnchorX * 1431255027 == -1) {
                  if (guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // The anchor is captured on the first drag frame only. Later frames measure from
                  // it, because setCenter below is called with resetDrag false.
                  this.dragAnchorX = this.centerX * -299689559;
                  this.dragAnchorY = this.centerY * -1419901121;
               }

               if (this.dragAnchorX * 1431255027 != -1) {
                  if (guard >= 1) {
                     return;
                  }

                  // dx and dy are the total pointer travel since the press, not the change since
                  // the last frame.
                  int dx = PointerState.clickState.mouseXs[0] - PointerState.clickState.pressXs[0];
                  int dy = PointerState.clickState.mouseYs[0] - PointerState.clickState.pressYs[0];
                  // Example: a drag 40 pixels right and 20 down at targetZoom 4 sets the centre to
                  // anchorX - 10 and anchorY + 5. targetZoom is used, not zoomScale, so while zoom
                  // is easing the pan rate follows the final zoom.
                  this.setCenter(this.dragAnchorX * 1431255027 - (int)(dx / this.targetZoom), (int)(dy / this.targetZoom) + this.dragAnchorY * 1479450409, false, (byte)-38);
               }
            } else {
               this.resetDragAnchor(1621823593);
            }
         } else {
            this.resetDragAnchor(1621823593);
         }

         // Time and position are stored for the double-click test in selectAtCursor.
         if (clicked) {
            // The time is stored even when selectAtCursor has just sent a packet and zeroed it, so
            // this click becomes the reference for the next one.
            this.lastClickTime = now * -5114407142394682077L;
            this.clickX = mouseX * 1536628233;
            this.clickY = mouseY * 694456435;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.aw(" + ')');
      }
   }

   /**
    * Same flow as handleDrag, with the scroll-target and mode tests joined into one condition. Any
    * other case clears the drag anchor.
    */
   public void handleDragB(int mouseX, int mouseY, boolean held, boolean clicked) {
      long now = Clock.now(1625092185);
      this.selectAtCursor(mouseX, mouseY, clicked, now);
      // A scroll target in progress blocks dragging entirely, and the else branch clears any
      // anchor.
      if (!this.hasScrollTarget(807177922) && InputModes.dragMode == PointerState.clickState.mode) {
         mouseX = PointerState.clickState.mouseXs[0];
         mouseY = PointerState.clickState.mouseYs[0];
         // No anchor yet: the current centre becomes the anchor for this drag.
         if (this.dragAnchorX * 1431255027 == -1) {
            this.dragAnchorX = this.centerX * -299689559;
            this.dragAnchorY = this.centerY * -1419901121;
         }

         if (this.dragAnchorX * 1431255027 != -1) {
            int dx = PointerState.clickState.mouseXs[0] - PointerState.clickState.pressXs[0];
            int dy = PointerState.clickState.mouseYs[0] - PointerState.clickState.pressYs[0];
            // Example: a drag 12 pixels left and 6 up at targetZoom 3 gives dx -12 and dy -6, so
            // the centre becomes anchorX + 4 and anchorY - 2.
            this.setCenter(this.dragAnchorX * 1431255027 - (int)(dx / this.targetZoom), (int)(dy / this.targetZoom) + this.dragAnchorY * 1479450409, false, (byte)-43);
         }
      } else {
         this.resetDragAnchor(1621823593);
      }

      // Storing now after picking means a third quick click is compared with the second, not with
      // the first.
      if (clicked) {
         this.lastClickTime = now * -5114407142394682077L;
         this.clickX = mouseX * 1536628233;
         this.clickY = mouseY * 694456435;
      }

   }

   /**
    * Converts the mouse position to a zone tile and looks up the world point there into
    * hoveredPoint. On a click it either places a dev marker or sends a map-click packet with the
    * point's id.
    */
   void selectAtCursor(int mouseX, int mouseY, boolean clicked, long now) {
      if (this.currentZone != null) {
         // Converts the cursor to a tile relative to the zone origin. lastViewX/lastViewY are
         // the viewport's screen origin and viewTilesWide()/viewTilesHigh() are the viewport's width and
         // height in tiles, all saved by the last renderMap call. renderMap must therefore run
         // before this or the result lags by one frame. Example: origin x 0, 192 tiles wide,
         // zoomScale 4, mouseX 400: (400 - 0 - 192*4/2) / 4 = 4, so tileX is centreX + 4.
         int tileX = (int)(this.centerX * -1644451221 + (mouseX - this.lastViewX * -693680789 - this.viewTilesWide(162149461) * this.zoomScale / 2.0F) / this.zoomScale);
         int tileY = (int)(this.centerY * -840873449 - (mouseY - this.lastViewY * -1925907091 - this.viewTilesHigh(253872480) * this.zoomScale / 2.0F) / this.zoomScale);
         // The zone minimum is scaled by 64 to turn the zone-relative tile back into the
         // absolute coordinate that findWorldTile expects. hoveredPoint is refreshed on every call,
         // with or without a click.
         this.hoveredPoint = this.currentZone.findWorldTile(tileX + this.currentZone.getMinX(-1040518288) * 64, tileY + this.currentZone.getMinY(2120080390) * 64, (byte)7);
         // Clicks where findWorldTile returns no point do nothing.
         if (this.hoveredPoint != null && clicked) {
            // With the feature flag on and input codes 82 and 81 both held, the click places a
            // marker at the hovered point instead of sending a packet.
            if (FeatureFlags.isEnabled(-706147491) && PointerState.clickState.isHeld(82, (byte)29) && PointerState.clickState.isHeld(81, (byte)10)) {
               DevMarker.place(this.hoveredPoint.x * 1671585581, this.hoveredPoint.y * -2131716197, this.hoveredPoint.plane * -1689865753, false, -1547374034);
            } else {
               // with recent clicks enabled only a second click close in time and place is sent
               boolean sendClick = true;
               // The time test uses now from the caller and the stored lastClickTime. The position
               // test uses the stored click position against this mouse position.
               if (this.recentClickEnabled) {
                  int dx = mouseX - this.clickX * 1472288825;
                  int dy = mouseY - this.clickY * -2049403717;
                  // Example: previous click at (100, 100) and 300 earlier, this one at (110, 95):
                  // dx 10, dy -5, elapsed 300, so the packet is sent. An elapsed 600, or a dx of
                  // 30, would block it.
                  if (now - this.lastClickTime * -5517273565683961205L > 500L || dx < -25 || dx > 25 || dy < -25 || dy > 25) {
                     sendClick = false;
                  }
               }

               if (sendClick) {
                  // The packet carries only the hovered point's id, written as one int.
                  Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 1886041921);
                  packet.buffer.writeInt(this.hoveredPoint.getId(1542439050), -797623186);
                  client.connection.send(packet, (byte)-24);
                  // Zeroing lastClickTime makes a test right after this one see a large elapsed
                  // time, unless the caller stores a new time first.
                  this.lastClickTime = 0L;
               }
            }
         }
      } else {
         // With no zone nothing can be hovered, and clicks are ignored.
         this.hoveredPoint = null;
      }
   }

   /**
    * Same picking and click rules as selectAtCursor, with the same 500 time window and 25-pixel
    * box.
    */
   void selectAtCursorB(int mouseX, int mouseY, boolean clicked, long now) {
      if (this.currentZone != null) {
         // Example for x: lastViewX 20, 192 tiles wide at zoomScale 4, mouseX 404: (404 - 20 -
         // 384) / 4 = 0, so the cursor is over the centre column.
         int tileX = (int)(this.centerX * -1644451221 + (mouseX - this.lastViewX * -693680789 - this.viewTilesWide(428098915) * this.zoomScale / 2.0F) / this.zoomScale);
         // Example for y: lastViewY 0, 100 tiles high at zoomScale 2, mouseY 50: (50 - 0 - 100) /
         // 2 = -25, and subtracting that gives centreY + 25, because screen y grows downward while
         // tile y grows upward.
         int tileY = (int)(this.centerY * -840873449 - (mouseY - this.lastViewY * -1925907091 - this.viewTilesHigh(253872480) * this.zoomScale / 2.0F) / this.zoomScale);
         // The cast truncates the whole float sum, so for positive coordinates the tile is the
         // floor of the exact position.
         this.hoveredPoint = this.currentZone.findWorldTile(tileX + this.currentZone.getMinX(-1632022952) * 64, tileY + this.currentZone.getMinY(1431823715) * 64, (byte)7);
         if (this.hoveredPoint != null && clicked) {
            if (FeatureFlags.isEnabled(-1447980316) && PointerState.clickState.isHeld(82, (byte)34) && PointerState.clickState.isHeld(81, (byte)46)) {
               DevMarker.place(this.hoveredPoint.x * 1671585581, this.hoveredPoint.y * -2131716197, this.hoveredPoint.plane * -1689865753, false, -167049731);
            } else {
               boolean sendClick = true;
               // With recent clicks turned off, the checks below are skipped and every click on a
               // point sends.
               if (this.recentClickEnabled) {
                  int dx = mouseX - this.clickX * 1472288825;
                  int dy = mouseY - this.clickY * -2049403717;
                  if (now - this.lastClickTime * -5517273565683961205L > 500L || dx < -25 || dx > 25 || dy < -25 || dy > 25) {
                     sendClick = false;
                  }
               }

               if (sendClick) {
                  Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 2083369760);
                  packet.buffer.writeInt(this.hoveredPoint.getId(2023435621), -216342801);
                  client.connection.send(packet, (byte)-49);
                  this.lastClickTime = 0L;
               }
            }
         }
      } else {
         this.hoveredPoint = null;
      }
   }

   /**
    * Same picking and click rules as selectAtCursor.
    */
   void selectAtCursorC(int mouseX, int mouseY, boolean clicked, long now) {
      if (this.currentZone != null) {
         int tileX = (int)(this.centerX * -1644451221 + (mouseX - this.lastViewX * -693680789 - this.viewTilesWide(2012312688) * this.zoomScale / 2.0F) / this.zoomScale);
         // Both view values come from the last fully drawn renderMap, so picking before the first
         // such frame uses the fields' initial values.
         int tileY = (int)(this.centerY * -840873449 - (mouseY - this.lastViewY * -1925907091 - this.viewTilesHigh(253872480) * this.zoomScale / 2.0F) / this.zoomScale);
         this.hoveredPoint = this.currentZone.findWorldTile(tileX + this.currentZone.getMinX(-1462738808) * 64, tileY + this.currentZone.getMinY(1899616128) * 64, (byte)7);
         if (this.hoveredPoint != null && clicked) {
            // The marker path sends no packet and leaves lastClickTime unchanged.
            if (FeatureFlags.isEnabled(-1669835828) && PointerState.clickState.isHeld(82, (byte)21) && PointerState.clickState.isHeld(81, (byte)117)) {
               DevMarker.place(this.hoveredPoint.x * 1671585581, this.hoveredPoint.y * -2131716197, this.hoveredPoint.plane * -1689865753, false, -993147731);
            } else {
               boolean sendClick = true;
               if (this.recentClickEnabled) {
                  int dx = mouseX - this.clickX * 1472288825;
                  int dy = mouseY - this.clickY * -2049403717;
                  // Both the time and the position must fall inside the limits. Failing either one
                  // blocks the packet.
                  if (now - this.lastClickTime * -5517273565683961205L > 500L || dx < -25 || dx > 25 || dy < -25 || dy > 25) {
                     sendClick = false;
                  }
               }

               if (sendClick) {
                  Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 2076078567);
                  packet.buffer.writeInt(this.hoveredPoint.getId(1991790130), -1094615534);
                  client.connection.send(packet, (byte)0);
                  this.lastClickTime = 0L;
               }
            }
         }
      } else {
         this.hoveredPoint = null;
      }
   }

   /**
    * Same picking and click rules as selectAtCursor.
    */
   void selectAtCursorD(int mouseX, int mouseY, boolean clicked, long now) {
      if (this.currentZone != null) {
         int tileX = (int)(this.centerX * -1644451221 + (mouseX - this.lastViewX * -693680789 - this.viewTilesWide(-577586659) * this.zoomScale / 2.0F) / this.zoomScale);
         int tileY = (int)(this.centerY * -840873449 - (mouseY - this.lastViewY * -1925907091 - this.viewTilesHigh(253872480) * this.zoomScale / 2.0F) / this.zoomScale);
         // hoveredPoint is refreshed whether or not there is a click, so the coordinate text in
         // renderMap follows the cursor.
         this.hoveredPoint = this.currentZone.findWorldTile(tileX + this.currentZone.getMinX(-1272045767) * 64, tileY + this.currentZone.getMinY(1620119714) * 64, (byte)7);
         if (this.hoveredPoint != null && clicked) {
            if (FeatureFlags.isEnabled(-1290956112) && PointerState.clickState.isHeld(82, (byte)42) && PointerState.clickState.isHeld(81, (byte)76)) {
               DevMarker.place(this.hoveredPoint.x * 1671585581, this.hoveredPoint.y * -2131716197, this.hoveredPoint.plane * -1689865753, false, -339806098);
            } else {
               boolean sendClick = true;
               if (this.recentClickEnabled) {
                  int dx = mouseX - this.clickX * 1472288825;
                  int dy = mouseY - this.clickY * -2049403717;
                  // Example: a click 501 after the previous one fails, even at the same position.
                  if (now - this.lastClickTime * -5517273565683961205L > 500L || dx < -25 || dx > 25 || dy < -25 || dy > 25) {
                     sendClick = false;
                  }
               }

               if (sendClick) {
                  Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 1168248443);
                  packet.buffer.writeInt(this.hoveredPoint.getId(1669629613), -1205680712);
                  client.connection.send(packet, (byte)8);
                  this.lastClickTime = 0L;
               }
            }
         }
      } else {
         this.hoveredPoint = null;
      }
   }

   /**
    * Same picking and click rules as selectAtCursor.
    */
   void selectAtCursorE(int mouseX, int mouseY, boolean clicked, long now) {
      if (this.currentZone != null) {
         int tileX = (int)(this.centerX * -1644451221 + (mouseX - this.lastViewX * -693680789 - this.viewTilesWide(-1025359957) * this.zoomScale / 2.0F) / this.zoomScale);
         int tileY = (int)(this.centerY * -840873449 - (mouseY - this.lastViewY * -1925907091 - this.viewTilesHigh(253872480) * this.zoomScale / 2.0F) / this.zoomScale);
         // Example: tile (100, 64) in a zone with minimum (50, 49) is looked up at (3300, 3200),
         // since 50 * 64 = 3200 and 49 * 64 = 3136.
         this.hoveredPoint = this.currentZone.findWorldTile(tileX + this.currentZone.getMinX(-1711164999) * 64, tileY + this.currentZone.getMinY(1997005050) * 64, (byte)7);
         if (this.hoveredPoint != null && clicked) {
            if (FeatureFlags.isEnabled(-677455013) && PointerState.clickState.isHeld(82, (byte)69) && PointerState.clickState.isHeld(81, (byte)29)) {
               DevMarker.place(this.hoveredPoint.x * 1671585581, this.hoveredPoint.y * -2131716197, this.hoveredPoint.plane * -1689865753, false, -1945017546);
            } else {
               boolean sendClick = true;
               if (this.recentClickEnabled) {
                  int dx = mouseX - this.clickX * 1472288825;
                  int dy = mouseY - this.clickY * -2049403717;
                  // Example: dy of 26 fails even when the time and dx pass.
                  if (now - this.lastClickTime * -5517273565683961205L > 500L || dx < -25 || dx > 25 || dy < -25 || dy > 25) {
                     sendClick = false;
                  }
               }

               if (sendClick) {
                  Packet packet = PacketFactory.create(ClientOpcode.MAP_CLICK, client.connection.sessionId, 2068354233);
                  packet.buffer.writeInt(this.hoveredPoint.getId(1650222741), -17487167);
                  client.connection.send(packet, (byte)4);
                  this.lastClickTime = 0L;
               }
            }
         }
      } else {
         this.hoveredPoint = null;
      }
   }

   /**
    * Eases zoomScale toward targetZoom by one thirtieth of the current scale per call, clamped so
    * it never passes the target. While an overview exists it jumps to the target at once. A guard
    * of 10 or less throws or returns.
    */
   void smoothZoom(byte guard) {
      try {
         if (OverviewHolder.overview != null) {
            if (guard <= 10) {
               throw new IllegalStateException();
            }

            this.zoomScale = this.targetZoom;
         } else {
            if (this.zoomScale < this.targetZoom) {
               if (guard <= 10) {
                  throw new IllegalStateException();
               }

               // Example: zoomScale 2 toward 4 gives 2.0667, then 2.1356, about 3.3 percent per
               // call, so going from 2 to 4 takes about 21 calls.
               this.zoomScale = Math.min(this.targetZoom, this.zoomScale + this.zoomScale / 30.0F);
            }

            if (this.zoomScale > this.targetZoom) {
               if (guard <= 10) {
                  return;
               }

               // Example: 4 toward 2 gives 3.8667, then 3.7378. Each step is a fixed share of the
               // current scale, so the steps shrink as the scale falls.
               this.zoomScale = Math.max(this.targetZoom, this.zoomScale - this.zoomScale / 30.0F);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.az(" + ')');
      }
   }

   /**
    * Same easing as smoothZoom, without the guard.
    */
   void smoothZoomB() {
      if (OverviewHolder.overview != null) {
         this.zoomScale = this.targetZoom;
      } else {
         if (this.zoomScale < this.targetZoom) {
            // Example: 1.5 toward 2 gives 1.55, then 1.6017, and so on until Math.min returns
            // exactly 2.0, which lets zoomLevelOf match it.
            this.zoomScale = Math.min(this.targetZoom, this.zoomScale + this.zoomScale / 30.0F);
         }

         if (this.zoomScale > this.targetZoom) {
            // Both comparisons run in one call, but after the first clamp at most one of them can
            // change the value.
            this.zoomScale = Math.max(this.targetZoom, this.zoomScale - this.zoomScale / 30.0F);
         }

      }
   }

   /**
    * Same easing as smoothZoom.
    */
   void smoothZoomC() {
      if (OverviewHolder.overview != null) {
         this.zoomScale = this.targetZoom;
      } else {
         if (this.zoomScale < this.targetZoom) {
            this.zoomScale = Math.min(this.targetZoom, this.zoomScale + this.zoomScale / 30.0F);
         }

         if (this.zoomScale > this.targetZoom) {
            // Example: 8 toward 4 gives 7.7333, then 7.4756, until Math.max lands on exactly 4.0.
            this.zoomScale = Math.max(this.targetZoom, this.zoomScale - this.zoomScale / 30.0F);
         }

      }
   }

   /**
    * Same easing as smoothZoom. With an overview present, the target is copied at once.
    */
   void smoothZoomD() {
      if (OverviewHolder.overview != null) {
         this.zoomScale = this.targetZoom;
      } else {
         if (this.zoomScale < this.targetZoom) {
            // Example: 1 toward 1.5 gives 1.0333, then 1.0678. Math.min stops it at exactly 1.5.
            this.zoomScale = Math.min(this.targetZoom, this.zoomScale + this.zoomScale / 30.0F);
         }

         if (this.zoomScale > this.targetZoom) {
            this.zoomScale = Math.max(this.targetZoom, this.zoomScale - this.zoomScale / 30.0F);
         }

      }
   }

   /**
    * Same easing as smoothZoom.
    */
   void smoothZoomE() {
      if (OverviewHolder.overview != null) {
         this.zoomScale = this.targetZoom;
      } else {
         if (this.zoomScale < this.targetZoom) {
            // When zoomScale already equals targetZoom, neither branch changes it.
            this.zoomScale = Math.min(this.targetZoom, this.zoomScale + this.zoomScale / 30.0F);
         }

         if (this.zoomScale > this.targetZoom) {
            this.zoomScale = Math.max(this.targetZoom, this.zoomScale - this.zoomScale / 30.0F);
         }

      }
   }

   // Moves the centre towards the scroll target: one tile per axis within 8 tiles, else an eighth
   // of the distance.
   void recenterOnTarget(int guard) {
      try {
         if (!this.hasScrollTarget(-159445149)) {
            return;
         }

         // This is the remaining distance to the scroll target on each axis. The step is ±1 tile
         // when the distance is 8 or less. Beyond that it is distance / 8 with integer division.
         // Examples: 5 → 1, 12 → 1, 80 → 10. The approach therefore slows
         // as the target nears and never overshoots.
         int stepX = this.scrollTargetX * -1079090807 - this.centerX * -1644451221;
         // Both distances are in zone-relative tiles, decoded from the stored target and centre.
         int stepY = this.scrollTargetY * -460026999 - this.centerY * -840873449;
         if (stepX != 0) {
            // Callers pass 1964346638. Any other guard throws or returns before the centre moves.
            if (guard != 1964346638) {
               throw new IllegalStateException();
            }

            // Example: a distance of 80 gives 80 / min(8, 80) = 10, and a distance of -3 gives -3
            // / 3 = -1.
            stepX /= Math.min(MAX_SCROLL_STEP, Math.abs(stepX));
         }

         if (stepY != 0) {
            if (guard != 1964346638) {
               return;
            }

            stepY /= Math.min(MAX_SCROLL_STEP, Math.abs(stepY));
         }

         // resetDrag is true, so every scroll step drops any drag anchor.
         this.setCenter(stepX + this.centerX * -1644451221, stepY + this.centerY * -840873449, true, (byte)-73);
         // The target is cleared only once both axes match exactly. Until then, hasScrollTarget stays
         // true and every refresh keeps stepping.
         if (this.scrollTargetX * -1079090807 == this.centerX * -1644451221) {
            if (guard != 1964346638) {
               throw new IllegalStateException();
            }

            if (this.centerY * -840873449 == this.scrollTargetY * -460026999) {
               this.scrollTargetX = -1733452985;
               this.scrollTargetY = -1469143737;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.am(" + ')');
      }
   }

   /**
    * Same stepping as recenterOnTarget. Example: a target 100 tiles right and 5 up moves (12, 1)
    * on the first call, since 100 / 8 = 12 and 5 / 5 = 1. Each axis advances on its own, and the
    * target clears once both distances are zero.
    */
   void recenterOnTargetB() {
      if (!this.hasScrollTarget(412886844)) {
         return;
      }

      int diffX = this.scrollTargetX * -1079090807 - this.centerX * -1644451221;
      int diffY = this.scrollTargetY * -460026999 - this.centerY * -840873449;
      // A distance of zero gives a step of zero, because the divisor is only applied when the
      // distance is not zero.
      int stepX = diffX != 0 ? diffX / Math.min(MAX_SCROLL_STEP, Math.abs(diffX)) : diffX;
      int stepY = diffY != 0 ? diffY / Math.min(MAX_SCROLL_STEP, Math.abs(diffY)) : diffY;
      this.setCenter(stepX + this.centerX * -1644451221, stepY + this.centerY * -840873449, true, (byte)78);
      // Both axes have to match exactly before the target is cleared.
      if (this.scrollTargetX * -1079090807 == this.centerX * -1644451221 && this.centerY * -840873449 == this.scrollTargetY * -460026999) {
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
      }
   }

   /**
    * The centre is stored relative to the zone origin. resetDrag clears the pointer-drag anchor;
    * the scroll target in scrollTargetX/Y is left alone.
    */
   final void setCenter(int x, int y, boolean resetDrag, byte guard) {
      // Both coordinates are stored scaled. Every reader multiplies them back.
      try {
         this.centerX = x * -1326665149;
         this.centerY = y * -606696025;
         Clock.now(1625092185);
         // Scrolls and jumps pass true, so the next drag frame captures a new anchor. Drag frames
         // pass false to keep their anchor.
         if (resetDrag) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            this.resetDragAnchor(1621823593);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ar(" + ')');
      }
   }

   /**
    * Same as setCenter: stores the zone-relative centre and, when resetDrag is set, clears the
    * drag anchor.
    */
   final void setCenterB(int x, int y, boolean resetDrag) {
      this.centerX = x * -1326665149;
      this.centerY = y * -606696025;
      Clock.now(1625092185);
      if (resetDrag) {
         this.resetDragAnchor(1621823593);
      }

   }

   /**
    * Same as setCenter. Example: x 100 and y 64 store the centre that centerTileX and centerTileY
    * later read back as 100 and 64 plus the zone origin.
    */
   final void setCenterC(int x, int y, boolean resetDrag) {
      this.centerX = x * -1326665149;
      this.centerY = y * -606696025;
      Clock.now(1625092185);
      if (resetDrag) {
         this.resetDragAnchor(1621823593);
      }

   }

   /**
    * Same as setCenter. The scroll target is left untouched.
    */
   final void setCenterD(int x, int y, boolean resetDrag) {
      this.centerX = x * -1326665149;
      this.centerY = y * -606696025;
      Clock.now(1625092185);
      if (resetDrag) {
         this.resetDragAnchor(1621823593);
      }

   }

   /**
    * Writes back the field initialisers for both anchor fields. handleDrag reads that state as no
    * drag in progress and captures a new anchor on its next drag frame.
    */
   final void resetDragAnchor(int guard) {
      try {
         this.dragAnchorY = 2013369063;
         this.dragAnchorX = 1831651013;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.aq(" + ')');
      }
   }

   /**
    * Same as resetDragAnchor.
    */
   final void resetDragAnchorB() {
      this.dragAnchorY = 2013369063;
      this.dragAnchorX = 1831651013;
   }

   /**
    * A scroll target exists only when both decoded scrollTarget values differ from -1.
    */
   boolean hasScrollTarget(int guard) {
      // The y target is checked only when the x target is set. A guard of -613385802 or less
      // throws in that case.
      try {
         if (NO_TARGET != this.scrollTargetX * -1079090807) {
            if (guard <= -613385802) {
               throw new IllegalStateException();
            }

            if (NO_TARGET != this.scrollTargetY * -460026999) {
               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ay(" + ')');
      }
   }

   /**
    * Same test as hasScrollTarget, without the guard.
    */
   boolean hasScrollTargetB() {
      return NO_TARGET != this.scrollTargetX * -1079090807 && NO_TARGET != this.scrollTargetY * -460026999;
   }

   /**
    * Same test as hasScrollTarget. Example: a target set by scrollToTile on both axes gives true
    * until recenterOnTarget reaches it.
    */
   boolean hasScrollTargetC() {
      return NO_TARGET != this.scrollTargetX * -1079090807 && NO_TARGET != this.scrollTargetY * -460026999;
   }

   /**
    * Same test as hasScrollTarget.
    */
   boolean hasScrollTargetD() {
      return NO_TARGET != this.scrollTargetX * -1079090807 && NO_TARGET != this.scrollTargetY * -460026999;
   }

   /**
    * Returns the first zone in HashMap iteration order whose layers contain the plane and point,
    * or null. With overlapping zones the winner depends on that order, not on the load order. A
    * guard of 1822570224 or less throws once any zone is examined.
    */
   public Zone findZoneAt(int plane, int x, int y, int guard) {
      try {
         Iterator iterator = this.zones.values().iterator();

         while(iterator.hasNext()) {
            if (guard <= 1822570224) {
               throw new IllegalStateException();
            }

            Zone zone = (Zone)iterator.next();
            if (zone.hitTestLayers(plane, x, y, 1665096945)) {
               if (guard <= 1822570224) {
                  throw new IllegalStateException();
               }

               return zone;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.af(" + ')');
      }
   }

   /**
    * Same search as findZoneAt: the first zone in HashMap order whose layers contain the point,
    * or null.
    */
   public Zone findZoneAtB(int plane, int x, int y) {
      // Same search as findZoneAt, without the guard.
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         // The loop ends at the first hit, so later zones are never tested.
         zone = (Zone)iterator.next();
      } while(!zone.hitTestLayers(plane, x, y, 1670156468));

      return zone;
   }

   /**
    * Same search as findZoneAt.
    */
   public Zone findZoneAtC(int plane, int x, int y) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(!zone.hitTestLayers(plane, x, y, 802092128));

      return zone;
   }

   /**
    * Same search as findZoneAt. An empty zone table returns null at once.
    */
   public Zone findZoneAtD(int plane, int x, int y) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(!zone.hitTestLayers(plane, x, y, 694450237));

      return zone;
   }

   /**
    * Same search as findZoneAt.
    */
   public Zone findZoneAtE(int plane, int x, int y) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(!zone.hitTestLayers(plane, x, y, 1314199421));

      return zone;
   }

   /**
    * With no zone at the point, the call does nothing unless force is set; with force it uses
    * defaultZone.
    */
   public void selectZoneAt(int plane, int x, int y, boolean force, int guard) {
      try {
         // findZoneAt is called with a guard above its threshold, so only a real lookup failure
         // reaches the null branch.
         Zone zone = this.findZoneAt(plane, x, y, 2013175291);
         if (zone == null) {
            if (guard <= -1897371608) {
               throw new IllegalStateException();
            }

            if (!force) {
               return;
            }

            zone = this.defaultZone;
         }

         boolean changed = false;
         // Selecting the same zone again switches only with force, and setActiveZone then still
         // skips the switch if the zone is already current.
         if (zone == this.lastSelected) {
            if (guard <= -1897371608) {
               throw new IllegalStateException();
            }

            if (force) {
               if (guard <= -1897371608) {
                  return;
               }

               this.lastSelected = zone;
               this.setActiveZone(zone, -499078824);
               changed = true;
            }
         } else {
            // lastSelected tracks only this method's choices. setActiveZone still skips the
            // switch when the zone is already the current one.
            this.lastSelected = zone;
            this.setActiveZone(zone, -499078824);
            changed = true;
         }

         // Without force, a repeat selection of the same zone returns here, and the view does not
         // move.
         if (!changed) {
            if (guard <= -1897371608) {
               throw new IllegalStateException();
            }

            if (!force) {
               return;
            }

            if (guard <= -1897371608) {
               throw new IllegalStateException();
            }
         }

         // Centring on the requested tile happens after the zone switch, because switching
         // re-centres on the zone's default position.
         this.centerOnTile(plane, x, y, (byte)1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ao(" + ')');
      }
   }

   /**
    * Activates the zone whose key matches, if there is one. An unknown key changes nothing. A
    * guard of 1437295497 or more throws when a zone is found.
    */
   public void selectZoneByKey(int key, int guard) {
      try {
         Zone zone = this.findZoneByKey(key, 730270441);
         if (zone != null) {
            if (guard >= 1437295497) {
               throw new IllegalStateException();
            }

            this.setActiveZone(zone, -499078824);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.aa(" + ')');
      }
   }

   /**
    * Same as selectZoneByKey. The zone is only recentred when it differs from the current one.
    */
   public void selectZoneByKeyB(int key) {
      Zone zone = this.findZoneByKey(key, 628722899);
      if (zone != null) {
         this.setActiveZone(zone, -499078824);
      }
   }

   /**
    * Same as selectZoneByKey. Keys are matched by walking zones in HashMap order.
    */
   public void selectZoneByKeyC(int key) {
      Zone zone = this.findZoneByKey(key, 1489467843);
      if (zone != null) {
         this.setActiveZone(zone, -499078824);
      }
   }

   /**
    * Returns the current zone's key, or -1 with no zone. Callers pass 508251836; any other guard
    * throws when there is no zone.
    */
   public int currentZoneKey(int guard) {
      try {
         if (this.currentZone == null) {
            if (guard != 508251836) {
               throw new IllegalStateException();
            }

            return -1;
         } else {
            return this.currentZone.getKey((byte)101);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ae(" + ')');
      }
   }

   /**
    * Same as currentZoneKey, without the guard.
    */
   public int currentZoneKeyB() {
      return this.currentZone == null ? -1 : this.currentZone.getKey((byte)92);
   }

   public Zone currentZoneOf(int guard) {
      try {
         return this.currentZone;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.as(" + ')');
      }
   }

   /**
    * Switches and recentres only when zone differs from currentZone. Passing the current zone
    * keeps the centre, zoom and area data as they are.
    */
   void setActiveZone(Zone zone, int guard) {
      try {
         if (this.currentZone == null || zone != this.currentZone) {
            this.switchZone(zone, (byte)124);
            // Passing -1 for plane, x and y lets centerOnTile fall back to the zone's home tile
            // whenever findMapTile returns no position for them.
            this.centerOnTile(-1, -1, -1, (byte)1);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.al(" + ')');
      }
   }

   /**
    * Same as setActiveZone.
    */
   void setActiveZoneB(Zone zone) {
      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)53);
         this.centerOnTile(-1, -1, -1, (byte)1);
      }
   }

   /**
    * Same as setActiveZone. After a switch, the centre goes to the zone's home tile and the zoom
    * to the zone's default.
    */
   void setActiveZoneC(Zone zone) {
      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)91);
         this.centerOnTile(-1, -1, -1, (byte)1);
      }
   }

   /**
    * Same as setActiveZone.
    */
   void setActiveZoneD(Zone zone) {
      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)25);
         this.centerOnTile(-1, -1, -1, (byte)1);
      }
   }

   /**
    * Same as setActiveZone.
    */
   void setActiveZoneE(Zone zone) {
      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)99);
         this.centerOnTile(-1, -1, -1, (byte)1);
      }
   }

   /**
    * Each switch builds a fresh AreaData, so elements loaded for the previous zone are dropped
    * and reloaded lazily on the next draw. zone must be non-null; its name is read right away.
    */
   void switchZone(Zone zone, byte guard) {
      try {
         this.currentZone = zone;
         // The new AreaData gets the current layers, fonts and archives, so a load between
         // switches affects only zones switched to afterwards.
         this.areaData = new AreaData(this.layers, this.fonts, this.regionLoader, this.assetStore);
         // The loader is bound by zone name, so its progress in renderMap reflects the new zone.
         this.areaLoader.bind(this.currentZone.getName((byte)-26), -1293117879);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.an(" + ')');
      }
   }

   /**
    * Same as switchZone.
    */
   void switchZoneB(Zone zone) {
      this.currentZone = zone;
      this.areaData = new AreaData(this.layers, this.fonts, this.regionLoader, this.assetStore);
      this.areaLoader.bind(this.currentZone.getName((byte)0), -1913042785);
   }

   /**
    * Same as switchZone. zone must not be null, because its name is read at once.
    */
   void switchZoneC(Zone zone) {
      this.currentZone = zone;
      this.areaData = new AreaData(this.layers, this.fonts, this.regionLoader, this.assetStore);
      this.areaLoader.bind(this.currentZone.getName((byte)-28), -2034187902);
   }

   /**
    * A null zone returns when guard is above 6 and throws otherwise. When guard is 6 or less, a
    * non-null zone also returns before switching.
    */
   public void moveToZone(Zone zone, Coord preferred, Coord fallback, boolean useFallback, byte guard) {
      try {
         if (zone == null) {
            if (guard > 6) {
               return;
            }

            throw new IllegalStateException();
         } else {
            if (this.currentZone != null) {
               if (guard <= 6) {
                  return;
               }

               // Only a different zone triggers a switch. The same zone keeps its area data.
               if (zone != this.currentZone) {
                  if (guard <= 6) {
                     throw new IllegalStateException();
                  }

                  this.switchZone(zone, (byte)11);
               }
            } else {
               this.switchZone(zone, (byte)11);
            }

            if (!useFallback) {
               if (guard <= 6) {
                  return;
               }

               // preferred is used only if its tile lies in the current zone's layers. Otherwise
               // the fallback is centred.
               if (this.currentZone.hitTestLayers(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, 1234264173)) {
                  this.centerOnTile(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, (byte)1);
                  return;
               }

               if (guard <= 6) {
                  throw new IllegalStateException();
               }
            }

            // With useFallback set, preferred is never checked and this line always runs.
            this.centerOnTile(fallback.plane * -1689865753, fallback.x * 1671585581, fallback.y * -2131716197, (byte)1);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ap(" + ')');
      }
   }

   /**
    * Same as moveToZone, without the guard. A null zone returns at once.
    */
   public void moveToZoneB(Zone zone, Coord preferred, Coord fallback, boolean useFallback) {
      if (zone == null) {
         return;
      }

      // Example: when zone is already current there is no switch, so its area data stays loaded
      // and only the centre moves.
      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)103);
      }

      // Short-circuit evaluation means hitTestLayers is not called when useFallback is set.
      if (!useFallback && this.currentZone.hitTestLayers(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, 1927343685)) {
         this.centerOnTile(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, (byte)1);
      } else {
         this.centerOnTile(fallback.plane * -1689865753, fallback.x * 1671585581, fallback.y * -2131716197, (byte)1);
      }
   }

   /**
    * Same as moveToZone, without the guard.
    */
   public void moveToZoneC(Zone zone, Coord preferred, Coord fallback, boolean useFallback) {
      if (zone == null) {
         return;
      }

      if (this.currentZone == null || zone != this.currentZone) {
         this.switchZone(zone, (byte)60);
      }

      if (!useFallback && this.currentZone.hitTestLayers(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, 1140083927)) {
         this.centerOnTile(preferred.plane * -1689865753, preferred.x * 1671585581, preferred.y * -2131716197, (byte)1);
      } else {
         this.centerOnTile(fallback.plane * -1689865753, fallback.x * 1671585581, fallback.y * -2131716197, (byte)1);
      }
   }

   /**
    * Centres the view on a world position in the current zone, falling back to the zone's home
    * tile. It then sets the zoom to the zone default and resets the element walk and the area
    * data.
    */
   void centerOnTile(int plane, int x, int y, byte guard) {
      try {
         if (this.currentZone == null) {
            return;
         }

         int[] position = this.currentZone.findMapTile(plane, x, y, 2109791131);
         // If the requested tile has no layer data, the zone's home tile is tried instead. If that
         // also returns null, indexing position throws.
         if (position == null) {
            position = this.currentZone.findMapTile(this.currentZone.getHomePlane(-1906536295), this.currentZone.getHomeX((byte)3), this.currentZone.getHomeY(2050708523), -1717057401);
         }

         // Example: position (3300, 3200) in a zone with minimum (50, 49): 50 * 64 = 3200 and 49 *
         // 64 = 3136, so the stored centre is (100, 64).
         this.setCenter(position[0] - this.currentZone.getMinX(-1974197358) * 64, position[1] - this.currentZone.getMinY(1403994490) * 64, true, (byte)38);
         // Any scroll target is cleared, so a refresh after this does not pull the view away.
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
         // Both zoom fields are set, so there is no easing after centring.
         this.zoomScale = this.zoomForLevel(this.currentZone.getZoom(-1674915004), 87004223);
         this.targetZoom = this.zoomScale;
         // The pending element walk and the area data state are reset, so a later nextElement returns
         // null until firstElement is called again.
         this.pendingElements = null;
         this.elementIterator = null;
         this.areaData.reset((byte)64);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ai(" + ')');
      }
   }

   /**
    * Same as centerOnTile.
    */
   void centerOnTileB(int plane, int x, int y) {
      if (this.currentZone == null) {
         return;
      }

      int[] position = this.currentZone.findMapTile(plane, x, y, -699380215);
      if (position == null) {
         // The home tile uses the zone's own plane, x and y.
         position = this.currentZone.findMapTile(this.currentZone.getHomePlane(-1029698585), this.currentZone.getHomeX((byte)3), this.currentZone.getHomeY(1416149404), 1893190906);
      }

      this.setCenter(position[0] - this.currentZone.getMinX(-1143235848) * 64, position[1] - this.currentZone.getMinY(1417776863) * 64, true, (byte)-96);
      this.scrollTargetX = -1733452985;
      this.scrollTargetY = -1469143737;
      // Example: a zone zoom of 50 gives 2.0 for both zoomScale and targetZoom, so zoomLevelOf
      // then reports 50.
      this.zoomScale = this.zoomForLevel(this.currentZone.getZoom(1736079964), 87004223);
      this.targetZoom = this.zoomScale;
      this.pendingElements = null;
      this.elementIterator = null;
      this.areaData.reset((byte)64);
   }

   /**
    * Draws one frame of the map into the rectangle x, y, width, height. It shows a loading bar
    * until the loader reports 100, and otherwise draws tiles, elements, the overview image and
    * optional coordinate text, then saves the view geometry for picking. cycle paces how often
    * elements are asked to refresh. A guard at or above -1474053949 throws or returns at most
    * branch points.
    */
   public void renderMap(int x, int y, int width, int height, int cycle, Rasterizer graphics, int guard) {
      try {
         // The caller's clip is saved so drawing stays inside the map rectangle. The restore at
         // the end, or before the loading-bar and not-ready returns, puts the caller's clip back.
         int[] clip = new int[4];
         graphics.saveClip(clip, -2034041588);
         int right = width + x;
         int bottom = y + height;
         graphics.setClip(x, y, right, bottom, 1233797938);
         // The rectangle is cleared to colour 0 before anything else, so frames that end early
         // show black.
         graphics.fillRect(x, y, width, height, 0, -966622625);
         int progress = this.areaLoader.getProgress(-1289112794);
         // progress is read as a percentage; drawLoadingBar turns it into 3 pixels per point.
         if (progress < 100) {
            if (guard >= -1474053949) {
               throw new IllegalStateException();
            }

            this.drawLoadingBar(x, y, width, height, progress, graphics, 996195932);
            graphics.restoreClip(clip, (byte)55);
            return;
         }

         // The area data is loaded lazily for the current zone's name. If it is still not ready
         // after the load call, the frame ends with just the black fill.
         if (!this.areaData.isReady((byte)1)) {
            if (guard >= -1474053949) {
               throw new IllegalStateException();
            }

            this.areaData.load(this.mapData, this.currentZone.getName((byte)-47), client.members, 1973103733);
            if (!this.areaData.isReady((byte)1)) {
               if (guard >= -1474053949) {
                  throw new IllegalStateException();
               }

               graphics.restoreClip(clip, (byte)55);
               return;
            }
         }

         if (this.highlightIds != null) {
            if (guard >= -1474053949) {
               throw new IllegalStateException();
            }

            // highlightTick is stepped once per drawn frame while a highlight exists. When it
            // reaches a multiple of the period it restarts at zero and highlightCounter is
            // stepped, so the counter counts whole cycles.
            this.highlightTick -= 1272211253;
            if (this.highlightTick * -1496707869 % (this.highlightPeriod * 222936969) == 0) {
               if (guard >= -1474053949) {
                  return;
               }

               this.highlightTick = 0;
               this.highlightCounter -= 1593855721;
            }

            // Once the counter reaches highlightLimit the highlight is dropped, unless
            // keepHighlight holds it.
            if (this.highlightCounter * 1511036583 >= this.highlightLimit * -2137912395) {
               if (guard >= -1474053949) {
                  return;
               }

               if (!this.keepHighlight) {
                  if (guard >= -1474053949) {
                     throw new IllegalStateException();
                  }

                  this.highlightIds = null;
               }
            }
         }

         // Example: a 512 by 334 rectangle at zoomScale 2 gives 256 by 167 tiles. tilesHigh / 2 is
         // 83, so y runs from centreY - 83 to centreY + 83.
         int tilesWide = (int)Math.ceil(width / this.zoomScale);
         int tilesHigh = (int)Math.ceil(height / this.zoomScale);
         // Tiles use the exact visible span. Only the element queries in refreshElements add the
         // one-tile margin.
         this.areaData.zoom = this.zoomScale;
         this.areaData.drawTiles(this.centerX * -1644451221 - tilesWide / 2, this.centerY * -840873449 - tilesHigh / 2, tilesWide / 2 + this.centerX * -1644451221, this.centerY * -840873449 + tilesHigh / 2, x, y, right, bottom, graphics, (byte)70);
         if (!this.filtersDisabled) {
            if (guard >= -1474053949) {
               throw new IllegalStateException();
            }

            boolean refresh;
            // Example: lastRefreshCycle 1000 with cycle 1101 flags a refresh and stores 1101.
            // Cycle 1100 would not, because the test is strictly greater than 100.
            if (cycle - this.lastRefreshCycle * -302179511 > 100) {
               if (guard >= -1474053949) {
                  throw new IllegalStateException();
               }

               this.lastRefreshCycle = 772196089 * cycle;
               refresh = true;
            } else {
               refresh = false;
            }

            // Elements get the combined hidden set, the highlight ids and the current tick and
            // period.
            this.areaData.drawElements(this.centerX * -1644451221 - tilesWide / 2, this.centerY * -840873449 - tilesHigh / 2, tilesWide / 2 + this.centerX * -1644451221, tilesHigh / 2 + this.centerY * -840873449, x, y, right, bottom, this.combinedHidden, this.highlightIds, this.highlightTick * -1496707869, this.highlightPeriod * 222936969, refresh, graphics, (byte)-12);
         }

         // The overview is drawn after tiles and elements, so it sits on top when an overview
         // exists.
         this.drawOverviewImage(x, y, width, height, tilesWide, tilesHigh, graphics, (byte)12);
         if (FeatureFlags.isEnabled(-408805080)) {
            if (guard >= -1474053949) {
               throw new IllegalStateException();
            }

            if (this.showCoords) {
               if (guard >= -1474053949) {
                  throw new IllegalStateException();
               }

               if (this.hoveredPoint != null) {
                  if (guard >= -1474053949) {
                     throw new IllegalStateException();
                  }

                  this.textRenderer.drawText("Coord: " + this.hoveredPoint, graphics.width * -1320793775 + 10, graphics.height * -1150401705 + 20, 16776960, -1, graphics);
               }
            }
         }

         // These are saved only on a fully drawn frame. Loading and not-ready frames leave the
         // earlier values, which selectAtCursor keeps using.
         this.lastTilesWide = tilesWide * -1425826463;
         this.lastTilesHigh = tilesHigh * 2056316769;
         this.lastViewX = x * 2110439235;
         this.lastViewY = 1103729765 * y;
         // Restoring the saved clip leaves the caller's drawing area as it was before this call.
         graphics.restoreClip(clip, (byte)55);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ac(" + ')');
      }
   }

   /**
    * Same frame as renderMap, without the guard checks.
    */
   public void renderMapB(int x, int y, int width, int height, int cycle, Rasterizer graphics) {
      int[] clip = new int[4];
      graphics.saveClip(clip, -1720427416);
      int right = width + x;
      int bottom = y + height;
      graphics.setClip(x, y, right, bottom, 1962103974);
      graphics.fillRect(x, y, width, height, 0, -966622625);
      int progress = this.areaLoader.getProgress(141105728);
      if (progress < 100) {
         this.drawLoadingBar(x, y, width, height, progress, graphics, 1908509788);
         graphics.restoreClip(clip, (byte)58);
      } else {
         // The area data is loaded on the first ready frame after a switch or reset. If it is
         // still not ready, the frame ends with only the black fill.
         if (!this.areaData.isReady((byte)1)) {
            this.areaData.load(this.mapData, this.currentZone.getName((byte)-35), client.members, 1749596699);
            if (!this.areaData.isReady((byte)1)) {
               graphics.restoreClip(clip, (byte)58);
               return;
            }
         }

         if (this.highlightIds != null) {
            this.highlightTick -= 1272211253;
            // Example: with a period of 30, the counter is stepped on every 30th frame while a
            // highlight is set.
            if (this.highlightTick * -1496707869 % (this.highlightPeriod * 222936969) == 0) {
               this.highlightTick = 0;
               this.highlightCounter -= 1593855721;
            }

            // The limit is checked on every frame, so a highlight ends on the frame its last cycle
            // completes.
            if (this.highlightCounter * 1511036583 >= this.highlightLimit * -2137912395 && !this.keepHighlight) {
               this.highlightIds = null;
            }
         }

         int tilesWide = (int)Math.ceil(width / this.zoomScale);
         int tilesHigh = (int)Math.ceil(height / this.zoomScale);
         int halfWide = tilesWide / 2;
         int halfHigh = tilesHigh / 2;
         this.areaData.drawTiles(this.centerX * -1644451221 - halfWide, this.centerY * -840873449 - halfHigh, halfWide + this.centerX * -1644451221, this.centerY * -840873449 + halfHigh, x, y, right, bottom, graphics, (byte)30);
         if (!this.filtersDisabled) {
            boolean refresh;
            // Elements are asked to refresh at most once per 101 cycles. For example, cycles 0 and
            // 101 both refresh, but 100 does not.
            if (cycle - this.lastRefreshCycle * -302179511 > 100) {
               this.lastRefreshCycle = 772196089 * cycle;
               refresh = true;
            } else {
               refresh = false;
            }

            this.areaData.drawElements(this.centerX * -1644451221 - halfWide, this.centerY * -840873449 - halfHigh, halfWide + this.centerX * -1644451221, halfHigh + this.centerY * -840873449, x, y, right, bottom, this.combinedHidden, this.highlightIds, this.highlightTick * -1496707869, 222936969 * this.highlightPeriod, refresh, graphics, (byte)-127);
         }

         this.drawOverviewImage(x, y, width, height, tilesWide, tilesHigh, graphics, (byte)9);
         if (FeatureFlags.isEnabled(-483958325) && this.showCoords && this.hoveredPoint != null) {
            this.textRenderer.drawText("Coord: " + this.hoveredPoint, graphics.width * -1320793775 + 10, graphics.height * -1150401705 + 20, 16776960, -1, graphics);
         }

         // Saved only after a full frame. selectAtCursor uses these to convert the mouse position.
         this.lastTilesWide = tilesWide * -1425826463;
         this.lastTilesHigh = tilesHigh * 2056316769;
         this.lastViewX = 2110439235 * x;
         this.lastViewY = 1103729765 * y;
         graphics.restoreClip(clip, (byte)58);
      }
   }

   /**
    * Same frame as renderMap, without the guard checks.
    */
   public void renderMapC(int x, int y, int width, int height, int cycle, Rasterizer graphics) {
      int[] clip = new int[4];
      graphics.saveClip(clip, -1766919923);
      int right = width + x;
      int bottom = y + height;
      graphics.setClip(x, y, right, bottom, 1586194966);
      graphics.fillRect(x, y, width, height, 0, -966622625);
      int progress = this.areaLoader.getProgress(-113093257);
      if (progress < 100) {
         this.drawLoadingBar(x, y, width, height, progress, graphics, -676519965);
         graphics.restoreClip(clip, (byte)92);
      } else {
         // refresh starts true and is cleared only when 100 cycles have not yet passed, which
         // gives the same flag as renderMap.
         boolean refresh = true;
         if (!this.areaData.isReady((byte)1)) {
            this.areaData.load(this.mapData, this.currentZone.getName((byte)-42), client.members, 1829225944);
            if (!this.areaData.isReady((byte)1)) {
               graphics.restoreClip(clip, (byte)92);
               return;
            }
         }

         if (this.highlightIds != null) {
            this.highlightTick -= 1272211253;
            // The period is read through its scale constant on every frame, so a change from
            // setHighlightPeriod applies from the next frame.
            if (this.highlightTick * -1496707869 % (this.highlightPeriod * 222936969) == 0) {
               this.highlightTick = 0;
               this.highlightCounter -= 1593855721;
            }

            if (this.highlightCounter * 1511036583 >= this.highlightLimit * -2137912395 && !this.keepHighlight) {
               this.highlightIds = null;
            }
         }

         int tilesWide = (int)Math.ceil(width / this.zoomScale);
         int tilesHigh = (int)Math.ceil(height / this.zoomScale);
         int halfWide = tilesWide / 2;
         int halfHigh = tilesHigh / 2;
         this.areaData.drawTiles(this.centerX * -1644451221 - halfWide, this.centerY * -840873449 - halfHigh, halfWide + this.centerX * -1644451221, this.centerY * -840873449 + halfHigh, x, y, right, bottom, graphics, (byte)114);
         if (!this.filtersDisabled) {
            // When filters are disabled, this test is skipped and lastRefreshCycle keeps its old
            // value.
            if (cycle - this.lastRefreshCycle * -302179511 > 100) {
               this.lastRefreshCycle = 772196089 * cycle;
            } else {
               refresh = false;
            }

            this.areaData.drawElements(this.centerX * -1644451221 - halfWide, this.centerY * -840873449 - halfHigh, halfWide + this.centerX * -1644451221, halfHigh + this.centerY * -840873449, x, y, right, bottom, this.combinedHidden, this.highlightIds, this.highlightTick * -1496707869, 222936969 * this.highlightPeriod, refresh, graphics, (byte)-8);
         }

         this.drawOverviewImage(x, y, width, height, tilesWide, tilesHigh, graphics, (byte)-15);
         if (FeatureFlags.isEnabled(-436664659) && this.showCoords && this.hoveredPoint != null) {
            this.textRenderer.drawText("Coord: " + this.hoveredPoint, graphics.width * -1320793775 + 10, graphics.height * -1150401705 + 20, 16776960, -1, graphics);
         }

         // Same stored view size as renderMap, read back by viewTilesWide and viewTilesHigh.
         this.lastTilesWide = tilesWide * -1425826463;
         this.lastTilesHigh = tilesHigh * 2056316769;
         this.lastViewX = 2110439235 * x;
         this.lastViewY = 1103729765 * y;
         graphics.restoreClip(clip, (byte)92);
      }
   }

   // True when the overview buffer has to be redrawn.
   boolean overviewStale(int bufferWidth, int bufferHeight, int drawX, int drawY, int width, int height, int guard) {
      try {
         if (this.overviewBuffer == null) {
            if (guard <= 65535) {
               throw new IllegalStateException();
            }

            return true;
         }

         // The size check comes first. Any change in the view size means a new buffer of a
         // different size.
         if (this.overviewBuffer.width == bufferWidth) {
            if (bufferHeight == this.overviewBuffer.height) {
               // A scale change means the cached pixels were rendered at the wrong size.
               if (this.areaData.pixelsPerTile * -1665597381 != this.lastPixelsPerTile * -1543729991) {
                  if (guard <= 65535) {
                     throw new IllegalStateException();
                  }

                  return true;
               }

               if (client.soundVolume * 1758828441 != this.lastSoundVolume * -929955497) {
                  if (guard <= 65535) {
                     throw new IllegalStateException();
                  }

                  return true;
               }

               // The cache still covers the view only if its top-left corner is at or beyond the
               // view's top-left, and its far edges reach the view's far edges. Example: width
               // 600, buffer 1112 wide, drawX -300: -300 + 1112 = 812, which is at least 600, so
               // it still covers. A drawX of 5 would leave a gap on the left.
               if (drawX <= 0) {
                  if (guard <= 65535) {
                     throw new IllegalStateException();
                  }

                  if (drawY <= 0) {
                     if (drawX + bufferWidth >= width) {
                        if (guard <= 65535) {
                           throw new IllegalStateException();
                        }

                        if (drawY + bufferHeight >= height) {
                           return false;
                        }
                     }

                     return true;
                  }
               }

               return true;
            }

            if (guard <= 65535) {
               throw new IllegalStateException();
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ax(" + ')');
      }
   }

   /**
    * Same test as overviewStale, without the guard.
    */
   boolean overviewStaleB(int bufferWidth, int bufferHeight, int drawX, int drawY, int width, int height) {
      if (this.overviewBuffer == null) {
         return true;
      } else if (this.overviewBuffer.width == bufferWidth && bufferHeight == this.overviewBuffer.height) {
         if (this.areaData.pixelsPerTile * -1665597381 != this.lastPixelsPerTile * -1543729991) {
            return true;
         } else if (client.soundVolume * 1758828441 != this.lastSoundVolume * -929955497) {
            return true;
         } else if (drawX <= 0 && drawY <= 0) {
            // Example: height 400, buffer 912 high, drawY -520: -520 + 912 = 392, which is less
            // than 400, so the bottom edge is exposed and a redraw is needed.
            return drawX + bufferWidth < width || drawY + bufferHeight < height;
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Same test as overviewStale.
    */
   boolean overviewStaleC(int bufferWidth, int bufferHeight, int drawX, int drawY, int width, int height) {
      if (this.overviewBuffer == null) {
         return true;
      } else if (this.overviewBuffer.width == bufferWidth && bufferHeight == this.overviewBuffer.height) {
         if (this.areaData.pixelsPerTile * -1665597381 != this.lastPixelsPerTile * -1543729991) {
            return true;
         } else if (client.soundVolume * 1758828441 != this.lastSoundVolume * -929955497) {
            return true;
         } else if (drawX <= 0 && drawY <= 0) {
            // Example: drawX 0 and drawY 0 with a buffer 512 larger than the view on each axis
            // covers the view exactly with room to spare, so the result is false.
            return drawX + bufferWidth < width || drawY + bufferHeight < height;
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Draws the cached overview image over the map while an overview exists, rendering it again
    * when overviewStale says the cache no longer fits. The buffer's origin sits margin tiles
    * before the view's first tile, so panning inside that margin only shifts where the cache is
    * drawn. A guard of 4 returns at once.
    */
   void drawOverviewImage(int x, int y, int width, int height, int tilesWide, int tilesHigh, Rasterizer graphics, byte guard) {
      try {
         if (OverviewHolder.overview != null) {
            if (guard == 4) {
               return;
            }

            // margin is derived from the 512-pixel buffer border and areaData.pixelsPerTile.
            int margin = 512 / (this.areaData.pixelsPerTile * 963772534);
            // The buffer is 512 pixels larger than the view on each axis.
            int bufferWidth = width + 512;
            int bufferHeight = height + 512;
            int originX = this.centerTileX(-1904757413) - tilesWide / 2 - margin;
            int originY = this.centerTileY(110612741) - tilesHigh / 2 - margin;
            int startX = margin + originX;
            // drawX/drawY place the cached buffer relative to where it was last rendered
            // (overviewOriginX/overviewOriginY), in pixels per tile.
            int drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
            int drawY = y - (margin - (originY - this.overviewOriginY * 887494459)) * (this.areaData.pixelsPerTile * -1665597381);
            if (this.overviewStale(bufferWidth, bufferHeight, drawX, drawY, width, height, 520828447)) {
               if (guard == 4) {
                  throw new IllegalStateException();
               }

               reuse: {
                  if (this.overviewBuffer != null) {
                     if (guard == 4) {
                        throw new IllegalStateException();
                     }

                     if (bufferWidth == this.overviewBuffer.width) {
                        if (guard == 4) {
                           throw new IllegalStateException();
                        }

                        if (this.overviewBuffer.height == bufferHeight) {
                           // A buffer of the same size is cleared in place with zeros instead of
                           // being allocated again.
                           Arrays.fill(this.overviewBuffer.pixels, 0);
                           break reuse;
                        }

                        if (guard == 4) {
                           throw new IllegalStateException();
                        }
                     }
                  }

                  this.overviewBuffer = new DecodedImage(bufferWidth, bufferHeight);
               }

               // The new origin is the view's first tile minus margin on each axis. Right after
               // rendering, drawX works out to x - margin * pixelsPerTile, so the buffer's border
               // lies outside the view.
               this.overviewOriginX = (this.centerTileX(697437808) - tilesWide / 2 - margin) * 1022968469;
               this.overviewOriginY = (this.centerTileY(110612741) - tilesHigh / 2 - margin) * 1017555443;
               this.lastPixelsPerTile = this.areaData.pixelsPerTile * 680575635;
               // render receives the origin tile, the buffer and the scale, and fills the buffer.
               OverviewHolder.overview.render(this.overviewOriginX * 78936253, this.overviewOriginY * 887494459, this.overviewBuffer, this.lastPixelsPerTile * -1543729991, (byte)124);
               // The volume is stored here only so that overviewStale can detect a later change and
               // force a redraw.
               this.lastSoundVolume = client.soundVolume * 1215359119;
               // Positions are computed again because the origin has just changed.
               drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
               drawY = y - this.areaData.pixelsPerTile * -1665597381 * (margin - (originY - this.overviewOriginY * 887494459));
            }

            // The map area is filled with colour 0 at 128 before the buffer is drawn with 192.
            graphics.fillOverlay(x, y, width, height, 0, 128, (byte)-32);
            graphics.drawImage(this.overviewBuffer, drawX, drawY, 192, -1963821966);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ad(" + ')');
      }
   }

   /**
    * Same drawing as drawOverviewImage, without the guard.
    */
   void drawOverviewImageB(int x, int y, int width, int height, int tilesWide, int tilesHigh, Rasterizer graphics) {
      if (OverviewHolder.overview != null) {
         int margin = 512 / (this.areaData.pixelsPerTile * 963772534);
         int bufferWidth = width + 512;
         int bufferHeight = height + 512;
         int originX = this.centerTileX(-1047447596) - tilesWide / 2 - margin;
         int originY = this.centerTileY(110612741) - tilesHigh / 2 - margin;
         int startX = margin + originX;
         // Example: pixelsPerTile 4 with the view's first tile 10 tiles past overviewOriginX gives
         // drawX = x - 4 * 10 = x - 40.
         int drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
         int drawY = y - (margin - (originY - this.overviewOriginY * 887494459)) * (this.areaData.pixelsPerTile * -1665597381);
         if (this.overviewStale(bufferWidth, bufferHeight, drawX, drawY, width, height, 120007273)) {
            // Reuse needs both dimensions to match, otherwise a new image is allocated.
            if (this.overviewBuffer != null && bufferWidth == this.overviewBuffer.width && this.overviewBuffer.height == bufferHeight) {
               Arrays.fill(this.overviewBuffer.pixels, 0);
            } else {
               this.overviewBuffer = new DecodedImage(bufferWidth, bufferHeight);
            }

            this.overviewOriginX = (this.centerTileX(717041143) - tilesWide / 2 - margin) * 1022968469;
            this.overviewOriginY = (this.centerTileY(110612741) - tilesHigh / 2 - margin) * 1017555443;
            this.lastPixelsPerTile = this.areaData.pixelsPerTile * 680575635;
            OverviewHolder.overview.render(this.overviewOriginX * 78936253, this.overviewOriginY * 887494459, this.overviewBuffer, this.lastPixelsPerTile * -1543729991, (byte)74);
            this.lastSoundVolume = client.soundVolume * 1215359119;
            drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
            drawY = y - this.areaData.pixelsPerTile * -1665597381 * (margin - (originY - this.overviewOriginY * 887494459));
         }

         graphics.fillOverlay(x, y, width, height, 0, 128, (byte)0);
         graphics.drawImage(this.overviewBuffer, drawX, drawY, 192, -2112738009);
      }
   }

   /**
    * Same drawing as drawOverviewImage.
    */
   void drawOverviewImageC(int x, int y, int width, int height, int tilesWide, int tilesHigh, Rasterizer graphics) {
      if (OverviewHolder.overview != null) {
         int margin = 512 / (this.areaData.pixelsPerTile * 963772534);
         int bufferWidth = width + 512;
         int bufferHeight = height + 512;
         int originX = this.centerTileX(-711101964) - tilesWide / 2 - margin;
         int originY = this.centerTileY(110612741) - tilesHigh / 2 - margin;
         int startX = margin + originX;
         int drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
         // Example: with originY equal to the cached origin and a margin of 16 at pixelsPerTile 4,
         // drawY is y - 64.
         int drawY = y - (margin - (originY - this.overviewOriginY * 887494459)) * (this.areaData.pixelsPerTile * -1665597381);
         if (this.overviewStale(bufferWidth, bufferHeight, drawX, drawY, width, height, 1264574747)) {
            if (this.overviewBuffer != null && bufferWidth == this.overviewBuffer.width && this.overviewBuffer.height == bufferHeight) {
               Arrays.fill(this.overviewBuffer.pixels, 0);
            } else {
               this.overviewBuffer = new DecodedImage(bufferWidth, bufferHeight);
            }

            // The stored origins are what the next frame's drawX and drawY measure from.
            this.overviewOriginX = (this.centerTileX(-917547881) - tilesWide / 2 - margin) * 1022968469;
            this.overviewOriginY = (this.centerTileY(110612741) - tilesHigh / 2 - margin) * 1017555443;
            this.lastPixelsPerTile = this.areaData.pixelsPerTile * 680575635;
            OverviewHolder.overview.render(this.overviewOriginX * 78936253, this.overviewOriginY * 887494459, this.overviewBuffer, this.lastPixelsPerTile * -1543729991, (byte)118);
            this.lastSoundVolume = client.soundVolume * 1215359119;
            drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
            drawY = y - this.areaData.pixelsPerTile * -1665597381 * (margin - (originY - this.overviewOriginY * 887494459));
         }

         graphics.fillOverlay(x, y, width, height, 0, 128, (byte)-41);
         graphics.drawImage(this.overviewBuffer, drawX, drawY, 192, -2120973318);
      }
   }

   /**
    * Same drawing as drawOverviewImage.
    */
   void drawOverviewImageD(int x, int y, int width, int height, int tilesWide, int tilesHigh, Rasterizer graphics) {
      if (OverviewHolder.overview != null) {
         int margin = 512 / (this.areaData.pixelsPerTile * 963772534);
         int bufferWidth = width + 512;
         int bufferHeight = height + 512;
         int originX = this.centerTileX(-1852341355) - tilesWide / 2 - margin;
         int originY = this.centerTileY(110612741) - tilesHigh / 2 - margin;
         int startX = margin + originX;
         int drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
         int drawY = y - (margin - (originY - this.overviewOriginY * 887494459)) * (this.areaData.pixelsPerTile * -1665597381);
         // When the cache still covers the view, the buffer is only redrawn at a shifted position,
         // with no call to render.
         if (this.overviewStale(bufferWidth, bufferHeight, drawX, drawY, width, height, 308729975)) {
            if (this.overviewBuffer != null && bufferWidth == this.overviewBuffer.width && this.overviewBuffer.height == bufferHeight) {
               Arrays.fill(this.overviewBuffer.pixels, 0);
            } else {
               this.overviewBuffer = new DecodedImage(bufferWidth, bufferHeight);
            }

            this.overviewOriginX = (this.centerTileX(-707012619) - tilesWide / 2 - margin) * 1022968469;
            this.overviewOriginY = (this.centerTileY(110612741) - tilesHigh / 2 - margin) * 1017555443;
            this.lastPixelsPerTile = this.areaData.pixelsPerTile * 680575635;
            OverviewHolder.overview.render(this.overviewOriginX * 78936253, this.overviewOriginY * 887494459, this.overviewBuffer, this.lastPixelsPerTile * -1543729991, (byte)31);
            this.lastSoundVolume = client.soundVolume * 1215359119;
            drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
            drawY = y - this.areaData.pixelsPerTile * -1665597381 * (margin - (originY - this.overviewOriginY * 887494459));
         }

         graphics.fillOverlay(x, y, width, height, 0, 128, (byte)56);
         graphics.drawImage(this.overviewBuffer, drawX, drawY, 192, -2070471111);
      }
   }

   /**
    * Same drawing as drawOverviewImage.
    */
   void drawOverviewImageE(int x, int y, int width, int height, int tilesWide, int tilesHigh, Rasterizer graphics) {
      if (OverviewHolder.overview != null) {
         int margin = 512 / (this.areaData.pixelsPerTile * 963772534);
         int bufferWidth = width + 512;
         int bufferHeight = height + 512;
         int originX = this.centerTileX(-662879756) - tilesWide / 2 - margin;
         int originY = this.centerTileY(110612741) - tilesHigh / 2 - margin;
         int startX = margin + originX;
         int drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
         int drawY = y - (margin - (originY - this.overviewOriginY * 887494459)) * (this.areaData.pixelsPerTile * -1665597381);
         if (this.overviewStale(bufferWidth, bufferHeight, drawX, drawY, width, height, 1334667945)) {
            if (this.overviewBuffer != null && bufferWidth == this.overviewBuffer.width && this.overviewBuffer.height == bufferHeight) {
               Arrays.fill(this.overviewBuffer.pixels, 0);
            } else {
               this.overviewBuffer = new DecodedImage(bufferWidth, bufferHeight);
            }

            this.overviewOriginX = (this.centerTileX(-327355958) - tilesWide / 2 - margin) * 1022968469;
            this.overviewOriginY = (this.centerTileY(110612741) - tilesHigh / 2 - margin) * 1017555443;
            this.lastPixelsPerTile = this.areaData.pixelsPerTile * 680575635;
            OverviewHolder.overview.render(this.overviewOriginX * 78936253, this.overviewOriginY * 887494459, this.overviewBuffer, this.lastPixelsPerTile * -1543729991, (byte)34);
            // Storing the volume here lets overviewStale compare against the volume at render
            // time.
            this.lastSoundVolume = client.soundVolume * 1215359119;
            drawX = x - this.areaData.pixelsPerTile * -1665597381 * (startX - this.overviewOriginX * 78936253);
            drawY = y - this.areaData.pixelsPerTile * -1665597381 * (margin - (originY - this.overviewOriginY * 887494459));
         }

         graphics.fillOverlay(x, y, width, height, 0, 128, (byte)16);
         graphics.drawImage(this.overviewBuffer, drawX, drawY, 192, -1953436407);
      }
   }

   /**
    * The overview is drawn only while the area is loaded, loading its area data on first use. If
    * it is still not ready, nothing is drawn.
    */
   public void drawOverlay(int x, int y, int width, int height, Rasterizer graphics, int guard) {
      try {
         if (!this.areaLoader.isLoaded((byte)-80)) {
            if (guard == 750776283) {
               throw new IllegalStateException();
            }

         } else {
            if (!this.areaData.isReady((byte)1)) {
               if (guard == 750776283) {
                  return;
               }

               this.areaData.load(this.mapData, this.currentZone.getName((byte)-15), client.members, 1689158559);
               if (!this.areaData.isReady((byte)1)) {
                  if (guard == 750776283) {
                     throw new IllegalStateException();
                  }

                  return;
               }
            }

            // The overview draw gets the same highlight ids, tick and period as element drawing in
            // renderMap.
            this.areaData.drawOverview(x, y, width, height, this.highlightIds, this.highlightTick * -1496707869, this.highlightPeriod * 222936969, graphics, (byte)-8);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.au(" + ')');
      }
   }

   /**
    * Same as drawOverlay, without the guard.
    */
   public void drawOverlayB(int x, int y, int width, int height, Rasterizer graphics) {
      if (this.areaLoader.isLoaded((byte)42)) {
         if (!this.areaData.isReady((byte)1)) {
            // Loads the area data on the first call after a switch, using the current zone's name
            // and the client's members flag.
            this.areaData.load(this.mapData, this.currentZone.getName((byte)-4), client.members, 2123313367);
            if (!this.areaData.isReady((byte)1)) {
               return;
            }
         }

         this.areaData.drawOverview(x, y, width, height, this.highlightIds, this.highlightTick * -1496707869, this.highlightPeriod * 222936969, graphics, (byte)77);
      }
   }

   /**
    * Same as drawOverlay. Nothing is drawn before the loader reports loaded.
    */
   public void drawOverlayC(int x, int y, int width, int height, Rasterizer graphics) {
      if (this.areaLoader.isLoaded((byte)13)) {
         if (!this.areaData.isReady((byte)1)) {
            this.areaData.load(this.mapData, this.currentZone.getName((byte)-18), client.members, 1963273561);
            if (!this.areaData.isReady((byte)1)) {
               return;
            }
         }

         this.areaData.drawOverview(x, y, width, height, this.highlightIds, this.highlightTick * -1496707869, this.highlightPeriod * 222936969, graphics, (byte)-59);
      }
   }

   /**
    * Sets only the target; zoomScale follows over later smoothZoom calls. Levels other than 25,
    * 37, 50, 75 and 100 give 8.0.
    */
   public void setZoomTarget(int level, int guard) {
      try {
         this.targetZoom = this.zoomForLevel(level, 87004223);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ah(" + ')');
      }
   }

   /**
    * Same as setZoomTarget. Example: level 75 sets a target of 3.0.
    */
   public void setZoomTargetB(int level) {
      this.targetZoom = this.zoomForLevel(level, 87004223);
   }

   /**
    * Same as setZoomTarget.
    */
   public void setZoomTargetC(int level) {
      this.targetZoom = this.zoomForLevel(level, 87004223);
   }

   /**
    * Draws a 304 by 34 outline centred in the rectangle, a fill of progress * 3 pixels inside it,
    * and the loading caption. Example: x 0, width 600, y 0, height 400 gives barCenterX 300 and
    * barY 200 - 38 = 162. The outline runs from x 148 to 452, and progress 50 fills 150 pixels
    * from x 150.
    */
   void drawLoadingBar(int x, int y, int width, int height, int progress, Rasterizer graphics, int guard) {
      try {
         int barCenterX = width / 2 + x;
         int barY = height / 2 + y - 18 - 20;
         // The whole rectangle is cleared again, so the bar is drawn on black.
         graphics.fillRect(x, y, width, height, 0, -966622625);
         graphics.drawRect(barCenterX - 152, barY, 304, 34, COLOR_RED, 731753625);
         // Progress 100 gives 300 pixels, exactly the inner width left by the 2-pixel border on
         // each side.
         graphics.fillRect(barCenterX - 150, barY + 2, progress * 3, 30, COLOR_RED, -966622625);
         // The caption is centred at barY + 20, inside the bar.
         this.textRenderer.drawCentered(DefaultTextStrings.LOADING, barCenterX, barY + 20, -1, -1, graphics);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ak(" + ')');
      }
   }

   /**
    * Same drawing as drawLoadingBar.
    */
   void drawLoadingBarB(int x, int y, int width, int height, int progress, Rasterizer graphics) {
      int barCenterX = width / 2 + x;
      int barY = height / 2 + y - 18 - 20;
      graphics.fillRect(x, y, width, height, 0, -966622625);
      graphics.drawRect(barCenterX - 152, barY, 304, 34, COLOR_RED, 731753625);
      // Example: progress 25 fills 75 pixels, starting 150 left of the centre.
      graphics.fillRect(barCenterX - 150, barY + 2, progress * 3, 30, COLOR_RED, -966622625);
      this.textRenderer.drawCentered(DefaultTextStrings.LOADING, barCenterX, barY + 20, -1, -1, graphics);
   }

   /**
    * Same drawing as drawLoadingBar.
    */
   void drawLoadingBarC(int x, int y, int width, int height, int progress, Rasterizer graphics) {
      int barCenterX = width / 2 + x;
      // Example: y 50 and height 300 give barY 50 + 150 - 38 = 162.
      int barY = height / 2 + y - 18 - 20;
      graphics.fillRect(x, y, width, height, 0, -966622625);
      graphics.drawRect(barCenterX - 152, barY, 304, 34, COLOR_RED, 731753625);
      graphics.fillRect(barCenterX - 150, barY + 2, progress * 3, 30, COLOR_RED, -966622625);
      this.textRenderer.drawCentered(DefaultTextStrings.LOADING, barCenterX, barY + 20, -1, -1, graphics);
   }

   /**
    * Same drawing as drawLoadingBar.
    */
   void drawLoadingBarD(int x, int y, int width, int height, int progress, Rasterizer graphics) {
      int barCenterX = width / 2 + x;
      int barY = height / 2 + y - 18 - 20;
      graphics.fillRect(x, y, width, height, 0, -966622625);
      graphics.drawRect(barCenterX - 152, barY, 304, 34, COLOR_RED, 731753625);
      graphics.fillRect(barCenterX - 150, barY + 2, progress * 3, 30, COLOR_RED, -966622625);
      this.textRenderer.drawCentered(DefaultTextStrings.LOADING, barCenterX, barY + 20, -1, -1, graphics);
   }

   // Maps a zoom percentage to pixels per tile.
   float zoomForLevel(int level, int guard) {
      try {
         if (25 == level) {
            if (guard != 87004223) {
               // Callers pass 87004223. Any other guard throws on the first four levels.
               throw new IllegalStateException();
            } else {
               return 1.0F;
            }
         } else if (level == 37) {
            if (guard != 87004223) {
               throw new IllegalStateException();
            } else {
               return 1.5F;
            }
         } else if (50 == level) {
            if (guard != 87004223) {
               throw new IllegalStateException();
            } else {
               return 2.0F;
            }
         } else if (level == 75) {
            if (guard != 87004223) {
               throw new IllegalStateException();
            } else {
               return 3.0F;
            }
         } else if (level == 100) {
            return 4.0F;
         } else {
            // Any other level, including 200, gives 8.0, so zoomLevelOf reporting 200 for 8.0
            // round-trips.
            return 8.0F;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.aj(" + ')');
      }
   }

   /**
    * Converts targetZoom back to a level: 1.0 gives 25, 1.5 gives 37, 2.0 gives 50, 3.0 gives 75,
    * 4.0 gives 100, and anything else gives 200. It reads the target, so during easing it reports
    * the level being moved to. A guard of 779243361 or more throws for 25, 50, 75 and 100.
    */
   public int zoomLevelOf(int guard) {
      try {
         if (this.targetZoom == 1.0F) {
            if (guard >= 779243361) {
               throw new IllegalStateException();
            } else {
               return 25;
            }
         } else if (this.targetZoom == 1.5F) {
            return 37;
         } else if (2.0F == this.targetZoom) {
            if (guard >= 779243361) {
               throw new IllegalStateException();
            } else {
               return 50;
            }
         } else if (this.targetZoom == 3.0F) {
            if (guard >= 779243361) {
               throw new IllegalStateException();
            } else {
               return 75;
            }
         } else if (4.0F == this.targetZoom) {
            if (guard >= 779243361) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            return 200;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bw(" + ')');
      }
   }

   /**
    * Same mapping as zoomLevelOf, without the guard.
    */
   public int zoomLevelOfB() {
      if (this.targetZoom == 1.0F) {
         return 25;
      } else if (this.targetZoom == 1.5F) {
         return 37;
      } else if (2.0F == this.targetZoom) {
         return 50;
      } else if (this.targetZoom == 3.0F) {
         return 75;
      } else if (4.0F == this.targetZoom) {
         return 100;
      } else {
         return 200;
      }
   }

   /**
    * Same mapping as zoomLevelOf.
    */
   public int zoomLevelOfC() {
      if (this.targetZoom == 1.0F) {
         return 25;
      } else if (this.targetZoom == 1.5F) {
         return 37;
      } else if (2.0F == this.targetZoom) {
         return 50;
      } else if (this.targetZoom == 3.0F) {
         return 75;
      } else {
         return 4.0F == this.targetZoom ? 100 : 200;
      }
   }

   /**
    * Same mapping as zoomLevelOf. Exact equality works because targetZoom only ever holds
    * zoomForLevel results.
    */
   public int zoomLevelOfD() {
      if (this.targetZoom == 1.0F) {
         return 25;
      } else if (this.targetZoom == 1.5F) {
         return 37;
      } else if (2.0F == this.targetZoom) {
         return 50;
      } else if (this.targetZoom == 3.0F) {
         return 75;
      } else if (4.0F == this.targetZoom) {
         return 100;
      } else {
         return 200;
      }
   }

   /**
    * Same mapping as zoomLevelOf.
    */
   public int zoomLevelOfE() {
      if (this.targetZoom == 1.0F) {
         return 25;
      } else if (this.targetZoom == 1.5F) {
         return 37;
      } else if (2.0F == this.targetZoom) {
         return 50;
      } else if (this.targetZoom == 3.0F) {
         return 75;
      } else {
         return 4.0F == this.targetZoom ? 100 : 200;
      }
   }

   /**
    * Resets the loader that gates refreshes, drawing, menus and element queries in this class.
    */
   public void resetAreaLoader(int guard) {
      try {
         this.areaLoader.reset(-1608336096);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bu(" + ')');
      }
   }

   /**
    * Same as resetAreaLoader.
    */
   public void resetAreaLoaderB() {
      this.areaLoader.reset(41187707);
   }

   /**
    * Reports the loader's state. The element walk and drawOverlay check the same flag.
    */
   public boolean isAreaLoaded(int guard) {
      try {
         return this.areaLoader.isLoaded((byte)-110);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bq(" + ')');
      }
   }

   /**
    * Same as isAreaLoaded.
    */
   public boolean isAreaLoadedB() {
      return this.areaLoader.isLoaded((byte)71);
   }

   public boolean isAreaLoadedC() {
      return this.areaLoader.isLoaded((byte)58);
   }

   public boolean isAreaLoadedD() {
      return this.areaLoader.isLoaded((byte)-38);
   }

   /**
    * Returns the first zone in HashMap order whose key matches, or null. A guard of -1588635079 or
    * less throws once a zone is examined.
    */
   public Zone findZoneByKey(int key, int guard) {
      try {
         Iterator iterator = this.zones.values().iterator();

         while(iterator.hasNext()) {
            if (guard <= -1588635079) {
               throw new IllegalStateException();
            }

            Zone zone = (Zone)iterator.next();
            if (zone.getKey((byte)14) == key) {
               if (guard <= -1588635079) {
                  throw new IllegalStateException();
               }

               return zone;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bz(" + ')');
      }
   }

   /**
    * Same search as findZoneByKey, without the guard.
    */
   public Zone findZoneByKeyB(int key) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(zone.getKey((byte)15) != key);

      return zone;
   }

   /**
    * Same search as findZoneByKey.
    */
   public Zone findZoneByKeyC(int key) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(zone.getKey((byte)44) != key);

      return zone;
   }

   /**
    * Same search as findZoneByKey. An empty zone table returns null.
    */
   public Zone findZoneByKeyD(int key) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(zone.getKey((byte)98) != key);

      return zone;
   }

   /**
    * Same search as findZoneByKey.
    */
   public Zone findZoneByKeyE(int key) {
      Iterator iterator = this.zones.values().iterator();

      Zone zone;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         zone = (Zone)iterator.next();
      } while(zone.getKey((byte)83) != key);

      return zone;
   }

   /**
    * Sets a scroll target at absolute tile x, y, stored relative to the zone. recenterOnTarget
    * moves toward it on later refreshes. A tile with no layer in the current zone leaves any
    * existing target as it was.
    */
   public void scrollToTile(int x, int y, byte guard) {
      try {
         if (this.currentZone != null) {
            // Callers pass a guard below 2; with 2 or more nothing is set.
            if (guard >= 2) {
               return;
            }

            if (this.currentZone.hasLayerAt(x, y, (byte)31)) {
               // Example: x 3300 in a zone with minimum x 50 stores 3300 - 3200 = 100 as the
               // target.
               this.scrollTargetX = (x - this.currentZone.getMinX(-1895625602) * 64) * 1733452985;
               this.scrollTargetY = (y - this.currentZone.getMinY(1943612809) * 64) * 1469143737;
               return;
            }

            if (guard >= 2) {
               throw new IllegalStateException();
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bs(" + ')');
      }
   }

   /**
    * Same as scrollToTile, without the guard.
    */
   public void scrollToTileB(int x, int y) {
      if (this.currentZone != null && this.currentZone.hasLayerAt(x, y, (byte)20)) {
         this.scrollTargetX = (x - this.currentZone.getMinX(-1497415736) * 64) * 1733452985;
         this.scrollTargetY = (y - this.currentZone.getMinY(1609951708) * 64) * 1469143737;
      }
   }

   /**
    * Moves the centre at once to absolute x, y and clears any scroll target. Unlike scrollToTile,
    * it does not call hasLayerAt. A guard of 50 throws when no zone is active.
    */
   public void jumpToTile(int x, int y, byte guard) {
      try {
         if (this.currentZone == null) {
            if (guard == 50) {
               throw new IllegalStateException();
            }

         } else {
            this.setCenter(x - this.currentZone.getMinX(-1354411661) * 64, y - this.currentZone.getMinY(1887871054) * 64, true, (byte)24);
            this.scrollTargetX = -1733452985;
            this.scrollTargetY = -1469143737;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bb(" + ')');
      }
   }

   /**
    * Same as jumpToTile. Example: y 3200 in a zone with minimum y 49 stores 3200 - 3136 = 64.
    */
   public void jumpToTileB(int x, int y) {
      if (this.currentZone != null) {
         this.setCenter(x - this.currentZone.getMinX(-1432717603) * 64, y - this.currentZone.getMinY(2066148908) * 64, true, (byte)-23);
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
      }
   }

   /**
    * Same as jumpToTile.
    */
   public void jumpToTileC(int x, int y) {
      if (this.currentZone != null) {
         this.setCenter(x - this.currentZone.getMinX(-1218657713) * 64, y - this.currentZone.getMinY(1847405772) * 64, true, (byte)85);
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
      }
   }

   /**
    * Same as jumpToTile. The drag anchor is cleared by setCenter.
    */
   public void jumpToTileD(int x, int y) {
      if (this.currentZone != null) {
         this.setCenter(x - this.currentZone.getMinX(-1712276224) * 64, y - this.currentZone.getMinY(1723459580) * 64, true, (byte)-18);
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
      }
   }

   /**
    * Same as jumpToTile.
    */
   public void jumpToTileE(int x, int y) {
      if (this.currentZone != null) {
         this.setCenter(x - this.currentZone.getMinX(-958924451) * 64, y - this.currentZone.getMinY(1764257947) * 64, true, (byte)43);
         this.scrollTargetX = -1733452985;
         this.scrollTargetY = -1469143737;
      }
   }

   /**
    * findMapTile turns the plane and world position into a map tile. When it returns null the view
    * is unchanged. A guard other than 162509427 throws in both the no-zone and the found branches.
    */
   public void scrollToWorldTile(int plane, int x, int y, int guard) {
      try {
         if (this.currentZone == null) {
            if (guard != 162509427) {
               throw new IllegalStateException();
            }

         } else {
            int[] position = this.currentZone.findMapTile(plane, x, y, 207653766);
            if (position != null) {
               if (guard != 162509427) {
                  throw new IllegalStateException();
               }

               this.scrollToTile(position[0], position[1], (byte)-47);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bc(" + ')');
      }
   }

   /**
    * Same as scrollToWorldTile, without the guard.
    */
   public void scrollToWorldTileB(int plane, int x, int y) {
      if (this.currentZone != null) {
         int[] position = this.currentZone.findMapTile(plane, x, y, -505080553);
         if (position != null) {
            this.scrollToTile(position[0], position[1], (byte)-38);
         }
      }
   }

   /**
    * Same as scrollToWorldTile. The scroll still needs hasLayerAt to accept the tile.
    */
   public void scrollToWorldTileC(int plane, int x, int y) {
      if (this.currentZone != null) {
         int[] position = this.currentZone.findMapTile(plane, x, y, 1809567941);
         if (position != null) {
            this.scrollToTile(position[0], position[1], (byte)-91);
         }
      }
   }

   /**
    * Same as scrollToWorldTile.
    */
   public void scrollToWorldTileD(int plane, int x, int y) {
      if (this.currentZone != null) {
         int[] position = this.currentZone.findMapTile(plane, x, y, -369335608);
         if (position != null) {
            this.scrollToTile(position[0], position[1], (byte)-2);
         }
      }
   }

   /**
    * Like scrollToWorldTile but jumps at once instead of scrolling; a tile without layer data changes
    * nothing.
    */
   public void jumpToWorldTile(int plane, int x, int y, byte guard) {
      try {
         if (this.currentZone == null) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

         } else {
            int[] position = this.currentZone.findMapTile(plane, x, y, 1583283334);
            if (position != null) {
               if (guard != 0) {
                  throw new IllegalStateException();
               }

               // The tile that findMapTile returns is absolute, and jumpToTile subtracts the zone
               // origin.
               this.jumpToTile(position[0], position[1], (byte)92);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bp(" + ')');
      }
   }

   /**
    * Same as jumpToWorldTile, without the guard.
    */
   public void jumpToWorldTileB(int plane, int x, int y) {
      if (this.currentZone != null) {
         int[] position = this.currentZone.findMapTile(plane, x, y, -590120440);
         if (position != null) {
            this.jumpToTile(position[0], position[1], (byte)-44);
         }
      }
   }

   /**
    * Same as jumpToWorldTile.
    */
   public void jumpToWorldTileC(int plane, int x, int y) {
      if (this.currentZone != null) {
         int[] position = this.currentZone.findMapTile(plane, x, y, 809973542);
         if (position != null) {
            this.jumpToTile(position[0], position[1], (byte)-91);
         }
      }
   }

   /**
    * Absolute centre x: the zone-relative centre plus minimum x * 64. Example: centre 100 with
    * minimum 50 gives 3300. It returns -1 with no zone, and a guard of 1220861236 or more then
    * throws.
    */
   public int centerTileX(int guard) {
      try {
         if (this.currentZone == null) {
            if (guard >= 1220861236) {
               throw new IllegalStateException();
            }

            return -1;
         }

         return this.centerX * -1644451221 + this.currentZone.getMinX(-1901886621) * 64;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bi(" + ')');
      }
   }

   /**
    * Same as centerTileX, without the guard.
    */
   public int centerTileXB() {
      return this.currentZone == null ? -1 : this.centerX * -1644451221 + this.currentZone.getMinX(-2047035291) * 64;
   }

   /**
    * Absolute centre y, built the same way as centerTileX. A guard other than 110612741 throws
    * when there is no zone.
    */
   public int centerTileY(int guard) {
      try {
         if (this.currentZone == null) {
            if (guard != 110612741) {
               throw new IllegalStateException();
            }

            return -1;
         }

         return this.centerY * -840873449 + this.currentZone.getMinY(1717341653) * 64;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bx(" + ')');
      }
   }

   /**
    * Same as centerTileY. Example: centre 64 with minimum 49 gives 3200.
    */
   public int centerTileYB() {
      return this.currentZone == null ? -1 : this.centerY * -840873449 + this.currentZone.getMinY(1571501373) * 64;
   }

   /**
    * Same as centerTileY.
    */
   public int centerTileYC() {
      return this.currentZone == null ? -1 : this.centerY * -840873449 + this.currentZone.getMinY(1804671094) * 64;
   }

   /**
    * Same as centerTileY.
    */
   public int centerTileYD() {
      return this.currentZone == null ? -1 : this.centerY * -840873449 + this.currentZone.getMinY(1460104900) * 64;
   }

   /**
    * Same as centerTileY.
    */
   public int centerTileYE() {
      return this.currentZone == null ? -1 : this.centerY * -840873449 + this.currentZone.getMinY(2018326708) * 64;
   }

   /**
    * The lookup is at the map centre. The cursor-based hoveredPoint is set separately in
    * selectAtCursor.
    */
   public Coord getCenterPoint(int guard) {
      try {
         if (this.currentZone == null) {
            if (guard >= 16748608) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // The absolute centre is passed to findWorldTile, which may return null for a centre
            // with no matching point.
            return this.currentZone.findWorldTile(this.centerTileX(-284346772), this.centerTileY(110612741), (byte)7);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bk(" + ')');
      }
   }

   /**
    * Returns the view width in tiles saved by the last fully drawn renderMap. Before any such
    * frame it is the field's initial value.
    */
   public int viewTilesWide(int guard) {
      try {
         return this.lastTilesWide * -845035871;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ba(" + ')');
      }
   }

   /**
    * Same as viewTilesWide.
    */
   public int viewTilesWideB() {
      return this.lastTilesWide * -845035871;
   }

   /**
    * Same as viewTilesWide, for the height.
    */
   public int viewTilesHigh(int guard) {
      try {
         return this.lastTilesHigh * 1274805409;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bt(" + ')');
      }
   }

   /**
    * Same as viewTilesHigh.
    */
   public int viewTilesHighB() {
      return this.lastTilesHigh * 1274805409;
   }

   /**
    * Values below 1 are ignored. A guard of 1292640471 throws for valid values.
    */
   public void setHighlightLimit(int limit, int guard) {
      if (limit >= 1) {
         try {
            if (guard == 1292640471) {
               throw new IllegalStateException();
            }

            this.highlightLimit = limit * 2007681693;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rp.be(" + ')');
         }
      }
   }

   /**
    * Restores the limit value from the field declaration.
    */
   public void resetHighlightLimit(int guard) {
      try {
         this.highlightLimit = 1728077783;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.br(" + ')');
      }
   }

   /**
    * Same as resetHighlightLimit.
    */
   public void resetHighlightLimitB() {
      this.highlightLimit = 1728077783;
   }

   /**
    * A period below 1 is ignored, which keeps the modulo in renderMap away from zero. A valid
    * period is stored only when guard is 126.
    */
   public void setHighlightPeriod(int period, byte guard) {
      if (period >= 1) {
         if (guard != 126) {
            return;
         }

         try {
            this.highlightPeriod = period * 1262773945;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rp.bv(" + ')');
         }
      }
   }

   /**
    * Same as setHighlightPeriod, without the guard. Example: 0 or -5 is ignored, and 20 is stored.
    */
   public void setHighlightPeriodB(int period) {
      if (period >= 1) {
         this.highlightPeriod = period * 1262773945;
      }
   }

   /**
    * Same as setHighlightPeriodB.
    */
   public void setHighlightPeriodC(int period) {
      if (period >= 1) {
         this.highlightPeriod = period * 1262773945;
      }
   }

   /**
    * Same as setHighlightPeriodB.
    */
   public void setHighlightPeriodD(int period) {
      if (period >= 1) {
         this.highlightPeriod = period * 1262773945;
      }
   }

   /**
    * Restores the period value from the field declaration, a value other than zero.
    */
   public void resetHighlightPeriod(int guard) {
      try {
         this.highlightPeriod = -1285812190;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bf(" + ')');
      }
   }

   /**
    * Same as resetHighlightPeriod.
    */
   public void resetHighlightPeriodB() {
      this.highlightPeriod = -1285812190;
   }

   /**
    * Same as resetHighlightPeriod.
    */
   public void resetHighlightPeriodC() {
      this.highlightPeriod = -1285812190;
   }

   /**
    * Same as resetHighlightPeriod.
    */
   public void resetHighlightPeriodD() {
      this.highlightPeriod = -1285812190;
   }

   /**
    * Keeps the highlight past highlightLimit while true. Setting it false lets the next frame past
    * the limit clear it.
    */
   public void setKeepHighlight(boolean keepHighlight, int guard) {
      try {
         this.keepHighlight = keepHighlight;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bj(" + ')');
      }
   }

   public void setKeepHighlightB(boolean keepHighlight) {
      this.keepHighlight = keepHighlight;
   }

   /**
    * Highlights one id and restarts the highlight timing. A new set replaces any earlier one, so
    * previously highlighted ids stop being highlighted.
    */
   public void setHighlightSingle(int id, int guard) {
      try {
         this.highlightIds = new HashSet();
         this.highlightIds.add(id);
         this.highlightCounter = 0;
         this.highlightTick = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bd(" + ')');
      }
   }

   /**
    * Same as setHighlightSingle.
    */
   public void setHighlightSingleB(int id) {
      this.highlightIds = new HashSet();
      this.highlightIds.add(id);
      this.highlightCounter = 0;
      this.highlightTick = 0;
   }

   /**
    * Same as setHighlightSingle.
    */
   public void setHighlightSingleC(int id) {
      this.highlightIds = new HashSet();
      this.highlightIds.add(id);
      this.highlightCounter = 0;
      this.highlightTick = 0;
   }

   /**
    * Same as setHighlightSingle.
    */
   public void setHighlightSingleD(int id) {
      this.highlightIds = new HashSet();
      this.highlightIds.add(id);
      this.highlightCounter = 0;
      this.highlightTick = 0;
   }

   /**
    * Same as setHighlightSingle.
    */
   public void setHighlightSingleE(int id) {
      this.highlightIds = new HashSet();
      this.highlightIds.add(id);
      this.highlightCounter = 0;
      this.highlightTick = 0;
   }

   /**
    * This scans every definition slot below DefinitionSlots.count and highlights the slot of each
    * definition whose kind matches. Empty slots are skipped. The blink timing restarts.
    */
   public void setHighlightKind(int kind, byte guard) {
      try {
         this.highlightIds = new HashSet();
         int index = 0;
         this.highlightCounter = 0;
         this.highlightTick = 0;

         // A guard of 0 or more throws on the first pass whenever the slot count is positive.
         while(index < DefinitionSlots.count * 1637351659) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }

            if (ElementDefinitions.get(index, 1993312621) == null) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
            } else if (ElementDefinitions.get(index, 1268380363).kind * -2115154631 == kind) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               // The definition's slot is added, not the loop index, so drawing matches on slots.
               this.highlightIds.add(ElementDefinitions.get(index, 1662685317).slot * 2023395499);
            }

            ++index;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bg(" + ')');
      }
   }

   /**
    * Same as setHighlightKind, without the guard. A kind with no matching definitions leaves an
    * empty set, which is not null, so the timing still runs.
    */
   public void setHighlightKindB(int kind) {
      this.highlightIds = new HashSet();
      int index = 0;
      this.highlightCounter = 0;
      this.highlightTick = 0;

      while(index < DefinitionSlots.count * 1637351659) {
         if (ElementDefinitions.get(index, 2037071825) != null && ElementDefinitions.get(index, 1692487845).kind * -2115154631 == kind) {
            this.highlightIds.add(ElementDefinitions.get(index, 1793214365).slot * 2023395499);
         }

         ++index;
      }

   }

   /**
    * Same as setHighlightKind.
    */
   public void setHighlightKindC(int kind) {
      this.highlightIds = new HashSet();
      int index = 0;
      this.highlightCounter = 0;
      this.highlightTick = 0;

      while(index < DefinitionSlots.count * 1637351659) {
         if (ElementDefinitions.get(index, 1529949672) != null && ElementDefinitions.get(index, 1513938641).kind * -2115154631 == kind) {
            this.highlightIds.add(ElementDefinitions.get(index, 1396331592).slot * 2023395499);
         }

         ++index;
      }

   }

   /**
    * Clears the highlight at once. The counter and tick keep their values until the next
    * setHighlight call.
    */
   public void clearHighlight(int guard) {
      try {
         this.highlightIds = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bo(" + ')');
      }
   }

   /**
    * Same as clearHighlight.
    */
   public void clearHighlightB() {
      this.highlightIds = null;
   }

   /**
    * Same as clearHighlight.
    */
   public void clearHighlightC() {
      this.highlightIds = null;
   }

   /**
    * Same as clearHighlight.
    */
   public void clearHighlightD() {
      this.highlightIds = null;
   }

   /**
    * Enabled means renderMap draws elements. Disabling skips element drawing entirely. A guard
    * other than 331785596 throws when disabling.
    */
   public void setFiltersEnabled(boolean enabled, int guard) {
      try {
         boolean disabled;
         if (!enabled) {
            if (guard != 331785596) {
               throw new IllegalStateException();
            }

            disabled = true;
         } else {
            disabled = false;
         }

         this.filtersDisabled = disabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bh(" + ')');
      }
   }

   /**
    * Same as setFiltersEnabled, without the guard.
    */
   public void setFiltersEnabledB(boolean enabled) {
      this.filtersDisabled = !enabled;
   }

   /**
    * Same as setFiltersEnabled.
    */
   public void setFiltersEnabledC(boolean enabled) {
      this.filtersDisabled = !enabled;
   }

   /**
    * Same as setFiltersEnabled.
    */
   public void setFiltersEnabledD(boolean enabled) {
      this.filtersDisabled = !enabled;
   }

   /**
    * Hides or shows one id and rebuilds the combined set. Because the combined set is a union, an
    * id also covered by a hidden group stays hidden after being shown here.
    */
   public void setIdVisible(int id, boolean visible, int guard) {
      try {
         if (!visible) {
            this.hiddenIds.add(id);
         } else {
            this.hiddenIds.remove(id);
         }

         this.rebuildHiddenSet(844566892);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bm(" + ')');
      }
   }

   /**
    * Same as setIdVisible.
    */
   public void setIdVisibleB(int id, boolean visible) {
      if (!visible) {
         this.hiddenIds.add(id);
      } else {
         this.hiddenIds.remove(id);
      }

      this.rebuildHiddenSet(1677943942);
   }

   /**
    * Same as setIdVisible.
    */
   public void setIdVisibleC(int id, boolean visible) {
      if (!visible) {
         this.hiddenIds.add(id);
      } else {
         this.hiddenIds.remove(id);
      }

      this.rebuildHiddenSet(1401444502);
   }

   /**
    * Same as setIdVisible.
    */
   public void setIdVisibleD(int id, boolean visible) {
      if (!visible) {
         this.hiddenIds.add(id);
      } else {
         this.hiddenIds.remove(id);
      }

      this.rebuildHiddenSet(1553884715);
   }

   /**
    * The group is recorded in hiddenGroups, but drawing only sees the slots copied into
    * hiddenGroupSlots. Definitions added after this call are not covered until the group is toggled
    * again.
    */
   public void setGroupVisible(int kind, boolean visible, int guard) {
      try {
         if (!visible) {
            if (guard == 1565984354) {
               throw new IllegalStateException();
            }

            this.hiddenGroups.add(kind);
         } else {
            this.hiddenGroups.remove(kind);
         }

         for(int index = 0; index < DefinitionSlots.count * 1637351659; ++index) {
            if (guard == 1565984354) {
               throw new IllegalStateException();
            }

            if (ElementDefinitions.get(index, 1418395518) == null) {
               if (guard == 1565984354) {
                  throw new IllegalStateException();
               }
            } else if (ElementDefinitions.get(index, 1590145345).kind * -2115154631 == kind) {
               if (guard == 1565984354) {
                  throw new IllegalStateException();
               }

               int slot = ElementDefinitions.get(index, 1985096739).slot * 2023395499;
               if (!visible) {
                  if (guard == 1565984354) {
                     throw new IllegalStateException();
                  }

                  // Adding to a HashSet is idempotent, so hiding a group twice has the same effect
                  // as hiding it once.
                  this.hiddenGroupSlots.add(slot);
               } else {
                  // Showing removes the slots however many times the group was hidden before.
                  this.hiddenGroupSlots.remove(slot);
               }
            }
         }

         this.rebuildHiddenSet(1086464452);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bn(" + ')');
      }
   }

   /**
    * Same as setGroupVisible, without the guard.
    */
   public void setGroupVisibleB(int kind, boolean visible) {
      if (!visible) {
         this.hiddenGroups.add(kind);
      } else {
         this.hiddenGroups.remove(kind);
      }

      for(int index = 0; index < DefinitionSlots.count * 1637351659; ++index) {
         if (ElementDefinitions.get(index, 2025215278) != null && ElementDefinitions.get(index, 1502188913).kind * -2115154631 == kind) {
            int slot = ElementDefinitions.get(index, 2095089180).slot * 2023395499;
            if (!visible) {
               this.hiddenGroupSlots.add(slot);
            } else {
               this.hiddenGroupSlots.remove(slot);
            }
         }
      }

      this.rebuildHiddenSet(2093738774);
   }

   /**
    * Same as setGroupVisible.
    */
   public void setGroupVisibleC(int kind, boolean visible) {
      if (!visible) {
         this.hiddenGroups.add(kind);
      } else {
         this.hiddenGroups.remove(kind);
      }

      for(int index = 0; index < DefinitionSlots.count * 1637351659; ++index) {
         if (ElementDefinitions.get(index, 1766723230) != null && ElementDefinitions.get(index, 1485103654).kind * -2115154631 == kind) {
            int slot = ElementDefinitions.get(index, 2058749935).slot * 2023395499;
            if (!visible) {
               this.hiddenGroupSlots.add(slot);
            } else {
               this.hiddenGroupSlots.remove(slot);
            }
         }
      }

      this.rebuildHiddenSet(1927830562);
   }

   /**
    * Returns the opposite of filtersDisabled. A guard of 127 throws when filters are enabled.
    */
   public boolean isFiltersEnabled(byte guard) {
      try {
         boolean enabled;
         if (!this.filtersDisabled) {
            if (guard >= 127) {
               throw new IllegalStateException();
            }

            enabled = true;
         } else {
            enabled = false;
         }

         return enabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.bl(" + ')');
      }
   }

   /**
    * Same as isFiltersEnabled.
    */
   public boolean isFiltersEnabledB() {
      return !this.filtersDisabled;
   }

   /**
    * Same as isFiltersEnabled.
    */
   public boolean isFiltersEnabledC() {
      return !this.filtersDisabled;
   }

   /**
    * Reports only hiddenIds, so an id hidden through its group still reports visible here. A guard
    * other than 184149542 throws when the id is visible.
    */
   public boolean isIdVisible(int id, int guard) {
      try {
         boolean visible;
         if (!this.hiddenIds.contains(id)) {
            if (guard != 184149542) {
               throw new IllegalStateException();
            }

            visible = true;
         } else {
            visible = false;
         }

         return visible;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.by(" + ')');
      }
   }

   /**
    * Same as isIdVisible.
    */
   public boolean isIdVisibleB(int id) {
      return !this.hiddenIds.contains(id);
   }

   /**
    * Same as isIdVisible.
    */
   public boolean isIdVisibleC(int id) {
      return !this.hiddenIds.contains(id);
   }

   /**
    * Reads hiddenGroups, the kinds recorded by setGroupVisible, not the copied slots.
    */
   public boolean isGroupVisible(int kind, byte guard) {
      try {
         return !this.hiddenGroups.contains(kind);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.ct(" + ')');
      }
   }

   /**
    * Same as isGroupVisible.
    */
   public boolean isGroupVisibleB(int kind) {
      return !this.hiddenGroups.contains(kind);
   }

   /**
    * Same as isGroupVisible.
    */
   public boolean isGroupVisibleC(int kind) {
      return !this.hiddenGroups.contains(kind);
   }

   /**
    * Same as isGroupVisible.
    */
   public boolean isGroupVisibleD(int kind) {
      return !this.hiddenGroups.contains(kind);
   }

   /**
    * Same as isGroupVisible.
    */
   public boolean isGroupVisibleE(int kind) {
      return !this.hiddenGroups.contains(kind);
   }

   /**
    * Same as isGroupVisible.
    */
   public boolean isGroupVisibleF(int kind) {
      return !this.hiddenGroups.contains(kind);
   }

   /**
    * Clears and refills the combined set in place, so the same HashSet object is passed to
    * drawElements on every frame.
    */
   void rebuildHiddenSet(int guard) {
      try {
         this.combinedHidden.clear();
         this.combinedHidden.addAll(this.hiddenIds);
         this.combinedHidden.addAll(this.hiddenGroupSlots);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cr(" + ')');
      }
   }

   /**
    * Same as rebuildHiddenSet.
    */
   void rebuildHiddenSetB() {
      this.combinedHidden.clear();
      this.combinedHidden.addAll(this.hiddenIds);
      this.combinedHidden.addAll(this.hiddenGroupSlots);
   }

   /**
    * Same as rebuildHiddenSet.
    */
   void rebuildHiddenSetC() {
      this.combinedHidden.clear();
      this.combinedHidden.addAll(this.hiddenIds);
      this.combinedHidden.addAll(this.hiddenGroupSlots);
   }

   /**
    * Same as rebuildHiddenSet.
    */
   void rebuildHiddenSetD() {
      this.combinedHidden.clear();
      this.combinedHidden.addAll(this.hiddenIds);
      this.combinedHidden.addAll(this.hiddenGroupSlots);
   }

   /**
    * Adds context menu entries for the first element under the mouse that has any action, with one
    * entry per action from slot 4 down to slot 0. Elements without actions are skipped, and
    * nothing is added before the area is loaded. A guard of 89752896 or more throws or returns
    * inside the loop.
    */
   public void addMenuEntries(int x, int y, int width, int height, int mouseX, int mouseY, int guard) {
      try {
         if (!this.areaLoader.isLoaded((byte)90)) {
            return;
         }

         int tilesWide = (int)Math.ceil(width / this.zoomScale);
         int tilesHigh = (int)Math.ceil(height / this.zoomScale);
         this.areaData.zoom = this.zoomScale;
         // The query uses the same one-tile margin as refreshElements.
         List elements = this.areaData.collect(this.centerX * -1644451221 - tilesWide / 2 - 1, this.centerY * -840873449 - tilesHigh / 2 - 1, this.centerX * -1644451221 + tilesWide / 2 + 1, this.centerY * -840873449 + tilesHigh / 2 + 1, x, y, width, height, mouseX, mouseY, 1822809926);
         if (elements.isEmpty()) {
            return;
         }

         Iterator iterator = elements.iterator();

         while(iterator.hasNext()) {
            if (guard >= 89752896) {
               throw new IllegalStateException();
            }

            MapElement element = (MapElement)iterator.next();
            ElementDefinition definition = ElementDefinitions.get(element.getId(590551790), 2047781338);
            boolean added = false;

            // Walking from the last slot adds the entries in reverse slot order, with slot 0 added
            // last.
            for(int index = this.actionCodes.length - 1; index >= 0; --index) {
               if (guard >= 89752896) {
                  return;
               }

               if (definition.actions[index] != null) {
                  if (guard >= 89752896) {
                     throw new IllegalStateException();
                  }

                  // Each entry carries the action text, the definition label, the slot's action
                  // code, the element id and the ids of its pos and tile coordinates.
                  ContextMenu.menu.addEntry(definition.actions[index], definition.label, this.actionCodes[index], element.getId(1370401667), element.pos.getId(1807921764), element.tile.getId(1886110782), 786333165);
                  added = true;
               }
            }

            // Returning after the first element with actions limits the menu to one element, even
            // when several overlap the cursor.
            if (added) {
               if (guard >= 89752896) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cx(" + ')');
      }
   }

   /**
    * Same as addMenuEntries, without the guard.
    */
   public void addMenuEntriesB(int x, int y, int width, int height, int mouseX, int mouseY) {
      if (!this.areaLoader.isLoaded((byte)-76)) {
         return;
      }

      int tilesWide = (int)Math.ceil(width / this.zoomScale);
      int tilesHigh = (int)Math.ceil(height / this.zoomScale);
      int halfWide = tilesWide / 2;
      int halfHigh = tilesHigh / 2;
      List elements = this.areaData.collect(this.centerX * -1644451221 - halfWide - 1, this.centerY * -840873449 - halfHigh - 1, this.centerX * -1644451221 + halfWide + 1, this.centerY * -840873449 + halfHigh + 1, x, y, width, height, mouseX, mouseY, 652240891);
      if (elements.isEmpty()) {
         return;
      }

      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         MapElement element = (MapElement)iterator.next();
         ElementDefinition definition = ElementDefinitions.get(element.getId(928538469), 1841375059);
         boolean added = false;

         // Example: a definition with actions only in slots 1 and 3 adds code 1011 first, then
         // 1009.
         for(int action = this.actionCodes.length - 1; action >= 0; --action) {
            if (definition.actions[action] != null) {
               ContextMenu.menu.addEntry(definition.actions[action], definition.label, this.actionCodes[action], element.getId(1693427099), element.pos.getId(1475916707), element.tile.getId(1695750261), 589413909);
               added = true;
            }
         }

         if (added) {
            return;
         }
      }
   }

   /**
    * This picks the element of definition id closest to point by squared distance. It returns
    * null when the area is not loaded, the area data is not ready, the point is outside the
    * zone, or the bucket is missing or empty.
    */
   public Coord findNearestElement(int id, Coord point, byte guard) {
      try {
         MapElement nearest = null;
         if (!this.areaLoader.isLoaded((byte)3)) {
            if (guard <= 1) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else if (!this.areaData.isReady((byte)1)) {
            if (guard <= 1) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else if (!this.currentZone.hasLayerAt(point.x * 1671585581, point.y * -2131716197, (byte)107)) {
            return null;
         } else {
            List elements = (List)this.areaData.getBuckets(1841634945).get(id);
            if (elements != null) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }

               if (!elements.isEmpty()) {
                  // bestDistance starts at -1 so the first element always passes: its distance is
                  // at least -1 and nearest is still null, so it is taken.
                  int bestDistance = -1;
                  Iterator iterator = elements.iterator();

                  while(iterator.hasNext()) {
                     if (guard <= 1) {
                        throw new IllegalStateException();
                     }

                     MapElement element = (MapElement)iterator.next();
                     int dx = element.tile.x * 1671585581 - point.x * 1671585581;
                     int dy = element.tile.y * -2131716197 - point.y * -2131716197;
                     // Example: an element at (10, 4) and a point at (7, 0) give dx 3, dy 4 and
                     // distance 25.
                     int distance = dy * dy + dx * dx;
                     if (distance == 0) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        return element.tile;
                     }

                     // Only a strictly smaller distance replaces the best, so on equal distances
                     // the earlier element is kept.
                     if (distance >= bestDistance) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        if (nearest != null) {
                           continue;
                        }

                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }
                     }

                     nearest = element;
                     bestDistance = distance;
                  }

                  // The loop has run at least once here, so nearest is set.
                  return nearest.tile;
               }

               if (guard <= 1) {
                  throw new IllegalStateException();
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cl(" + ')');
      }
   }

   /**
    * Same nearest-element rules as findNearestElement: exact hits return at once, ties keep the
    * first, and null comes back for the same cases.
    */
   public Coord findNearestElementB(int id, Coord point) {
      MapElement nearest = null;
      if (!this.areaLoader.isLoaded((byte)-32)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else if (!this.currentZone.hasLayerAt(point.x * 1671585581, point.y * -2131716197, (byte)79)) {
         return null;
      } else {
         List elements = (List)this.areaData.getBuckets(871039211).get(id);
         if (elements != null && !elements.isEmpty()) {
            int bestDistance = -1;
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
               MapElement element = (MapElement)iterator.next();
               int dx = element.tile.x * 1671585581 - point.x * 1671585581;
               int dy = element.tile.y * -2131716197 - point.y * -2131716197;
               // Squared distance avoids a square root and keeps the same order.
               int distance = dy * dy + dx * dx;
               if (distance == 0) {
                  return element.tile;
               }

               if (distance >= bestDistance && nearest != null) {
                  continue;
               }

               nearest = element;
               bestDistance = distance;
            }

            return nearest.tile;
         } else {
            return null;
         }
      }
   }

   /**
    * Same search as findNearestElement.
    */
   public Coord findNearestElementC(int id, Coord point) {
      MapElement nearest = null;
      if (!this.areaLoader.isLoaded((byte)-53)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else if (!this.currentZone.hasLayerAt(point.x * 1671585581, point.y * -2131716197, (byte)54)) {
         return null;
      } else {
         List elements = (List)this.areaData.getBuckets(-183946580).get(id);
         if (elements != null && !elements.isEmpty()) {
            int bestDistance = -1;
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
               MapElement element = (MapElement)iterator.next();
               int dx = element.tile.x * 1671585581 - point.x * 1671585581;
               int dy = element.tile.y * -2131716197 - point.y * -2131716197;
               int distance = dy * dy + dx * dx;
               if (distance == 0) {
                  return element.tile;
               }

               if (distance >= bestDistance && nearest != null) {
                  continue;
               }

               nearest = element;
               bestDistance = distance;
            }

            return nearest.tile;
         } else {
            return null;
         }
      }
   }

   /**
    * Same search as findNearestElement.
    */
   public Coord findNearestElementD(int id, Coord point) {
      MapElement nearest = null;
      if (!this.areaLoader.isLoaded((byte)-21)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else if (!this.currentZone.hasLayerAt(point.x * 1671585581, point.y * -2131716197, (byte)88)) {
         return null;
      } else {
         List elements = (List)this.areaData.getBuckets(2144625501).get(id);
         if (elements != null && !elements.isEmpty()) {
            int bestDistance = -1;
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
               MapElement element = (MapElement)iterator.next();
               int dx = element.tile.x * 1671585581 - point.x * 1671585581;
               int dy = element.tile.y * -2131716197 - point.y * -2131716197;
               int distance = dy * dy + dx * dx;
               if (distance == 0) {
                  return element.tile;
               }

               if (distance >= bestDistance && nearest != null) {
                  continue;
               }

               nearest = element;
               bestDistance = distance;
            }

            return nearest.tile;
         } else {
            return null;
         }
      }
   }

   /**
    * Same search as findNearestElement.
    */
   public Coord findNearestElementE(int id, Coord point) {
      MapElement nearest = null;
      if (!this.areaLoader.isLoaded((byte)54)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else if (!this.currentZone.hasLayerAt(point.x * 1671585581, point.y * -2131716197, (byte)19)) {
         return null;
      } else {
         List elements = (List)this.areaData.getBuckets(-208393697).get(id);
         if (elements != null && !elements.isEmpty()) {
            int bestDistance = -1;
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
               MapElement element = (MapElement)iterator.next();
               int dx = element.tile.x * 1671585581 - point.x * 1671585581;
               int dy = element.tile.y * -2131716197 - point.y * -2131716197;
               int distance = dy * dy + dx * dx;
               if (distance == 0) {
                  return element.tile;
               }

               if (distance >= bestDistance && nearest != null) {
                  continue;
               }

               nearest = element;
               bestDistance = distance;
            }

            return nearest.tile;
         } else {
            return null;
         }
      }
   }

   /**
    * Queues a MapEvent for a chosen menu action. Codes 1008 to 1012 become types 10 to 14, and the
    * event carries id, pos and tile. Any other code queues the event without a setType call.
    */
   public void sendAction(int actionCode, int id, Coord pos, Coord tile, int guard) {
      try {
         MapEvent event = new MapEvent();
         event.setValues(new Object[]{new MapEventArgs(id, pos, tile)}, 2039047621);
         switch(actionCode) {
         case 1008:
            event.setType(10, (byte)8);
            break;
         case 1009:
            event.setType(11, (byte)8);
            break;
         case 1010:
            event.setType(12, (byte)8);
            break;
         case 1011:
            event.setType(13, (byte)8);
            break;
         case 1012:
            event.setType(14, (byte)8);
         }

         MapEventQueue.submit(event, -1295176659);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cq(" + ')');
      }
   }

   /**
    * Same as sendAction, without the guard.
    */
   public void sendActionB(int actionCode, int id, Coord pos, Coord tile) {
      MapEvent event = new MapEvent();
      event.setValues(new Object[]{new MapEventArgs(id, pos, tile)}, 2039047621);
      switch(actionCode) {
      case 1008:
         event.setType(10, (byte)8);
         break;
      case 1009:
         event.setType(11, (byte)8);
         break;
      case 1010:
         event.setType(12, (byte)8);
         break;
      case 1011:
         event.setType(13, (byte)8);
         break;
      case 1012:
         event.setType(14, (byte)8);
      }

      MapEventQueue.submit(event, -733645146);
   }

   /**
    * Same as sendAction.
    */
   public void sendActionC(int actionCode, int id, Coord pos, Coord tile) {
      MapEvent event = new MapEvent();
      event.setValues(new Object[]{new MapEventArgs(id, pos, tile)}, 2039047621);
      switch(actionCode) {
      case 1008:
         event.setType(10, (byte)8);
         break;
      case 1009:
         event.setType(11, (byte)8);
         break;
      case 1010:
         event.setType(12, (byte)8);
         break;
      case 1011:
         event.setType(13, (byte)8);
         break;
      case 1012:
         event.setType(14, (byte)8);
      }

      MapEventQueue.submit(event, -1839714135);
   }

   /**
    * Same as sendAction.
    */
   public void sendActionD(int actionCode, int id, Coord pos, Coord tile) {
      MapEvent event = new MapEvent();
      event.setValues(new Object[]{new MapEventArgs(id, pos, tile)}, 2039047621);
      switch(actionCode) {
      case 1008:
         event.setType(10, (byte)8);
         break;
      case 1009:
         event.setType(11, (byte)8);
         break;
      case 1010:
         event.setType(12, (byte)8);
         break;
      case 1011:
         event.setType(13, (byte)8);
         break;
      case 1012:
         event.setType(14, (byte)8);
      }

      MapEventQueue.submit(event, -553764578);
   }

   /**
    * Same as sendAction.
    */
   public void sendActionE(int actionCode, int id, Coord pos, Coord tile) {
      MapEvent event = new MapEvent();
      event.setValues(new Object[]{new MapEventArgs(id, pos, tile)}, 2039047621);
      switch(actionCode) {
      case 1008:
         event.setType(10, (byte)8);
         break;
      case 1009:
         event.setType(11, (byte)8);
         break;
      case 1010:
         event.setType(12, (byte)8);
         break;
      case 1011:
         event.setType(13, (byte)8);
         break;
      case 1012:
         event.setType(14, (byte)8);
      }

      MapEventQueue.submit(event, -1850370424);
   }

   /**
    * Starts a walk over every element in every bucket by copying them into a new list, and returns
    * the first element whose id is not -1, or null. It returns null before the area is loaded or
    * ready, and a guard other than 1265412128 then throws instead.
    */
   public MapElement firstElement(int guard) {
      try {
         if (!this.areaLoader.isLoaded((byte)4)) {
            if (guard != 1265412128) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else if (!this.areaData.isReady((byte)1)) {
            if (guard != 1265412128) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            this.pendingElements = new LinkedList();
            Iterator iterator = this.areaData.getBuckets(1047944658).values().iterator();

            while(iterator.hasNext()) {
               if (guard != 1265412128) {
                  throw new IllegalStateException();
               }

               // Buckets are added in the order of the map's values, so the walk follows that
               // order.
               this.pendingElements.addAll((List)iterator.next());
            }

            this.elementIterator = this.pendingElements.iterator();
            return this.nextElement(2083452048);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cg(" + ')');
      }
   }

   /**
    * Same as firstElement, without the guard.
    */
   public MapElement firstElementB() {
      if (!this.areaLoader.isLoaded((byte)-69)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else {
         this.pendingElements = new LinkedList();
         Iterator iterator = this.areaData.getBuckets(1076501699).values().iterator();

         while(iterator.hasNext()) {
            this.pendingElements.addAll((List)iterator.next());
         }

         this.elementIterator = this.pendingElements.iterator();
         return this.nextElement(2029528900);
      }
   }

   /**
    * Same as firstElement.
    */
   public MapElement firstElementC() {
      if (!this.areaLoader.isLoaded((byte)19)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else {
         this.pendingElements = new LinkedList();
         Iterator iterator = this.areaData.getBuckets(427430481).values().iterator();

         while(iterator.hasNext()) {
            this.pendingElements.addAll((List)iterator.next());
         }

         this.elementIterator = this.pendingElements.iterator();
         return this.nextElement(1351832111);
      }
   }

   /**
    * Same as firstElement.
    */
   public MapElement firstElementD() {
      if (!this.areaLoader.isLoaded((byte)77)) {
         return null;
      } else if (!this.areaData.isReady((byte)1)) {
         return null;
      } else {
         this.pendingElements = new LinkedList();
         Iterator iterator = this.areaData.getBuckets(2039148855).values().iterator();

         while(iterator.hasNext()) {
            this.pendingElements.addAll((List)iterator.next());
         }

         this.elementIterator = this.pendingElements.iterator();
         return this.nextElement(1437796965);
      }
   }

   /**
    * Continues the walk started by firstElement, skipping elements whose id is -1. At the end it
    * returns null, and it keeps returning null until firstElement starts a new walk. A guard of
    * 582773934 or less throws.
    */
   public MapElement nextElement(int guard) {
      try {
         if (this.elementIterator == null) {
            return null;
         } else {
            while(this.elementIterator.hasNext()) {
               if (guard <= 582773934) {
                  throw new IllegalStateException();
               }

               MapElement element = (MapElement)this.elementIterator.next();
               if (element.getId(-1608996155) != -1) {
                  if (guard <= 582773934) {
                     throw new IllegalStateException();
                  }

                  return element;
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rp.cn(" + ')');
      }
   }

   /**
    * Same as nextElement, without the guard.
    */
   public MapElement nextElementB() {
      if (this.elementIterator == null) {
         return null;
      } else {
         while(this.elementIterator.hasNext()) {
            MapElement element = (MapElement)this.elementIterator.next();
            if (element.getId(87744818) != -1) {
               return element;
            }
         }

         return null;
      }
   }

   /**
    * Same as nextElement.
    */
   public MapElement nextElementC() {
      if (this.elementIterator == null) {
         return null;
      } else {
         while(this.elementIterator.hasNext()) {
            MapElement element = (MapElement)this.elementIterator.next();
            if (element.getId(-1980476732) != -1) {
               return element;
            }
         }

         return null;
      }
   }

   /**
    * Same as nextElement.
    */
   public MapElement nextElementD() {
      if (this.elementIterator == null) {
         return null;
      } else {
         while(this.elementIterator.hasNext()) {
            MapElement element = (MapElement)this.elementIterator.next();
            if (element.getId(-767615212) != -1) {
               return element;
            }
         }

         return null;
      }
   }

   /**
    * Same mapping as zoomForLevel, without the guard: 25 gives 1.0, 37 gives 1.5, 50 gives 2.0, 75
    * gives 3.0, 100 gives 4.0, and anything else gives 8.0.
    */
   float zoomForLevelB(int level) {
      if (25 == level) {
         return 1.0F;
      } else if (level == 37) {
         return 1.5F;
      } else if (50 == level) {
         return 2.0F;
      } else if (level == 75) {
         return 3.0F;
      } else {
         return level == 100 ? 4.0F : 8.0F;
      }
   }
}
