/*
 * Two int constants that name the pointer states: none and dragging.
 */
package unnamed;

/**
 * The modes of PointerState.clickState: none, or a pointer held down and dragging.
 */
public class InputModes {
   static final int noneMode = 0;
   static final int dragMode = 1;
}
