package unnamed;

/**
 * Holds the archive of fonts, installed by ObjectDefinition.initFromArchive.
 */
public class Client2 {
   public static Archive fontArchive;
}
