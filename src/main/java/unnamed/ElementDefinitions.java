/*
 * Loads element definitions lazily: init finds the elements group and sizes the cache by the
 * highest file id, and get parses each file on its first request and caches it. init must run
 * first, because get reads the archive and group that init sets.
 */
package unnamed;

/**
 * The element definitions: file id of the map archive's group "elements", read on first use.
 */
public class ElementDefinitions {
   static Archive archive;
   static int group = -1;
   static ElementDefinition[] definitions = new ElementDefinition[0];

   // Opens the definitions of the map archive; DefinitionSlots.count becomes the highest id + 1.
   static void init(Archive mapArchive) {
      archive = mapArchive;
      group = mapArchive.findGroupId("elements", 954256736);
      int count = 0;
      int[] ids = group < 0 ? null : mapArchive.getChildIds(group, -991901738);

      for (int index = 0; ids != null && index < ids.length; ++index) {
         count = Math.max(count, ids[index] + 1);
      }

      definitions = new ElementDefinition[count];
      DefinitionSlots.count = count * 173713347;
   }

   // The definition of an id, or null when there is none.
   static ElementDefinition get(int id, int guard) {
      // Ids outside the table give null; when the group is missing the table is empty, so every id
      // does.
      if (id < 0 || id >= definitions.length) {
         return null;
      }

      if (definitions[id] == null) {
         byte[] data = archive.getFile(group, id, -1360428567);
         // A missing file leaves the slot null, so a later call tries to load it again.
         if (data != null) {
            definitions[id] = new ElementDefinition(id, new ByteReader(data));
         }
      }

      return definitions[id];
   }
}
