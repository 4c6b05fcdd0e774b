/*
 * Keeps LinkedTimer nodes in a circular list around a sentinel and offers several identically
 * behaving names for each operation. Adders append before the sentinel or link after a given
 * anchor, detaching the node from any list first; removers detach and return the head, or null
 * when empty. Step methods start a walk by returning a node and storing its successor in the
 * shared cursor field, which the cursor methods then advance one node per call. The iterator
 * methods instead hand out a NodeListIterator that keeps its own position, so it does not disturb
 * the cursor field.
 */
package unnamed;

import java.util.Iterator;

/**
 * Circular doubly linked list of LinkedTimer nodes through timerNext and timerPrev. When the list is
 * empty, the sentinel's links point to itself. A non-null timerPrev marks a node as belonging to a
 * list.
 */
public class NodeList implements Iterable {

   /**
    * Node the next cursor-method call will return, set by the step methods and cleared to null
    * once the sentinel is reached; one field serves every walk, so a new step call restarts any
    * walk in progress.
    */
   LinkedTimer cursor;
   /**
    * The sentinel is never returned as an element; it marks both the start and the end of a walk.
    */
   public LinkedTimer sentinel = new LinkedTimer();

   public NodeList() {
      // Self-links make the empty case the same check everywhere: timerNext equal to the sentinel.
      this.sentinel.timerNext = this.sentinel;
      this.sentinel.timerPrev = this.sentinel;
   }

   public void clear() {
      // Each pass detaches the current head, so the loop ends only if removeTimer unlinks that
      // node from this list.
      while(this.sentinel.timerNext != this.sentinel) {
         this.sentinel.timerNext.removeTimer();
      }

   }

   public void clearAll() {
      // Same as clear.
      while(this.sentinel.timerNext != this.sentinel) {
         this.sentinel.timerNext.removeTimer();
      }

   }

   public void clearList() {
      // Same as clear.
      while(this.sentinel.timerNext != this.sentinel) {
         this.sentinel.timerNext.removeTimer();
      }

   }

   public void addLast(LinkedTimer node) {
      // A node still linked elsewhere is detached first so its old neighbours stop pointing to it;
      // adding a node already in this list moves it to the end.
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      // The node's own links are set before its neighbours point to it. On an empty list, both
      // timerPrev and timerNext are the sentinel.
      node.timerPrev = this.sentinel.timerPrev;
      node.timerNext = this.sentinel;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   /**
    * Same as addLast, as are insertLast and pushBack.
    */
   public void appendNode(LinkedTimer node) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = this.sentinel.timerPrev;
      node.timerNext = this.sentinel;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   public void insertLast(LinkedTimer node) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = this.sentinel.timerPrev;
      node.timerNext = this.sentinel;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   public void pushBack(LinkedTimer node) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = this.sentinel.timerPrev;
      node.timerNext = this.sentinel;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   /**
    * Inserts node directly after anchor, which may be the sentinel to make node the new head; for
    * list A,B, linkAfter(X, A) gives A,X,B.
    */
   public static void linkAfter(LinkedTimer node, LinkedTimer anchor) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = anchor;
      node.timerNext = anchor.timerNext;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   /**
    * Same as linkAfter.
    */
   public static void linkAfterNode(LinkedTimer node, LinkedTimer anchor) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = anchor;
      node.timerNext = anchor.timerNext;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   /**
    * Same as linkAfter.
    */
   public static void linkAfterAt(LinkedTimer node, LinkedTimer anchor) {
      if(node.timerPrev != null) {
         node.removeTimer();
      }

      node.timerPrev = anchor;
      node.timerNext = anchor.timerNext;
      node.timerPrev.timerNext = node;
      node.timerNext.timerPrev = node;
   }

   /**
    * Returns null on an empty list, otherwise detaches and returns the head; removeFirstNode,
    * takeFirst, popFirst and dequeueFirst behave the same.
    */
   public LinkedTimer pollFirst() {
      LinkedTimer node = this.sentinel.timerNext;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer removeFirstNode() {
      LinkedTimer node = this.sentinel.timerNext;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer takeFirst() {
      LinkedTimer node = this.sentinel.timerNext;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer popFirst() {
      LinkedTimer node = this.sentinel.timerNext;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   public LinkedTimer dequeueFirst() {
      LinkedTimer node = this.sentinel.timerNext;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeTimer();
         return node;
      }
   }

   /**
    * Starts a cursor walk: returns the head (or null when empty) and leaves its successor in
    * cursor.
    */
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
    * Null means start at the head. For list A,B: stepFrom(null) returns A with cursor B,
    * nextCursor returns B with cursor the sentinel, then nextCursor returns null and sets cursor
    * to null.
    */
   LinkedTimer nextAfterNode(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.timerNext;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   LinkedTimer advanceFrom(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.timerNext;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   LinkedTimer stepFrom(LinkedTimer node) {
      if(node == null) {
         node = this.sentinel.timerNext;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   public LinkedTimer nextCursor() {
      // Must follow one of the step methods. With cursor null, this fails on node.timerNext.
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   /**
    * Same as nextCursor, as are takeCursor, stepCursor and moveCursor.
    */
   public LinkedTimer advanceCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   public LinkedTimer takeCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   public LinkedTimer stepCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   public LinkedTimer moveCursor() {
      LinkedTimer node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.timerNext;
         return node;
      }
   }

   /**
    * Each call returns a fresh iterator positioned at the current head.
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
