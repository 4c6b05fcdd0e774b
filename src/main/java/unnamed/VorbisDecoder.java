/*
 * Decodes a sound resource, held as a header plus a list of variable-length packets, into signed
 * 8-bit PCM wrapped in a PcmSound. Setup shared by every decoder is parsed once from file 0 of
 * group 0 of an archive into static fields: the two block sizes, the trigonometric and permutation
 * tables for each size, and the codebook, floor, residue, mapping and mode tables. The bit cursor
 * (bitData, bytePos, bitOffset) is also static and is reset at the start of each packet. readPcm
 * walks the packets in order, runs the per-packet inverse transform and overlap-add, then scales
 * and clamps the floats to bytes. The setup must be loaded before readPcm runs, because it sizes
 * overlapBuffer from longBlockSize and every decode step reads the static tables; readPcm can also
 * stop and resume under a caller's sample budget.
 */
package unnamed;

public class VorbisDecoder extends Node {
	/**
	 * Power of two taken from a 4-bit field in the setup as 1 << field, so a field of 11 gives
	 * 2048; shortBlockSize is read the same way just before it.
	 */
	static int longBlockSize;
	static int shortBlockSize;
	/**
	 * Tables for long blocks, built in loadSetup: quarterN complex pairs (cos, -sin) of 4πk/N; the
	 * B and C tables and the index permutation sit beside it, with a matching set for short
	 * blocks.
	 */
	static float[] longTwiddle;
	static float[] longTwiddleB;
	static float[] longTwiddleC;
	static int[] longBitrev;
	static float[] shortTwiddle;
	static float[] shortTwiddleB;
	static float[] shortTwiddleC;
	static int[] shortBitrev;
	/**
	 * Byte index into bitData for the next bit; bitOffset holds the bit within that byte and stays
	 * in 0..7 between reads.
	 */
	static int bytePos;
	static int bitOffset;
	/**
	 * Buffer every bit reader reads from; it is replaced by each setup load and at the start of
	 * each decoded packet.
	 */
	static byte[] bitData;
	static Codebook[] codebooks;
	static Floor[] floors;
	static Residue[] residues;
	static Mapping[] mappings;
	/**
	 * Indexed by mode number: true selects longBlockSize and makes the packet carry two
	 * window-shape flags.
	 */
	static boolean[] modeLongBlocks;
	static int[] modeMappings;
	/**
	 * Scratch block of longBlockSize floats, big enough for either block size; decodePacket swaps
	 * it with the instance's overlapBuffer after each packet.
	 */
	static float[] workBuffer;
	/**
	 * Set only after a setup file has been parsed; while false the loaders keep trying to fetch
	 * file 0 of group 0.
	 */
	static boolean setupLoaded;
	/**
	 * One byte array per encoded packet, filled by the packet readers from the length-prefixed
	 * stream.
	 */
	byte[][] packets;
	/**
	 * Holds the previous packet's windowed block; its upper half is what the next packet overlaps
	 * with.
	 */
	float[] overlapBuffer;
	int packetIndex;
	int sampleRate;
	/**
	 * Stored as a plain value; a negative stored value was complemented on read and turned on
	 * loop.
	 */
	int loopEnd;
	int sampleCount;
	int loopStart;
	/**
	 * Non-null only while a readPcm pass is in progress, so its state can resume after the budget
	 * runs out.
	 */
	byte[] outBuffer;
	int outPos;
	/**
	 * True when the previous packet's floor reported silence, in which case its overlap
	 * contributes nothing.
	 */
	boolean prevSilent;
	/**
	 * Block size of the previous packet; zero means no packet has been decoded yet, so the next
	 * one yields no output.
	 */
	int prevSize;
	/**
	 * Count of samples from the previous block's upper half that still hold signal, taken as
	 * rightEnd - halfN.
	 */
	int overlapLength;
	boolean loop;

	VorbisDecoder(byte[] data) {
		// Only the header and packet list are parsed here; the shared setup must be loaded
		// separately before any decoding.
		readPacketsA(data);
	}

	// Packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign in the top bit.
	static float readFloat32(int i) {
		// Worked example: exponent field 788 and mantissa 3 give 3 * 2^0 = 3.0; with the top bit
		// set the result is -3.0.
		int mantissa = i & 2097151;
		// The mask keeps bits 21 to 30 only, so the shift never drags in the sign and the field
		// stays in 0..1023.
		int exponent = (i & 2145386496) >> 21;
		return (float) (((i & -2147483648) != 0 ? -mantissa : mantissa) * Math
			.pow(2.0, exponent - 788));
	}

	/**
	 * Same bit layout and arithmetic as readFloat32.
	 */
	static float readFloat32Alt(int i) {
		int mantissa = i & 2097151;
		int exponent = (i & 2145386496) >> 21;
		return (float) (((i & -2147483648) != 0 ? -mantissa : mantissa) * Math.pow
			(2.0, exponent - 788));
	}

	static float readFloat32Masked(int i) {
		int mantissa = i & 2097151;
		int exponent = (i & 0x2274d632) >> 21;
		return (float) (((i & 0x29c6ec34) != 0 ? -mantissa : mantissa) * Math.pow
			(2.0, exponent - 788));
	}

	/**
	 * Points the shared cursor at the start of a byte array; every later bit read consumes from
	 * here.
	 */
	static void setBitSource(byte[] data, int offset) {
		bitData = data;
		bytePos = offset;
		bitOffset = 0;
	}

	/**
	 * Same effect as setBitSource: new buffer, byte at offset, bit 0.
	 */
	static void resetBitSource(byte[] data, int offset) {
		bitData = data;
		bytePos = offset;
		bitOffset = 0;
	}

	/**
	 * Bits come out least significant first within each byte. When bitOffset reaches 8 the shift
	 * adds one to bytePos and the mask brings bitOffset back to 0, so offset 7 moves to the next
	 * byte's bit 0.
	 */
	static int readBit() {
		// The byte is sign-extended on widening, but the & 1 after a shift of at most 7 keeps only
		// the wanted bit.
		int bit = bitData[bytePos] >> bitOffset & 0x1;
		bitOffset++;
		bytePos += bitOffset >> 3;
		bitOffset &= 0x7;
		return bit;
	}

	/**
	 * Same single-bit read as readBit.
	 */
	static int readFlag() {
		int flag = bitData[bytePos] >> bitOffset & 0x1;
		bitOffset++;
		bytePos += bitOffset >> 3;
		bitOffset &= 0x7;
		return flag;
	}

	/**
	 * Same single-bit read as readBit.
	 */
	static int readBitAlt() {
		int bit = bitData[bytePos] >> bitOffset & 0x1;
		bitOffset++;
		bytePos += bitOffset >> 3;
		bitOffset &= 0x7;
		return bit;
	}

	/**
	 * Same single-bit read as readBit; callers compare the result with 0 to get a boolean.
	 */
	static int readBoolBit() {
		int bit = bitData[bytePos] >> bitOffset & 0x1;
		bitOffset++;
		bytePos += bitOffset >> 3;
		bitOffset &= 0x7;
		return bit;
	}

	/**
	 * Packs bits little-endian: the first bits read become the low bits of the result. Example
	 * with bitOffset 5 reading 6 bits: the loop takes bits 5..7 as value bits 0..2 and moves to
	 * the next byte, then the tail takes its bits 0..2 as value bits 3..5, leaving bitOffset at 3.
	 * Reading 0 bits returns 0 and moves nothing.
	 */
	static int readBits(int remaining) {
		int value = 0;
		int shift = 0;
		int available;
		// The >= test means a read that exactly finishes a byte is handled in the loop, so the
		// cursor lands on the next byte with bitOffset 0 instead of leaving bitOffset at 8.
		for (; remaining >= 8 - bitOffset; remaining -= available) {
			available = 8 - bitOffset;
			// Masking with (1 << available) - 1 discards the sign-extended high bits of the byte.
			value += ((bitData[bytePos] >> bitOffset) & (1 << available) - 1) << shift;
			bitOffset = 0;
			bytePos++;
			shift += available;
		}
		if (remaining > 0) {
			value += ((bitData[bytePos] >> bitOffset) & (1 << remaining) - 1) << shift;
			bitOffset += remaining;
		}
		return value;
	}

