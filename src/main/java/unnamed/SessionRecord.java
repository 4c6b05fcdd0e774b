/*
 * Tracks two timers and four counters for one session, then serialises them. startTiming and
 * stopTiming measure into lastElapsed, while markEvent and finishRun measure into elapsedTotal and
 * bump stepCount. The writeRecord methods append the figures to a ByteReader. Every field is kept
 * multiplied by a fixed factor and read back through another factor, so assignments need the
 * matching factors. A stop or finish only measures when its stored mark does not read back as -1.
 */
package unnamed;

public class SessionRecord {

	// Numeric fields hold values scaled by fixed multipliers; reads and writes apply the matching factors.
	static ImageBuffer registry;
	/**
	 * Every stop variant restores this initial constant, and only a start call overwrites it.
	 */
	long startMark = -7650925398356837151L;
	long lastMark = 1763829527274489499L;
	public boolean running = false;
	long elapsedTotal = 0L;
	long lastElapsed = 0L;
	long accumulated = 0L;
	int eventCount = 0;
	int errorCount = 0;
	int stepCount = 0;
	int flagCount = 0;

	public void startTiming(byte flag) {
		try {
			// Stores the current time times one factor; the stop methods read it back by
			// multiplying by 4396096447492061407 before subtracting. flag is ignored.
			this.startMark = TimeSource.currentTime(1625092185) * 7650925398356837151L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.ab(" + ')');
		}
	}

	public void startTimingNoCheck() {
		this.startMark = TimeSource.currentTime(1625092185) * 7650925398356837151L;
	}

	public void stopTiming() {
		// Measures only when the read-back mark isn't -1. After measuring, it puts the mark back
		// to the constant it started with.
		if (this.startMark * 4396096447492061407L != -1L) {
			this.lastElapsed = (TimeSource.currentTime(1625092185) - this.startMark * 4396096447492061407L) * 655136867391458829L;
			this.startMark = -7650925398356837151L;
		}

	}

	public void stopTimingAlt() {
		if (this.startMark * 4396096447492061407L != -1L) {
			this.lastElapsed = (TimeSource.currentTime(1625092185) - this.startMark * 4396096447492061407L) * 655136867391458829L;
			this.startMark = -7650925398356837151L;
		}

	}

	public void stopTimingChecked(byte flag) {
		try {
			if (this.startMark * 4396096447492061407L != -1L) {
				this.lastElapsed = (TimeSource.currentTime(1625092185) - this.startMark * 4396096447492061407L) * 655136867391458829L;
				this.startMark = -7650925398356837151L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.at(" + ')');
		}
	}

	public void stopTimingQuiet() {
		if (this.startMark * 4396096447492061407L != -1L) {
			this.lastElapsed = (TimeSource.currentTime(1625092185) - this.startMark * 4396096447492061407L) * 655136867391458829L;
			this.startMark = -7650925398356837151L;
		}

	}

	public void markEvent(int count) {
		this.lastMark = TimeSource.currentTime(1625092185) * -1763829527274489499L;
		// count is stored scaled by 240151415, so a count of 0 stores 0.
		this.eventCount = count * 240151415;
	}

	public void markEventAlt(int count) {
		this.lastMark = TimeSource.currentTime(1625092185) * -1763829527274489499L;
		this.eventCount = count * 240151415;
	}

	public void markEventChecked(int count, byte flag) {
		try {
			this.lastMark = TimeSource.currentTime(1625092185) * -1763829527274489499L;
			this.eventCount = count * 240151415;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.av(" + ')');
		}
	}

	public void finishRun() {
		// This makes the same read-back check as stopTiming, but on lastMark. elapsedTotal changes
		// only when the check passes, while stepCount and running change either way.
		if (this.lastMark * 3889511369535459437L != -1L) {
			this.elapsedTotal = (TimeSource.currentTime(1625092185) - this.lastMark * 3889511369535459437L) * -1127339062782699623L;
			this.lastMark = 1763829527274489499L;
		}

		// The increment is applied to the stored, scaled form rather than to a plain count.
		this.stepCount += 1635456945;
		this.running = true;
	}

	public void finishRunAlt() {
		if (this.lastMark * 3889511369535459437L != -1L) {
			this.elapsedTotal = (TimeSource.currentTime(1625092185) - this.lastMark * 3889511369535459437L) * -1127339062782699623L;
			this.lastMark = 1763829527274489499L;
		}

		this.stepCount += 1635456945;
		this.running = true;
	}

	public void finishRunChecked(byte flag) {
		try {
			if (this.lastMark * 3889511369535459437L != -1L) {
				this.elapsedTotal = (TimeSource.currentTime(1625092185) - this.lastMark * 3889511369535459437L) * -1127339062782699623L;
				this.lastMark = 1763829527274489499L;
			}

			this.stepCount += 1635456945;
			this.running = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.aw(" + ')');
		}
	}

	public void resetState(byte flag) {
		try {
			// Zero stays zero under any factor, so this is a true reset of errorCount. The timers
			// and other counters are untouched, and flag is ignored.
			this.running = false;
			this.errorCount = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.ag(" + ')');
		}
	}

	public void resetStateAlt() {
		this.running = false;
		this.errorCount = 0;
	}

	public void resetStateB() {
		this.running = false;
		this.errorCount = 0;
	}

	public void resetStateC() {
		this.running = false;
		this.errorCount = 0;
	}

	/**
	 * Calls finishRunChecked, so running ends up true. finishRunC and finishRunD do the same.
	 */
	public void finishRunB() {
		this.finishRunChecked((byte) 41);
	}

	public void finishRunC() {
		this.finishRunChecked((byte) 116);
	}

	public void finishRunD(byte flag) {
		try {
			this.finishRunChecked((byte) 99);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.az(" + ')');
		}
	}

	/**
	 * Writes three longs and then four ints in a fixed order: lastElapsed, elapsedTotal,
	 * accumulated, eventCount, errorCount, stepCount, flagCount. A reader must take them in that
	 * order. Each field is multiplied again before writing, so the stream carries a different form
	 * from the stored one.
	 */
	public void writeRecord(ByteReader buffer) {
		BufferWriter.writeLong(buffer, this.lastElapsed * 4700421424803655877L);
		BufferWriter.writeLong(buffer, this.elapsedTotal * 5238722795136421033L);
		BufferWriter.writeLong(buffer, this.accumulated * -8215555398674012741L);
		buffer.writeInt(this.eventCount * -2016944569, -2050248192);
		buffer.writeInt(this.errorCount * 535695723, 263416622);
		buffer.writeInt(this.stepCount * 1217843537, -2018727919);
		buffer.writeInt(this.flagCount * 1382924015, 1167934699);
	}

	/**
	 * Uses a different factor from writeRecord for errorCount; writeRecordChecked matches this
	 * one.
	 */
	public void writeRecordAlt(ByteReader buffer) {
		BufferWriter.writeLong(buffer, this.lastElapsed * 4700421424803655877L);
		BufferWriter.writeLong(buffer, this.elapsedTotal * 5238722795136421033L);
		BufferWriter.writeLong(buffer, this.accumulated * -8215555398674012741L);
		buffer.writeInt(this.eventCount * -2016944569, -539657641);
		buffer.writeInt(this.errorCount * 1115395825, -1398390438);
		buffer.writeInt(this.stepCount * 1217843537, 510083057);
		buffer.writeInt(this.flagCount * 1382924015, -1715730076);
	}

	public void writeRecordChecked(ByteReader buffer, int guard) {
		try {
			BufferWriter.writeLong(buffer, this.lastElapsed * 4700421424803655877L);
			BufferWriter.writeLong(buffer, this.elapsedTotal * 5238722795136421033L);
			BufferWriter.writeLong(buffer, this.accumulated * -8215555398674012741L);
			buffer.writeInt(this.eventCount * -2016944569, -1488497160);
			buffer.writeInt(this.errorCount * 1115395825, -1570450519);
			buffer.writeInt(this.stepCount * 1217843537, -776210849);
			buffer.writeInt(this.flagCount * 1382924015, -257592952);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qo.am(" + ')');
		}
	}

	public void writeRecordOther(ByteReader buffer) {
		BufferWriter.writeLong(buffer, this.lastElapsed * 4700421424803655877L);
		BufferWriter.writeLong(buffer, this.elapsedTotal * 5238722795136421033L);
		BufferWriter.writeLong(buffer, this.accumulated * -8215555398674012741L);
		buffer.writeInt(this.eventCount * -2016944569, -605695102);
		buffer.writeInt(this.errorCount * 1115395825, -615472323);
		buffer.writeInt(this.stepCount * 1217843537, -912455633);
		buffer.writeInt(this.flagCount * 1382924015, 538311735);
	}

	static void writeClamped(ByteReader buffer, long value) {
		// Divides by 10, truncating toward zero, and clamps into 0..65535 before writing. For
		// example, 1234567 becomes 65535, 99 becomes 9, and -5 and -25 both become 0.
		value = value / 10L;
		if (value < 0L) {
			value = 0L;
		} else if (value > 65535L) {
			value = 65535L;
		}

		buffer.writeInt((int) value, -570718433);
	}

	static void writeClampedAlt(ByteReader buffer, long value) {
		// This is the same clamp as writeClamped; only the second writeInt argument differs.
		value = value / 10L;
		if (value < 0L) {
			value = 0L;
		} else if (value > 65535L) {
			value = 65535L;
		}

		buffer.writeInt((int) value, -248801546);
	}

}
