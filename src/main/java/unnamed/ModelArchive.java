package unnamed;

/**
 * Holds the archive of models, installed by ObjectDefinition.initFromArchive.
 */
public class ModelArchive {
   public static Archive modelArchive;
}
