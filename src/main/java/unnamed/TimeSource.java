/*
 * Reads the system wall clock; the int argument is ignored.
 */
package unnamed;

/**
 * The clock SessionRecord measures with.
 */
final class TimeSource {
	/** Milliseconds since the epoch. */
	static long currentTime(int magic) {
		return System.currentTimeMillis();
	}
}
