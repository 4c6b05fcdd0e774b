/*
 * Holds the working state of one bzip2 stream for Bzip2Decoder: the input and output buffers with
 * their positions, the bit reader, the block and run-length counters, and the tables for the
 * symbol map, move-to-front, Huffman selectors and codes, and the inverse block sort.
 */
package unnamed;

/**
 * The working state of Bzip2Decoder for one stream. The int counters are stored multiplied, as
 * the decoder's reads and writes pair them.
 */
final class DecoderState {
	byte[] input;
	int inputPos;
	int inputUsed;
	int bitBuffer;
	int bitCount;
	byte[] output;
	int outPos;
	int outRemaining;
	int totalOut;
	int maxBlockSize;
	int origPtr;
	int tPos;
	int blockPos;
	int blockLength;
	int currentValue;
	int runCount;
	byte lastByte;
	int numInUse;
	boolean[] inUse = new boolean[256];
	boolean[] inUse16 = new boolean[Bzip2Decoder.RANGE_COUNT];
	byte[] seqToUnseq = new byte[256];
	byte[] mtfValues = new byte[Bzip2Decoder.MAX_BUFFER_SIZE];
	int[] mtfBase = new int[16];
	byte[] selectorsMtf = new byte[18002];
	byte[] selectors = new byte[18002];
	byte[][] codeLengths = new byte[Bzip2Decoder.MAX_GROUPS][258];
	int[][] limit = new int[Bzip2Decoder.MAX_GROUPS][258];
	int[][] base = new int[Bzip2Decoder.MAX_GROUPS][258];
	int[][] perm = new int[Bzip2Decoder.MAX_GROUPS][258];
	int[] minLens = new int[Bzip2Decoder.MAX_GROUPS];
	int[] counts = new int[256];
	/**
	 * cftab has one slot more than counts, because the cumulative table needs an entry past the
	 * last byte value.
	 */
	int[] cftab = new int[257];
}
