/*
 * Tracks one pointer through update calls and answers key queries from keysHeld; each position
 * array has a single slot, index 0.
 */
package unnamed;

/**
 * The pointer state: clickState holds the mode, each pointer's position and where it was
 * pressed, and the keys held. The client feeds it from the game view's touches every frame.
 */
public class PointerState {
   static PointerState clickState = new PointerState();
   int mode = InputModes.noneMode;
   int[] mouseXs = new int[1];
   int[] mouseYs = new int[1];
   int[] pressXs = new int[1];
   int[] pressYs = new int[1];
   boolean[] keysHeld = new boolean[128];

   // A press starts a drag from its position, a move updates the pointer, a release ends it.
   void update(int x, int y, boolean down) {
      // The press point is recorded only on the first down event of a drag, so repeated down
      // events while dragging keep the original press position.
      if (down && this.mode != InputModes.dragMode) {
         this.mode = InputModes.dragMode;
         this.pressXs[0] = x;
         this.pressYs[0] = y;
      } else if (!down) {
         this.mode = InputModes.noneMode;
      }

      this.mouseXs[0] = x;
      this.mouseYs[0] = y;
   }

   boolean isHeld(int key, byte guard) {
      // A key outside 0..127 reports not held instead of throwing.
      return key >= 0 && key < this.keysHeld.length && this.keysHeld[key];
   }
}
