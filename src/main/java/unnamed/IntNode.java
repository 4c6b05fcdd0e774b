/*
 * Node subclass that carries one mutable int payload alongside the node's own key.
 */
package unnamed;

public class IntNode extends Node {
   public int value;

   public IntNode(int value) {
      this.value = value;
   }
}
