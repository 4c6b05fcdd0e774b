/*
 * Node that can sit on a second, separate circular list through its timer links while its
 * inherited links place it on another list. It also carries a timestamp. Every removal method here
 * touches only the timer links and leaves the Node links as they are.
 */
package unnamed;

public class LinkedTimer extends Node {
   /**
    * Public value for callers to set and compare; nothing in this class reads it.
    */
   public long timeStamp;
   public LinkedTimer timerPrev;
   public LinkedTimer timerNext;

   /**
    * Assumes timerNext is set whenever timerPrev is. Clearing both makes a repeated call do nothing.
    */
   public void unlinkTimer() {
      if(this.timerPrev != null) {
         this.timerPrev.timerNext = this.timerNext;
         this.timerNext.timerPrev = this.timerPrev;
         this.timerNext = null;
         this.timerPrev = null;
      }
   }
   /**
    * Same body as unlinkTimer; detachTimer, releaseTimer and extractTimer below are identical too.
    */
   public void removeTimer() {
      if(this.timerPrev != null) {
         this.timerPrev.timerNext = this.timerNext;
         this.timerNext.timerPrev = this.timerPrev;
         this.timerNext = null;
         this.timerPrev = null;
      }
   }

   public void detachTimer() {
      if(this.timerPrev != null) {
         this.timerPrev.timerNext = this.timerNext;
         this.timerNext.timerPrev = this.timerPrev;
         this.timerNext = null;
         this.timerPrev = null;
      }
   }

   public void releaseTimer() {
      if(this.timerPrev != null) {
         this.timerPrev.timerNext = this.timerNext;
         this.timerNext.timerPrev = this.timerPrev;
         this.timerNext = null;
         this.timerPrev = null;
      }
   }

   public void extractTimer() {
      if(this.timerPrev != null) {
         this.timerPrev.timerNext = this.timerNext;
         this.timerNext.timerPrev = this.timerPrev;
         this.timerNext = null;
         this.timerPrev = null;
      }
   }
}
