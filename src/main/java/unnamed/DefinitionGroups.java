/*
 * The array stays null until it is assigned; its indexes are group ids.
 */
package unnamed;

/**
 * One flag per group of the definition archive: true while ComponentDefinition.load holds the group.
 */
public class DefinitionGroups {
   public static boolean[] loadedFlags;
}
