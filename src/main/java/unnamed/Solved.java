package unnamed;

/**
 * Marker for a solved proof of work; Proof adds nothing to it.
 */
public interface Solved {
}
