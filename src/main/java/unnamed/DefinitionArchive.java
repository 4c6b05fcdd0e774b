package unnamed;

/**
 * Holds the archive of component definitions, installed by ObjectDefinition.initFromArchive.
 */
public class DefinitionArchive {
   public static Archive definitionArchive;
}
