/*
 * One static slot for the font archive, shared by every reader once it is installed.
 */
package unnamed;

/**
 * Holds the archive of fonts, installed by ComponentDefinition.initFromArchive.
 */
public class FontArchive {
   public static Archive fontArchive;
}