	/**
	 * Same algorithm as readBits; the setup and packet decoders use this one.
	 */
	static int readBitsAlt(int remaining) {
		int value = 0;
		int shift = 0;
		int available;
		for (; remaining >= 8 - bitOffset; remaining -= available) {
			available = 8 - bitOffset;
			value += ((bitData[bytePos] >> bitOffset) & (1 << available) - 1) << shift;
			bitOffset = 0;
			bytePos++;
			shift += available;
		}
		if (remaining > 0) {
			value += ((bitData[bytePos] >> bitOffset) & (1 << remaining) - 1) << shift;
			bitOffset += remaining;
		}
		return value;
	}

	/**
	 * Layout: five ints (sample rate, sample count, loop start, loop end, packet count), then each
	 * packet as a length prefix followed by its bytes.
	 */
	void readPacketsA(byte[] data) {
		ByteReader reader = new ByteReader(data);
		sampleRate = reader.readInt(-405616510);
		sampleCount = reader.readInt(-582894862);
		loopStart = reader.readInt(-1980384028);
		loopEnd = reader.readInt(-1304575948);
		// A negative value carries the loop flag as a bitwise complement: -1 means end 0 with
		// looping, -5 means end 4.
		if (loopEnd < 0) {
			loopEnd = ~loopEnd;
			loop = true;
		}
		int packetCount = reader.readInt(24013749);
		packets = new byte[packetCount][];
		for (int i = 0; i < packetCount; i++) {
			int length = 0;
			int segment;
			// Length prefix is a run of bytes summed until one is below 255: 255, 255, 10 gives
			// 520, and a length of exactly 255 needs a trailing 0.
			do {
				segment = reader.readUnsignedByte((byte) -112);
				length += segment;
			} while (segment >= 255);
			byte[] packet = new byte[length];
			reader.readBytes(packet, 0, length, (short) 149);
			packets[i] = packet;
		}
	}

	/**
	 * Same layout and steps as readPacketsA.
	 */
	void readPacketsB(byte[] data) {
		ByteReader reader = new ByteReader(data);
		sampleRate = reader.readInt(316937059);
		sampleCount = reader.readInt(-1667683846);
		loopStart = reader.readInt(-232964240);
		loopEnd = reader.readInt(-2009785450);
		if (loopEnd < 0) {
			loopEnd = ~loopEnd;
			loop = true;
		}
		int packetCount = reader.readInt(-1575339933);
		packets = new byte[packetCount][];
		for (int i = 0; i < packetCount; i++) {
			int length = 0;
			int segment;
			do {
				segment = reader.readUnsignedByte((byte) -40);
				length += segment;
			} while (segment >= 255);
			byte[] packet = new byte[length];
			reader.readBytes(packet, 0, length, (short) 149);
			packets[i] = packet;
		}
	}

	/**
	 * Same layout and steps as readPacketsA.
	 */
	void readPacketsC(byte[] data) {
		ByteReader reader = new ByteReader(data);
		sampleRate = reader.readInt(1402310221);
		sampleCount = reader.readInt(-408711455);
		loopStart = reader.readInt(1535428401);
		loopEnd = reader.readInt(-575881097);
		if (loopEnd < 0) {
			loopEnd = ~loopEnd;
			loop = true;
		}
		int packetCount = reader.readInt(-1528249709);
		packets = new byte[packetCount][];
		for (int i = 0; i < packetCount; i++) {
			int length = 0;
			int segment;
			do {
				segment = reader.readUnsignedByte((byte) -9);
				length += segment;
			} while (segment >= 255);
			byte[] packet = new byte[length];
			reader.readBytes(packet, 0, length, (short) 149);
			packets[i] = packet;
		}
	}

