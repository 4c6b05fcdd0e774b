/*
 * Parses a Vorbis mapping header from VorbisDecoder's shared bit stream and keeps one floor and
 * one residue number per submap.
 */
package unnamed;

/**
 * A Vorbis I mapping for the decoder's one channel: the submaps' floor and residue numbers, and
 * mux, the submap the channel uses.
 */
public class Mapping {

	int submapCount;
	int mux;
	int[] submapFloors;
	int[] submapResidues;

	/**
	 * Fields are read in stream order, and discarded reads still advance the bit position. The
	 * submap count is 1..16; mux is read only for more than one submap and stays 0 otherwise.
	 */
	Mapping() {
		// The 16-bit mapping type, read and discarded.
		VorbisDecoder.readBitsAlt(16);
		this.submapCount = VorbisDecoder.readBoolBit() != 0 ? VorbisDecoder.readBitsAlt(4) + 1 : 1;
		if(VorbisDecoder.readBoolBit() != 0) {
			VorbisDecoder.readBitsAlt(8);
		}

		// Two reserved bits that must be consumed before the mux field.
		VorbisDecoder.readBitsAlt(2);
		if(this.submapCount > 1) {
			this.mux = VorbisDecoder.readBitsAlt(4);
		}

		this.submapFloors = new int[this.submapCount];
		this.submapResidues = new int[this.submapCount];

		for(int i = 0; i < this.submapCount; ++i) {
			// Each submap entry starts with an unused 8-bit field, read only to keep the stream
			// aligned.
			VorbisDecoder.readBitsAlt(8);
			this.submapFloors[i] = VorbisDecoder.readBitsAlt(8);
			this.submapResidues[i] = VorbisDecoder.readBitsAlt(8);
		}

	}
}
