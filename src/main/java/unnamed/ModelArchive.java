/*
 * Gives the package one shared static slot for the model Archive.
 */
package unnamed;

/**
 * Holds the archive of models, installed by ComponentDefinition.initFromArchive.
 */
public class ModelArchive {
   public static Archive modelArchive;
}
