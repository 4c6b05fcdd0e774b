/*
 * Iterates over every node of a NodeTableIterable bucket by bucket, where each bucket is a
 * circular list headed by a sentinel. cursorNode is the next node to hand out and bucketIndex is
 * one past the bucket it sits in; lastNode is the node last returned, which remove detaches. next
 * does not need a prior hasNext, since both read and advance the same cursor state.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {

    /**
     * Null until a node is returned and again after removal, so two removes in a row throw.
     */
    Node lastNode;
	Node cursorNode;
	int bucketIndex;
	NodeTableIterable table;
	
	NodeIterator(NodeTableIterable nodeTable) {
		lastNode = null;
		table = nodeTable;
		// Starts on bucket 0's first node with bucketIndex 1, so the sentinel checks compare
		// against bucket 0.
		restart();
	}
	
	void rewind() {
		cursorNode = table.buckets[0].next;
        bucketIndex = 1;
		lastNode = null;
	}

	void restart() {
		cursorNode = table.buckets[0].next;
        bucketIndex = 1;
		lastNode = null;
	}
	
	public Object nextNode() {
		// Reaching the current bucket's sentinel means it is used up; the loop then looks for the
		// next non-empty bucket.
		if (cursorNode != table.buckets[bucketIndex - 1]) {
			Node node = cursorNode;
			cursorNode = node.next;
			lastNode = node;
			return node;
		}
        while (bucketIndex < table.bucketCount) {
			Node node = table.buckets[bucketIndex++].next;
            if (node != table.buckets[bucketIndex - 1]) {
				cursorNode = node.next;
				lastNode = node;
				return node;
			}
		}
		// Returns null rather than throwing when no nodes remain.
		return null;
	}
	
	public Object next() {
		if (cursorNode != table.buckets[bucketIndex - 1]) {
			Node node = cursorNode;
			cursorNode = node.next;
			lastNode = node;
			return node;
		}
        while (bucketIndex < table.bucketCount) {
			Node node = table.buckets[bucketIndex++].next;
            if (node != table.buckets[bucketIndex - 1]) {
				cursorNode = node.next;
				lastNode = node;
				return node;
			}
		}
		return null;
	}
	
	public boolean hasMore() {
		if (cursorNode != table.buckets[bucketIndex - 1])
			return true;
        while (bucketIndex < table.bucketCount) {
            // bucketIndex++ runs before the right side is read, so both sides refer to the same
            // bucket; with bucketIndex 1, bucket 1's head is compared with bucket 1.
            if (table.buckets[bucketIndex++].next != table.buckets[bucketIndex - 1]) {
				cursorNode = table.buckets[bucketIndex - 1].next;
				return true;
			}
			// Parking the cursor on an empty bucket's sentinel keeps the first check correct on
			// the next call.
			cursorNode = table.buckets[bucketIndex - 1];
		}
		return false;
	}
	
	public boolean hasNext() {
		if (cursorNode != table.buckets[bucketIndex - 1])
			return true;
        while (bucketIndex < table.bucketCount) {
            if (table.buckets[bucketIndex++].next != table.buckets[bucketIndex - 1]) {
				cursorNode = table.buckets[bucketIndex - 1].next;
				return true;
			}
			cursorNode = table.buckets[bucketIndex - 1];
		}
		return false;
	}
	
	public void removeCurrent() {
		if (lastNode == null)
			throw new IllegalStateException();

		// The cursor already points past this node, so iteration carries on after it is unlinked.
		lastNode.detach();
		lastNode = null;
	}
	
	public void remove() {
		if (lastNode == null)
			throw new IllegalStateException();
		lastNode.detach();
		lastNode = null;
	}
}
