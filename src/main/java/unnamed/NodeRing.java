/*
 * Keeps Nodes in a ring where an empty list is the sentinel linked to itself, and pushFront
 * inserts through placeBefore. The ring has a single cursor, so only one walk works at a time:
 * firstSetCursor restarts it.
 */
package unnamed;

/**
 * A circular doubly linked list of Nodes around a sentinel. firstSetCursor and nextForward walk it
 * from the front; the cursor is moved past a node before the node is returned, so the caller may
 * unlink that node during the walk.
 */
public class NodeRing {

	Node sentinel = new Node();
	Node cursor;

	public NodeRing() {
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	public void pushFront(Node node) {
		placeBefore(node, this.sentinel.next);
	}

	/**
	 * Links node just before position, first unlinking it from wherever it is.
	 */
	static void placeBefore(Node node, Node position) {
		node.detach();
		// node.prev must be read from position.prev before position.prev changes, or node would
		// point at itself. Example: ring S, A with pushFront(B) gives S, B, A.
		node.prev = position.prev;
		node.next = position;
		node.prev.next = node;
		position.prev = node;
	}

	public Node firstSetCursor() {
		this.cursor = this.sentinel.next;
		return this.nextForward();
	}

	public Node nextForward() {
		Node node = this.cursor;
		if (node == null || node == this.sentinel) {
			// Clearing the cursor makes later calls return null until firstSetCursor runs again.
			// An empty ring returns null at once.
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}
}
