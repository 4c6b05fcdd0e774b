package unnamed;

/**
 * Names the archive file that holds ObjectDefinition2's config record. groupId is stored
 * multiplied by 615676727 and read multiplied by 1218849415; ENTRY is file 1.
 */
public class ConfigConstants {
   static final ConfigConstants ENTRY = new ConfigConstants(1);

   int groupId;

   ConfigConstants(int fileId) {
      this.groupId = fileId * 615676727;
   }
}
