package unnamed;

/**
 * A second link pair, so a node can sit in a timer list while its Node links serve another list.
 */
public class LinkedTimer extends Node {
   public long timeStamp;
   public LinkedTimer prev2;
   public LinkedTimer next2;

   /**
    * Assumes next2 is set whenever prev2 is. Clearing both makes a repeated call do nothing.
    */
   public void unlinkTimer() {
      if(this.prev2 != null) {
         this.prev2.next2 = this.next2;
         this.next2.prev2 = this.prev2;
         this.next2 = null;
         this.prev2 = null;
      }
   }
   public void removeTimer() {
      if(this.prev2 != null) {
         this.prev2.next2 = this.next2;
         this.next2.prev2 = this.prev2;
         this.next2 = null;
         this.prev2 = null;
      }
   }

   public void detachTimer() {
      if(this.prev2 != null) {
         this.prev2.next2 = this.next2;
         this.next2.prev2 = this.prev2;
         this.next2 = null;
         this.prev2 = null;
      }
   }

   public void releaseTimer() {
      if(this.prev2 != null) {
         this.prev2.next2 = this.next2;
         this.next2.prev2 = this.prev2;
         this.next2 = null;
         this.prev2 = null;
      }
   }

   public void extractTimer() {
      if(this.prev2 != null) {
         this.prev2.next2 = this.next2;
         this.next2.prev2 = this.prev2;
         this.next2 = null;
         this.prev2 = null;
      }
   }
}
