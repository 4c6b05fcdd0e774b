/*
 * One static int scratch array, null until something assigns it.
 */
package unnamed;

/** Scene data that SessionFactory.clearCaches drops. */
public class ScratchSpace {
   static int[] scratchInts;
}
