/*
 * A weight-budgeted cache keyed by long. New values enter as strong entries at the back of the
 * order list, evicting from the front until their size fits in available. Repeated trim passes age
 * strong entries and demote idle ones to soft entries in place. get promotes a soft hit back to
 * strong and drops an entry whose referent was cleared. Every removal adds the entry's size back
 * to available.
 */
package unnamed;

public final class WeightedCache {
	int   capacity;
	int   available;
	NodeTableIterable map;
	NodeList order=new NodeList();
	/**
	 * Optional; when set, it gets onRemove with the value of each entry evicted to make room.
	 */
	EvictionListener listener;
	public WeightedCache(int capacity,int bucketLimit){
		this.capacity=capacity;
		available=capacity;
		// Bucket count doubles while it is under half of capacity and below bucketLimit.
		// For example, 100 and 100 give 64, and 100 and 10 give 16.
		int buckets=1;
		while(buckets+buckets<capacity && buckets<bucketLimit){
			buckets+=buckets;
		}
		map=new NodeTableIterable(buckets);
	}
	/**
	 * Using capacity as the bucket limit never stops the loop earlier than the halving rule, since
	 * buckets twice under capacity are already under it.
	 */
	public WeightedCache(int capacity){
		this(capacity,capacity);
	}

	/**
	 * Returns null both for a missing key and for a soft entry whose referent was cleared; the
	 * latter is removed and its size is returned to available.
	 */
	public Object get(long key) {
		CacheEntry entry=(CacheEntry) map.get(key);
		if(entry==null)return null;
		Object value=entry.getValue();
		if(value==null){
			entry.detach();
			entry.removeTimer();
			available+=entry.size;
			return null;
		}
		if(entry.isSoft()){
			// a soft entry that is read again is promoted back to a strong one
			CacheEntry strongEntry=new StrongEntry(value,entry.size);
			map.addNode(strongEntry,entry.key);
			order.pushBack(strongEntry);
			// The reset timeStamp restarts the aging count that trim uses.
			strongEntry.timeStamp=0;
			entry.detach();
			entry.removeTimer();
		}else{
			order.pushBack(entry);
			entry.timeStamp=0;
		}
		return value;
	}
	void deregister(long key){
		removeEntry((CacheEntry) map.get(key));
	}
	void invalidate(long key){
		removeEntry((CacheEntry) map.get(key));
	}
	void evict(long key){
		removeEntry((CacheEntry) map.get(key));
	}
	void release(CacheEntry entry){
		if(entry!=null){
			entry.detach();
			entry.removeTimer();
			available+=entry.size;
		}
	}
	void removeEntry(CacheEntry entry){
		if(entry!=null){
			entry.detach();
			entry.removeTimer();
			available+=entry.size;
		}
	}
	void clean(CacheEntry entry){
		if(entry!=null){
			entry.detach();
			entry.removeTimer();
			available+=entry.size;
		}
	}
	public void put(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void store(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void add(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void insert(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void cache(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void offer(Object value, long key) {
		putWeighted(value, key, 1);
	}
	public void save(Object value, long key) {
		putWeighted(value, key, 1);
	}
	/**
	 * Any existing entry under key is removed first, so replacing a value is charged only its new
	 * size. For example, with capacity 10, available 3 and size 5, available drops to -2, and the
	 * oldest entries go until it is at least 0.
	 */
	public void putWeighted(Object value,long key,int size){
		if(size>capacity)throw new IllegalStateException();
		evict(key);
		available-=size;
		// drop the oldest entries until the new one fits
		while(available<0){
			CacheEntry entry=(CacheEntry)order.dequeueFirst();
			// Reached only if the order list empties while available is still negative.
			if(entry==null)throw new RuntimeException("");
			entry.isSoft();
			removeEntry(entry);
			// For a soft entry, the value passed may be null if its referent was cleared.
			if(listener!=null)listener.onRemove(entry.getValue());
		}
		CacheEntry entry=new StrongEntry(value,size);
		map.addNode(entry,key);
		order.pushBack(entry);
		entry.timeStamp=0;

	}
	/**
	 * Same steps as putWeighted.
	 */
	public void weighted(Object value,long key,int size){
		if(size>capacity)throw new IllegalStateException();
		evict(key);
		available-=size;
		while(available<0){
			CacheEntry entry=(CacheEntry)order.dequeueFirst();
			if(entry==null)throw new RuntimeException("");
			entry.isSoft();
			removeEntry(entry);
			if(listener!=null)listener.onRemove(entry.getValue());
		}
		CacheEntry entry=new StrongEntry(value,size);
		map.addNode(entry,key);
		order.pushBack(entry);
		entry.timeStamp=0;

	}
	/**
	 * Visits each entry in order, advancing through takeCursor. A soft entry with a cleared
	 * referent is removed and its size is returned. With threshold 2, a strong entry untouched
	 * since its put or get has timeStamp 3 on the third pass and becomes soft.
	 */
	public void trim(int threshold) {
		LinkedTimer current=order.headNode();
		while(current!=null){
			CacheEntry entry=(CacheEntry) current;
			if(entry.isSoft()){
				Object value=entry.getValue();
				if(value==null){
					entry.detach();
					entry.removeTimer();
					available+=entry.size;
				}
			}else{
				// strong entries left alone for more than threshold passes become soft
				if(++entry.timeStamp>threshold){
					CacheEntry softEntry=new SoftEntry(entry.getValue(),entry.size);
					map.addNode(softEntry,entry.key);
					// Linking the soft entry right after the strong one keeps its place in
					// eviction order. The size carries over, so available is unchanged.
					NodeList.linkAfterAt(softEntry, entry);
					entry.detach();
					entry.removeTimer();
				}
			}
			current=order.takeCursor();
		}
	}
	/**
	 * Same steps as trim.
	 */
	public void sweep(int threshold) {
		LinkedTimer current=order.headNode();
		while(current!=null){
			CacheEntry entry=(CacheEntry) current;
			if(entry.isSoft()){
				Object value=entry.getValue();
				if(value==null){
					entry.detach();
					entry.removeTimer();
					available+=entry.size;
				}
			}else{
				if(++entry.timeStamp>threshold){
					CacheEntry softEntry=new SoftEntry(entry.getValue(),entry.size);
					map.addNode(softEntry,entry.key);
					NodeList.linkAfterAt(softEntry, entry);
					entry.detach();
					entry.removeTimer();
				}
			}
			current=order.takeCursor();
		}
	}

	/**
	 * Restores the full budget after emptying both the order list and the map; reset does the
	 * same.
	 */
	public void clear() {
		order.clear();
		map.flush();
		available=capacity;
	}
	public void reset() {
		order.clear();
		map.flush();
		available=capacity;
	}
}
