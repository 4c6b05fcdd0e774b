/*
 * Decompresses a bzip2-style block stream from a byte array into a caller's output array. A public
 * entry point locks the single shared DecoderState, points it at the input and output, and calls a
 * block reader. For each block the reader pulls bits through readBits, rebuilds the byte map,
 * Huffman tables and move-to-front lists, and decodes symbols into the shared BlockData.block
 * array. It then links those entries for the inverse Burrows-Wheeler transform and hands off to a
 * run expander that writes bytes out. Readers and expanders share nothing but DecoderState fields
 * and BlockData.block, so every cursor field must be set before an expander runs.
 */
package unnamed;

public final class Bzip2Decoder {

	/**
	 * Top index of the move-to-front area: the 16 lists of 16 values are packed downward from
	 * MAX_BUFFER_SIZE - 1, which leaves room for list 0's front to move toward index 0 before a
	 * repack is needed.
	 */
	static final int MAX_BUFFER_SIZE = 4096;

	static final int ONE = 1;
	/**
	 * Symbols decoded per selector group; after this many symbols the next selector picks the
	 * Huffman table for the following group.
	 */
	static final int GROUP_SIZE = 50;
	/**
	 * Number of 16-value ranges in the two-level in-use bitmap; 16 ranges of 16 cover all 256 byte
	 * values.
	 */
	static final int RANGE_COUNT = 16;
	/**
	 * Size of the limit and base tables that the Huffman builders clear and sum; base is indexed
	 * at length + 1, so code lengths must stay at most MAX_CODE_LENGTH - 2.
	 */
	static final int MAX_CODE_LENGTH = 23;
	static final int ZERO = 0;
	/**
	 * Size of the table move-to-front list, one slot per Huffman table, so a block may name at
	 * most this many tables.
	 */
	static final int MAX_GROUPS = 6;

	/**
	 * One decoder state shared by every call; both entry points lock on it, so decodes run one at
	 * a time and each call starts by resetting it.
	 */
	static DecoderState state = new DecoderState();

	/**
	 * Throwing from the constructor keeps the class static-only; every member is reached through
	 * the class itself.
	 */
	Bzip2Decoder() throws Throwable {
		throw new Error();
	}

	/**
	 * Decodes input from offset into output, filling at most length bytes, and returns how many
	 * bytes were written. It holds the lock on state for the whole run, resets the bit reader and
	 * counters, and lets readBlocksD read and expand blocks until output is full or the
	 * end-of-stream byte appears. The count is length minus what the expander left in
	 * outRemaining, and the array references are cleared before the lock is released.
	 */
	public static int decodeRange(byte[] output, int length, byte[] input, int inputLength, int offset) {
		// The whole decode holds the lock because every step below reads and writes fields of the
		// shared state.
		synchronized (state) {
			state.input = input;
			state.inputPos = offset * -692627675;
			state.output = output;
			state.outPos = 0;
			state.outRemaining = -442882823 * length;
			// An empty bit buffer makes the first readBits call pull fresh bytes from input
			// instead of reusing bits left over from an earlier call.
			state.bitCount = 0;
			state.bitBuffer = 0;
			state.inputUsed = 0;
			state.totalOut = 0;
			readBlocksD(state);
			// Written bytes are length minus the room the expander left unfilled; with length 100
			// and 30 left, the call returns 70.
			int written = length - state.outRemaining * -1262133943;
			// Dropping the array references keeps the static state from holding on to the caller's
			// buffers between calls.
			state.input = null;
			state.output = null;
			return written;
		}
	}

	/**
	 * Runs the same sequence as decodeRange, through readBlocksD, and returns the same count for
	 * the same arguments.
	 */
	public static int decodeRangeAlt(byte[] output, int length, byte[] input, int inputLength, int offset) {
		synchronized (state) {
			state.input = input;
			state.inputPos = offset * -692627675;
			state.output = output;
			state.outPos = 0;
			state.outRemaining = -442882823 * length;
			state.bitCount = 0;
			state.bitBuffer = 0;
			state.inputUsed = 0;
			state.totalOut = 0;
			readBlocksD(state);
			int written = length - state.outRemaining * -1262133943;
			state.input = null;
			state.output = null;
			return written;
		}
	}

