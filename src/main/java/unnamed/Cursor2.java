package unnamed;

/**
 * A record KeyComparator orders by its key.
 */
class Cursor2 {
	String key;

	String getKey(int magic) {
		return this.key;
	}
}
