package unnamed;

public class ItemCache {
   /** The world list's entries (Sync.itemCount of them). */
   static Sync[] items;
}
