/*
 * Adapts a NodeRing to java.util.Iterator, and each Iterator method also exists under a second
 * name that behaves the same. next steps nextNode along the chain and keeps the returned node in
 * lastNode so that remove can detach it. nextNode is taken before any removal, so detaching the
 * returned node does not break the walk. An owner must be set before next or hasNext is called,
 * since both read owner.sentinel.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks a NodeRing's node chain starting after its sentinel. nextNode becomes null once the
 * sentinel is reached.
 */
public class NodeRingIterator implements Iterator {

   NodeRing owner;
   Node nextNode;
   Node lastNode;

   NodeRingIterator(NodeRing owner) {
      this.lastNode = null;
      this.reset(owner);
   }

   /**
    * Changing owner always restarts at the new ring's front, so no position carries over between
    * rings.
    */
   void reset(NodeRing owner) {
      this.owner = owner;
      this.resetCursor();
   }

   void setOwner(NodeRing owner) {
      this.owner = owner;
      this.resetCursor();
   }

   void rewind() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   /**
    * Every reset method does the same thing: it points back at the first node after the sentinel,
    * or at null when there is no owner, and forgets lastNode so removal cannot run.
    */
   void resetCursor() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   void restart() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   void reseat() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   void resetAll() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   void clearCursor() {
      this.nextNode = this.owner != null?this.owner.sentinel.next:null;
      this.lastNode = null;
   }

   public Object nextEntry() {
      Node node = this.nextNode;
      if(node == this.owner.sentinel) {
         this.nextNode = null;
         node = null;
      } else {
         this.nextNode = node.next;
      }

      this.lastNode = node;
      return node;
   }

   @Override
   public Object next() {
      Node node = this.nextNode;
      // At the sentinel, next returns null rather than throwing, and sets nextNode to null so that
      // hasNext turns false.
      if(node == this.owner.sentinel) {
         this.nextNode = null;
         node = null;
      } else {
         this.nextNode = node.next;
      }

      // lastNode is null after the end, so a remove straight after that throws
      // IllegalStateException.
      this.lastNode = node;
      return node;
   }

   public boolean hasMore() {
      return this.nextNode != this.owner.sentinel && this.nextNode != null;
   }

   @Override
   public boolean hasNext() {
      // Both checks are needed: nextNode is the sentinel just before the end, and null once next
      // has passed it or when no owner was set.
      return this.nextNode != this.owner.sentinel && this.nextNode != null;
   }

   public void removeLast() {
      // Removal is allowed once per returned node; calling again without next throws.
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.detach();
         this.lastNode = null;
      }
   }

   @Override
   public void remove() {
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.detach();
         this.lastNode = null;
      }
   }
}
