package unnamed;

/**
 * The keys of the world map's own font table (MapView.keyBindings), handed to EntityIndex.
 */
public class ConfigKeys {
   static final ConfigKeys MAIN = new ConfigKeys();
   static final ConfigKeys ALT = new ConfigKeys();
   static final ConfigKeys EXTRA = new ConfigKeys();
}
