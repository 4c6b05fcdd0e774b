package unnamed;

/**
 * One flag per group of the definition archive: true while ObjectDefinition.load holds the group.
 */
public class DefinitionGroups {
   public static boolean[] loadedFlags;
}
