/*
 * Node subclass that carries one mutable long payload, separate from the node's own long key.
 */
package unnamed;

public class LongNode extends Node {
   public long value;

   public LongNode(long value) {
      this.value = value;
   }
}
