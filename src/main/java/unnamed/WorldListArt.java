/*
 * Static slot that client.frameWorldList fills before WorldListPanel loads its sprites from it.
 */
package unnamed;

/** The archive the world list's sprites and fonts are read from. */
public class WorldListArt {

   static Archive archive;
}
