/*
 * A single static array, so every block inversion shares the same storage.
 */
package unnamed;

/**
 * The block Bzip2Decoder inverts: one int per byte of the block (the byte in the low 8 bits, the
 * next position above them), allocated once at the level-1 block size.
 */
final class BlockData {
	static int[] block;
}
