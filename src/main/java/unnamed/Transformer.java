/*
 * Contract for turning one ByteReader into another, offered under two method names.
 */
package unnamed;

public interface Transformer {
   ByteReader process(ByteReader input);

   ByteReader transform(ByteReader input);
}
