/*
 * Built once from the setup, a Residue is then used for each audio packet. decode clears the
 * spectrum, reads partition classes through the classbook and, over eight passes, adds vectors
 * from each class's book for that pass. readPartition lays the vectors out interleaved for type 0
 * and in sequence otherwise. Both the constructor and decode read VorbisDecoder's static cursor
 * and codebooks, so each must run while the cursor sits at its own data.
 */
package unnamed;

/**
 * A Vorbis I residue of type 0, 1 or 2 (specification section 8) for the decoder's one channel:
 * the setup is read from VorbisDecoder's shared bit cursor, and decode adds one packet's residue
 * vectors into the spectrum.
 */
public class Residue {

	int type;
	int begin;
	int end;
	int partitionSize;
	int classifications;
	int classbook;
	int[][] books;

	Residue() {
		this.type = VorbisDecoder.readBitsAlt(16);
		// Types above 2 are not defined for this format, and reading on would misparse the rest of
		// the setup.
		if (this.type > 2) {
			throw new IllegalStateException("residue type");
		}
		this.begin = VorbisDecoder.readBitsAlt(24);
		this.end = VorbisDecoder.readBitsAlt(24);
		// Sizes and counts are stored minus one, so a stored 0 means one.
		this.partitionSize = VorbisDecoder.readBitsAlt(24) + 1;
		this.classifications = VorbisDecoder.readBitsAlt(6) + 1;
		this.classbook = VorbisDecoder.readBitsAlt(8);
		int[] cascade = new int[this.classifications];
		for (int i = 0; i < this.classifications; i++) {
			int low = VorbisDecoder.readBitsAlt(3);
			int high = VorbisDecoder.readBoolBit() != 0 ? VorbisDecoder.readBitsAlt(5) : 0;
			// A class's cascade has 3 low bits, plus 5 high bits only when the flag bit is set.
			// Bit number pass says whether that pass has a book.
			cascade[i] = high << 3 | low;
		}
		this.books = new int[this.classifications][8];
		for (int i = 0; i < this.classifications; i++) {
			for (int pass = 0; pass < 8; pass++) {
				// -1 marks a pass with no book, which decode skips.
				this.books[i][pass] = (cascade[i] & 1 << pass) != 0 ? VorbisDecoder.readBitsAlt(8) : -1;
			}
		}
	}

	/**
	 * Clears the first n values of spectrum and, unless the block is silent, adds the residue
	 * read from the packet. With one channel, type 2 reads as type 1.
	 */
	void decode(float[] spectrum, int n, boolean silent) {
		for (int i = 0; i < n; i++) {
			spectrum[i] = 0.0F;
		}
		if (silent) {
			return;
		}
		int from = Math.min(this.begin, n);
		// The span is clipped to n, and a partial trailing partition is dropped by the division:
		// begin 0, end 100 and size 32 give 3 partitions.
		int partitions = (Math.min(this.end, n) - from) / this.partitionSize;
		if (partitions <= 0) {
			return;
		}
		Codebook classes = VorbisDecoder.codebooks[this.classbook];
		int perWord = classes.dimensions;
		// The extra perWord slots let the last classword write past partitions without
		// overflowing.
		int[] partitionClasses = new int[partitions + perWord];
		for (int pass = 0; pass < 8; pass++) {
			for (int p = 0; p < partitions; ) {
				if (pass == 0) {
					// Classes are read only on pass 0 and reused by the later passes. One codeword
					// holds perWord digits in base classifications, most significant first: with 3
					// classes and perWord 2, word 5 gives classes 1 and 2.
					int word = classes.decodeScalar();
					for (int i = perWord - 1; i >= 0; i--) {
						partitionClasses[p + i] = word % this.classifications;
						word /= this.classifications;
					}
				}
				for (int i = 0; i < perWord && p < partitions; i++, p++) {
					int book = this.books[partitionClasses[p]][pass];
					if (book >= 0) {
						this.readPartition(VorbisDecoder.codebooks[book], spectrum, from + p * this.partitionSize);
					}
				}
			}
		}
	}

	void readPartition(Codebook book, float[] spectrum, int offset) {
		int dims = book.dimensions;
		if (this.type == 0) {
			// Type 0 interleaves, placing vector element j at offset + i + j*step: with size 8 and
			// dims 2, step is 4 and the first vector fills positions 0 and 4.
			int step = this.partitionSize / dims;
			for (int i = 0; i < step; i++) {
				float[] vector = book.decodeVector();
				for (int j = 0; j < dims; j++) {
					spectrum[offset + i + j * step] += vector[j];
				}
			}
		} else {
			for (int i = 0; i < this.partitionSize; ) {
				float[] vector = book.decodeVector();
				// Types 1 and 2 fill consecutively; a vector that runs past the partition is cut
				// short.
				for (int j = 0; j < dims && i < this.partitionSize; j++) {
					spectrum[offset + i++] += vector[j];
				}
			}
		}
	}
}
