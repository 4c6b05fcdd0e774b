package unnamed;

import java.util.Iterator;

/**
 * Circular doubly linked list of LinkedTimer nodes through next2 and prev2. When the list is
 * empty, the sentinel's links point to itself. A non-null prev2 marks a node as belonging to a
 * list.
 */
public class NodeList implements Iterable {

   /**
    * Holds the node after the last one returned by the step and cursor methods, or null once the
    * sentinel is reached.
    */
   LinkedTimer cursor;
   public LinkedTimer sentinel = new LinkedTimer();

   public NodeList() {
      this.sentinel.next2 = this.sentinel;
      this.sentinel.prev2 = this.sentinel;
   }

   public void clear() {
      // Loops until the sentinel links to itself, so removeTimer must unlink the head or this
      // never ends.
      while(this.sentinel.next2 != this.sentinel) {
         this.sentinel.next2.removeTimer();
      }

   }

   public void clearAll() {
      while(this.sentinel.next2 != this.sentinel) {
         this.sentinel.next2.removeTimer();
      }

   }

   public void clearList() {
      while(this.sentinel.next2 != this.sentinel) {
         this.sentinel.next2.removeTimer();
      }

   }

   public void addLast(LinkedTimer node) {
      // A node already in a list is unlinked first, so it is moved rather than linked twice.
      if(node.prev2 != null) {
         node.removeTimer();
      }

      // The node's own links are set before its neighbours point to it. On an empty list, both
      // prev2 and next2 are the sentinel.
      node.prev2 = this.sentinel.prev2;
      node.next2 = this.sentinel;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public void appendNode(LinkedTimer node) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      node.prev2 = this.sentinel.prev2;
      node.next2 = this.sentinel;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public void insertLast(LinkedTimer node) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      node.prev2 = this.sentinel.prev2;
      node.next2 = this.sentinel;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public void pushBack(LinkedTimer node) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      node.prev2 = this.sentinel.prev2;
      node.next2 = this.sentinel;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public static void linkAfter(LinkedTimer node, LinkedTimer anchor) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      // Links node directly after anchor. Passing the sentinel as anchor makes node the first
      // entry.
      node.prev2 = anchor;
      node.next2 = anchor.next2;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public static void linkAfterNode(LinkedTimer node, LinkedTimer anchor) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      node.prev2 = anchor;
      node.next2 = anchor.next2;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public static void linkAfterAt(LinkedTimer node, LinkedTimer anchor) {
      if(node.prev2 != null) {
         node.removeTimer();
      }

      node.prev2 = anchor;
      node.next2 = anchor.next2;
      node.prev2.next2 = node;
      node.next2.prev2 = node;
   }

   public LinkedTimer pollFirst() {
      // Returns null on an empty list; otherwise the head is unlinked before being returned.
      LinkedTimer node = this.sentinel.next2;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer removeFirstNode() {
      LinkedTimer node = this.sentinel.next2;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer takeFirst() {
      LinkedTimer node = this.sentinel.next2;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer popFirst() {
      LinkedTimer node = this.sentinel.next2;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer dequeueFirst() {
      LinkedTimer node = this.sentinel.next2;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer firstNode() {
      return this.stepFrom(null);
   }

   public LinkedTimer headNode() {
      return this.stepFrom(null);
   }

   public LinkedTimer peekFirst() {
      return this.stepFrom(null);
   }

   /**
    * null starts from the head. Sets cursor to the following node so the cursor methods can
    * continue the walk.
    */
   LinkedTimer nextAfterNode(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.next2;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   LinkedTimer advanceFrom(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.next2;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   LinkedTimer stepFrom(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.next2;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   public LinkedTimer nextCursor() {
      // Must follow one of the step methods. With cursor null, this fails on node.next2.
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   public LinkedTimer advanceCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   public LinkedTimer takeCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   public LinkedTimer stepCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   public LinkedTimer moveCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next2;
         return node;
      }
   }

   /**
    * Each call gives a fresh iterator, independent of cursor.
    */
   public Iterator nodeIterator() {
      return new NodeListIterator(this);
   }

   public Iterator listIterator() {
      return new NodeListIterator(this);
   }

   @Override
   public Iterator iterator() {
      return new NodeListIterator(this);
   }
}
