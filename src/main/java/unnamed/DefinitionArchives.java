package unnamed;

/**
 * Holds the archive of component definitions, installed by ObjectDefinition.initFromArchive.
 */
public class DefinitionArchives {
   public static Archive definitionArchive;
}
