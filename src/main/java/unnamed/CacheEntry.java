/*
 * Base for cached values: each subclass holds its value either strongly or softly and answers the
 * same value and flag queries.
 */
package unnamed;

public abstract class CacheEntry extends LinkedTimer {
	/**
	 * Weight of this entry; WeightedCache subtracts it from its available budget on insert and
	 * adds it back on removal.
	 */
	final int size;
	CacheEntry(int size){
		this.size=size;
	}
	abstract Object getValue();
	abstract boolean isReclaimable();
	abstract boolean isSoftBacked();
	abstract boolean isEvictable();
	abstract boolean isExpirable();
	abstract boolean isSoft();
	abstract Object getReferent();
	abstract boolean isPurgeable();
	abstract boolean isRetainable();
	abstract Object getCachedValue();
	abstract Object peekValue();
}
