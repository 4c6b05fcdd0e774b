package unnamed;

/**
 * Holds the value in a plain field, so it stays reachable as long as the entry does. Every value
 * getter returns that field, and every flag method returns false.
 */
public class StrongEntry extends CacheEntry {
	/**
	 * Carried over into the SoftEntry that trim creates when it demotes this entry.
	 */
	Object value;
	StrongEntry(Object value,int size){
		super(size);
		this.value=value;
	}
	@Override
	Object getValue() {
		return value;
	}
	@Override
	Object peekValue() {
		return value;
	}
	@Override
	Object getReferent() {
		return value;
	}
	@Override
	Object getCachedValue() {
		return value;
	}
	@Override
	boolean isReclaimable() {
		return false;
	}
	@Override
	boolean isSoftBacked() {
		return false;
	}
	@Override
	boolean isEvictable() {
		return false;
	}
	@Override
	boolean isExpirable() {
		return false;
	}
	@Override
	boolean isSoft() {
		return false;
	}
	@Override
	boolean isRetainable() {
		return false;
	}
	@Override
	boolean isPurgeable() {
		return false;
	}

}
