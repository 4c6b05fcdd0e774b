/*
 * ElementDefinitions.init stores the slot count here, multiplied by 173713347.
 */
package unnamed;

/** How many definition slots the world map scans (read x1637351659). */
public class DefinitionSlots {

   static int count;
}
