/*
 * Walks a NodeList from its head toward the sentinel with a private cursor and remembers the last
 * node handed out so that remove can detach it. next and nextEntry, hasNext and hasMore, and
 * remove and removeLast each behave the same.
 */
package unnamed;

import java.util.Iterator;

public class NodeListIterator implements Iterator {

   /**
    * Null before the first next, after reaching the end and after a removal.
    */
   LinkedTimer lastReturned;
   NodeList owner;
   LinkedTimer cursor;

   NodeListIterator(NodeList owner) {
      this.lastReturned = null;
      this.owner = owner;
      // Head at creation, or the sentinel itself when the list is empty.
      this.cursor = this.owner.sentinel.timerNext;
      this.lastReturned = null;
   }

   public Object nextEntry() {
      LinkedTimer node = this.cursor;
      if(node == this.owner.sentinel) {
         this.cursor = null;
         node = null;
      } else {
         // The successor is stored before the node is returned, so detaching that node through
         // remove does not lose the position.
         this.cursor = node.timerNext;
      }

      this.lastReturned = node;
      return node;
   }

   @Override
   public Object next() {
      LinkedTimer node = this.cursor;
      if(node == this.owner.sentinel) {
         this.cursor = null;
         node = null;
      } else {
         this.cursor = node.timerNext;
      }

      // At the end this becomes null, so a following remove throws.
      this.lastReturned = node;
      return node;
   }

   public boolean hasMore() {
      return this.cursor != this.owner.sentinel;
   }

   @Override
   public boolean hasNext() {
      return this.cursor != this.owner.sentinel;
   }

   public void removeLast() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.removeTimer();
         this.lastReturned = null;
      }
   }

   @Override
   public void remove() {
      // Allows one removal per returned node; a second call in a row throws IllegalStateException.
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.removeTimer();
         this.lastReturned = null;
      }
   }
}
