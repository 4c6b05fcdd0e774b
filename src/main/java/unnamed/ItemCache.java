/*
 * Loads item files from one archive group and records each decoded CachedItem in a 64-slot
 * NodeTable keyed by id.
 */
package unnamed;

/**
 * Items by id: the ones loaded so far stay in table, keyed by id; the others are loaded from a
 * group of an archive (file id = item id).
 */
public class ItemCache {
	/** The world list's entries (WorldEntry.worldCount of them). */
	static WorldEntry[] worlds;

	final Archive archive;
	final int group;
	final NodeTable table = new NodeTable(64);

	ItemCache(Archive archive, int group) {
		this.archive = archive;
		this.group = group;
	}

	/** How many item ids the group holds. */
	int count(int magic) {
		return this.archive.fileCount(this.group, magic);
	}

	/** Reads the item's file and keeps it in table; null when the group lacks the file. */
	CachedItem loadItem(int id, int magic) {
		byte[] data = this.archive.getFile(this.group, id, magic);
		if (data == null) {
			return null;
		}
		CachedItem item = new CachedItem(data);
		// Each call decodes the file again and puts the new item into table; this method does not
		// look in table first.
		this.table.putNode(item, id);
		return item;
	}
}
