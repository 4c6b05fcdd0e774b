/*
 * Node subclass that carries a byte array payload, keeping the array given rather than a copy.
 */
package unnamed;

public class ByteArrayNode extends Node {
   public byte[] value;

   public ByteArrayNode(byte[] value) {
      this.value = value;
   }
}
