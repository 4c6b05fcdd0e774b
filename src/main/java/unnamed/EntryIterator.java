/*
 * Walks an ItemCache's entries by a counter, returning each entry from the cache's table when
 * present and otherwise having the cache load it. position starts at zero; next and nextEntry bump
 * it before deriving an id, and hasNext stops once the scaled counter reaches the cache's count.
 */
package unnamed;

import java.util.Iterator;

class EntryIterator implements Iterator {

	final ItemCache itemCache;
	int position;

	EntryIterator(ItemCache cache) {
		itemCache = cache;
	}
	
	public boolean hasMoreEntries() {
        return (position * 95041839 < itemCache.count(1532209394));
    }
	
	public boolean hasNext() {
		try {
			return (position * 95041839 < itemCache.count(1756423663));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rh.hasNext(" + ')');
		}
    }
	
	public Object nextEntry() {
		position += 2096737743;
		// The id comes from the counter after the bump, scaled by the constant and reduced by one.
		int id = position * 95041839 - 1;
		CachedItem item = ((CachedItem) itemCache.table.get(id));
		if (item != null)
			return item;
		// A table miss falls back to loadItem for the same id.
		return itemCache.loadItem(id, -1853842352);
	}
	
	public void throwUnsupported() {
		throw new UnsupportedOperationException();
	}
	
	public Object next() {
		try {
			position += 2096737743;
			int id = position * 95041839 - 1;
			CachedItem item = ((CachedItem) itemCache.table.get(id));
			if (item != null)
				return item;
			return itemCache.loadItem(id, -1853842352);
		} catch (RuntimeException e) {
			// Any runtime failure, including a failed cast of the table entry, is rethrown through
			// ExceptionWrapper tagged with this method.
			throw ExceptionWrapper.wrap(e, "rh.next(" + ')');
		}
	}
	
	public void remove() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rh.remove(" + ')');
		}
	}

	static final int TYPE_COUNT = 4;
}
