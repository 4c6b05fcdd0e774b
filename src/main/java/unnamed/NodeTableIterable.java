/*
 * Same bucketed table of sentinel-headed circular lists as NodeTable, made Iterable: iterator,
 * newIterator and createIterator each return a fresh NodeIterator that reads buckets and
 * bucketCount directly. rewind and restart restart an internal walk through nextNode, advance,
 * step and skipNext, which share iterBucket and iterNode with each other but not with any
 * NodeIterator. clearAll, clearLinks, resetAll and flush each unlink every node and drop both
 * cursors.
 */
package unnamed;

import java.util.Iterator;

public final class NodeTableIterable implements Iterable {

	/**
	 * Set by get to the node after the match, or null on a miss.
	 */
	Node cursor;

	Node iterNode;
	
	int bucketCount;

	int iterBucket;
	
	Node[] buckets;

	public NodeTableIterable(int bucketCount) {
        this.iterBucket = 0;
		this.bucketCount = bucketCount;
		// Each slot gets its own sentinel, linked to itself to mark the bucket empty.
		buckets = new Node[bucketCount];

		for (int i = 0; i < bucketCount; i++) {
			Node node = new Node();
			buckets[i] = node;
			node.next = node;
			node.prev = node;
		}
	}
	
	public Node get(long key) {
		// With 8 buckets, key -1 gives -1 & 7 = 7, so any long lands in range.
		Node bucket = buckets[(int) (key & (bucketCount - 1))];
		// This loop stops only at the sentinel, so it requires every linked node to have a
		// non-null next.
		for (cursor = bucket.next; cursor != bucket; cursor = cursor.next) {
			if (cursor.key == key) {
				Node found = cursor;
				cursor = cursor.next;
				return found;
			}
		}
		cursor = null;
		return null;
	}
	
	public void putNode(Node node, long key) {
	    // A node still in some list is removed first, so it never sits in two lists.
	    if (node.prev != null)
		node.detach();
		Node bucket = buckets[(int) (key & (bucketCount - 1))];
	// Inserting just before the sentinel appends at the bucket's tail, without replacing nodes
	// that share the key.
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }
	
	public void addNode(Node node, long key) {
	    if (node.prev != null)
		node.detach();
		Node bucket = buckets[(int) (key & (bucketCount - 1))];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }
	
	public void storeNode(Node node, long key) {
	    if (node.prev != null)
		node.detach();
		Node bucket = buckets[(int) (key & (bucketCount - 1))];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }
	
	public void insertNode(Node node, long key) {
	    if (node.prev != null)
		node.detach();
		Node bucket = buckets[(int) (key & (bucketCount - 1))];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }
	
	public void clearAll() {
		for (int i = 0; i < bucketCount; i++) {
			Node bucket = buckets[i];
			// Each pass unlinks the first node after the sentinel; the loop ends once the sentinel
			// links to itself again.
			while (true) {
				Node node = bucket.next;
				if (node == bucket)
					break;
				node.detach();
			}
		}
		// Both cursors are cleared because they could still refer to nodes that were just
		// unlinked.
		cursor = null;
		iterNode = null;
	}
	
	public void clearLinks() {
		for (int i = 0; i < bucketCount; i++) {
			Node bucket = buckets[i];
			while (true) {
				Node node = bucket.next;
				if (node == bucket)
					break;
				node.detach();
			}
		}
		cursor = null;
		iterNode = null;
	}
	
	public void resetAll() {
		for (int i = 0; i < bucketCount; i++) {
			Node bucket = buckets[i];
			while (true) {
				Node node = bucket.next;
				if (node == bucket)
					break;
				node.detach();
			}
		}
		cursor = null;
		iterNode = null;
	}
	
	public void flush() {
		for (int i = 0; i < bucketCount; i++) {
			Node bucket = buckets[i];
			while (true) {
				Node node = bucket.next;
				if (node == bucket)
					break;
				node.detach();
			}
		}
		cursor = null;
		iterNode = null;
	}
	
	public Node rewind() {
        // Zero makes nextNode skip its first branch and start scanning at bucket 0.
        iterBucket = 0;
		return nextNode();
	}
	
	public Node restart() {
        iterBucket = 0;
		return nextNode();
	}
	
	public Node nextNode() {
		// iterBucket > 0 guards the index; the current bucket has more nodes while iterNode is not
		// its sentinel.
		if (iterBucket > 0 && iterNode != buckets[iterBucket - 1]) {
			Node node = iterNode;
			iterNode = node.next;
			return node;
		}
		while (iterBucket < bucketCount) {
			// Post-increment makes buckets[iterBucket - 1] below the bucket just read, so an empty
			// one is skipped.
			Node first = buckets[iterBucket++].next;
			if (first != buckets[iterBucket - 1]) {
				iterNode = first.next;
				return first;
			}
		}
		// Null once all buckets are used up, and on every later call until a restart.
		return null;
	}
	
	public Node advance() {
		if (iterBucket > 0 && iterNode != buckets[iterBucket - 1]) {
			Node node = iterNode;
			iterNode = node.next;
			return node;
		}
		while (iterBucket < bucketCount) {
			Node first = buckets[iterBucket++].next;
			if (first != buckets[iterBucket - 1]) {
				iterNode = first.next;
				return first;
			}
		}
		return null;
	}
	
	public Iterator newIterator() {
		// Each iterator keeps its own position from bucket 0, so several can run without touching
		// iterBucket or iterNode.
		return (new NodeIterator(this));
	}
	
	public Node step() {
		if (iterBucket > 0 && iterNode != buckets[iterBucket - 1]) {
			Node node = iterNode;
			iterNode = node.next;
			return node;
		}
		while (iterBucket < bucketCount) {
			Node first = buckets[iterBucket++].next;
			if (first != buckets[iterBucket - 1]) {
				iterNode = first.next;
				return first;
			}
		}
		return null;
	}
	
	public Node skipNext() {
		if (iterBucket > 0 && iterNode != buckets[iterBucket - 1]) {
			Node node = iterNode;
			iterNode = node.next;
			return node;
		}
		while (iterBucket < bucketCount) {
			Node first = buckets[iterBucket++].next;
			if (first != buckets[iterBucket - 1]) {
				iterNode = first.next;
				return first;
			}
		}
		return null;
	}
	
	public Iterator createIterator() {
		return (new NodeIterator(this));
	}
	
	public Iterator iterator() {
		return (new NodeIterator(this));
	}
}
