/*
 * A record with one string key, which getKey returns unchanged.
 */
package unnamed;

/**
 * A record KeyComparator orders by its key.
 */
class KeyedRecord {
	String key;

	String getKey(int magic) {
		return this.key;
	}
}
