/*
 * Reads and writes single int values through a ByteReader, and holds a static helper that sets a
 * client dirty flag for a component.
 */
package unnamed;

import com.kodai.oldscape.android.R;

/**
 * Codec for a single int value. Every write entry point delegates to writeInteger, so all of them
 * emit the same bytes whatever magic byte they pass.
 */
final class IntegerCodec implements ValueCodec {

	@Override
	public Object readIndexed(ByteReader buffer, int index) {
		try {
			return buffer.readInt(-2002340437);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qs.at(" + ')');
		}
	}

	@Override
	public Object readValue(ByteReader buffer) {
		return buffer.readInt(-154614847);
	}

	static final int MAX_DEPTH = 5;

	@Override
	public void writeIndexed(Object value, ByteReader buffer, int index) {
		try {
			// A non-Integer value fails the cast here; a null value fails later on intValue inside
			// writeInteger, and both are wrapped.
			writeInteger((Integer) value, buffer, (byte) 68);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qs.ab(" + ')');
		}
	}

	@Override
	public void writeValue(Object value, ByteReader buffer) {
		writeInteger((Integer) value, buffer, (byte) 35);
	}

	/**
	 * The magic byte is never read, so the bytes written depend only on value and buffer.
	 */
	void writeInteger(Integer value, ByteReader buffer, byte magic) {
		try {
			buffer.writeInt(value.intValue(), -246950845);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qs.am(" + ')');
		}
	}

	@Override
	public void writeValueAlt(Object value, ByteReader buffer) {
		writeInteger((Integer) value, buffer, (byte) 18);
	}

	@Override
	public void writeValueOther(Object value, ByteReader buffer) {
		writeInteger((Integer) value, buffer, (byte) 75);
	}


	public static void markDirty(ComponentDefinition component, int code) {
		try {
			// The flag is set only when the component's scaled dirty count equals the client's
			// scaled index count; otherwise the call does nothing.
			if(component.dirtyCount * -257351743 == (client.cacheIndexCount * -2011319433)) {
				// When the counts match and code equals this drawable resource id, an
				// IllegalStateException is thrown instead of marking anything.
				if (code == R.drawable.notification_template_icon_low_bg) {
					throw new IllegalStateException();
				}
				// The slot is dirtyFlagIndex times a constant; a result outside dirtyFlags throws,
				// and that exception is wrapped below.
				client.dirtyFlags[component.dirtyFlagIndex * 2059405141] = true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qs.gj(" + ')');
		}
	}

	public static final int BUFFER_LIMIT = 104;
	public static final int ARG_TYPE = 6;
	public static final String CONFIG_TOKEN = "fpVPSZ";
}
