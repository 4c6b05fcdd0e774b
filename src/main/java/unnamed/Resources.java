package unnamed;

/**
 * Holds the archive of models, installed by ObjectDefinition.initFromArchive.
 */
public class Resources {
   public static Archive modelArchive;
}
