/*
 * Names a group of the archives; MAP_INDEX, "map_index", is the only one defined.
 */
package unnamed;

/**
 * Named groups of the archives. MAP_INDEX is the map archive's group holding one file per area.
 */
public class ArchiveGroup {
   static final ArchiveGroup MAP_INDEX = new ArchiveGroup("map_index");
   final String name;

   ArchiveGroup(String name) {
      this.name = name;
   }
}
