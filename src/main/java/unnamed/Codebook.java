/*
 * The constructor does all the reading, so a Codebook must be built exactly when VorbisDecoder's
 * shared cursor sits at a codebook header. The codeword lengths feed buildTree, which builds the
 * Huffman tree. decodeScalar walks that tree one bit at a time, and decodeVector maps the entry it
 * finds to its precomputed row of vectors.
 */
package unnamed;

/**
 * A Vorbis I codebook (specification section 3), read from VorbisDecoder's shared bit cursor: the
 * 24-bit sync pattern, dimensions, entry count, the codeword lengths (ordered or not, sparse or
 * not), then the optional vector lookup table (types 1 and 2).
 */
public class Codebook {

	int dimensions;
	int entries;
	int[] lengths;
	/**
	 * The Huffman tree: node n has children tree[2n] and tree[2n + 1]; a value below zero is a leaf
	 * holding ~entry, and zero means no child.
	 */
	int[] tree;
	float[][] vectors;

	Codebook() {
		VorbisDecoder.readBitsAlt(24);
		this.dimensions = VorbisDecoder.readBitsAlt(16);
		this.entries = VorbisDecoder.readBitsAlt(24);
		this.lengths = new int[this.entries];
		if (VorbisDecoder.readBoolBit() != 0) {
			// ordered: runs of entries with lengths 1, 2, 3, ... from the first length up
			int entry = 0;
			for (int length = VorbisDecoder.readBitsAlt(5) + 1; entry < this.entries; length++) {
				// Each run count uses just enough bits for the entries still left: with 5 left, it
				// reads 32 - numberOfLeadingZeros(5) = 3 bits.
				int count = VorbisDecoder.readBitsAlt(32 - Integer.numberOfLeadingZeros(this.entries - entry));
				for (int i = 0; i < count; i++) {
					this.lengths[entry++] = length;
				}
			}
		} else {
			boolean sparse = VorbisDecoder.readBoolBit() != 0;
			for (int i = 0; i < this.entries; i++) {
				// a length of 0 marks an unused entry of a sparse book
				if (!sparse || VorbisDecoder.readBoolBit() != 0) {
					this.lengths[i] = VorbisDecoder.readBitsAlt(5) + 1;
				}
			}
		}
		this.buildTree();
		int lookupType = VorbisDecoder.readBitsAlt(4);
		if (lookupType > 0) {
			float minimum = VorbisDecoder.readFloat32(VorbisDecoder.readBitsAlt(32));
			float delta = VorbisDecoder.readFloat32(VorbisDecoder.readBitsAlt(32));
			int valueBits = VorbisDecoder.readBitsAlt(4) + 1;
			boolean sequential = VorbisDecoder.readBoolBit() != 0;
			int lookupValues = lookupType == 1 ? this.lookup1Values() : this.entries * this.dimensions;
			int[] multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; i++) {
				multiplicands[i] = VorbisDecoder.readBitsAlt(valueBits);
			}
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int i = 0; i < this.dimensions; i++) {
					// For type 1 the entry is read as a number in base lookupValues, one digit per
					// dimension. With 3 values and entry 5, dimension 0 uses 5 % 3 = 2 and
					// dimension 1 uses 5 / 3 % 3 = 1.
					int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + i;
					float value = multiplicands[offset] * delta + minimum + last;
					this.vectors[entry][i] = value;
					if (sequential) {
						last = value;
					}
					divisor *= lookupValues;
				}
			}
		}
	}

	/**
	 * The largest r with r to the power of dimensions not above entries.
	 */
	int lookup1Values() {
		// Math.pow and floor can land one off for exact powers, so the two loops correct r. For
		// example, 16 entries in 2 dimensions gives 4.
		int r = (int) Math.floor(Math.pow(this.entries, 1.0 / this.dimensions));
		while (Math.pow(r + 1, this.dimensions) <= this.entries) {
			r++;
		}
		while (r > 0 && Math.pow(r, this.dimensions) > this.entries) {
			r--;
		}
		return r;
	}

	/**
	 * Gives each used entry, in order, the lowest free codeword of its length (section 3.2.1).
	 * marker[len] is the next free codeword of that length.
	 */
	void buildTree() {
		// Example: lengths 1, 2, 2 give codewords 0, 10 and 11. A fourth entry of length 2 would
		// get marker value 4, binary 100, which needs three bits, so it is rejected.
		int[] marker = new int[33];
		int nodes = 1;
		int total = 0;
		for (int i = 0; i < this.entries; i++) {
			total += this.lengths[i];
		}
		// Each entry adds at most len - 1 internal nodes to the root. That makes at most total + 1
		// nodes of two slots each, so 2 * (total + 2) slots always suffice.
		this.tree = new int[2 * (total + 2)];
		int used = 0;
		int lastEntry = 0;
		for (int i = 0; i < this.entries; i++) {
			int len = this.lengths[i];
			if (len == 0) {
				continue;
			}
			used++;
			lastEntry = i;
			int word = marker[len];
			int code = word;
			if (len < 32 && code >>> len != 0) {
				throw new IllegalStateException("overspecified codebook");
			}
			// Marks the taken codeword as used. Going from len toward shorter lengths, an even
			// marker is bumped and the walk goes on. The first odd one becomes its shorter
			// neighbour's next value shifted left, or simply steps at length 1, and ends the walk.
			for (int j = len; j > 0; j--) {
				if ((marker[j] & 1) != 0) {
					marker[j] = j == 1 ? marker[1] + 1 : marker[j - 1] << 1;
					break;
				}
				marker[j]++;
			}
			// Longer markers that still extend the taken codeword move past it, so no later
			// codeword has this one as a prefix.
			for (int j = len + 1; j < 33; j++) {
				if (marker[j] >>> 1 != code) {
					break;
				}
				code = marker[j];
				marker[j] = marker[j - 1] << 1;
			}
			int node = 0;
			// Walks from the root along every bit but the last, most significant first, creating
			// internal nodes as needed. The last bit picks the slot that holds the leaf.
			for (int b = len - 1; b > 0; b--) {
				int slot = node * 2 + (word >>> b & 1);
				if (this.tree[slot] == 0) {
					this.tree[slot] = nodes++;
				}
				node = this.tree[slot];
			}
			this.tree[node * 2 + (word & 1)] = ~i;
		}
		if (used == 1 && this.tree[1] == 0) {
			// a single-entry book: either bit decodes its entry
			this.tree[1] = ~lastEntry;
		}
	}

	/**
	 * Reads one codeword, a bit at a time from its first bit, and returns its entry.
	 */
	int decodeScalar() {
		int node = 0;
		while (true) {
			int child = this.tree[node * 2 + VorbisDecoder.readBit()];
			if (child < 0) {
				return ~child;
			}
			if (child == 0) {
				throw new IllegalStateException("undefined codeword");
			}
			node = child;
		}
	}

	float[] decodeVector() {
		return this.vectors[this.decodeScalar()];
	}
}
