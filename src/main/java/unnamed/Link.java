/*
 * Minimal element of a circular doubly linked chain whose removal methods assume that a linked
 * element always has both neighbours set.
 */
package unnamed;

public class Link {
   public Link prev;
   public Link next;

   /**
    * Joins the two neighbours and clears both links. An element not in a list, or already removed,
    * is left alone. The other three methods do the same.
    */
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
}
