/*
 * Caches decoded KitDefinitions by id in a 64-entry LinkedEntryCache and decodes from
 * LookDataLoader's kit group on a miss.
 */
package unnamed;

/**
 * Worn items by id, decoded from LookDataLoader.dataSource group LookDataLoader.KIT_GROUP and cached.
 * get and getKit are the same lookup.
 */
public class KitTable {
   static LinkedEntryCache cache = new LinkedEntryCache(64, null);

   /**
    * Returns kit id; an id the archive lacks gives an empty kit with no models.
    */
   public static KitDefinition get(int id, int check) {
      KitDefinition kit = (KitDefinition)cache.get(id);
      if(kit != null) {
         return kit;
      }

      // A kit is created even when the file is absent, so the miss is cached too and later calls
      // return the same empty kit without reading the archive again.
      kit = new KitDefinition();
      byte[] data = LookDataLoader.dataSource.getFile(LookDataLoader.KIT_GROUP, id, -1916646162);
      if(data != null) {
         kit.decode(new ByteReader(data));
      }

      cache.insert(kit, id);
      return kit;
   }

   public static KitDefinition getKit(int id, int check) {
      return get(id, check);
   }
}
