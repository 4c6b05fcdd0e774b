/*
 * Writes a String through buffer.writeString and reads it back with buffer.readString. The index
 * argument of readIndexed and writeIndexed plays no part.
 */
package unnamed;

final class StringCodec implements ValueCodec {

	public static final int MAX_CHUNK = 20000;


	/**
	 * magic does not change the output; every write passes the same constant to writeString.
	 */
	void writeString(String value, ByteReader buffer, int magic) {
		try {
			buffer.writeString(value, 178673752);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qj.am(" + ')');
		}
	}

	@Override
	public Object readIndexed(ByteReader buffer, int index) {
		try {
			// readIndexed and readValue both call readString with 0, so they read identically;
			// only readIndexed wraps a failure.
			return buffer.readString((byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qj.at(" + ')');
		}
	}

	@Override
	public Object readValue(ByteReader buffer) {
		return buffer.readString((byte) 0);
	}

	@Override
	public void writeIndexed(Object value, ByteReader buffer, int index) {
		try {
			// A non-String value fails the cast inside this try and is wrapped here, while
			// writeValue and the other two throw the ClassCastException unwrapped.
			this.writeString((String) value, buffer, -2050201361);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qj.ab(" + ')');
		}
	}

	@Override
	public void writeValue(Object value, ByteReader buffer) {
		this.writeString((String) value, buffer, -898709197);
	}

	@Override
	public void writeValueAlt(Object value, ByteReader buffer) {
		this.writeString((String) value, buffer, -185517540);
	}

	@Override
	public void writeValueOther(Object value, ByteReader buffer) {
		this.writeString((String) value, buffer, 1200617023);
	}

}
