package unnamed;

/**
 * Holds the archive of fonts, installed by ObjectDefinition.initFromArchive.
 */
public class FontArchive {
   public static Archive fontArchive;
}
