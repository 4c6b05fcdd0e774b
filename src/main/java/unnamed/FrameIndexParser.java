/*
 * Turns a compact frame table into parallel arrays. One flag byte per entry selects which entries
 * are kept and which of three values are read from a second stream over the same bytes; values
 * that are not read default by the owner's entry type. Before each kept entry of non-zero type,
 * the nearest earlier type-0 entry after the last kept one is inserted with zero values. Results
 * gather in static scratch arrays and are then copied into arrays sized to the resolved count.
 */
package unnamed;

public class FrameIndexParser {

	FrameOwner owner = null;
	int frameCount = -1;
	int[] frameIndices;
	int[] frameAlphas;
	int[] frameTints;
	int[] frameFlags;
	boolean hasAlphaFrame = false;
	/**
	 * Scratch arrays are shared by all parsers and hold at most 500 resolved entries per table.
	 */
	static int[] scratchIndices = new int[500];
	static int[] scratchAlphas = new int[500];
	static int[] scratchTints = new int[500];
	static int[] scratchFlags = new int[500];
    /**
     * Decodes the frame index table into the resolved frame arrays for this owner.
     */
    FrameIndexParser(byte[] data, FrameOwner owner) {
        this.owner = owner;
		ByteReader in = new ByteReader(data);
		ByteReader indexStream = new ByteReader(data);
		in.position = 221225482;
		int entryCount = in.readUnsignedByte((byte) -50);
		indexStream.position = (in.position * 89478093 + entryCount) * 110612741;
		int resolvedCount = 0;
		int previousIndex = -1;
		for (int i = 0; i < entryCount; i++) {
			int flags = in.readUnsignedByte((byte) -86);
			if (flags > 0) {
				if (this.owner.types[i] != 0) {
					// Example: with types 0,2,0,3 and only entries 1 and 3 flagged, the indices
					// resolve to 0,1,2,3, with 0 and 2 inserted.
					for (int j = i - 1; j > previousIndex; j--) {
						if (this.owner.types[j] == 0) {
							scratchIndices[resolvedCount] = j;
							scratchAlphas[resolvedCount] = 0;
							scratchTints[resolvedCount] = 0;
							scratchFlags[resolvedCount] = 0;
							resolvedCount++;
							break;
						}
					}
				}
				scratchIndices[resolvedCount] = i;
				int defaultValue = this.owner.types[i] == 3? 128: 0;
				if ((flags & 0x1) != 0) {
					scratchAlphas[resolvedCount] = indexStream.readTransformValue( (byte)8);
				} else {
					scratchAlphas[resolvedCount] = defaultValue;
				}
				if ((flags & 0x2) != 0) {
					scratchTints[resolvedCount] = indexStream.readTransformValue( (byte)8);
				} else {
					scratchTints[resolvedCount] = defaultValue;
				}
				if ((flags & 0x4) != 0) {
					scratchFlags[resolvedCount] = indexStream.readTransformValue((byte) 8);
				} else {
					scratchFlags[resolvedCount] = defaultValue;
				}
				resolvedCount++;
				if (this.owner.types[i] == 5) {
					this.hasAlphaFrame = true;
				}
				previousIndex = i;
			}
		}
		// Throws unless the scaled position of the value stream matches data.length, so the value
		// bytes must use up the rest of data exactly.
		if (indexStream.position * 89478093 != data.length) {
			throw new RuntimeException();
		}
		this.frameCount = resolvedCount;
		this.frameIndices = new int[resolvedCount];
		this.frameAlphas = new int[resolvedCount];
		this.frameTints = new int[resolvedCount];
		this.frameFlags = new int[resolvedCount];
		for (int i = 0; i < resolvedCount; i++) {
			this.frameIndices[i] = scratchIndices[i];
			this.frameAlphas[i] = scratchAlphas[i];
			this.frameTints[i] = scratchTints[i];
			this.frameFlags[i] = scratchFlags[i];
		}
    }
}
