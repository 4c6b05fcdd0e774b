/*
 * The constructor parses the floor setup from the shared bit reader: partition classes, class
 * dimensions, subclass books and masterbooks, the multiplier and the x positions. decode fills
 * yList using VorbisDecoder.codebooks. synthesize then rebuilds the final y values, draws lines
 * between the used points in x order and scales the spectrum through the inverse-dB table. decode
 * must return true for the packet before synthesize runs, since synthesize reads yList and
 * rewrites used.
 */
package unnamed;

/**
 * A Vorbis I floor of type 1 (specification section 7): the setup is read from VorbisDecoder's
 * shared bit cursor, decode reads one packet's floor values, and synthesize multiplies a spectrum
 * by the floor curve those values describe.
 */
public class Floor {

	static final int[] RANGES = {256, 128, 86, 64};
	static float[] inverseDb;

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterbooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;
	int[] yList;
	boolean[] used;

	Floor() {
		if (VorbisDecoder.readBitsAlt(16) != 1) {
			throw new IllegalStateException("floor type");
		}
		int partitions = VorbisDecoder.readBitsAlt(5);
		this.partitionClasses = new int[partitions];
		int maxClass = -1;
		// maxClass starts at -1, so with zero partitions the class arrays come out empty.
		for (int i = 0; i < partitions; i++) {
			this.partitionClasses[i] = VorbisDecoder.readBitsAlt(4);
			maxClass = Math.max(maxClass, this.partitionClasses[i]);
		}
		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterbooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; c++) {
			this.classDimensions[c] = VorbisDecoder.readBitsAlt(3) + 1;
			this.classSubclasses[c] = VorbisDecoder.readBitsAlt(2);
			if (this.classSubclasses[c] != 0) {
				this.classMasterbooks[c] = VorbisDecoder.readBitsAlt(8);
			}
			// A class with s subclass bits has 2^s books; each stored index is one less than the
			// value read, so a read 0 becomes -1, which decode treats as no book and a value of 0.
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int j = 0; j < this.subclassBooks[c].length; j++) {
				this.subclassBooks[c][j] = VorbisDecoder.readBitsAlt(8) - 1;
			}
		}
		this.multiplier = VorbisDecoder.readBitsAlt(2) + 1;
		int rangeBits = VorbisDecoder.readBitsAlt(4);
		// The two implicit points come first: x 0, left by the zeroed array, and x 1 << rangeBits.
		// For example, two partitions of a class with dimension 3 give 8 values.
		int values = 2;
		for (int i = 0; i < partitions; i++) {
			values += this.classDimensions[this.partitionClasses[i]];
		}
		this.xList = new int[values];
		this.xList[1] = 1 << rangeBits;
		values = 2;
		for (int i = 0; i < partitions; i++) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; j++) {
				this.xList[values++] = VorbisDecoder.readBitsAlt(rangeBits);
			}
		}
		this.yList = new int[values];
		this.used = new boolean[values];
		if (inverseDb == null) {
			// the specification's table: 256 steps from -140 dB up to 0 dB
			inverseDb = new float[256];
			for (int i = 0; i < 256; i++) {
				// Index 255 gives exactly 1.0, so a curve value of 255 leaves the spectrum
				// unchanged.
				inverseDb[i] = (float) Math.exp((i - 255) * 7.0 * Math.log(10.0) / 256.0);
			}
		}
	}

	/**
	 * Reads this packet's floor values; false when the packet marks the floor unused (silence).
	 */
	boolean decode() {
		if (VorbisDecoder.readBoolBit() == 0) {
			return false;
		}
		// This is the number of bits needed for range - 1: multiplier 1 gives range 256 and 8
		// bits, multiplier 4 gives range 64 and 6 bits.
		int rangeBits = 32 - Integer.numberOfLeadingZeros(RANGES[this.multiplier - 1] - 1);
		this.yList[0] = VorbisDecoder.readBitsAlt(rangeBits);
		this.yList[1] = VorbisDecoder.readBitsAlt(rangeBits);
		int offset = 2;
		for (int i = 0; i < this.partitionClasses.length; i++) {
			int c = this.partitionClasses[i];
			int bits = this.classSubclasses[c];
			// Without subclass bits the masterbook is not read, and every dimension uses book slot
			// 0.
			int value = bits > 0 ? VorbisDecoder.codebooks[this.classMasterbooks[c]].decodeScalar() : 0;
			for (int j = 0; j < this.classDimensions[c]; j++) {
				// Each dimension takes the next bits of the masterbook value as its book choice;
				// for example 2 subclass bits and value 9 choose books 1, then 2, then 0.
				int book = this.subclassBooks[c][value & (1 << bits) - 1];
				value >>>= bits;
				this.yList[offset++] = book >= 0 ? VorbisDecoder.codebooks[book].decodeScalar() : 0;
			}
		}
		return true;
	}

	/**
	 * Turns the decoded values into the curve (amplitude synthesis, then line rendering over the
	 * points sorted by x) and multiplies the first n values of spectrum by it.
	 */
	void synthesize(float[] spectrum, int n) {
		int range = RANGES[this.multiplier - 1];
		int values = this.xList.length;
		int[] finalY = new int[values];
		finalY[0] = this.yList[0];
		finalY[1] = this.yList[1];
		this.used[0] = true;
		this.used[1] = true;
		for (int i = 2; i < values; i++) {
			// xList[0] is 0 and xList[1] is 1 << rangeBits, above any x that was read, so these
			// two bound every point; the search then narrows to the nearest earlier points on each
			// side.
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (this.xList[j] < this.xList[i] && this.xList[j] > this.xList[low]) {
					low = j;
				}
				if (this.xList[j] > this.xList[i] && this.xList[j] < this.xList[high]) {
					high = j;
				}
			}
			// predicted is the straight-line value at this x between the neighbours' final values.
			int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
			int value = this.yList[i];
			int highRoom = range - predicted;
			// room is twice the distance from predicted to the nearer end of 0..range; values
			// inside it alternate below and above predicted, and larger values go to the wider
			// side. For example, with predicted 100 and range 256, room is 200, value 5 gives 97
			// and value 6 gives 103.
			int room = (highRoom < predicted ? highRoom : predicted) * 2;
			if (value != 0) {
				this.used[low] = true;
				this.used[high] = true;
				this.used[i] = true;
				if (value >= room) {
					finalY[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
				} else {
					finalY[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
				}
			} else {
				// A zero value keeps the point on the line and unused, but a later point may still
				// mark it used as its neighbour.
				this.used[i] = false;
				finalY[i] = predicted;
			}
		}
		Integer[] order = new Integer[values];
		for (int i = 0; i < values; i++) {
			order[i] = i;
		}
		// Only the indices are sorted, because the neighbour search above relies on xList keeping
		// its stored order for later packets.
		java.util.Arrays.sort(order, (a, b) -> this.xList[a] - this.xList[b]);
		// The array is sized to hold every x that a line can write, even when the points reach
		// past n.
		int[] curve = new int[Math.max(n, this.xList[1]) + 1];
		int lx = 0;
		// Curve values are the final y times the multiplier; for example multiplier 4 with y 50
		// gives table index 200.
		int ly = finalY[order[0]] * this.multiplier;
		int hx = 0;
		int hy = ly;
		for (int k = 1; k < values; k++) {
			int i = order[k];
			if (this.used[i]) {
				hx = this.xList[i];
				hy = finalY[i] * this.multiplier;
				renderLine(lx, ly, hx, hy, curve);
				lx = hx;
				ly = hy;
			}
		}
		// Past the last used point the curve keeps that point's value up to n.
		for (int x = hx; x < n; x++) {
			curve[x] = hy;
		}
		for (int x = 0; x < n; x++) {
			spectrum[x] *= inverseDb[curve[x] & 255];
		}
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// The offset is computed on |dy| and given its sign afterwards, so truncation always moves
		// toward y0: (0,0) to (10,-5) at x 3 gives -1.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Fills v from x0 up to, not including, x1 with the specification's integer line.
	 */
	static void renderLine(int x0, int y0, int x1, int y1, int[] v) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Needs x1 greater than x0. base is the whole step per x, and ady is the remainder that
		// err accumulates; each time err reaches adx, y takes one extra unit in the direction of
		// dy. For example, 0 to 3 over 4 steps gives 0, 0, 1, 2.
		int base = dy / adx;
		int step = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int y = y0;
		int err = 0;
		v[x0] = y;
		for (int x = x0 + 1; x < x1; x++) {
			err += ady;
			if (err >= adx) {
				err -= adx;
				y += step;
			} else {
				y += base;
			}
			v[x] = y;
		}
	}
}
