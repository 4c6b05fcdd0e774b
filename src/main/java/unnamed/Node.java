/*
 * Base element for circular doubly linked lists, with a long key for lookup; subclasses add
 * payloads. Removal requires that next is non-null whenever prev is set. It clears both links, so
 * later removals do nothing.
 */
package unnamed;

public class Node {
   public Node prev;
   public Node next;
   public long key;

   public void unlink() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   public void remove() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   public void detach() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   public void release() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   /**
    * An element counts as linked exactly when prev is set, which the removal methods clear. isHeld
    * and isQueued give the same answer.
    */
   public boolean isLinked() {
      return this.prev != null;
   }
   public boolean isHeld() {
      return this.prev != null;
   }
   public boolean isQueued() {
      return this.prev != null;
   }
}
