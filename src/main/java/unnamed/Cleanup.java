package unnamed;

/**
 * The clock SessionRecord measures with.
 */
final class Cleanup {
	/** Milliseconds since the epoch. */
	static long currentTime(int magic) {
		return System.currentTimeMillis();
	}
}
