package unnamed;

/**
 * Named groups of the archives. MAP_INDEX is the map archive's group holding one file per area.
 */
public class ArchiveIds {
   static final ArchiveIds MAP_INDEX = new ArchiveIds("map_index");
   final String archiveId;

   ArchiveIds(String archiveId) {
      this.archiveId = archiveId;
   }
}
