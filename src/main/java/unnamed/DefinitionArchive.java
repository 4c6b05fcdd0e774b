/*
 * A single mutable static reference, null until it is assigned.
 */
package unnamed;

/**
 * Holds the archive of component definitions, installed by ComponentDefinition.initFromArchive.
 */
public class DefinitionArchive {
   public static Archive definitionArchive;
}
