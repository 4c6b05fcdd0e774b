/*
 * Contract for putting an Object into a ByteReader and getting it back; LongCodec and StringCodec
 * implement it for Long and String.
 */
package unnamed;

public interface ValueCodec {

	void writeIndexed(Object value, ByteReader buffer, int index);

	void writeValue(Object value, ByteReader buffer);

	Object readIndexed(ByteReader buffer, int index);

	void writeValueAlt(Object value, ByteReader buffer);

	void writeValueOther(Object value, ByteReader buffer);

	Object readValue(ByteReader buffer);

}
