/*
 * Hash table of Nodes keyed by long, with a fixed set of buckets that are circular doubly linked
 * lists headed by self-linked sentinels. A key picks its bucket by masking with bucketCount - 1,
 * which reaches every bucket only when bucketCount is a power of two. Lookups leave cursor on the
 * node after the match, and inserts append at a bucket's tail. rewind, restart and reset feed into
 * nextElement and advance, which all share iterBucket and iterNode.
 */
package unnamed;

public final class NodeTable {

    /**
     * Set by each lookup to the node after the match, or to null on a miss.
     */
    Node cursor;
	Node iterNode;

	int bucketCount;

    int iterBucket = 0;

	Node[] buckets;

	public NodeTable(int bucketCount) {
		this.bucketCount = bucketCount;
        this.buckets = new Node[bucketCount];

		for (int i = 0; i < bucketCount; i++) {
			Node node = new Node();
			this.buckets[i] = node;
			// A sentinel pointing to itself marks an empty bucket.
			node.next = node;
			node.prev = node;
		}
	}
	
    public Node get(long key) {
		// With 16 buckets, key 37 gives 37 & 15 = 5; since the mask is non-negative, negative keys
		// also land in range.
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
        // The first node with a matching key wins, so of duplicate keys the earliest inserted is
        // found.
        for (cursor = bucket.next; cursor != bucket && cursor != null; cursor = cursor.next) {
			if (cursor.key == key) {
                Node found = cursor;
                cursor = cursor.next;
	    return found;
	}
	}
        cursor = null;
	return null;
    }
	
    /**
     * Same lookup as get.
     */
    public Node getNode(long key) {
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
        for (cursor = bucket.next; cursor != bucket && cursor != null; cursor = cursor.next) {
			if (cursor.key == key) {
                Node found = cursor;
                cursor = cursor.next;
	    return found;
	}
	}
        cursor = null;
	return null;
    }
	
    public Node findNode(long key) {
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
        for (cursor = bucket.next; cursor != bucket && cursor != null; cursor = cursor.next) {
			if (cursor.key == key) {
                Node found = cursor;
                cursor = cursor.next;
	    return found;
	}
	}
        cursor = null;
	return null;
    }
	
    public Node lookupNode(long key) {
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
        for (cursor = bucket.next; cursor != bucket && cursor != null; cursor = cursor.next) {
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
	// A null prev is taken as unlinked; otherwise the node is removed first so it belongs to only
	// one list.
	if (node.prev != null)
	    node.detach();
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
	// Linking between the old tail and the sentinel appends the node; existing nodes with the same
	// key are not replaced.
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }

    public void appendNode(Node node, long key) {
	if (node.prev != null)
	    node.detach();
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }

    public void insertNode(Node node, long key) {
	if (node.prev != null)
	    node.detach();
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }

    public void addNode(Node node, long key) {
	if (node.prev != null)
	    node.detach();
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }

    public void storeNode(Node node, long key) {
	if (node.prev != null)
	    node.detach();
		Node bucket = buckets[(int) ((bucketCount - 1) & key)];
	node.prev = bucket.prev;
	node.next = bucket;
	node.prev.next = node;
	node.next.prev = node;
	node.key = key;
    }
	
    public Node rewind() {
        // Zero makes nextElement skip its first branch and scan from bucket 0.
        iterBucket = 0;
	return nextElement();
    }
	
    public Node restart() {
        iterBucket = 0;
	return nextElement();
    }
	
    public Node reset() {
        iterBucket = 0;
	return nextElement();
    }
	
    public Node advance() {
        // iterBucket > 0 keeps the index in range; the current bucket still has nodes while
        // iterNode is not its sentinel.
        if (iterBucket > 0 && iterNode != buckets[iterBucket - 1]) {
            Node node = iterNode;
            iterNode = node.next;
	    return node;
	}
        while (iterBucket < bucketCount) {
            // Post-increment means buckets[iterBucket - 1] below is the bucket just read.
            Node first = buckets[iterBucket++].next;
            if (first != buckets[iterBucket - 1]) {
                iterNode = first.next;
		return first;
	    }
	}
	// Once every bucket is used up this keeps returning null until a reset.
	return null;
    }
	
    public Node nextElement() {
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
}
