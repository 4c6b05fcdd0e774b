/*
 * Marker interface that adds no members to Solved; any type implementing it is also a Solved.
 */
package unnamed;

public interface Proof extends Solved {
}