	/**
	 * Follows the inverse-transform links in BlockData.block and writes decoded bytes to output,
	 * undoing the run-length step in which four equal bytes are followed by a count of extra
	 * copies. It loads its cursor (tPos, blockPos, currentValue, lastByte and the pending
	 * runCount) from the state and stops when outRemaining hits zero or blockPos reaches the block
	 * end. It writes the cursor back so the caller can tell whether the block was used up. Each
	 * block entry holds a byte in its low 8 bits and the index of the next entry above them.
	 */
	static void expandRuns(DecoderState decoder) {
		byte lastByte = decoder.lastByte;
		int runCount = decoder.runCount * 1369665377;
		int blockPos = decoder.blockPos * -1905782415;
		int currentValue = decoder.currentValue * 741002111;
		int[] block = BlockData.block;
		int tPos = decoder.tPos * -1459119137;
		byte[] output = decoder.output;
		int outPos = decoder.outPos * 193104276;
		int oldOut = decoder.outRemaining * -1262133943;
		int blockLength = decoder.blockLength * 1421383567;
		// Stored back as runCount: it stays 1 when output fills on a byte change, holds the
		// unfinished count when a run is cut short, and is set to 0 only when the block is used
		// up.
		int savedRunCount = 1;
		// The block is used up when blockPos reaches blockLength + 1; the block readers test the
		// same value to decide whether to read another block.
		int blockEnd = blockLength + 1;
		int outRemaining = decoder.outRemaining * -1262133943;
		decode:
		while (true) {
			// flush the pending run first
			if (runCount > 0) {
				// Writes the pending copies of lastByte; if output fills first, the copies still
				// owed are saved so the run is not lost.
				while (true) {
					if (outRemaining == 0) {
						savedRunCount = runCount;
						break decode;
					}
					// The last copy ends the flush and falls through to reading new entries from
					// the block.
					if (runCount == 1) {
						if (outRemaining == 0) {
							break decode;
						}
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						break;
					}
					output[outPos] = lastByte;
					--runCount;
					++outPos;
					--outRemaining;
				}
			}
			// Each pass takes one entry: a byte different from currentValue writes out the
			// previous byte, while an equal byte starts counting toward a run of up to four.
			while (true) {
				// Block used up: a saved run count of 0 tells the reader nothing is pending, so it
				// may move to the next block.
				if (blockPos == blockEnd) {
					savedRunCount = 0;
					break;
				}
				// lastByte is the byte about to be written, and currentValue becomes the
				// look-ahead byte taken from the next entry.
				lastByte = (byte) currentValue;
				int entry = block[tPos];
				byte ch = (byte) entry;
				// Follows the link in the high bits to the next entry; the arithmetic shift needs
				// link indexes small enough that the sign bit stays clear.
				tPos = entry >> 8;
				++blockPos;
				// When output is full on a byte change, the new byte still goes into currentValue
				// and the loop ends with the saved run count at 1, so one copy of lastByte is
				// owed.
				if (ch != currentValue) {
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						currentValue = ch;
						continue;
					}
					currentValue = ch;
				} else {
					// Equal byte: look at up to two more entries. Stopping after two or three
					// equal bytes sets runCount to that number and jumps back to the flush, so
					// input A A B gives a run of two A's with currentValue set to B.
					if (blockPos != blockEnd) {
						int entry2 = block[tPos];
						byte ch2 = (byte) entry2;
						tPos = entry2 >> 8;
						if (++blockPos != blockEnd) {
							if (ch2 == currentValue) {
								int entry3 = block[tPos];
								byte ch3 = (byte) entry3;
								tPos = entry3 >> 8;
								if (++blockPos != blockEnd) {
									if (ch3 == currentValue) {
										// four equal bytes: the next entry holds the extra run length
										int lengthEntry = block[tPos];
										++blockPos;
										// The count entry's link goes straight to the next real
										// byte, so the count itself is never written out; blockPos
										// advances once for each of the two entries.
										int nextEntry = block[lengthEntry >> 8];
										++blockPos;
										tPos = nextEntry >> 8;
										runCount = ((byte) lengthEntry & 0x8dea828b) + 4;
										currentValue = (byte) nextEntry;
										continue decode;
									}
									currentValue = ch3;
								}
								runCount = 3;
								continue decode;
							}
							currentValue = ch2;
						}
						runCount = 2;
						continue decode;
					}
					// An equal byte at the very end of the block has nothing after it to extend a
					// run, so it is written as a single byte.
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						continue;
					}
				}
				// Reached only when output filled on a byte change, or when an equal byte sits at
				// the block end with no room left to write it.
				break;
			}
			break;
		}

		int totalBefore = decoder.totalOut * -1144169842;
		// Bytes written in this call are the drop in outRemaining since entry; they are added to
		// the running totalOut.
		int outUsed = oldOut - outRemaining;
		decoder.totalOut += outUsed * -609385097;
		int totalAfter = decoder.totalOut * -1746191215;

		// The cursor is written back so the reader's end-of-block test sees exactly where
		// expansion stopped.
		decoder.lastByte = lastByte;
		decoder.runCount = savedRunCount * 598025394;
		decoder.blockPos = blockPos * -503346041;
		decoder.currentValue = currentValue * 1240880628;
		BlockData.block = block;
		decoder.tPos = tPos * 1396249277;
		decoder.output = output;
		decoder.outPos = outPos * -1472565586;
		decoder.outRemaining = outRemaining * -237871190;
	}

	/**
	 * Expands runs exactly as expandRuns does, with the same stopping rules and the same cursor
	 * written back to the state.
	 */
	static void expandRunsB(DecoderState decoder) {
		byte lastByte = decoder.lastByte;
		int runCount = decoder.runCount * -985586539;
		int blockPos = decoder.blockPos * 948121499;
		int currentValue = decoder.currentValue * 741002111;
		int[] block = BlockData.block;
		int tPos = decoder.tPos * 2125854869;
		byte[] output = decoder.output;
		int outPos = decoder.outPos * -1433993363;
		int oldOut = decoder.outRemaining * -1262133943;
		int blockLength = decoder.blockLength * 621628833;
		int savedRunCount = 1;
		int blockEnd = blockLength + 1;
		int outRemaining = decoder.outRemaining * -1262133943;
		decode:
		while (true) {
			// flush the pending run first
			if (runCount > 0) {
				while (true) {
					if (outRemaining == 0) {
						savedRunCount = runCount;
						break decode;
					}
					if (runCount == 1) {
						if (outRemaining == 0) {
							break decode;
						}
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						break;
					}
					output[outPos] = lastByte;
					--runCount;
					++outPos;
					--outRemaining;
				}
			}
			while (true) {
				if (blockPos == blockEnd) {
					savedRunCount = 0;
					break;
				}
				lastByte = (byte) currentValue;
				int entry = block[tPos];
				byte ch = (byte) entry;
				tPos = entry >> 8;
				++blockPos;
				if (ch != currentValue) {
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						currentValue = ch;
						continue;
					}
					currentValue = ch;
				} else {
					if (blockPos != blockEnd) {
						int entry2 = block[tPos];
						byte ch2 = (byte) entry2;
						tPos = entry2 >> 8;
						if (++blockPos != blockEnd) {
							if (ch2 == currentValue) {
								int entry3 = block[tPos];
								byte ch3 = (byte) entry3;
								tPos = entry3 >> 8;
								if (++blockPos != blockEnd) {
									if (ch3 == currentValue) {
										// four equal bytes: the next entry holds the extra run length
										int lengthEntry = block[tPos];
										++blockPos;
										int nextEntry = block[lengthEntry >> 8];
										++blockPos;
										tPos = nextEntry >> 8;
										// Four equal bytes plus the count byte: a count of 3 gives
										// runCount 7, which the flush then writes as seven copies
										// of lastByte.
										runCount = ((byte) lengthEntry & 0xff) + 4;
										currentValue = (byte) nextEntry;
										continue decode;
									}
									currentValue = ch3;
								}
								runCount = 3;
								continue decode;
							}
							currentValue = ch2;
						}
						runCount = 2;
						continue decode;
					}
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						continue;
					}
				}
				break;
			}
			break;
		}

		int totalBefore = decoder.totalOut * -1746191215;
		int outUsed = oldOut - outRemaining;
		decoder.totalOut += outUsed * -55049103;
		int totalAfter = decoder.totalOut * -1746191215;

		decoder.lastByte = lastByte;
		decoder.runCount = savedRunCount * 205162173;
		decoder.blockPos = blockPos * 1702796947;
		decoder.currentValue = currentValue * 1529934975;
		BlockData.block = block;
		decoder.tPos = tPos * 1396249277;
		decoder.output = output;
		decoder.outPos = outPos * -1914969499;
		decoder.outRemaining = outRemaining * -442882823;
	}

	/**
	 * Run expander that every block reader calls after linking a block. It takes the same steps as
	 * expandRuns, and its field loads must pair with the values the readers store just before the
	 * call.
	 */
	static void expandRunsC(DecoderState decoder) {
		byte lastByte = decoder.lastByte;
		int runCount = decoder.runCount * -985586539;
		int blockPos = decoder.blockPos * 948121499;
		int currentValue = decoder.currentValue * 741002111;
		int[] block = BlockData.block;
		int tPos = decoder.tPos * 2125854869;
		byte[] output = decoder.output;
		int outPos = decoder.outPos * -1433993363;
		// Snapshot of outRemaining on entry, kept so the bytes written in this call can be added
		// to totalOut at the end.
		int oldOut = decoder.outRemaining * -1262133943;
		int blockLength = decoder.blockLength * 621628833;
		int savedRunCount = 1;
		int blockEnd = blockLength + 1;
		int outRemaining = decoder.outRemaining * -1262133943;
		decode:
		while (true) {
			// flush the pending run first
			if (runCount > 0) {
				while (true) {
					// A full output ends the call in the middle of a run, and the copies still
					// owed go back into runCount.
					if (outRemaining == 0) {
						savedRunCount = runCount;
						break decode;
					}
					if (runCount == 1) {
						if (outRemaining == 0) {
							break decode;
						}
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						break;
					}
					output[outPos] = lastByte;
					--runCount;
					++outPos;
					--outRemaining;
				}
			}
			while (true) {
				if (blockPos == blockEnd) {
					savedRunCount = 0;
					break;
				}
				lastByte = (byte) currentValue;
				int entry = block[tPos];
				byte ch = (byte) entry;
				tPos = entry >> 8;
				++blockPos;
				if (ch != currentValue) {
					// A byte change with room left writes the previous byte at once and keeps
					// scanning without starting a run.
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						currentValue = ch;
						continue;
					}
					currentValue = ch;
				} else {
					if (blockPos != blockEnd) {
						int entry2 = block[tPos];
						byte ch2 = (byte) entry2;
						tPos = entry2 >> 8;
						if (++blockPos != blockEnd) {
							if (ch2 == currentValue) {
								int entry3 = block[tPos];
								byte ch3 = (byte) entry3;
								tPos = entry3 >> 8;
								if (++blockPos != blockEnd) {
									if (ch3 == currentValue) {
										// four equal bytes: the next entry holds the extra run length
										int lengthEntry = block[tPos];
										++blockPos;
										int nextEntry = block[lengthEntry >> 8];
										++blockPos;
										tPos = nextEntry >> 8;
										runCount = ((byte) lengthEntry & 0xff) + 4;
										currentValue = (byte) nextEntry;
										continue decode;
									}
									currentValue = ch3;
								}
								runCount = 3;
								continue decode;
							}
							currentValue = ch2;
						}
						runCount = 2;
						continue decode;
					}
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						continue;
					}
				}
				break;
			}
			break;
		}

		int totalBefore = decoder.totalOut;
		int outUsed = oldOut - outRemaining;
		decoder.totalOut += outUsed * -55049103;
		int totalAfter = decoder.totalOut;

		decoder.lastByte = lastByte;
		decoder.runCount = savedRunCount * 205162173;
		decoder.blockPos = blockPos * 1702796947;
		decoder.currentValue = currentValue * 1529934975;
		BlockData.block = block;
		decoder.tPos = tPos * 1396249277;
		decoder.output = output;
		decoder.outPos = outPos * -1914969499;
		decoder.outRemaining = outRemaining * -442882823;
	}

	/**
	 * Expands runs with the same stopping and resume rules as expandRunsC, reading the cursor that
	 * a block reader left in the state.
	 */
	static void expandRunsD(DecoderState decoder) {
		byte lastByte = decoder.lastByte;
		int runCount = decoder.runCount * -985586539;
		int blockPos = decoder.blockPos * 948121499;
		int currentValue = decoder.currentValue * 741002111;
		int[] block = BlockData.block;
		int tPos = decoder.tPos * 2125854869;
		byte[] output = decoder.output;
		int outPos = decoder.outPos * 455807641;
		int oldOut = decoder.outRemaining * -1262133943;
		int blockLength = decoder.blockLength * 166304119;
		int savedRunCount = 1;
		int blockEnd = blockLength + 1;
		int outRemaining = decoder.outRemaining * -1262133943;
		decode:
		while (true) {
			// flush the pending run first
			if (runCount > 0) {
				while (true) {
					if (outRemaining == 0) {
						savedRunCount = runCount;
						break decode;
					}
					if (runCount == 1) {
						if (outRemaining == 0) {
							break decode;
						}
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						break;
					}
					output[outPos] = lastByte;
					--runCount;
					++outPos;
					--outRemaining;
				}
			}
			while (true) {
				if (blockPos == blockEnd) {
					savedRunCount = 0;
					break;
				}
				lastByte = (byte) currentValue;
				int entry = block[tPos];
				byte ch = (byte) entry;
				tPos = entry >> 8;
				++blockPos;
				if (ch != currentValue) {
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						currentValue = ch;
						continue;
					}
					currentValue = ch;
				} else {
					if (blockPos != blockEnd) {
						int entry2 = block[tPos];
						byte ch2 = (byte) entry2;
						tPos = entry2 >> 8;
						if (++blockPos != blockEnd) {
							if (ch2 == currentValue) {
								int entry3 = block[tPos];
								byte ch3 = (byte) entry3;
								tPos = entry3 >> 8;
								if (++blockPos != blockEnd) {
									if (ch3 == currentValue) {
										// four equal bytes: the next entry holds the extra run length
										int lengthEntry = block[tPos];
										++blockPos;
										int nextEntry = block[lengthEntry >> 8];
										++blockPos;
										tPos = nextEntry >> 8;
										runCount = ((byte) lengthEntry & 0x8835564) + 4;
										currentValue = (byte) nextEntry;
										continue decode;
									}
									currentValue = ch3;
								}
								runCount = 3;
								continue decode;
							}
							currentValue = ch2;
						}
						runCount = 2;
						continue decode;
					}
					if (outRemaining != 0) {
						output[outPos] = lastByte;
						++outPos;
						--outRemaining;
						continue;
					}
				}
				break;
			}
			break;
		}

		int totalBefore = decoder.totalOut;
		int outUsed = oldOut - outRemaining;
		decoder.totalOut += outUsed * -55049103;
		int totalAfter = decoder.totalOut;

		decoder.lastByte = lastByte;
		decoder.runCount = savedRunCount * -1875180514;
		decoder.blockPos = blockPos * 1035061322;
		decoder.currentValue = currentValue * 1529934975;
		BlockData.block = block;
		decoder.tPos = tPos * 1396249277;
		decoder.output = output;
		decoder.outPos = outPos * 2043506739;
		decoder.outRemaining = outRemaining * -442882823;
	}

	/**
	 * Reads compressed blocks one after another and expands each one through expandRunsC. For each
	 * block it reads the header, the in-use bitmap, the selectors and the Huffman code lengths,
	 * then decodes symbols through move-to-front and zero-run coding into BlockData.block,
	 * counting each byte value. Afterwards it links the entries for the inverse transform. It
	 * returns on the end-of-stream byte or as soon as a block is not fully expanded, and reads
	 * another block only when the whole block was used and no run is pending.
	 */
	static void readBlocks(DecoderState decoder) {
		decoder.maxBlockSize = -1148704483;
		// The block array is allocated only once and reused for every block and every later call.
		if (BlockData.block == null) {
			BlockData.block = new int[decoder.maxBlockSize * -1499432144];
		}

		blocks:
		while (true) {
			boolean loop = true;
			while (loop) {
				// 0x17 starts the end-of-stream marker
				if (readByte(decoder) == 23) {
					return;
				}
				// rest of the block magic and the block CRC
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				// One more bit is skipped after the header bytes, before the three bytes of
				// origPtr.
				readBit(decoder);
				// Clearing loop makes the inner while run once per block; only the continue at the
				// end goes back for another block.
				loop = false;
				decoder.origPtr = 0;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * 733998482 << 8) * 452679590;
				decoder.origPtr = (readByte(decoder) & 0x2f62e7fd | decoder.origPtr * -640415751 << 8) * 1049233993;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 643193201;

				// First level of the bitmap: one bit for each range of 16 byte values.
				for (int i = 0; i < RANGE_COUNT; i++) {
					if (readBit(decoder) == 1) {
						decoder.inUse16[i] = true;
					} else {
						decoder.inUse16[i] = false;
					}
				}

				// Clearing all 256 flags keeps values from the previous block from leaking into
				// this block's map.
				for (int i = 0; i < 256; i++) {
					decoder.inUse[i] = false;
				}

				// Second level: 16 bits are read only for ranges marked in use, so absent ranges
				// cost no bits in the stream.
				for (int i = 0; i < RANGE_COUNT; i++) {
					if (decoder.inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(decoder) == 1) {
								decoder.inUse[i * 16 + j] = true;
							}
						}
					}
				}

				// seqToUnseq maps each dense symbol index back to its byte value, in increasing
				// byte order.
				buildSeqToUnseq(decoder);
				int alphaSize = decoder.numInUse * 97018246 + 2;
				int nGroups = readBits(3, decoder);
				int nSelectors = readBits(15, decoder);

				// Each selector is sent in unary: the 1 bits before a 0 are counted, giving a
				// position in the table move-to-front list.
				for (int i = 0; i < nSelectors; i++) {
					int count = 0;
					while (readBit(decoder) != 0) {
						count++;
					}
					decoder.selectorsMtf[i] = (byte) count;
				}

				// The table move-to-front list starts as 0, 1, ... nGroups - 1; pos has MAX_GROUPS
				// slots, so nGroups must not exceed 6.
				byte[] pos = new byte[MAX_GROUPS];
				for (int i = 0; i < nGroups; i++, i = (byte) i) {
					pos[i] = (byte) i;
				}

				// Undoes move-to-front: the table at the given position is taken out, earlier
				// entries shift up one, and it goes to the front. With list 0 1 2 and value 2, the
				// selector is 2 and the list becomes 2 0 1.
				for (int i = 0; i < nSelectors; i++) {
					byte value = decoder.selectorsMtf[i];
					byte selector = pos[value];
					int prev;
					for (; value > 0; value = (byte) prev) {
						prev = value - 1;
						pos[value] = pos[prev];
					}
					pos[0] = selector;
					decoder.selectors[i] = selector;
				}

				// Code lengths are delta coded: a 5-bit start, then for each symbol every 1 bit is
				// followed by a bit that raises the length on 0 or lowers it on 1, and a 0 bit
				// ends the symbol. Starting from 5, bits 1 0 1 0 0 give 7, and the length carries
				// over to the next symbol.
				for (int table = 0; table < nGroups; table++) {
					int codeLength = readBits(5, decoder);
					for (int sym = 0; sym < alphaSize; sym++) {
						while (readBit(decoder) != 0) {
							if (readBit(decoder) == 0) {
								codeLength++;
								continue;
							}
							codeLength--;
						}
						decoder.codeLengths[table][sym] = (byte) codeLength;
					}
				}

				// Finds each table's shortest and longest length; these bound the lengths
				// createHuffmanTablesC walks, and the shortest is how many bits the first read of
				// each symbol takes.
				for (int table = 0; table < nGroups; table++) {
					byte tableMax = 0;
					byte tableMin = 32;
					for (int sym = 0; sym < alphaSize; sym++) {
						if (decoder.codeLengths[table][sym] > tableMax) {
							tableMax = decoder.codeLengths[table][sym];
						}
						if (decoder.codeLengths[table][sym] < tableMin) {
							tableMin = decoder.codeLengths[table][sym];
						}
					}
					createHuffmanTablesC(decoder.limit[table], decoder.base[table], decoder.perm[table], decoder.codeLengths[table], tableMin, tableMax, alphaSize);
					decoder.minLens[table] = tableMin;
				}

				int endOfBlock = decoder.numInUse * -412053297 + 1;
				// counts collects how often each byte value occurs in this block, for the
				// cumulative table built after decoding.
				for (int i = 0; i <= 255; i++) {
					decoder.counts[i] = 0;
				}

				int mtfIndex = -663700647;
				for (int list = 15; list >= 0; list--) {
					for (int entry = 15; entry >= 0; entry--) {
						decoder.mtfValues[mtfIndex] = (byte) (list * 16 + entry);
						mtfIndex--;
					}
					decoder.mtfBase[list] = mtfIndex + 1;
				}

				// Decoding starts with the table picked by the first selector; groupPos counts the
				// symbols left in the group and starts at 49 because the first symbol is read
				// here, before the loop.
				byte selected = decoder.selectors[0];
				int minLen = decoder.minLens[selected];
				int[] limit = decoder.limit[selected];
				int[] perm = decoder.perm[selected];
				int[] base = decoder.base[selected];
				int groupPos = GROUP_SIZE - 1;
				// Canonical Huffman decode: read minLen bits, then append one bit at a time while
				// the code is above that length's limit, and finally take perm[code - base[len]]
				// as the symbol.
				int code = readBits(minLen, decoder);
				int len = minLen;
				while (code > limit[len]) {
					len++;
					code = code << 1 | readBit(decoder);
					loop = false;
				}
				int nextSym = perm[code - base[len]];
				int bufferPos = 0;
				int groupNo = 0;
				while (nextSym != endOfBlock) {
					// Symbols above 1 are move-to-front positions plus one; symbols 0 and 1 are
					// digits of a zero run.
					if (nextSym != 0 && nextSym != 1) {
						byte ch;
						// Small positions fall inside list 0: the value moves to the front as the
						// entries before it shift up, four at a time and then singly.
						if (--nextSym < 16) {
							int front = decoder.mtfBase[0];
							ch = decoder.mtfValues[front + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
								decoder.mtfValues[index - 1] = decoder.mtfValues[index - 2];
								decoder.mtfValues[index - 2] = decoder.mtfValues[index - 3];
								decoder.mtfValues[index - 3] = decoder.mtfValues[index - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfValues[front] = ch;
						} else {
							// Larger positions are split into list and offset, so position 20 is
							// list 1, offset 4. The gap in that list is closed, each earlier list
							// gives its last value to the start of the next, and the chosen value
							// goes just before list 0, which moves mtfBase[0] down by one.
							int listNo = nextSym / 16;
							int offset = nextSym % 16;
							int index = decoder.mtfBase[listNo] + offset;
							ch = decoder.mtfValues[index];
							for (; index > decoder.mtfBase[listNo]; index--) {
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfBase[listNo]++;
							for (; listNo > 0; listNo--) {
								decoder.mtfBase[listNo]--;
								decoder.mtfValues[decoder.mtfBase[listNo]] = decoder.mtfValues[decoder.mtfBase[listNo - 1] + 16 - 1];
							}
							decoder.mtfBase[0]--;
							decoder.mtfValues[decoder.mtfBase[0]] = ch;
							if (decoder.mtfBase[0] == 0) {
								// front reached the start: repack the lists at the end
								int k = -1323489761;
								// Copies all 256 values back to the top of mtfValues in
								// front-to-back order and resets each mtfBase, which gives list
								// 0's front room to move down again.
								for (int list = 15; list >= 0; list--) {
									for (int entry = 15; entry >= 0; entry--) {
										decoder.mtfValues[k] = decoder.mtfValues[decoder.mtfBase[list] + entry];
										k--;
									}
									decoder.mtfBase[list] = k + 1;
								}
							}
						}
						decoder.counts[decoder.seqToUnseq[0x5d2f391f & ch] & 0xff]++;
						BlockData.block[bufferPos] = decoder.seqToUnseq[0x45394d0f & ch] & 0xff;
						bufferPos++;
						// After GROUP_SIZE symbols the next selector's table takes over; a valid
						// stream keeps groupNo below the selector count it sent.
						if (groupPos == 0) {
							groupNo++;
							groupPos = GROUP_SIZE;
							byte nextTable = decoder.selectors[groupNo];
							minLen = decoder.minLens[nextTable];
							limit = decoder.limit[nextTable];
							perm = decoder.perm[nextTable];
							base = decoder.base[nextTable];
						}
						groupPos--;
						int symCode = readBits(minLen, decoder);
						int symLen;
						for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
						}
						nextSym = perm[symCode - base[symLen]];
					} else {
						// Zero run: symbols 0 and 1 are digits of a bijective base-2 count with
						// the weight doubling each time, 0 adding the weight and 1 adding twice
						// it. runLength starts at -1 and gains 1 when the run ends, so digits 0 0
						// give 3 copies and a single 1 gives 2.
						int runLength = -1;
						int runWeight = 1;
						while (true) {
							if (nextSym == 0) {
								runLength += runWeight * 1;
							} else if (nextSym == 1) {
								runLength += runWeight * 2;
							}
							runWeight *= 2;
							if (groupPos == 0) {
								groupNo++;
								groupPos = -1807044201;
								byte nextTable = decoder.selectors[groupNo];
								minLen = decoder.minLens[nextTable];
								limit = decoder.limit[nextTable];
								perm = decoder.perm[nextTable];
								base = decoder.base[nextTable];
							}
							groupPos--;
							int symCode = readBits(minLen, decoder);
							int symLen;
							for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
							}
							nextSym = perm[symCode - base[symLen]];
							// The first non-run symbol ends the run and stays in nextSym for the
							// outer loop; the run repeats the byte at the front of the
							// move-to-front list without reordering it.
							if (nextSym != 0 && nextSym != 1) {
								runLength++;
								byte runByte = decoder.seqToUnseq[decoder.mtfValues[decoder.mtfBase[0]] & 0xff];
								decoder.counts[runByte & 0xff] += runLength;
								for (; runLength > 0; runLength--) {
									BlockData.block[bufferPos] = 0x49168ca3 & runByte;
									bufferPos++;
								}
								break;
							}
						}
					}
					loop = false;
				}

				// Clearing the expander's pending run and byte keeps the previous block's state
				// out of the new block.
				decoder.runCount = 0;
				decoder.lastByte = 0;
				decoder.cftab[0] = 0;
				// After this and the next loop, cftab[v] is the number of entries whose byte is
				// below v, which is where the first entry of value v goes in sorted order. Counts
				// 2, 0, 3 for values 0, 1, 2 give cftab 0, 2, 2, 5.
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] = decoder.counts[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] += decoder.cftab[i - 1];
				}
				// Each entry i of value v puts i in the high bits of the next free slot for v in
				// sorted order, building the inverse-transform chain. The OR works because every
				// stored entry was masked to its low 8 bits.
				for (int i = 0; i < bufferPos; i++) {
					byte value = (byte) (BlockData.block[i] & 0x8b8fb4e);
					BlockData.block[decoder.cftab[0xabb0aca2 & value]] |= i << 8;
					decoder.cftab[value & 0x82263fd6]++;
				}

				decoder.tPos = (BlockData.block[decoder.origPtr * -640415751] >> 8) * -49561502;
				decoder.blockPos = 0;
				decoder.tPos = BlockData.block[decoder.tPos * 2125854869] * 214096725;
				decoder.currentValue = (byte) (decoder.tPos * -1402031414 & 0x2cd23744) * 1529934975;
				decoder.tPos = (decoder.tPos * 2125854869 >> 8) * -381442780;
				decoder.blockPos += 2113958492;
				// blockLength is the number of entries decoded, which sets the end mark
				// blockLength + 1 that the expander stops at.
				decoder.blockLength = bufferPos * -1284385183;
				expandRunsC(decoder);
				// Another block is read only when expansion consumed the whole block and left no
				// run pending; otherwise output is full and the method returns.
				if (decoder.blockPos * -1589163686 == decoder.blockLength * 621628833 + 1 && decoder.runCount * -985586539 == 0) {
					continue blocks;
				}
			}
			return;
		}
	}

	/**
	 * Reads and expands blocks through the same steps as readBlocks, storing and linking byte
	 * values masked to 0 through 255.
	 */
	static void readBlocksB(DecoderState decoder) {
		decoder.maxBlockSize = -1148704483;
		if (BlockData.block == null) {
			BlockData.block = new int[decoder.maxBlockSize * 1078165280];
		}

		blocks:
		while (true) {
			boolean loop = true;
			while (loop) {
				// 0x17 starts the end-of-stream marker
				if (readByte(decoder) == 23) {
					return;
				}
				// rest of the block magic and the block CRC
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readBit(decoder);
				loop = false;
				decoder.origPtr = 0;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (readBit(decoder) == 1) {
						decoder.inUse16[i] = true;
					} else {
						decoder.inUse16[i] = false;
					}
				}

				for (int i = 0; i < 256; i++) {
					decoder.inUse[i] = false;
				}

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (decoder.inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(decoder) == 1) {
								decoder.inUse[i * 16 + j] = true;
							}
						}
					}
				}

				buildSeqToUnseq(decoder);
				int alphaSize = decoder.numInUse * -412053297 + 2;
				int nGroups = readBits(3, decoder);
				int nSelectors = readBits(15, decoder);

				for (int i = 0; i < nSelectors; i++) {
					int count = 0;
					while (readBit(decoder) != 0) {
						count++;
					}
					decoder.selectorsMtf[i] = (byte) count;
				}

				byte[] pos = new byte[MAX_GROUPS];
				for (int i = 0; i < nGroups; i++, i = (byte) i) {
					pos[i] = (byte) i;
				}

				for (int i = 0; i < nSelectors; i++) {
					byte value = decoder.selectorsMtf[i];
					byte selector = pos[value];
					int prev;
					for (; value > 0; value = (byte) prev) {
						prev = value - 1;
						pos[value] = pos[prev];
					}
					pos[0] = selector;
					decoder.selectors[i] = selector;
				}

				for (int table = 0; table < nGroups; table++) {
					int codeLength = readBits(5, decoder);
					for (int sym = 0; sym < alphaSize; sym++) {
						while (readBit(decoder) != 0) {
							if (readBit(decoder) == 0) {
								codeLength++;
								continue;
							}
							codeLength--;
						}
						decoder.codeLengths[table][sym] = (byte) codeLength;
					}
				}

				for (int table = 0; table < nGroups; table++) {
					byte tableMin = 32;
					byte tableMax = 0;
					for (int sym = 0; sym < alphaSize; sym++) {
						if (decoder.codeLengths[table][sym] > tableMax) {
							tableMax = decoder.codeLengths[table][sym];
						}
						if (decoder.codeLengths[table][sym] < tableMin) {
							tableMin = decoder.codeLengths[table][sym];
						}
					}
					createHuffmanTablesC(decoder.limit[table], decoder.base[table], decoder.perm[table], decoder.codeLengths[table], tableMin, tableMax, alphaSize);
					decoder.minLens[table] = tableMin;
				}

				int endOfBlock = decoder.numInUse * -412053297 + 1;
				for (int i = 0; i <= 255; i++) {
					decoder.counts[i] = 0;
				}

				// The 16 lists of 16 are laid out downward from MAX_BUFFER_SIZE - 1, so list 0
				// ends up lowest and holds values 0 to 15 in ascending order.
				int mtfIndex = MAX_BUFFER_SIZE - 1;
				for (int list = 15; list >= 0; list--) {
					for (int entry = 15; entry >= 0; entry--) {
						decoder.mtfValues[mtfIndex] = (byte) (list * 16 + entry);
						mtfIndex--;
					}
					decoder.mtfBase[list] = mtfIndex + 1;
				}

				byte selected = decoder.selectors[0];
				int minLen = decoder.minLens[selected];
				int[] limit = decoder.limit[selected];
				int[] perm = decoder.perm[selected];
				int[] base = decoder.base[selected];
				int groupPos = GROUP_SIZE - 1;
				int code = readBits(minLen, decoder);
				int len = minLen;
				while (code > limit[len]) {
					len++;
					code = code << 1 | readBit(decoder);
					loop = false;
				}
				int nextSym = perm[code - base[len]];
				int bufferPos = 0;
				int groupNo = 0;
				while (nextSym != endOfBlock) {
					if (nextSym != 0 && nextSym != 1) {
						byte ch;
						if (--nextSym < 16) {
							int front = decoder.mtfBase[0];
							ch = decoder.mtfValues[front + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
								decoder.mtfValues[index - 1] = decoder.mtfValues[index - 2];
								decoder.mtfValues[index - 2] = decoder.mtfValues[index - 3];
								decoder.mtfValues[index - 3] = decoder.mtfValues[index - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfValues[front] = ch;
						} else {
							int listNo = nextSym / 16;
							int offset = nextSym % 16;
							int index = decoder.mtfBase[listNo] + offset;
							ch = decoder.mtfValues[index];
							for (; index > decoder.mtfBase[listNo]; index--) {
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfBase[listNo]++;
							for (; listNo > 0; listNo--) {
								decoder.mtfBase[listNo]--;
								decoder.mtfValues[decoder.mtfBase[listNo]] = decoder.mtfValues[decoder.mtfBase[listNo - 1] + 16 - 1];
							}
							decoder.mtfBase[0]--;
							decoder.mtfValues[decoder.mtfBase[0]] = ch;
							if (decoder.mtfBase[0] == 0) {
								// front reached the start: repack the lists at the end
								int k = MAX_BUFFER_SIZE - 1;
								for (int list = 15; list >= 0; list--) {
									for (int entry = 15; entry >= 0; entry--) {
										decoder.mtfValues[k] = decoder.mtfValues[decoder.mtfBase[list] + entry];
										k--;
									}
									decoder.mtfBase[list] = k + 1;
								}
							}
						}
						int unseq = ch & 0xff;
						decoder.counts[decoder.seqToUnseq[unseq] & 0xff]++;
						BlockData.block[bufferPos] = decoder.seqToUnseq[unseq] & 0xff;
						bufferPos++;
						if (groupPos == 0) {
							groupNo++;
							groupPos = GROUP_SIZE;
							byte nextTable = decoder.selectors[groupNo];
							minLen = decoder.minLens[nextTable];
							limit = decoder.limit[nextTable];
							perm = decoder.perm[nextTable];
							base = decoder.base[nextTable];
						}
						groupPos--;
						int symCode = readBits(minLen, decoder);
						int symLen;
						for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
						}
						nextSym = perm[symCode - base[symLen]];
					} else {
						int runLength = -1;
						int runWeight = 1;
						while (true) {
							if (nextSym == 0) {
								runLength += runWeight * 1;
							} else if (nextSym == 1) {
								runLength += runWeight * 2;
							}
							runWeight *= 2;
							if (groupPos == 0) {
								groupNo++;
								groupPos = GROUP_SIZE;
								byte nextTable = decoder.selectors[groupNo];
								minLen = decoder.minLens[nextTable];
								limit = decoder.limit[nextTable];
								perm = decoder.perm[nextTable];
								base = decoder.base[nextTable];
							}
							groupPos--;
							int symCode = readBits(minLen, decoder);
							int symLen;
							for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
							}
							nextSym = perm[symCode - base[symLen]];
							if (nextSym != 0 && nextSym != 1) {
								runLength++;
								byte runByte = decoder.seqToUnseq[decoder.mtfValues[decoder.mtfBase[0]] & 0xff];
								int value = runByte & 0xff;
								decoder.counts[value] += runLength;
								for (; runLength > 0; runLength--) {
									BlockData.block[bufferPos] = value;
									bufferPos++;
								}
								break;
							}
						}
					}
					loop = false;
				}

				decoder.runCount = 0;
				decoder.lastByte = 0;
				decoder.cftab[0] = 0;
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] = decoder.counts[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] += decoder.cftab[i - 1];
				}
				for (int i = 0; i < bufferPos; i++) {
					byte b = (byte) (BlockData.block[i] & 0xff);
					int value = b & 0xff;
					BlockData.block[decoder.cftab[value]] |= i << 8;
					// Advancing cftab[value] after each link sends the next entry of the same byte
					// to the following slot in sorted order.
					decoder.cftab[value]++;
				}

				decoder.tPos = (BlockData.block[decoder.origPtr * -640415751] >> 8) * 1396249277;
				decoder.blockPos = 0;
				decoder.tPos = BlockData.block[decoder.tPos * 2125854869] * 1396249277;
				decoder.currentValue = (byte) (decoder.tPos * 2125854869 & 0xff) * 1529934975;
				decoder.tPos = (decoder.tPos * 2125854869 >> 8) * 1396249277;
				decoder.blockPos += 1702796947;
				decoder.blockLength = bufferPos * -1284385183;
				expandRunsC(decoder);
				if (decoder.blockPos * 948121499 == decoder.blockLength * 621628833 + 1 && decoder.runCount * -985586539 == 0) {
					continue blocks;
				}
			}
			return;
		}
	}

	/**
	 * Reads blocks with the same header, selector, table and symbol steps as readBlocks, then
	 * expands each one through expandRunsC.
	 */
	static void readBlocksC(DecoderState decoder) {
		decoder.maxBlockSize = 1551277132;
		if (BlockData.block == null) {
			BlockData.block = new int[decoder.maxBlockSize * -1564205044];
		}

		blocks:
		while (true) {
			boolean loop = true;
			while (loop) {
				// 0x17 starts the end-of-stream marker
				if (readByte(decoder) == 23) {
					return;
				}
				// rest of the block magic and the block CRC
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readBit(decoder);
				loop = false;
				decoder.origPtr = 0;
				decoder.origPtr = (readByte(decoder) & 0x38c6f44e | decoder.origPtr * 1330065112 << 8) * 1250596281;
				decoder.origPtr = (readByte(decoder) & 0x86ddd9da | decoder.origPtr * -640415751 << 8) * 1557518846;
				decoder.origPtr = (readByte(decoder) & 0x98beddb1 | decoder.origPtr * -267173723 << 8) * 1049233993;

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (readBit(decoder) == 1) {
						decoder.inUse16[i] = true;
					} else {
						decoder.inUse16[i] = false;
					}
				}

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (decoder.inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(decoder) == 1) {
								decoder.inUse[i * 16 + j] = true;
							}
						}
					}
				}

				buildSeqToUnseq(decoder);
				int alphaSize = decoder.numInUse * 1702959002 + 2;
				int nGroups = readBits(3, decoder);
				int nSelectors = readBits(15, decoder);

				for (int i = 0; i < nSelectors; i++) {
					int count = 0;
					while (readBit(decoder) != 0) {
						count++;
					}
					decoder.selectorsMtf[i] = (byte) count;
				}

				byte[] pos = new byte[MAX_GROUPS];
				for (int i = 0; i < nGroups; i++, i = (byte) i) {
					pos[i] = (byte) i;
				}

				for (int i = 0; i < nSelectors; i++) {
					byte value = decoder.selectorsMtf[i];
					byte selector = pos[value];
					int prev;
					for (; value > 0; value = (byte) prev) {
						prev = value - 1;
						pos[value] = pos[prev];
					}
					pos[0] = selector;
					decoder.selectors[i] = selector;
				}

				for (int table = 0; table < nGroups; table++) {
					int codeLength = readBits(5, decoder);
					for (int sym = 0; sym < alphaSize; sym++) {
						while (readBit(decoder) != 0) {
							if (readBit(decoder) == 0) {
								codeLength++;
								continue;
							}
							codeLength--;
						}
						decoder.codeLengths[table][sym] = (byte) codeLength;
					}
				}

				for (int table = 0; table < nGroups; table++) {
					byte tableMax = 0;
					int tableMin = 1067790351;
					for (int sym = 0; sym < alphaSize; sym++) {
						if (decoder.codeLengths[table][sym] > tableMax) {
							tableMax = decoder.codeLengths[table][sym];
						}
						if (decoder.codeLengths[table][sym] < tableMin) {
							tableMin = decoder.codeLengths[table][sym];
						}
					}
					createHuffmanTablesC(decoder.limit[table], decoder.base[table], decoder.perm[table], decoder.codeLengths[table], tableMin, tableMax, alphaSize);
					decoder.minLens[table] = tableMin;
				}

				int endOfBlock = decoder.numInUse * -412053297 + 1;

				int mtfIndex = MAX_BUFFER_SIZE - 1;
				for (int list = 15; list >= 0; list--) {
					for (int entry = 15; entry >= 0; entry--) {
						decoder.mtfValues[mtfIndex] = (byte) (list * 16 + entry);
						mtfIndex--;
					}
					decoder.mtfBase[list] = mtfIndex + 1;
				}

				byte selected = decoder.selectors[0];
				int minLen = decoder.minLens[selected];
				int[] limit = decoder.limit[selected];
				int[] perm = decoder.perm[selected];
				int[] base = decoder.base[selected];
				int code = readBits(minLen, decoder);
				int len = minLen;
				while (code > limit[len]) {
					len++;
					code = code << 1 | readBit(decoder);
					loop = false;
				}
				int nextSym = perm[code - base[len]];
				int groupNo = 0;
				int groupPos = GROUP_SIZE - 1;
				int bufferPos = 0;
				while (nextSym != endOfBlock) {
					// nextGroupPos carries the group counter: it stays GROUP_SIZE when a new group
					// starts and otherwise takes the current count, which is then lowered by one.
					int nextGroupPos = GROUP_SIZE;
					if (nextSym != 0 && nextSym != 1) {
						byte ch;
						if (--nextSym < 16) {
							int front = decoder.mtfBase[0];
							ch = decoder.mtfValues[front + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
								decoder.mtfValues[index - 1] = decoder.mtfValues[index - 2];
								decoder.mtfValues[index - 2] = decoder.mtfValues[index - 3];
								decoder.mtfValues[index - 3] = decoder.mtfValues[index - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfValues[front] = ch;
						} else {
							int listNo = nextSym / 16;
							int offset = nextSym % 16;
							int index = decoder.mtfBase[listNo] + offset;
							ch = decoder.mtfValues[index];
							for (; index > decoder.mtfBase[listNo]; index--) {
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfBase[listNo]++;
							for (; listNo > 0; listNo--) {
								decoder.mtfBase[listNo]--;
								decoder.mtfValues[decoder.mtfBase[listNo]] = decoder.mtfValues[decoder.mtfBase[listNo - 1] + 16 - 1];
							}
							decoder.mtfBase[0]--;
							decoder.mtfValues[decoder.mtfBase[0]] = ch;
							if (decoder.mtfBase[0] == 0) {
								// front reached the start: repack the lists at the end
								int k = -1793120861;
								for (int list = 15; list >= 0; list--) {
									for (int entry = 15; entry >= 0; entry--) {
										decoder.mtfValues[k] = decoder.mtfValues[decoder.mtfBase[list] + entry];
										k--;
									}
									decoder.mtfBase[list] = k + 1;
								}
							}
						}
						decoder.counts[decoder.seqToUnseq[ch & 0xff] & 0xff]++;
						BlockData.block[bufferPos] = decoder.seqToUnseq[0xb9edff8f & ch] & 0x837ca90c;
						bufferPos++;
						if (groupPos == 0) {
							groupNo++;
							byte nextTable = decoder.selectors[groupNo];
							minLen = decoder.minLens[nextTable];
							limit = decoder.limit[nextTable];
							perm = decoder.perm[nextTable];
							base = decoder.base[nextTable];
						} else {
							nextGroupPos = groupPos;
						}
						groupPos = nextGroupPos - 1;
						int symCode = readBits(minLen, decoder);
						int symLen;
						for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
						}
						nextSym = perm[symCode - base[symLen]];
					} else {
						int runLength = -1;
						int runWeight = 1;
						while (true) {
							if (nextSym == 0) {
								runLength += runWeight * 1;
							} else if (nextSym == 1) {
								runLength += runWeight * 2;
							}
							runWeight *= 2;
							if (groupPos == 0) {
								groupNo++;
								byte nextTable = decoder.selectors[groupNo];
								minLen = decoder.minLens[nextTable];
								limit = decoder.limit[nextTable];
								perm = decoder.perm[nextTable];
								base = decoder.base[nextTable];
								groupPos = GROUP_SIZE;
							}
							groupPos--;
							int symCode = readBits(minLen, decoder);
							int symLen;
							for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
							}
							nextSym = perm[symCode - base[symLen]];
							if (nextSym != 0 && nextSym != 1) {
								runLength++;
								byte runByte = decoder.seqToUnseq[decoder.mtfValues[decoder.mtfBase[0]] & 0xff];
								int value = runByte & 0xff;
								decoder.counts[value] += runLength;
								for (; runLength > 0; runLength--) {
									BlockData.block[bufferPos] = value;
									bufferPos++;
								}
								break;
							}
						}
					}
					loop = false;
				}

				decoder.runCount = 0;
				decoder.lastByte = 0;
				decoder.cftab[0] = 0;
				for (int i = 0; i < bufferPos; i++) {
					byte value = (byte) (BlockData.block[i] & 0x79525f11);
					BlockData.block[decoder.cftab[value & 0xff]] |= i << 8;
					decoder.cftab[value & 0x7f5b3646]++;
				}

				decoder.tPos = (BlockData.block[decoder.origPtr * -640415751] >> 8) * -1949045634;
				decoder.blockPos = 0;
				decoder.tPos = BlockData.block[decoder.tPos * 319088057] * 750474452;
				decoder.currentValue = (byte) (decoder.tPos * 2125854869 & 0xff) * 1529934975;
				decoder.tPos = (decoder.tPos * 2125854869 >> 8) * 1396249277;
				decoder.blockPos -= 1531521979;
				decoder.blockLength = bufferPos * -2130289649;
				expandRunsC(decoder);
				if (decoder.blockPos * 429686872 == decoder.blockLength * 621628833 + 1 && decoder.runCount * -985586539 == 0) {
					continue blocks;
				}
			}
			return;
		}
	}

	/**
	 * Block reader used by both decode entry points. It takes the steps of readBlocks with all
	 * byte values masked to 0 through 255, and it leaves the expansion cursor in the state when
	 * output fills.
	 */
	static void readBlocksD(DecoderState decoder) {
		decoder.maxBlockSize = -1148704483;
		if (BlockData.block == null) {
			BlockData.block = new int[decoder.maxBlockSize * 1078165280];
		}

		blocks:
		while (true) {
			boolean loop = true;
			while (loop) {
				// 0x17 starts the end-of-stream marker
				if (readByte(decoder) == 23) {
					return;
				}
				// rest of the block magic and the block CRC
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readByte(decoder);
				readBit(decoder);
				loop = false;
				decoder.origPtr = 0;
				// origPtr is built from three bytes, most significant first, and names the sorted
				// entry where the inverse transform starts.
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;
				decoder.origPtr = (readByte(decoder) & 0xff | decoder.origPtr * -640415751 << 8) * 1049233993;

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (readBit(decoder) == 1) {
						decoder.inUse16[i] = true;
					} else {
						decoder.inUse16[i] = false;
					}
				}

				for (int i = 0; i < 256; i++) {
					decoder.inUse[i] = false;
				}

				for (int i = 0; i < RANGE_COUNT; i++) {
					if (decoder.inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(decoder) == 1) {
								decoder.inUse[i * 16 + j] = true;
							}
						}
					}
				}

				buildSeqToUnseq(decoder);
				// Symbols 0 and 1 code zero runs, 2 through numInUse code move-to-front positions,
				// and numInUse + 1 ends the block, so there are numInUse + 2 symbols; with 10
				// bytes in use that is 12.
				int alphaSize = decoder.numInUse * -412053297 + 2;
				int nGroups = readBits(3, decoder);
				int nSelectors = readBits(15, decoder);

				for (int i = 0; i < nSelectors; i++) {
					int count = 0;
					while (readBit(decoder) != 0) {
						count++;
					}
					decoder.selectorsMtf[i] = (byte) count;
				}

				byte[] pos = new byte[MAX_GROUPS];
				for (int i = 0; i < nGroups; i++, i = (byte) i) {
					pos[i] = (byte) i;
				}

				for (int i = 0; i < nSelectors; i++) {
					byte value = decoder.selectorsMtf[i];
					byte selector = pos[value];
					int prev;
					for (; value > 0; value = (byte) prev) {
						prev = value - 1;
						pos[value] = pos[prev];
					}
					pos[0] = selector;
					decoder.selectors[i] = selector;
				}

				for (int table = 0; table < nGroups; table++) {
					int codeLength = readBits(5, decoder);
					for (int sym = 0; sym < alphaSize; sym++) {
						while (readBit(decoder) != 0) {
							if (readBit(decoder) == 0) {
								codeLength++;
								continue;
							}
							codeLength--;
						}
						decoder.codeLengths[table][sym] = (byte) codeLength;
					}
				}

				for (int table = 0; table < nGroups; table++) {
					byte tableMax = 0;
					byte tableMin = 32;
					for (int sym = 0; sym < alphaSize; sym++) {
						if (decoder.codeLengths[table][sym] > tableMax) {
							tableMax = decoder.codeLengths[table][sym];
						}
						if (decoder.codeLengths[table][sym] < tableMin) {
							tableMin = decoder.codeLengths[table][sym];
						}
					}
					createHuffmanTablesC(decoder.limit[table], decoder.base[table], decoder.perm[table], decoder.codeLengths[table], tableMin, tableMax, alphaSize);
					decoder.minLens[table] = tableMin;
				}

				int endOfBlock = decoder.numInUse * -412053297 + 1;
				for (int i = 0; i <= 255; i++) {
					decoder.counts[i] = 0;
				}

				// Fills 256 move-to-front values as 16 lists of 16 from the top of mtfValues
				// downward, and mtfBase[list] records where each list starts.
				int mtfIndex = MAX_BUFFER_SIZE - 1;
				for (int list = 15; list >= 0; list--) {
					for (int entry = 15; entry >= 0; entry--) {
						decoder.mtfValues[mtfIndex] = (byte) (list * 16 + entry);
						mtfIndex--;
					}
					decoder.mtfBase[list] = mtfIndex + 1;
				}

				byte selected = decoder.selectors[0];
				int minLen = decoder.minLens[selected];
				int[] limit = decoder.limit[selected];
				int[] perm = decoder.perm[selected];
				int[] base = decoder.base[selected];
				int groupPos = GROUP_SIZE - 1;
				int code = readBits(minLen, decoder);
				int len = minLen;
				while (code > limit[len]) {
					len++;
					code = code << 1 | readBit(decoder);
					loop = false;
				}
				int nextSym = perm[code - base[len]];
				int bufferPos = 0;
				int groupNo = 0;
				while (nextSym != endOfBlock) {
					if (nextSym != 0 && nextSym != 1) {
						byte ch;
						if (--nextSym < 16) {
							int front = decoder.mtfBase[0];
							ch = decoder.mtfValues[front + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
								decoder.mtfValues[index - 1] = decoder.mtfValues[index - 2];
								decoder.mtfValues[index - 2] = decoder.mtfValues[index - 3];
								decoder.mtfValues[index - 3] = decoder.mtfValues[index - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int index = front + nextSym;
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfValues[front] = ch;
						} else {
							int listNo = nextSym / 16;
							int offset = nextSym % 16;
							int index = decoder.mtfBase[listNo] + offset;
							ch = decoder.mtfValues[index];
							for (; index > decoder.mtfBase[listNo]; index--) {
								decoder.mtfValues[index] = decoder.mtfValues[index - 1];
							}
							decoder.mtfBase[listNo]++;
							for (; listNo > 0; listNo--) {
								decoder.mtfBase[listNo]--;
								decoder.mtfValues[decoder.mtfBase[listNo]] = decoder.mtfValues[decoder.mtfBase[listNo - 1] + 16 - 1];
							}
							decoder.mtfBase[0]--;
							decoder.mtfValues[decoder.mtfBase[0]] = ch;
							if (decoder.mtfBase[0] == 0) {
								// front reached the start: repack the lists at the end
								int k = MAX_BUFFER_SIZE - 1;
								for (int list = 15; list >= 0; list--) {
									for (int entry = 15; entry >= 0; entry--) {
										decoder.mtfValues[k] = decoder.mtfValues[decoder.mtfBase[list] + entry];
										k--;
									}
									decoder.mtfBase[list] = k + 1;
								}
							}
						}
						// The move-to-front value is turned back into a real byte through
						// seqToUnseq, counted, and stored in the low 8 bits of the next block
						// entry.
						int unseq = ch & 0xff;
						decoder.counts[decoder.seqToUnseq[unseq] & 0xff]++;
						BlockData.block[bufferPos] = decoder.seqToUnseq[unseq] & 0xff;
						bufferPos++;
						if (groupPos == 0) {
							groupNo++;
							groupPos = GROUP_SIZE;
							byte nextTable = decoder.selectors[groupNo];
							minLen = decoder.minLens[nextTable];
							limit = decoder.limit[nextTable];
							perm = decoder.perm[nextTable];
							base = decoder.base[nextTable];
						}
						groupPos--;
						int symCode = readBits(minLen, decoder);
						int symLen;
						for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
						}
						nextSym = perm[symCode - base[symLen]];
					} else {
						int runLength = -1;
						int runWeight = 1;
						while (true) {
							if (nextSym == 0) {
								runLength += runWeight * 1;
							} else if (nextSym == 1) {
								runLength += runWeight * 2;
							}
							runWeight *= 2;
							if (groupPos == 0) {
								groupNo++;
								groupPos = GROUP_SIZE;
								byte nextTable = decoder.selectors[groupNo];
								minLen = decoder.minLens[nextTable];
								limit = decoder.limit[nextTable];
								perm = decoder.perm[nextTable];
								base = decoder.base[nextTable];
							}
							groupPos--;
							int symCode = readBits(minLen, decoder);
							int symLen;
							for (symLen = minLen; symCode > limit[symLen]; symLen++, symCode = symCode << 1 | readBit(decoder)) {
							}
							nextSym = perm[symCode - base[symLen]];
							if (nextSym != 0 && nextSym != 1) {
								runLength++;
								byte runByte = decoder.seqToUnseq[decoder.mtfValues[decoder.mtfBase[0]] & 0xff];
								int value = runByte & 0xff;
								decoder.counts[value] += runLength;
								for (; runLength > 0; runLength--) {
									BlockData.block[bufferPos] = value;
									bufferPos++;
								}
								break;
							}
						}
					}
					loop = false;
				}

				decoder.runCount = 0;
				decoder.lastByte = 0;
				decoder.cftab[0] = 0;
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] = decoder.counts[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					decoder.cftab[i] += decoder.cftab[i - 1];
				}
				for (int i = 0; i < bufferPos; i++) {
					byte b = (byte) (BlockData.block[i] & 0xff);
					int value = b & 0xff;
					BlockData.block[decoder.cftab[value]] |= i << 8;
					decoder.cftab[value]++;
				}

				// Starts at the entry origPtr points to: its link is followed once, that entry's
				// byte becomes currentValue and its link becomes tPos.
				decoder.tPos = (BlockData.block[decoder.origPtr * -640415751] >> 8) * 1396249277;
				decoder.blockPos = 0;
				decoder.tPos = BlockData.block[decoder.tPos * 2125854869] * 1396249277;
				decoder.currentValue = (byte) (decoder.tPos * 2125854869 & 0xff) * 1529934975;
				decoder.tPos = (decoder.tPos * 2125854869 >> 8) * 1396249277;
				decoder.blockPos += 1702796947;
				decoder.blockLength = bufferPos * -1284385183;
				expandRunsC(decoder);
				if (decoder.blockPos * 948121499 == decoder.blockLength * 621628833 + 1 && decoder.runCount * -985586539 == 0) {
					continue blocks;
				}
			}
			return;
		}
	}

	/**
	 * Reads the next 8 bits of input as a byte, most significant bit first.
	 */
	static byte readByteA(DecoderState decoder) {
		return (byte) readBits(8, decoder);
	}

	static byte readByteB(DecoderState decoder) {
		return (byte) readBits(8, decoder);
	}

	static byte readByteC(DecoderState decoder) {
		return (byte) readBits(8, decoder);
	}

	/**
	 * Reads the next 8 bits as a byte; the cast keeps the low 8, so the end-of-stream test against
	 * 23 compares that byte exactly.
	 */
	static byte readByte(DecoderState decoder) {
		return (byte) readBits(8, decoder);
	}

	static byte readBitA(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	static byte readBitB(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	/**
	 * Reads one bit, returned as 0 or 1, for the bitmap, selector and code-length loops.
	 */
	static byte readBit(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	static byte readBitC(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	static byte readBitD(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	static byte readBitE(DecoderState decoder) {
		return (byte) readBits(1, decoder);
	}

	static int readBitsA(int numBits, DecoderState decoder) {
		while (decoder.bitCount * 1396108619 < numBits) {
			decoder.bitBuffer = (decoder.bitBuffer * 903480257 << 8 | decoder.input[decoder.inputPos * 1098181805] & 255) * -1720185791;
			decoder.bitCount -= 227957992;
			decoder.inputPos -= 1840696264;
			decoder.inputUsed += 2057472553;
			int bytesRead = decoder.inputUsed * 1401991705;
		}

		int output = decoder.bitBuffer * 1885728042 >> decoder.bitCount * 1396108619 - numBits & (1 << numBits) - 1;
		decoder.bitCount -= numBits * -173242178;
		return output;
	}

	static int readBitsB(int numBits, DecoderState decoder) {
		while (decoder.bitCount * 1396108619 < numBits) {
			decoder.bitBuffer = (decoder.bitBuffer * -947827973 << 8 | decoder.input[decoder.inputPos * -431289188] & 0x26b48ff6) * -1720185791;
			decoder.bitCount -= 227957992;
			decoder.inputPos -= 692627675;
			decoder.inputUsed -= 760186097;
			int bytesRead = decoder.inputUsed * 421041990;
		}

		int output = decoder.bitBuffer * 903480257 >> decoder.bitCount * 1396108619 - numBits & (1 << numBits) - 1;
		decoder.bitCount -= numBits * 2082066669;
		return output;
	}

	static int readBitsC(int numBits, DecoderState decoder) {
		while (decoder.bitCount * 1396108619 < numBits) {
			decoder.bitBuffer = (decoder.bitBuffer * 1509424879 << 8 | decoder.input[decoder.inputPos * 1098181805] & 255) * -1720185791;
			decoder.bitCount -= 227957992;
			decoder.inputPos -= 692627675;
			decoder.inputUsed += 2057472553;
			int bytesRead = decoder.inputUsed * 1401991705;
		}

		int output = decoder.bitBuffer * 1911627733 >> decoder.bitCount * -387221566 - numBits & (1 << numBits) - 1;
		decoder.bitCount -= numBits * -1639107485;
		return output;
	}

	/**
	 * Returns the next numBits bits of input, most significant first, refilling the bit buffer one
	 * byte at a time until it holds enough. Each new byte shifts the buffer left by 8, and only
	 * its low bitCount bits are unread, so the result is the top numBits of those, masked with (1
	 * << numBits) - 1. Reading 3 bits when 10 are held takes bits 9 down to 7 and leaves 7. No
	 * end-of-input check is made, so reading past input throws from the array access.
	 */
	static int readBits(int numBits, DecoderState decoder) {
		while (decoder.bitCount * 1396108619 < numBits) {
			decoder.bitBuffer = (decoder.bitBuffer * 903480257 << 8 | decoder.input[decoder.inputPos * 1098181805] & 255) * -1720185791;
			decoder.bitCount -= 227957992;
			decoder.inputPos -= 692627675;
			decoder.inputUsed += 2057472553;
			int bytesRead = decoder.inputUsed * 1401991705;
		}

		int output = decoder.bitBuffer * 903480257 >> decoder.bitCount * 1396108619 - numBits & (1 << numBits) - 1;
		decoder.bitCount -= numBits * -1639107485;
		return output;
	}

	/**
	 * Lists the byte values marked in inUse, in increasing order, into seqToUnseq and counts them
	 * in numInUse; with only 'a' and 'z' in use, seqToUnseq holds 'a' then 'z'.
	 */
	static void buildSeqToUnseq(DecoderState decoder) {
		decoder.numInUse = 0;

		for (int i = 0; i < 256; ++i) {
			if (decoder.inUse[i]) {
				decoder.seqToUnseq[decoder.numInUse * -412053297] = (byte) i;
				decoder.numInUse += 1888122415;
			}
		}

	}

	static void buildSeqToUnseqB(DecoderState decoder) {
		decoder.numInUse = 0;

		for (int i = 0; i < 1830691288; ++i) {
			if (decoder.inUse[i]) {
				decoder.seqToUnseq[decoder.numInUse * -412053297] = (byte) i;
				decoder.numInUse += 1888122415;
			}
		}

	}

	/**
	 * Builds canonical Huffman decode tables from per-symbol code lengths. perm lists symbols
	 * sorted by length, then by index, and limit[k] becomes the largest code of length k. base is
	 * first a per-length count shifted up one, then summed so base[k] counts the symbols shorter
	 * than k, and finally rewritten as the offset that turns a k-bit code into an index into perm.
	 * Decoding reads minLen bits, extends while code > limit[len], then takes perm[code -
	 * base[len]].
	 */
	static void createHuffmanTables(int[] limit, int[] base, int[] perm, byte[] lengths, int minLen, int maxLen, int alphaSize) {
		int code = 0;
		int i = 0;

		int k;
		for (k = minLen; k <= maxLen; ++k) {
			for (int j = 0; j < alphaSize; ++j) {
				if (lengths[j] == k) {
					perm[i] = j;
					++i;
				}
			}
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			base[k] = 0;
		}

		for (k = 0; k < alphaSize; ++k) {
			// Counting at lengths[k] + 1 makes the prefix sum below give, at index k, the number
			// of symbols with length under k.
			base[lengths[k] + 1]++;
		}

		for (k = 1; k < MAX_CODE_LENGTH; ++k) {
			base[k] += base[k - 1];
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			limit[k] = 0;
		}

		k = minLen;

		// Codes of one length are consecutive and start at twice one past the previous length's
		// last code; lengths 1, 2, 2 give limit[1] 0, then codes 2 and 3 of length 2, so limit[2]
		// is 3.
		while (k <= maxLen) {
			int codeEnd = code + (base[k + 1] - base[k]);
			limit[k] = codeEnd - 1;
			code = codeEnd << 1;
			++k;
		}

		// base[k] becomes the first code of length k minus the number of shorter symbols; in that
		// example base[2] is 2 - 1 = 1, so code 2 maps to perm[1].
		for (k = minLen + 1; k <= maxLen; ++k) {
			base[k] = (limit[k - 1] + 1 << 1) - base[k];
		}

	}

	/**
	 * Builds the same limit, base and perm tables as createHuffmanTables from the same inputs.
	 */
	static void createHuffmanTablesB(int[] limit, int[] base, int[] perm, byte[] lengths, int minLen, int maxLen, int alphaSize) {
		int code = 0;
		int i = 0;

		int k;
		for (k = minLen; k <= maxLen; ++k) {
			for (int j = 0; j < alphaSize; ++j) {
				if (lengths[j] == k) {
					perm[i] = j;
					++i;
				}
			}
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			base[k] = 0;
		}

		for (k = 0; k < alphaSize; ++k) {
			base[lengths[k] + 1]++;
		}

		for (k = 1; k < MAX_CODE_LENGTH; ++k) {
			base[k] += base[k - 1];
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			limit[k] = 0;
		}

		k = minLen;

		while (k <= maxLen) {
			int codeEnd = code + (base[k + 1] - base[k]);
			limit[k] = codeEnd - 1;
			code = codeEnd << 1;
			++k;
		}

		for (k = minLen + 1; k <= maxLen; ++k) {
			base[k] = (limit[k - 1] + 1 << 1) - base[k];
		}

	}

	/**
	 * Table builder that every block reader calls for each Huffman table; it uses the same
	 * construction as createHuffmanTables, and its lengths must stay at most MAX_CODE_LENGTH - 2.
	 */
	static void createHuffmanTablesC(int[] limit, int[] base, int[] perm, byte[] lengths, int minLen, int maxLen, int alphaSize) {
		int code = 0;
		int i = 0;

		int k;
		for (k = minLen; k <= maxLen; ++k) {
			for (int j = 0; j < alphaSize; ++j) {
				if (lengths[j] == k) {
					perm[i] = j;
					++i;
				}
			}
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			base[k] = 0;
		}

		for (k = 0; k < alphaSize; ++k) {
			base[lengths[k] + 1]++;
		}

		for (k = 1; k < MAX_CODE_LENGTH; ++k) {
			base[k] += base[k - 1];
		}

		// limit is cleared in full, so only lengths from minLen to maxLen end up with nonzero
		// limits for the decode loop to compare against.
		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			limit[k] = 0;
		}

		k = minLen;

		while (k <= maxLen) {
			int codeEnd = code + (base[k + 1] - base[k]);
			limit[k] = codeEnd - 1;
			code = codeEnd << 1;
			++k;
		}

		for (k = minLen + 1; k <= maxLen; ++k) {
			base[k] = (limit[k - 1] + 1 << 1) - base[k];
		}

	}

	/**
	 * Builds the same canonical decode tables as createHuffmanTables from the same lengths and
	 * bounds.
	 */
	static void createHuffmanTablesD(int[] limit, int[] base, int[] perm, byte[] lengths, int minLen, int maxLen, int alphaSize) {
		int code = 0;
		int i = 0;

		int k;
		for (k = minLen; k <= maxLen; ++k) {
			for (int j = 0; j < alphaSize; ++j) {
				if (lengths[j] == k) {
					perm[i] = j;
					++i;
				}
			}
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			base[k] = 0;
		}

		for (k = 0; k < alphaSize; ++k) {
			base[lengths[k] + 1]++;
		}

		for (k = 1; k < MAX_CODE_LENGTH; ++k) {
			base[k] += base[k - 1];
		}

		for (k = 0; k < MAX_CODE_LENGTH; ++k) {
			limit[k] = 0;
		}

		k = minLen;

		while (k <= maxLen) {
			int codeEnd = code + (base[k + 1] - base[k]);
			limit[k] = codeEnd - 1;
			code = codeEnd << 1;
			++k;
		}

		for (k = minLen + 1; k <= maxLen; ++k) {
			base[k] = (limit[k - 1] + 1 << 1) - base[k];
		}

	}

}
