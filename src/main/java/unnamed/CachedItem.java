/*
 * A Node whose only state is a final reference to a file's bytes.
 */
package unnamed;

/**
 * An item loaded by ItemCache: its file's bytes, kept in the cache's table under the item id.
 */
class CachedItem extends Node {
	final byte[] data;

	CachedItem(byte[] data) {
		this.data = data;
	}
}
