package unnamed;

import java.lang.ref.SoftReference;

/**
 * Holds the value through a SoftReference, so the garbage collector may clear it under memory
 * pressure. After that, every value getter returns null. Every flag method returns true.
 */
public class SoftEntry extends CacheEntry {
	/**
	 * Once cleared, WeightedCache removes this entry on get or trim and returns its size.
	 */
	SoftReference ref;
	SoftEntry(Object value,int size){
		super(size);
		ref=new SoftReference(value);
	}
	@Override
	Object getValue() {
		return ref.get();
	}
	@Override
	Object peekValue() {
		return ref.get();
	}
	@Override
	Object getReferent() {
		return ref.get();
	}
	@Override
	Object getCachedValue() {
		return ref.get();
	}
	@Override
	boolean isReclaimable() {
		return true;
	}
	@Override
	boolean isSoftBacked() {
		return true;
	}
	@Override
	boolean isEvictable() {
		return true;
	}
	@Override
	boolean isExpirable() {
		return true;
	}
	@Override
	boolean isSoft() {
		return true;
	}
	@Override
	boolean isRetainable() {
		return true;
	}
	@Override
	boolean isPurgeable() {
		return true;
	}

}
