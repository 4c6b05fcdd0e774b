/*
 * Holds one archive group id for config lookups; the constructor stores it in scaled form, so
 * readers must apply the matching multiplier.
 */
package unnamed;

/**
 * Names the archive group whose file 0 holds the config record (ConfigRecord). groupId is stored
 * multiplied by 615676727 and read multiplied by 1218849415; ENTRY is group 1.
 */
public class ConfigConstants {
   static final ConfigConstants ENTRY = new ConfigConstants(1);

   int groupId;

   ConfigConstants(int groupId) {
      this.groupId = groupId * 615676727;
   }
}
