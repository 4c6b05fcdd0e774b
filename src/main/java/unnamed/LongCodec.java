/*
 * Moves one Long through a ByteReader. Each write path casts the value to Long and ends in
 * buffer.writeLong, and both read paths return buffer.readLong's result boxed. None of the int
 * arguments changes what is written or read. The static blendScanline is separate: it adds one int
 * pixel array into another in place, row by row.
 */
package unnamed;

final class LongCodec implements ValueCodec {

	public static final int FLAG_BITS = 8;

	static final int BUFFER_LIMIT = 2048;

	static final int SHIFT_AMOUNT = 30;


	void writeLong(Long value, ByteReader buffer, int magic) {
		try {
			buffer.writeLong(value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qf.am(" + ')');
		}
	}

	void writeLongPlain(Long value, ByteReader buffer) {
		buffer.writeLong(value);
	}

	void writeLongAlt(Long value, ByteReader buffer) {
		buffer.writeLong(value);
	}

	@Override
	public Object readIndexed(ByteReader buffer, int index) {
		try {
			return buffer.readLong((short) 23361);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qf.at(" + ')');
		}
	}

	@Override
	public Object readValue(ByteReader buffer) {
		return buffer.readLong((short) -19953);
	}

	@Override
	public void writeIndexed(Object value, ByteReader buffer, int index) {
		try {
			// The cast sits inside this try, so a non-Long value's ClassCastException is wrapped
			// here, while the three untried writers let it escape bare.
			this.writeLong((Long) value, buffer, 1875847301);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qf.ab(" + ')');
		}
	}

	@Override
	public void writeValue(Object value, ByteReader buffer) {
		this.writeLong((Long) value, buffer, 1788633719);
	}

	@Override
	public void writeValueAlt(Object value, ByteReader buffer) {
		this.writeLong((Long) value, buffer, -96238519);
	}

	@Override
	public void writeValueOther(Object value, ByteReader buffer) {
		this.writeLong((Long) value, buffer, 195756614);
	}

	// Additive blend of src pixels into dst with per-channel saturation; zero src pixels are skipped.
	static void blendScanline(int dstX, int dstY, int dstPitch, int[] dst, int[] src, int srcIndex, int srcOffset, int dstIndex, int dstOffset, int cols, int rows, int dstStep, int srcStep, int guard) {
		try {
			// Counting up from -rows to 0 runs the body rows times, so a rows or cols of zero or
			// less blends nothing.
			for (int row = -rows; row < 0; ++row) {
				if (guard >= 2131689881) {
					throw new IllegalStateException();
				}

				int col = -cols;

				while (col < 0) {
					if (guard >= 2131689881) {
						return;
					}

					int srcPixel = src[srcIndex++];
					if (srcPixel != 0) {
						if (guard >= 2131689881) {
							throw new IllegalStateException();
						}

						int dstPixel = dst[dstIndex];
						int sum = srcPixel + dstPixel;
						// 16711935 is 0x00FF00FF, so the channels at bits 0-7 and 16-23 are added
						// alone and their overflow lands in bits 8 and 24, which 16777472
						// (0x01000100) picks out. The subtraction binds before the &, so sum -
						// lowSum masked with bit 16 yields the middle channel's carry.
						int lowSum = (srcPixel & 16711935) + (dstPixel & 16711935);
						int carry = lowSum & 16777472;
						carry += (sum - lowSum & 65536);
						// carry - (carry >>> 8) spreads each overflow bit into 0xFF across its own
						// channel, and the OR pins that channel at 255. For example, 0xC8 + 0x64 =
						// 0x12C leaves 0x2C after the carry is removed, and 0x2C | 0xFF gives
						// 0xFF. Bits 24-31 get no saturation and simply wrap.
						dst[dstIndex++] = sum - carry | carry - (carry >>> 8);
					} else {
						++dstIndex;
					}

					++col;
				}

				// dstStep and srcStep jump over whatever lies between the end of one row and the
				// start of the next.
				dstIndex += dstStep;
				srcIndex += srcStep;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qf.ak(" + ')');
		}
	}

}
