/*
 * A static wrapper that passes the value on to the buffer's own writeLong.
 */
package unnamed;

/**
 * SessionRecord's long writes: eight bytes, big-endian, as ByteReader.writeLong.
 */
final class BufferWriter {
	static void writeLong(ByteReader buffer, long value) {
		buffer.writeLong(value);
	}
}
