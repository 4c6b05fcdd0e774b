/*
 * A plain holder of one int array, indexed by entry number.
 */
package unnamed;

/**
 * The entry types of a frame owner. FrameIndexParser reads types[i] for each entry i.
 */
public class FrameOwner {
   int[] types;
}
