package unnamed;

/**
 * The table PriorityComparator.lookupCache holds.
 */
final class SoftLookupTable {
}
