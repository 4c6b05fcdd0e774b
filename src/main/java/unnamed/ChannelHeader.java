package unnamed;

public class ChannelHeader {

	int channelCount;
	int couplingBits;
	int[] magnitudes;
	int[] angles;

	/**
	 * Fields are read in stream order, and discarded reads still advance the bit position. Channel
	 * count is 1..16; coupling bits are read only for more than one channel and stay 0 otherwise.
	 */
	ChannelHeader() {
		VorbisDecoder.readBitsAlt(16);
		this.channelCount = VorbisDecoder.readBoolBit() != 0 ? VorbisDecoder.readBitsAlt(4) + 1 : 1;
		if(VorbisDecoder.readBoolBit() != 0) {
			VorbisDecoder.readBitsAlt(8);
		}

		VorbisDecoder.readBitsAlt(2);
		if(this.channelCount > 1) {
			this.couplingBits = VorbisDecoder.readBitsAlt(4);
		}

		this.magnitudes = new int[this.channelCount];
		this.angles = new int[this.channelCount];

		for(int i = 0; i < this.channelCount; ++i) {
			VorbisDecoder.readBitsAlt(8);
			this.magnitudes[i] = VorbisDecoder.readBitsAlt(8);
			this.angles[i] = VorbisDecoder.readBitsAlt(8);
		}

	}
}
