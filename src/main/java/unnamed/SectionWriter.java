/*
 * Implementations receive the buffer to write into; the interface fixes no order among the calls
 * and returns nothing.
 */
package unnamed;

/**
 * Each method writes into the given ByteReader; only the indexed form takes an extra int.
 */
public interface SectionWriter {
	void writeIndexed(ByteReader buffer, int index);

	void writeHeader(ByteReader buffer);

	void writeBody(ByteReader buffer);

	void writeFooter(ByteReader buffer);

	void writeTrailer(ByteReader buffer);
}
