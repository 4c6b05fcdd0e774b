package unnamed;

/**
 * The proof-of-work hash rule a solver uses; LeadingZeroHasher is the one kind.
 */
public interface HashStrategy {
}
