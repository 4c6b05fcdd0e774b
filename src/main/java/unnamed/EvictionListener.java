/*
 * Callbacks that receive a cached value; WeightedCache calls onRemove when it evicts.
 */
package unnamed;

public interface EvictionListener {

	void onRemove(Object value);
	void onExpire(Object value);
	void onDiscard(Object value);
	void onEvict(Object value);
	void onReplace(Object value);
}