	/**
	 * Parses the shared setup from bit 0: two 4-bit block-size exponents, then for each size the
	 * transform tables, then the counted lists of codebooks, time entries, floors, residues,
	 * mappings and modes.
	 */
	static void loadSetup(byte[] data) {
		resetBitSource(data, 0);
		shortBlockSize = 1 << readBitsAlt(4);
		longBlockSize = 1 << readBitsAlt(4);
		workBuffer = new float[longBlockSize];
		// Pass 0 builds the short-block tables and pass 1 the long-block ones; the store at the
		// end of the loop chooses which static set gets them.
		for (int blockIndex = 0; blockIndex < 2; blockIndex++) {
			int blockSize;
			if (blockIndex != 0) {
				blockSize = longBlockSize;
			} else {
				blockSize = shortBlockSize;
			}
			int halfN = blockSize >> 1;
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			// Example for N = 256: k = 1 gives angle π/64, stored as (cos, -sin) at indices 2 and
			// 3; the table holds quarterN such pairs.
			float[] twiddle = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = k * 4 * Math.PI / blockSize;
				twiddle[idx] = (float) Math.cos(angle);
				twiddle[idx + 1] = -(float) Math.sin(angle);
			}
			// Angles (2k + 1)π / (2N) for k below quarterN, stored as (cos, sin) with a positive
			// sine; decodePacket uses them in its final rotation.
			float[] twiddleB = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = (idx + 1) * Math.PI / (blockSize * 2);
				twiddleB[idx] = (float) Math.cos(angle);
				twiddleB[idx + 1] = (float) Math.sin(angle);
			}
			// Only eighthN pairs, at angles (4k + 2)π / N; decodePacket reads them in the step
			// that merges the front and back of the upper half.
			float[] twiddleC = new float[quarterN];
			for (int k = 0; k < eighthN; k++) {
				int idx = k * 2;
				double angle = (k * 4 + 2) * Math.PI / blockSize;
				twiddleC[idx] = (float) Math.cos(angle);
				twiddleC[idx + 1] = -(float) Math.sin(angle);
			}
			int[] bitrev = new int[eighthN];
			// nbits is found from eighthN - 1 and passed as the width to Rasterizer.reverseBits,
			// so each entry is computed within that width.
			int nbits = PlayerAppearance.bitLength(eighthN - 1, (byte) 9);
			for (int k = 0; k < eighthN; k++) {
				bitrev[k] = Rasterizer.reverseBits(k, nbits, (byte) 114);
			}
			if (blockIndex != 0) {
				longTwiddle = twiddle;
				longTwiddleB = twiddleB;
				longTwiddleC = twiddleC;
				longBitrev = bitrev;
			} else {
				shortTwiddle = twiddle;
				shortTwiddleB = twiddleB;
				shortTwiddleC = twiddleC;
				shortBitrev = bitrev;
			}
		}
		// Every count in the setup is stored minus one, so a field of 0 means one entry and an
		// 8-bit field allows 1 to 256 codebooks.
		int codebookCount = readBitsAlt(8) + 1;
		codebooks = new Codebook[codebookCount];
		for (int i = 0; i < codebookCount; i++) {
			codebooks[i] = new Codebook();
		}
		// Each time entry is a 16-bit field read only to move the cursor past it; nothing is kept.
		int timeCount = readBitsAlt(6) + 1;
		for (int i = 0; i < timeCount; i++) {
			readBitsAlt(16);
		}
		int floorCount = readBitsAlt(6) + 1;
		floors = new Floor[floorCount];
		for (int i = 0; i < floorCount; i++) {
			floors[i] = new Floor();
		}
		int residueCount = readBitsAlt(6) + 1;
		residues = new Residue[residueCount];
		for (int i = 0; i < residueCount; i++) {
			residues[i] = new Residue();
		}
		int mappingCount = readBitsAlt(6) + 1;
		mappings = new Mapping[mappingCount];
		for (int i = 0; i < mappingCount; i++) {
			mappings[i] = new Mapping();
		}
		// Each mode is one block-size flag, two 16-bit fields that are skipped, and an 8-bit
		// mapping index that decodePacket later uses to index mappings.
		int modeCount = readBitsAlt(6) + 1;
		modeLongBlocks = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int i = 0; i < modeCount; i++) {
			modeLongBlocks[i] = readBoolBit() != 0;
			readBitsAlt(16);
			readBitsAlt(16);
			modeMappings[i] = readBitsAlt(8);
		}
	}

	/**
	 * Same parse as loadSetup, storing the same static fields.
	 */
	static void loadSetupB(byte[] data) {
		resetBitSource(data, 0);
		shortBlockSize = 1 << readBitsAlt(4);
		longBlockSize = 1 << readBitsAlt(4);
		workBuffer = new float[longBlockSize];
		for (int blockIndex = 0; blockIndex < 2; blockIndex++) {
			int blockSize;
			if (blockIndex != 0) {
				blockSize = longBlockSize;
			} else {
				blockSize = shortBlockSize;
			}
			int halfN = blockSize >> 1;
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] twiddle = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = k * 4 * Math.PI / blockSize;
				twiddle[idx] = (float) Math.cos(angle);
				twiddle[idx + 1] = -(float) Math.sin(angle);
			}
			float[] twiddleB = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = (idx + 1) * Math.PI / (blockSize * 2);
				twiddleB[idx] = (float) Math.cos(angle);
				twiddleB[idx + 1] = (float) Math.sin(angle);
			}
			float[] twiddleC = new float[quarterN];
			for (int k = 0; k < eighthN; k++) {
				int idx = k * 2;
				double angle = (k * 4 + 2) * Math.PI / blockSize;
				twiddleC[idx] = (float) Math.cos(angle);
				twiddleC[idx + 1] = -(float) Math.sin(angle);
			}
			int[] bitrev = new int[eighthN];
			int nbits = PlayerAppearance.bitLength(eighthN - 1, (byte) 94);
			for (int k = 0; k < eighthN; k++) {
				bitrev[k] = Rasterizer.reverseBits(k, nbits, (byte) 51);
			}
			if (blockIndex != 0) {
				longTwiddle = twiddle;
				longTwiddleB = twiddleB;
				longTwiddleC = twiddleC;
				longBitrev = bitrev;
			} else {
				shortTwiddle = twiddle;
				shortTwiddleB = twiddleB;
				shortTwiddleC = twiddleC;
				shortBitrev = bitrev;
			}
		}
		int codebookCount = readBitsAlt(8) + 1;
		codebooks = new Codebook[codebookCount];
		for (int i = 0; i < codebookCount; i++) {
			codebooks[i] = new Codebook();
		}
		int timeCount = readBitsAlt(6) + 1;
		for (int i = 0; i < timeCount; i++) {
			readBitsAlt(16);
		}
		int floorCount = readBitsAlt(6) + 1;
		floors = new Floor[floorCount];
		for (int i = 0; i < floorCount; i++) {
			floors[i] = new Floor();
		}
		int residueCount = readBitsAlt(6) + 1;
		residues = new Residue[residueCount];
		for (int i = 0; i < residueCount; i++) {
			residues[i] = new Residue();
		}
		int mappingCount = readBitsAlt(6) + 1;
		mappings = new Mapping[mappingCount];
		for (int i = 0; i < mappingCount; i++) {
			mappings[i] = new Mapping();
		}
		int modeCount = readBitsAlt(6) + 1;
		modeLongBlocks = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int i = 0; i < modeCount; i++) {
			modeLongBlocks[i] = readBoolBit() != 0;
			readBitsAlt(16);
			readBitsAlt(16);
			modeMappings[i] = readBitsAlt(8);
		}
	}

	/**
	 * Same parse as loadSetup, storing the same static fields.
	 */
	static void loadSetupC(byte[] data) {
		resetBitSource(data, 0);
		shortBlockSize = 1 << readBitsAlt(4);
		longBlockSize = 1 << readBitsAlt(4);
		workBuffer = new float[longBlockSize];
		for (int blockIndex = 0; blockIndex < 2; blockIndex++) {
			int blockSize;
			if (blockIndex != 0) {
				blockSize = longBlockSize;
			} else {
				blockSize = shortBlockSize;
			}
			int halfN = blockSize >> 1;
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] twiddle = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = k * 4 * Math.PI / blockSize;
				twiddle[idx] = (float) Math.cos(angle);
				twiddle[idx + 1] = -(float) Math.sin(angle);
			}
			float[] twiddleB = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = (idx + 1) * Math.PI / (blockSize * 2);
				twiddleB[idx] = (float) Math.cos(angle);
				twiddleB[idx + 1] = (float) Math.sin(angle);
			}
			float[] twiddleC = new float[quarterN];
			for (int k = 0; k < eighthN; k++) {
				int idx = k * 2;
				double angle = (k * 4 + 2) * Math.PI / blockSize;
				twiddleC[idx] = (float) Math.cos(angle);
				twiddleC[idx + 1] = -(float) Math.sin(angle);
			}
			int[] bitrev = new int[eighthN];
			int nbits = PlayerAppearance.bitLength(eighthN - 1, (byte) 0);
			for (int k = 0; k < eighthN; k++) {
				bitrev[k] = Rasterizer.reverseBits(k, nbits, (byte) 62);
			}
			if (blockIndex != 0) {
				longTwiddle = twiddle;
				longTwiddleB = twiddleB;
				longTwiddleC = twiddleC;
				longBitrev = bitrev;
			} else {
				shortTwiddle = twiddle;
				shortTwiddleB = twiddleB;
				shortTwiddleC = twiddleC;
				shortBitrev = bitrev;
			}
		}
		int codebookCount = readBitsAlt(8) + 1;
		codebooks = new Codebook[codebookCount];
		for (int i = 0; i < codebookCount; i++) {
			codebooks[i] = new Codebook();
		}
		int timeCount = readBitsAlt(6) + 1;
		for (int i = 0; i < timeCount; i++) {
			readBitsAlt(16);
		}
		int floorCount = readBitsAlt(6) + 1;
		floors = new Floor[floorCount];
		for (int i = 0; i < floorCount; i++) {
			floors[i] = new Floor();
		}
		int residueCount = readBitsAlt(6) + 1;
		residues = new Residue[residueCount];
		for (int i = 0; i < residueCount; i++) {
			residues[i] = new Residue();
		}
		int mappingCount = readBitsAlt(6) + 1;
		mappings = new Mapping[mappingCount];
		for (int i = 0; i < mappingCount; i++) {
			mappings[i] = new Mapping();
		}
		int modeCount = readBitsAlt(6) + 1;
		modeLongBlocks = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int i = 0; i < modeCount; i++) {
			modeLongBlocks[i] = readBoolBit() != 0;
			readBitsAlt(16);
			readBitsAlt(16);
			modeMappings[i] = readBitsAlt(8);
		}
	}

	/**
	 * Same parse as loadSetup; the ensureLoaded methods call this one.
	 */
	static void loadSetupD(byte[] data) {
		resetBitSource(data, 0);
		shortBlockSize = 1 << readBitsAlt(4);
		longBlockSize = 1 << readBitsAlt(4);
		workBuffer = new float[longBlockSize];
		for (int blockIndex = 0; blockIndex < 2; blockIndex++) {
			int blockSize;
			if (blockIndex != 0) {
				blockSize = longBlockSize;
			} else {
				blockSize = shortBlockSize;
			}
			int halfN = blockSize >> 1;
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] twiddle = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = k * 4 * Math.PI / blockSize;
				twiddle[idx] = (float) Math.cos(angle);
				twiddle[idx + 1] = -(float) Math.sin(angle);
			}
			float[] twiddleB = new float[halfN];
			for (int k = 0; k < quarterN; k++) {
				int idx = k * 2;
				double angle = (idx + 1) * Math.PI / (blockSize * 2);
				twiddleB[idx] = (float) Math.cos(angle);
				twiddleB[idx + 1] = (float) Math.sin(angle);
			}
			float[] twiddleC = new float[quarterN];
			for (int k = 0; k < eighthN; k++) {
				int idx = k * 2;
				double angle = (k * 4 + 2) * Math.PI / blockSize;
				twiddleC[idx] = (float) Math.cos(angle);
				twiddleC[idx + 1] = -(float) Math.sin(angle);
			}
			int[] bitrev = new int[eighthN];
			int nbits = PlayerAppearance.bitLength(eighthN - 1, (byte) 19);
			for (int k = 0; k < eighthN; k++) {
				bitrev[k] = Rasterizer.reverseBits(k, nbits, (byte) 27);
			}
			if (blockIndex != 0) {
				longTwiddle = twiddle;
				longTwiddleB = twiddleB;
				longTwiddleC = twiddleC;
				longBitrev = bitrev;
			} else {
				shortTwiddle = twiddle;
				shortTwiddleB = twiddleB;
				shortTwiddleC = twiddleC;
				shortBitrev = bitrev;
			}
		}
		int codebookCount = readBitsAlt(8) + 1;
		codebooks = new Codebook[codebookCount];
		for (int i = 0; i < codebookCount; i++) {
			codebooks[i] = new Codebook();
		}
		int timeCount = readBitsAlt(6) + 1;
		for (int i = 0; i < timeCount; i++) {
			readBitsAlt(16);
		}
		int floorCount = readBitsAlt(6) + 1;
		floors = new Floor[floorCount];
		for (int i = 0; i < floorCount; i++) {
			floors[i] = new Floor();
		}
		int residueCount = readBitsAlt(6) + 1;
		residues = new Residue[residueCount];
		for (int i = 0; i < residueCount; i++) {
			residues[i] = new Residue();
		}
		int mappingCount = readBitsAlt(6) + 1;
		mappings = new Mapping[mappingCount];
		for (int i = 0; i < mappingCount; i++) {
			mappings[i] = new Mapping();
		}
		int modeCount = readBitsAlt(6) + 1;
		modeLongBlocks = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int i = 0; i < modeCount; i++) {
			modeLongBlocks[i] = readBoolBit() != 0;
			readBitsAlt(16);
			readBitsAlt(16);
			modeMappings[i] = readBitsAlt(8);
		}
	}

	// Decodes one audio packet (floor, residue, inverse MDCT, windowing) and
	// returns the samples completed by overlapping with the previous packet.
	float[] decodePacket(int packetIndex) {
		// Each packet is decoded from its own first byte, so packets can be read without a cursor
		// carried over from the previous packet.
		resetBitSource(packets[packetIndex], 0);
		// The first bit is read and ignored.
		readBoolBit();
		// The mode field's width comes from modeMappings.length - 1, and the value picks both the
		// block size and the mapping.
		int modeNumber = readBitsAlt(PlayerAppearance.bitLength(
																modeMappings.length - 1, (byte) 89));
		boolean isLong = modeLongBlocks[modeNumber];
		int blockSize;
		if (isLong) {
			blockSize = longBlockSize;
		} else {
			blockSize = shortBlockSize;
		}
		int prevWindow;
		int nextWindow;
		// Only long blocks carry the two window flags; a short block keeps both at 0, but the
		// isLong tests below still give it full-width slopes.
		if (isLong) {
			prevWindow = readBoolBit() != 0 ? 1 : 0;
			nextWindow = readBoolBit() != 0 ? 1 : 0;
		} else {
			nextWindow = 0;
			prevWindow = 0;
		}
		int halfN = blockSize >> 1;
		int leftWarp;
		int leftEnd;
		int leftStart;
		// With prevWindow 0 a long block narrows its left slope to short-block width around N/4.
		// Example N = 2048, short 256: center 512, slope 448..576, leftWarp 128. Otherwise the
		// slope covers 0..halfN.
		if (isLong && prevWindow == 0) {
			int center = blockSize >> 2;
			leftStart = center - (shortBlockSize >> 2);
			leftEnd = center + (shortBlockSize >> 2);
			leftWarp = shortBlockSize >> 1;
		} else {
			leftStart = 0;
			leftEnd = halfN;
			leftWarp = halfN;
		}
		int rightWarp;
		int rightStart;
		int rightEnd;
		// Same narrowing on the right around 3N/4: for N = 2048 and short 256 the slope runs
		// 1472..1600; otherwise it covers halfN..N.
		if (isLong && nextWindow == 0) {
			int center = blockSize - (blockSize >> 2);
			rightStart = center - (shortBlockSize >> 2);
			rightEnd = center + (shortBlockSize >> 2);
			rightWarp = shortBlockSize >> 1;
		} else {
			rightEnd = blockSize;
			rightStart = halfN;
			rightWarp = halfN;
		}
		Mapping mapping =
			mappings[modeMappings[modeNumber]];
		// The floor's decode result decides silence; residues are still run for every submap and
		// are passed that flag.
		boolean silent =
			!floors[mapping.submapFloors[mapping.mux]].decode();
		for (int submap = 0; submap < mapping.submapCount; submap++) {
			residues[mapping.submapResidues[submap]].decode(workBuffer, halfN,
								   silent);
		}
		if (!silent) {
			floors[mapping.submapFloors[mapping.mux]].synthesize(workBuffer,
														 halfN);
		}
		// A silent block skips the transform and windowing; only the upper half is zeroed, and the
		// overlap step below ignores this block's lower half.
		if (silent) {
			for (int i = halfN; i < blockSize; i++) {
				workBuffer[i] = 0.0F;
			}
		} else {
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] samples = workBuffer;
			// Halves the lower-half spectrum in place before it is mirrored into the upper half.
			for (int i = 0; i < halfN; i++) {
				samples[i] *= 0.5F;
			}
			// Mirrors with a sign flip, samples[i] = -samples[N - 1 - i]; for N = 8, index 4 takes
			// -samples[3] and index 7 takes -samples[0].
			for (int i = halfN; i < blockSize; i++) {
				samples[i] = -samples[(blockSize - i) - 1];
			}
			float[] twiddle =
				isLong ? longTwiddle : shortTwiddle;
			float[] twiddleB =
				isLong ? longTwiddleB : shortTwiddleB;
			float[] twiddleC =
				isLong ? longTwiddleC : shortTwiddleC;
			int[] bitrev =
				isLong ? longBitrev : shortBitrev;
			// First butterfly: even slots near the front are paired with slots mirrored from the
			// end, and the rotated differences overwrite only the end positions.
			for (int i = 0; i < quarterN; i++) {
				int base = i * 4;
				float even = samples[base];
				int mirror = blockSize - base;
				float evenImag = even - samples[mirror - 1];
				float odd = samples[base + 2];
				float oddImag = odd - samples[mirror - 3];
				int idx = i * 2;
				float crossRe = twiddle[idx];
				float crossIm = twiddle[idx + 1];
				samples[mirror - 1] = evenImag * crossRe - oddImag * crossIm;
				samples[mirror - 3] = evenImag * crossIm + oddImag * crossRe;
			}
			// Adds the odd slots of the lower half into the upper half and rotates their
			// differences; here the twiddle table is read from its end downward.
			for (int i = 0; i < eighthN; i++) {
				int base = i * 4;
				int evenPos = halfN + 3 + base;
				float even = samples[evenPos];
				int evenPrevPos = halfN + 1 + base;
				float evenPrev = samples[evenPrevPos];
				int oddPos = base + 3;
				float odd = samples[oddPos];
				int oddPrevPos = base + 1;
				float oddPrev = samples[oddPrevPos];
				samples[evenPos] = even + odd;
				samples[evenPrevPos] = evenPrev + oddPrev;
				float crossRe = twiddle[halfN - 4 - base];
				float crossIm = twiddle[halfN - 3 - base];
				float evenImag = even - odd;
				float oddImag = evenPrev - oddPrev;
				samples[oddPos] = evenImag * crossRe - oddImag * crossIm;
				samples[oddPrevPos] = oddImag * crossRe + evenImag * crossIm;
			}
			// Each pass doubles the group count (2 << pass), halves the inner run (N >> (pass +
			// 4)) and multiplies the twiddle stride (8 << pass). For N = 256, pass 0 has 2 groups
			// of 16 with stride 8, so the largest index read is 15 * 8 + 1 = 121, below the 128
			// entries.
			int rightBound = blockSize - 1;
			int logN = PlayerAppearance.bitLength(rightBound, (byte) 41);
			for (int pass = 0; pass < logN - 3; pass++) {
				int step = blockSize >> pass + 2;
				int shift = 8 << pass;
				for (int group = 0; group < 2 << pass; group++) {
					int basePos = blockSize - 2 * step * group;
					int backPos = blockSize - (group * 2 + 1) * step;
					for (int i = 0; i < blockSize >> pass + 4; i++) {
						int off = i * 4;
						int posA = basePos - 1 - off;
						float a = samples[posA];
						int posB = basePos - 3 - off;
						float b = samples[posB];
						int posC = backPos - 1 - off;
						float c = samples[posC];
						int posD = backPos - 3 - off;
						float d = samples[posD];
						samples[posA] = a + c;
						samples[posB] = b + d;
						int ti = i * shift;
						float crossRe = twiddle[ti];
						float crossIm = twiddle[ti + 1];
						float diffAC = a - c;
						float diffBD = b - d;
						samples[posC] = diffAC * crossRe - diffBD * crossIm;
						samples[posD] = diffBD * crossRe + diffAC * crossIm;
					}
				}
			}
			// Reorders 8-float blocks by the bitrev table, odd slots only; the i < j test makes
			// each pair swap once, since swapping again would undo it.
			for (int i = 1; i < eighthN - 1; i++) {
				int j = bitrev[i];
				if (i < j) {
					int a = i * 8;
					int b = j * 8;
					float tmp = samples[a + 1];
					samples[a + 1] = samples[b + 1];
					samples[b + 1] = tmp;
					tmp = samples[a + 3];
					samples[a + 3] = samples[b + 3];
					samples[b + 3] = tmp;
					tmp = samples[a + 5];
					samples[a + 5] = samples[b + 5];
					samples[b + 5] = tmp;
					tmp = samples[a + 7];
					samples[a + 7] = samples[b + 7];
					samples[b + 7] = tmp;
				}
			}
			// Packs the odd slots into the lower half; 2i + 1 is never below i, so each read comes
			// before that slot is overwritten.
			for (int i = 0; i < halfN; i++) {
				samples[i] = samples[i * 2 + 1];
			}
			// Scatters the packed values into the upper half from its top downward; the reads stay
			// below index 4 * eighthN = halfN, so no source is overwritten first.
			for (int i = 0; i < eighthN; i++) {
				samples[rightBound - i * 2] = samples[i * 4];
				samples[blockSize - 2 - i * 2] = samples[i * 4 + 1];
				samples[(blockSize - quarterN) - 1 - i * 2] =
					samples[i * 4 + 2];
				samples[(blockSize - quarterN) - 2 - i * 2] =
					samples[i * 4 + 3];
			}
			// Combines each front pair of the upper half with its mirror from the back using
			// twiddleC, halving each result.
			for (int i = 0; i < eighthN; i++) {
				int idx = i * 2;
				float crossRe = twiddleC[idx];
				float crossIm = twiddleC[idx + 1];
				int front = halfN + idx;
				float a0 = samples[front];
				float a1 = samples[front + 1];
				int back = blockSize - 2 - idx;
				float b0 = samples[back];
				float b1 = samples[rightBound - idx];
				float diffRe = a0 - b0;
				float sumIm = a1 + b1;
				float wRe = crossIm * diffRe + crossRe * sumIm;
				float sumRe = a0 + b0;
				samples[front] = (sumRe + wRe) * 0.5F;
				samples[back] = (sumRe - wRe) * 0.5F;
				float diffIm = crossIm * sumIm - crossRe * diffRe;
				samples[front + 1] = (a1 - b1 + diffIm) * 0.5F;
				samples[rightBound - idx] = (-a1 + b1 + diffIm) * 0.5F;
			}
			// Rotates upper-half pairs by twiddleB into both ends of the lower half; the upper
			// half is only read, so the order of i does not matter here.
			for (int i = 0; i < quarterN; i++) {
				int idx = i * 2;
				int re = idx + halfN;
				samples[i] =
					samples[re] * twiddleB[idx] + samples[re + 1]
					* twiddleB[idx + 1];
				int im = idx + 1 + halfN;
				samples[halfN - 1 - i] =
					samples[re] * twiddleB[idx + 1] - samples[im]
					* twiddleB[idx];
			}
			// These four loops unfold the half-length result into the whole block. This one must
			// run first, because it saves -X[0..quarterN) into the top quarter before the next
			// loop overwrites the first quarter.
			for (int i = 0; i < quarterN; i++) {
				samples[(blockSize - quarterN) + i] =
					-samples[i];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[i] = samples[quarterN + i];
			}
			// Reads the first quarter just rewritten above and stores it reversed and negated, so
			// it depends on the previous loop finishing first.
			for (int i = 0; i < quarterN; i++) {
				samples[quarterN + i] =
					-samples[(quarterN - i) - 1];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[halfN + i] =
					samples[(blockSize - i) - 1];
			}
			// Left slope gain is sin(π/2 · sin²(θ)), with θ rising from near 0 to near π/2 across
			// leftWarp samples; samples below leftStart are left as they are because the overlap
			// step starts at leftStart.
			for (int i = leftStart; i < leftEnd; i++) {
				float angle =
					(float) Math.sin((i - leftStart + 0.5F)
						 / (double) leftWarp * 0.5 * Math.PI);
				workBuffer[i] *= (float) Math.sin(1.5707963267948966
											   * angle * angle);
			}
			// Adding π/2 turns the inner sine into a cosine, so this slope falls from about 1 to
			// about 0; samples past rightEnd are never read back, since overlapLength stops at
			// rightEnd.
			for (int i = rightStart; i < rightEnd; i++) {
				float angle =
					(float) Math.sin((i - rightStart + 0.5F)
						 / (double) rightWarp * 0.5 * Math.PI
						 + 1.5707963267948966);
				workBuffer[i] *= (float) Math.sin(angle * 1.5707963267948966
											   * angle);
			}
		}
		// The first packet of a pass returns null because prevSize is still 0. Since + binds
		// tighter than >>, the length is (prevSize + blockSize) / 4: 1024 for two 2048 blocks, 576
		// for a 2048 block followed by a 256 block.
		float[] pcm = null;
		if (prevSize > 0) {
			pcm = new float[prevSize + blockSize >> 2];
			if (!prevSilent) {
				// Takes the previous block's upper half starting at its midpoint, for
				// overlapLength samples.
				for (int base = 0; base < overlapLength; base++) {
					pcm[base] += overlapBuffer[(prevSize >> 1) + base];
				}
			}
			if (!silent) {
				// The current lower half is placed flush with the end of pcm. Example: a previous
				// 2048 block with right flag 0 gives overlapLength 576; a following 256 block
				// gives pcm length 576 and lands at 448..575, the same range where the previous
				// block's falling slope (1472..1599) lands.
				for (int i = leftStart; i < halfN; i++) {
					pcm[(pcm.length - halfN) + i] += workBuffer[i];
				}
			}
		}
		// Swaps arrays so this block becomes the next overlap source; the static workBuffer and
		// this instance's overlapBuffer exchange arrays on every packet.
		float[] tmp = overlapBuffer;
		overlapBuffer = workBuffer;
		workBuffer = tmp;
		prevSize = blockSize;
		// A full right slope gives halfN; a narrowed one gives less, for example 1600 - 1024 = 576
		// for N = 2048.
		overlapLength = rightEnd - halfN;
		prevSilent = silent;
		return pcm;
	}

	/**
	 * Same steps as decodePacket; readPcm and readPcmAlt decode through this one.
	 */
	float[] decodePacketB(int packetIndex) {
		resetBitSource(packets[packetIndex], 0);
		readBoolBit();
		int modeNumber = readBitsAlt(PlayerAppearance.bitLength(
																modeMappings.length - 1, (byte) 52));
		boolean isLong = modeLongBlocks[modeNumber];
		int blockSize;
		if (isLong) {
			blockSize = longBlockSize;
		} else {
			blockSize = shortBlockSize;
		}
		int prevWindow;
		int nextWindow;
		if (isLong) {
			prevWindow = readBoolBit() != 0 ? 1 : 0;
			nextWindow = readBoolBit() != 0 ? 1 : 0;
		} else {
			nextWindow = 0;
			prevWindow = 0;
		}
		int halfN = blockSize >> 1;
		int leftWarp;
		int leftEnd;
		int leftStart;
		if (isLong && prevWindow == 0) {
			int center = blockSize >> 2;
			leftStart = center - (shortBlockSize >> 2);
			leftEnd = center + (shortBlockSize >> 2);
			leftWarp = shortBlockSize >> 1;
		} else {
			leftStart = 0;
			leftEnd = halfN;
			leftWarp = halfN;
		}
		int rightWarp;
		int rightStart;
		int rightEnd;
		if (isLong && nextWindow == 0) {
			int center = blockSize - (blockSize >> 2);
			rightStart = center - (shortBlockSize >> 2);
			rightEnd = center + (shortBlockSize >> 2);
			rightWarp = shortBlockSize >> 1;
		} else {
			rightEnd = blockSize;
			rightStart = halfN;
			rightWarp = halfN;
		}
		Mapping mapping =
			mappings[modeMappings[modeNumber]];
		boolean silent =
			!floors[mapping.submapFloors[mapping.mux]].decode();
		for (int submap = 0; submap < mapping.submapCount; submap++) {
			residues[mapping.submapResidues[submap]].decode(workBuffer, halfN,
								   silent);
		}
		if (!silent) {
			floors[mapping.submapFloors[mapping.mux]].synthesize(workBuffer,
														 halfN);
		}
		if (silent) {
			for (int i = halfN; i < blockSize; i++) {
				workBuffer[i] = 0.0F;
			}
		} else {
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] samples = workBuffer;
			for (int i = 0; i < halfN; i++) {
				samples[i] *= 0.5F;
			}
			for (int i = halfN; i < blockSize; i++) {
				samples[i] = -samples[(blockSize - i) - 1];
			}
			float[] twiddle =
				isLong ? longTwiddle : shortTwiddle;
			float[] twiddleB =
				isLong ? longTwiddleB : shortTwiddleB;
			float[] twiddleC =
				isLong ? longTwiddleC : shortTwiddleC;
			int[] bitrev =
				isLong ? longBitrev : shortBitrev;
			for (int i = 0; i < quarterN; i++) {
				int base = i * 4;
				float even = samples[base];
				int mirror = blockSize - base;
				float evenImag = even - samples[mirror - 1];
				float odd = samples[base + 2];
				float oddImag = odd - samples[mirror - 3];
				int idx = i * 2;
				float crossRe = twiddle[idx];
				float crossIm = twiddle[idx + 1];
				samples[mirror - 1] = evenImag * crossRe - oddImag * crossIm;
				samples[mirror - 3] = evenImag * crossIm + oddImag * crossRe;
			}
			for (int i = 0; i < eighthN; i++) {
				int base = i * 4;
				int evenPos = halfN + 3 + base;
				float even = samples[evenPos];
				int evenPrevPos = halfN + 1 + base;
				float evenPrev = samples[evenPrevPos];
				int oddPos = base + 3;
				float odd = samples[oddPos];
				int oddPrevPos = base + 1;
				float oddPrev = samples[oddPrevPos];
				samples[evenPos] = even + odd;
				samples[evenPrevPos] = evenPrev + oddPrev;
				float crossRe = twiddle[halfN - 4 - base];
				float crossIm = twiddle[halfN - 3 - base];
				float evenImag = even - odd;
				float oddImag = evenPrev - oddPrev;
				samples[oddPos] = evenImag * crossRe - oddImag * crossIm;
				samples[oddPrevPos] = oddImag * crossRe + evenImag * crossIm;
			}
			int rightBound = blockSize - 1;
			int logN = PlayerAppearance.bitLength(rightBound, (byte) 61);
			for (int pass = 0; pass < logN - 3; pass++) {
				int step = blockSize >> pass + 2;
				int shift = 8 << pass;
				for (int group = 0; group < 2 << pass; group++) {
					int basePos = blockSize - 2 * step * group;
					int backPos = blockSize - (group * 2 + 1) * step;
					for (int i = 0; i < blockSize >> pass + 4; i++) {
						int off = i * 4;
						int posA = basePos - 1 - off;
						float a = samples[posA];
						int posB = basePos - 3 - off;
						float b = samples[posB];
						int posC = backPos - 1 - off;
						float c = samples[posC];
						int posD = backPos - 3 - off;
						float d = samples[posD];
						samples[posA] = a + c;
						samples[posB] = b + d;
						int ti = i * shift;
						float crossRe = twiddle[ti];
						float crossIm = twiddle[ti + 1];
						float diffAC = a - c;
						float diffBD = b - d;
						samples[posC] = diffAC * crossRe - diffBD * crossIm;
						samples[posD] = diffBD * crossRe + diffAC * crossIm;
					}
				}
			}
			for (int i = 1; i < eighthN - 1; i++) {
				int j = bitrev[i];
				if (i < j) {
					int a = i * 8;
					int b = j * 8;
					float tmp = samples[a + 1];
					samples[a + 1] = samples[b + 1];
					samples[b + 1] = tmp;
					tmp = samples[a + 3];
					samples[a + 3] = samples[b + 3];
					samples[b + 3] = tmp;
					tmp = samples[a + 5];
					samples[a + 5] = samples[b + 5];
					samples[b + 5] = tmp;
					tmp = samples[a + 7];
					samples[a + 7] = samples[b + 7];
					samples[b + 7] = tmp;
				}
			}
			for (int i = 0; i < halfN; i++) {
				samples[i] = samples[i * 2 + 1];
			}
			for (int i = 0; i < eighthN; i++) {
				samples[rightBound - i * 2] = samples[i * 4];
				samples[blockSize - 2 - i * 2] = samples[i * 4 + 1];
				samples[(blockSize - quarterN) - 1 - i * 2] =
					samples[i * 4 + 2];
				samples[(blockSize - quarterN) - 2 - i * 2] =
					samples[i * 4 + 3];
			}
			for (int i = 0; i < eighthN; i++) {
				int idx = i * 2;
				float crossRe = twiddleC[idx];
				float crossIm = twiddleC[idx + 1];
				int front = halfN + idx;
				float a0 = samples[front];
				float a1 = samples[front + 1];
				int back = blockSize - 2 - idx;
				float b0 = samples[back];
				float b1 = samples[rightBound - idx];
				float diffRe = a0 - b0;
				float sumIm = a1 + b1;
				float wRe = crossIm * diffRe + crossRe * sumIm;
				float sumRe = a0 + b0;
				samples[front] = (sumRe + wRe) * 0.5F;
				samples[back] = (sumRe - wRe) * 0.5F;
				float diffIm = crossIm * sumIm - crossRe * diffRe;
				samples[front + 1] = (a1 - b1 + diffIm) * 0.5F;
				samples[rightBound - idx] = (-a1 + b1 + diffIm) * 0.5F;
			}
			for (int i = 0; i < quarterN; i++) {
				int idx = i * 2;
				int re = idx + halfN;
				samples[i] =
					samples[re] * twiddleB[idx] + samples[re + 1]
					* twiddleB[idx + 1];
				int im = idx + 1 + halfN;
				samples[halfN - 1 - i] =
					samples[re] * twiddleB[idx + 1] - samples[im]
					* twiddleB[idx];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[(blockSize - quarterN) + i] =
					-samples[i];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[i] = samples[quarterN + i];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[quarterN + i] =
					-samples[(quarterN - i) - 1];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[halfN + i] =
					samples[(blockSize - i) - 1];
			}
			for (int i = leftStart; i < leftEnd; i++) {
				float angle =
					(float) Math.sin((i - leftStart + 0.5F)
						 / (double) leftWarp * 0.5 * Math.PI);
				workBuffer[i] *= (float) Math.sin(1.5707963267948966
											   * angle * angle);
			}
			for (int i = rightStart; i < rightEnd; i++) {
				float angle =
					(float) Math.sin((i - rightStart + 0.5F)
						 / (double) rightWarp * 0.5 * Math.PI
						 + 1.5707963267948966);
				workBuffer[i] *= (float) Math.sin(angle * 1.5707963267948966
											   * angle);
			}
		}
		float[] pcm = null;
		if (prevSize > 0) {
			pcm = new float[prevSize + blockSize >> 2];
			if (!prevSilent) {
				for (int base = 0; base < overlapLength; base++) {
					pcm[base] += overlapBuffer[(prevSize >> 1) + base];
				}
			}
			if (!silent) {
				for (int i = leftStart; i < halfN; i++) {
					pcm[(pcm.length - halfN) + i] += workBuffer[i];
				}
			}
		}
		float[] tmp = overlapBuffer;
		overlapBuffer = workBuffer;
		workBuffer = tmp;
		prevSize = blockSize;
		overlapLength = rightEnd - halfN;
		prevSilent = silent;
		return pcm;
	}

	/**
	 * Same steps as decodePacket.
	 */
	float[] decodePacketC(int packetIndex) {
		resetBitSource(packets[packetIndex], 0);
		readBoolBit();
		int modeNumber = readBitsAlt(PlayerAppearance.bitLength(
																modeMappings.length - 1, (byte) 44));
		boolean isLong = modeLongBlocks[modeNumber];
		int blockSize;
		if (isLong) {
			blockSize = longBlockSize;
		} else {
			blockSize = shortBlockSize;
		}
		int prevWindow;
		int nextWindow;
		if (isLong) {
			prevWindow = readBoolBit() != 0 ? 1 : 0;
			nextWindow = readBoolBit() != 0 ? 1 : 0;
		} else {
			nextWindow = 0;
			prevWindow = 0;
		}
		int halfN = blockSize >> 1;
		int leftWarp;
		int leftEnd;
		int leftStart;
		if (isLong && prevWindow == 0) {
			int center = blockSize >> 2;
			leftStart = center - (shortBlockSize >> 2);
			leftEnd = center + (shortBlockSize >> 2);
			leftWarp = shortBlockSize >> 1;
		} else {
			leftStart = 0;
			leftEnd = halfN;
			leftWarp = halfN;
		}
		int rightWarp;
		int rightStart;
		int rightEnd;
		if (isLong && nextWindow == 0) {
			int center = blockSize - (blockSize >> 2);
			rightStart = center - (shortBlockSize >> 2);
			rightEnd = center + (shortBlockSize >> 2);
			rightWarp = shortBlockSize >> 1;
		} else {
			rightEnd = blockSize;
			rightStart = halfN;
			rightWarp = halfN;
		}
		Mapping mapping =
			mappings[modeMappings[modeNumber]];
		boolean silent =
			!floors[mapping.submapFloors[mapping.mux]].decode();
		for (int submap = 0; submap < mapping.submapCount; submap++) {
			residues[mapping.submapResidues[submap]].decode(workBuffer, halfN,
								   silent);
		}
		if (!silent) {
			floors[mapping.submapFloors[mapping.mux]].synthesize(workBuffer,
														 halfN);
		}
		if (silent) {
			for (int i = halfN; i < blockSize; i++) {
				workBuffer[i] = 0.0F;
			}
		} else {
			int quarterN = blockSize >> 2;
			int eighthN = blockSize >> 3;
			float[] samples = workBuffer;
			for (int i = 0; i < halfN; i++) {
				samples[i] *= 0.5F;
			}
			for (int i = halfN; i < blockSize; i++) {
				samples[i] = -samples[(blockSize - i) - 1];
			}
			float[] twiddle =
				isLong ? longTwiddle : shortTwiddle;
			float[] twiddleB =
				isLong ? longTwiddleB : shortTwiddleB;
			float[] twiddleC =
				isLong ? longTwiddleC : shortTwiddleC;
			int[] bitrev =
				isLong ? longBitrev : shortBitrev;
			for (int i = 0; i < quarterN; i++) {
				int base = i * 4;
				float even = samples[base];
				int mirror = blockSize - base;
				float evenImag = even - samples[mirror - 1];
				float odd = samples[base + 2];
				float oddImag = odd - samples[mirror - 3];
				int idx = i * 2;
				float crossRe = twiddle[idx];
				float crossIm = twiddle[idx + 1];
				samples[mirror - 1] = evenImag * crossRe - oddImag * crossIm;
				samples[mirror - 3] = evenImag * crossIm + oddImag * crossRe;
			}
			for (int i = 0; i < eighthN; i++) {
				int base = i * 4;
				int evenPos = halfN + 3 + base;
				float even = samples[evenPos];
				int evenPrevPos = halfN + 1 + base;
				float evenPrev = samples[evenPrevPos];
				int oddPos = base + 3;
				float odd = samples[oddPos];
				int oddPrevPos = base + 1;
				float oddPrev = samples[oddPrevPos];
				samples[evenPos] = even + odd;
				samples[evenPrevPos] = evenPrev + oddPrev;
				float crossRe = twiddle[halfN - 4 - base];
				float crossIm = twiddle[halfN - 3 - base];
				float evenImag = even - odd;
				float oddImag = evenPrev - oddPrev;
				samples[oddPos] = evenImag * crossRe - oddImag * crossIm;
				samples[oddPrevPos] = oddImag * crossRe + evenImag * crossIm;
			}
			int rightBound = blockSize - 1;
			int logN = PlayerAppearance.bitLength(rightBound, (byte) 103);
			for (int pass = 0; pass < logN - 3; pass++) {
				int step = blockSize >> pass + 2;
				int shift = 8 << pass;
				for (int group = 0; group < 2 << pass; group++) {
					int basePos = blockSize - 2 * step * group;
					int backPos = blockSize - (group * 2 + 1) * step;
					for (int i = 0; i < blockSize >> pass + 4; i++) {
						int off = i * 4;
						int posA = basePos - 1 - off;
						float a = samples[posA];
						int posB = basePos - 3 - off;
						float b = samples[posB];
						int posC = backPos - 1 - off;
						float c = samples[posC];
						int posD = backPos - 3 - off;
						float d = samples[posD];
						samples[posA] = a + c;
						samples[posB] = b + d;
						int ti = i * shift;
						float crossRe = twiddle[ti];
						float crossIm = twiddle[ti + 1];
						float diffAC = a - c;
						float diffBD = b - d;
						samples[posC] = diffAC * crossRe - diffBD * crossIm;
						samples[posD] = diffBD * crossRe + diffAC * crossIm;
					}
				}
			}
			for (int i = 1; i < eighthN - 1; i++) {
				int j = bitrev[i];
				if (i < j) {
					int a = i * 8;
					int b = j * 8;
					float tmp = samples[a + 1];
					samples[a + 1] = samples[b + 1];
					samples[b + 1] = tmp;
					tmp = samples[a + 3];
					samples[a + 3] = samples[b + 3];
					samples[b + 3] = tmp;
					tmp = samples[a + 5];
					samples[a + 5] = samples[b + 5];
					samples[b + 5] = tmp;
					tmp = samples[a + 7];
					samples[a + 7] = samples[b + 7];
					samples[b + 7] = tmp;
				}
			}
			for (int i = 0; i < halfN; i++) {
				samples[i] = samples[i * 2 + 1];
			}
			for (int i = 0; i < eighthN; i++) {
				samples[rightBound - i * 2] = samples[i * 4];
				samples[blockSize - 2 - i * 2] = samples[i * 4 + 1];
				samples[(blockSize - quarterN) - 1 - i * 2] =
					samples[i * 4 + 2];
				samples[(blockSize - quarterN) - 2 - i * 2] =
					samples[i * 4 + 3];
			}
			for (int i = 0; i < eighthN; i++) {
				int idx = i * 2;
				float crossRe = twiddleC[idx];
				float crossIm = twiddleC[idx + 1];
				int front = halfN + idx;
				float a0 = samples[front];
				float a1 = samples[front + 1];
				int back = blockSize - 2 - idx;
				float b0 = samples[back];
				float b1 = samples[rightBound - idx];
				float diffRe = a0 - b0;
				float sumIm = a1 + b1;
				float wRe = crossIm * diffRe + crossRe * sumIm;
				float sumRe = a0 + b0;
				samples[front] = (sumRe + wRe) * 0.5F;
				samples[back] = (sumRe - wRe) * 0.5F;
				float diffIm = crossIm * sumIm - crossRe * diffRe;
				samples[front + 1] = (a1 - b1 + diffIm) * 0.5F;
				samples[rightBound - idx] = (-a1 + b1 + diffIm) * 0.5F;
			}
			for (int i = 0; i < quarterN; i++) {
				int idx = i * 2;
				int re = idx + halfN;
				samples[i] =
					samples[re] * twiddleB[idx] + samples[re + 1]
					* twiddleB[idx + 1];
				int im = idx + 1 + halfN;
				samples[halfN - 1 - i] =
					samples[re] * twiddleB[idx + 1] - samples[im]
					* twiddleB[idx];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[(blockSize - quarterN) + i] =
					-samples[i];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[i] = samples[quarterN + i];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[quarterN + i] =
					-samples[(quarterN - i) - 1];
			}
			for (int i = 0; i < quarterN; i++) {
				samples[halfN + i] =
					samples[(blockSize - i) - 1];
			}
			for (int i = leftStart; i < leftEnd; i++) {
				float angle =
					(float) Math.sin((i - leftStart + 0.5F)
						 / (double) leftWarp * 0.5 * Math.PI);
				workBuffer[i] *= (float) Math.sin(1.5707963267948966
											   * angle * angle);
			}
			for (int i = rightStart; i < rightEnd; i++) {
				float angle =
					(float) Math.sin((i - rightStart + 0.5F)
						 / (double) rightWarp * 0.5 * Math.PI
						 + 1.5707963267948966);
				workBuffer[i] *= (float) Math.sin(angle * 1.5707963267948966
											   * angle);
			}
		}
		float[] pcm = null;
		if (prevSize > 0) {
			pcm = new float[prevSize + blockSize >> 2];
			if (!prevSilent) {
				for (int base = 0; base < overlapLength; base++) {
					pcm[base] += overlapBuffer[(prevSize >> 1) + base];
				}
			}
			if (!silent) {
				for (int i = leftStart; i < halfN; i++) {
					pcm[(pcm.length - halfN) + i] += workBuffer[i];
				}
			}
		}
		float[] tmp = overlapBuffer;
		overlapBuffer = workBuffer;
		workBuffer = tmp;
		prevSize = blockSize;
		overlapLength = rightEnd - halfN;
		prevSilent = silent;
		return pcm;
	}

	/**
	 * Parses the setup from file 0 of group 0 the first time it is available; while the file is
	 * missing it returns false and leaves setupLoaded unset, so a later call tries again.
	 */
	static boolean ensureLoaded(Archive archive) {
		if (!setupLoaded) {
			byte[] data = archive.getFile(0, 0, -2091976685);
			if (data == null) {
				return false;
			}
			loadSetupD(data);
			setupLoaded = true;
		}
		return true;
	}

	/**
	 * Same as ensureLoaded.
	 */
	static boolean ensureLoadedB(Archive archive) {
		if (!setupLoaded) {
			byte[] data = archive.getFile(0, 0, -136116632);
			if (data == null) {
				return false;
			}
			loadSetupD(data);
			setupLoaded = true;
		}
		return true;
	}

	/**
	 * Same as ensureLoaded; the loadSound methods call this one.
	 */
	static boolean ensureLoadedC(Archive archive) {
		if (!setupLoaded) {
			byte[] data = archive.getFile(0, 0, -268737764);
			if (data == null) {
				return false;
			}
			loadSetupD(data);
			setupLoaded = true;
		}
		return true;
	}

	/**
	 * Returns null in two cases: the setup is not yet available (then requestFile is called for
	 * the sound first), or the sound's own file is not available. A caller has to retry until it
	 * gets a decoder.
	 */
	static VorbisDecoder loadSound(Archive archive, int groupId, int fileId) {
		if (!ensureLoadedC(archive)) {
			archive.requestFile(groupId, fileId, 537102229);
			return null;
		}
		byte[] data = archive.getFile(groupId, fileId, -1452396460);
		if (data == null) {
			return null;
		}
		return new VorbisDecoder(data);
	}

	/**
	 * Same steps as loadSound.
	 */
	static VorbisDecoder loadSoundAlt(Archive archive, int groupId, int fileId) {
		if (!ensureLoadedC(archive)) {
			archive.requestFile(groupId, fileId, 1743804378);
			return null;
		}
		byte[] data = archive.getFile(groupId, fileId, -1877749016);
		if (data == null) {
			return null;
		}
		return new VorbisDecoder(data);
	}

	// Decodes packets into 8-bit PCM; returns null while the budget runs out before the end.
	PcmSound readPcm(int[] timeBudget) {
		// timeBudget is a one-element in/out counter, reduced by one per sample written; null
		// means decode everything in one call.
		if (timeBudget != null
			&& timeBudget[0] <= 0) {
			return null;
		}
		// A null outBuffer marks a fresh pass; otherwise the packetIndex, outPos and overlap state
		// left by an earlier call are resumed.
		if (outBuffer == null) {
			prevSize = 0;
			overlapBuffer = new float[longBlockSize];
			outBuffer = new byte[sampleCount];
			outPos = 0;
			packetIndex = 0;
		}
		while (packetIndex < packets.length) {
			// The budget is checked only between packets, so a packet is never half-written, but
			// the count can go below zero after the last one.
			if (timeBudget != null
				&& timeBudget[0] <= 0) {
				return null;
			}
			float[] packet = decodePacketB(packetIndex);
			if (packet != null) {
				int pos = outPos;
				int count = packet.length;
				// Output is capped at sampleCount. Later packets are still decoded, and their
				// samples are dropped.
				if (count > sampleCount - pos) {
					count = sampleCount - pos;
				}
				for (int i = 0; i < count; i++) {
					// Maps -1..1 to 0..256. Values outside 0..255 are clamped: a negative sample
					// becomes 0 and one above 255 becomes -1, so 1.5 gives 320 and ends as byte
					// 127, and -1.2 gives -25 and ends as -128.
					int sample = (int) (packet[i] * 128.0F + 128.0F);
					if ((sample & 0xFFFFFF00) != 0) {
						sample = ~sample >> 31;
					}
					outBuffer[pos++] = (byte) (sample - 128);
				}
				if (timeBudget != null) {
					// Charges exactly the number of bytes written by this packet.
					timeBudget[0] -= pos - outPos;
				}
				outPos = pos;
			}
				// Advances even when the packet returned null, so the first packet, which only
				// fills the overlap buffer, is not decoded twice.
				packetIndex++;
		}
		// Ends the pass: outBuffer is handed to the PcmSound and cleared, so the next call starts
		// again at packet 0; any bytes not reached stay 0.
		overlapBuffer = null;
		byte[] pcm = outBuffer;
		outBuffer = null;
		return new PcmSound(sampleRate, pcm, loopStart, loopEnd,
							 loop);
	}

	/**
	 * Same steps as readPcm, also decoding through decodePacketB.
	 */
	PcmSound readPcmAlt(int[] timeBudget) {
		if (timeBudget != null
			&& timeBudget[0] <= 0) {
			return null;
		}
		if (outBuffer == null) {
			// Resets the overlap state for a fresh pass, as in readPcm.
			prevSize = 0;
			overlapBuffer = new float[longBlockSize];
			outBuffer = new byte[sampleCount];
			outPos = 0;
			packetIndex = 0;
		}
		while (packetIndex < packets.length) {
			if (timeBudget != null
				&& timeBudget[0] <= 0) {
				return null;
			}
			float[] packet = decodePacketB(packetIndex);
			if (packet != null) {
				int pos = outPos;
				int count = packet.length;
				if (count > sampleCount - pos) {
					count = sampleCount - pos;
				}
				for (int i = 0; i < count; i++) {
					// Same scaling and clamp as readPcm: 0.5 becomes 192, then 64 after the -128
					// shift.
					int sample = (int) (packet[i] * 128.0F + 128.0F);
					if ((sample & 0xFFFFFF00) != 0) {
						sample = ~sample >> 31;
					}
					outBuffer[pos++] = (byte) (sample - 128);
				}
				if (timeBudget != null) {
					timeBudget[0] -= pos - outPos;
				}
				outPos = pos;
			}
				packetIndex++;
		}
		// Clears the pass state so the next call decodes from the first packet again.
		overlapBuffer = null;
		byte[] pcm = outBuffer;
		outBuffer = null;
		return new PcmSound(sampleRate, pcm, loopStart, loopEnd,
							 loop);
	}
}
