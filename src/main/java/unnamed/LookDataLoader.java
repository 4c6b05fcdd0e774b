/*
 * Holds the look-data archive and its group numbers, and decodes body part entries on demand
 * through a 64-entry cache.
 */
package unnamed;

/**
 * Reads the look data from dataSource (installed by PlayerAppearance.setDataSource): group
 * PALETTE_GROUP file 0 holds the body palettes, group PART_GROUP one BodyPartDefinition entry per file,
 * group KIT_GROUP one KitDefinition per file and group TRANSFORM_GROUP one TransformDefinition
 * per file. Entries are decoded once and kept in cache.
 */
public class LookDataLoader {
   public static final int PALETTE_GROUP = 0;
   public static final int PART_GROUP = 1;
   public static final int KIT_GROUP = 2;
   public static final int TRANSFORM_GROUP = 3;
   /**
    * Must be set before get is called, since get reads it without a null check.
    */
   public static Archive dataSource;
   static LinkedEntryCache cache = new LinkedEntryCache(64, null);

   /**
    * Returns entry id, or null when the archive holds no such file.
    */
   public static BodyPartDefinition get(int id, int check) {
      BodyPartDefinition entry = (BodyPartDefinition)cache.get(id);
      if(entry != null) {
         return entry;
      }

      // Misses are not cached, so an absent id reads the archive again on every call.
      byte[] data = dataSource.getFile(PART_GROUP, id, -1916646162);
      if(data == null) {
         return null;
      }

      entry = new BodyPartDefinition();
      // The entry is cached only after decode finishes, so a decode exception leaves nothing in
      // the cache.
      entry.decode(new ByteReader(data));
      cache.insert(entry, id);
      return entry;
   }
}
