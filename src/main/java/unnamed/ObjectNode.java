/*
 * Node subclass that carries one final Object payload, fixed at construction and possibly null.
 */
package unnamed;

public class ObjectNode extends Node {
   public final Object value;

   public ObjectNode(Object value) {
      this.value = value;
   }
}
