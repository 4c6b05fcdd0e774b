package unnamed;

/**
 * The kind of proof-of-work hasher; LeadingZeroHasher is the one there is.
 */
public interface HashStrategy {
}
