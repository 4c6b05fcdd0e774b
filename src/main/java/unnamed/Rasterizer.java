package unnamed;

public class Rasterizer {

	/**
	 * Returns the low bits of value in reverse order: reverseBits(1, 5, ...) is 16.
	 */
	static int reverseBits(int value, int bits, byte check) {
		int result = 0;
		for (int i = 0; i < bits; i++) {
			result = result << 1 | value & 1;
			value >>>= 1;
		}
		return result;
	}
}
