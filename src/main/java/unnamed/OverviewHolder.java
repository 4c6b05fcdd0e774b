package unnamed;

/**
 * The pre-rendered overview of the map that drawTileLayer shows over the scene; none by default.
 */
public class OverviewHolder {
   static EntityIndex overview;
}
