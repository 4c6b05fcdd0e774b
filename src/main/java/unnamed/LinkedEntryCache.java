/*
 * A count-limited cache of LinkedTimer nodes keyed by long. The map finds a node by key, and the
 * order list keeps nodes in use order, with the front evicted first. Every lookup method moves a
 * hit to the back of the order list. Inserts evict from the front once spare, the count of free
 * slots, reaches zero. The removal methods call detach and removeTimer on the node and give a slot
 * back. The clear-style methods empty both structures, swap in a new head and restore spare.
 */
package unnamed;

public final class LinkedEntryCache {
	/**
	 * Maximum number of entries; spare is reset to this value.
	 */
	int      capacity;
	int      spare;
	NodeTableIterable  map;
	LinkedTimer  head=new LinkedTimer();
	NodeList order=new NodeList();

	public LinkedEntryCache(int limit,String description) {
		this.capacity=limit;
		spare=limit;
		// The table size is the largest power of two not reaching limit: for example, 100 gives
		// 64, and a limit of 1 or less gives 1.
		int tableCapacity=1;
		while(tableCapacity+tableCapacity<limit){
			tableCapacity+=tableCapacity;
		}
		map=new NodeTableIterable(tableCapacity);
	}
	/**
	 * Returns the node or null, and on a hit pushes it to the back so it is evicted last; lookup,
	 * get, access and fetch do the same.
	 */
	public LinkedTimer find(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			order.pushBack(result);
		}
		return result;
	}
	public LinkedTimer lookup(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			order.pushBack(result);
		}
		return result;
	}
	public LinkedTimer get(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			order.pushBack(result);
		}
		return result;
	}
	/**
	 * A missing key is a no-op; a hit frees one slot. remove, drop and unlink behave the same.
	 */
	public void discard(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			result.detach();
			result.removeTimer();
			spare++;
		}
	}
	public void remove(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			result.detach();
			result.removeTimer();
			spare++;
		}
	}
	public void drop(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			result.detach();
			result.removeTimer();
			spare++;
		}
	}
	public void insert(LinkedTimer entry, long key) {
		// when full, drop the oldest entry; if that was the head marker, drop one more
		if(spare==0){
			LinkedTimer top=order.dequeueFirst();
			top.detach();
			top.removeTimer();
			if(top==head){
				LinkedTimer stale=order.dequeueFirst();
				stale.detach();
				stale.removeTimer();
			}
		}else{
			spare--;
		}
		map.addNode(entry, key);
		order.pushBack(entry);
	}
	/**
	 * Identical to insert.
	 */
	public void put(LinkedTimer entry, long key) {
		if(spare==0){
			LinkedTimer top=order.dequeueFirst();
			top.detach();
			top.removeTimer();
			if(top==head){
				LinkedTimer stale=order.dequeueFirst();
				stale.detach();
				stale.removeTimer();
			}
		}else{
			spare--;
		}
		map.addNode(entry, key);
		order.pushBack(entry);
	}

	/**
	 * A fresh head replaces the old one, so later evictions compare against the new object; clear,
	 * reset and flush do the same.
	 */
	public void empty() {
		order.clear();
		map.flush();
		head=new LinkedTimer();
		spare=capacity;

	}
	public void clear() {
		order.clear();
		map.flush();
		head=new LinkedTimer();
		spare=capacity;
	}
	public void reset() {
		order.clear();
		map.flush();
		head=new LinkedTimer();
		spare=capacity;
	}
	public void flush() {
		order.clear();
		map.flush();
		head=new LinkedTimer();
		spare=capacity;
	}
	public LinkedTimer access(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			order.pushBack(result);
		}
		return result;
	}
	public String label() {return "";}
	public String name() {return "";}
	public String describe() {return "";}
	@Override
	public String toString() {return "";}
	public LinkedTimer fetch(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			order.pushBack(result);
		}
		return result;
	}
	public void unlink(long key) {
		LinkedTimer result=(LinkedTimer) map.get(key);
		if(result!=null){
			result.detach();
			result.removeTimer();
			spare++;
		}
	}
}
