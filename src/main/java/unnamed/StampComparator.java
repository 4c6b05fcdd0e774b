/*
 * Orders SortEntry objects by their record's stamp, compared as int products with one factor,
 * through compareStamp from compare, compareA and compareB. equals keeps the identity test.
 * isSpecialCode is a separate static test on a code number.
 */
package unnamed;

import java.util.Comparator;

final class StampComparator implements Comparator {

	static int[] scratchInts;

	public static final int MAX_CAPACITY = 64;


	/**
	 * Code 10 is true for any seed. Any other code throws when seed is -850583034 or lower, and
	 * otherwise gives true only for 11 through 17. So code 14 with seed 0 gives true and code 18
	 * gives false.
	 */
	public static boolean isSpecialCode(int code, int seed) {
		try {
			if (code != 10) {
				if (seed <= -850583034) {
					throw new IllegalStateException();
				}

				if (seed > -850583034 && 11 == code) {
					return true;
				}

				if (seed > -850583034 && 12 == code) {
					return true;
				}

				if (seed > -850583034 && (13 == code || 14 == code)) {
					return true;
				}

				if (seed > -850583034 && 15 == code) {
					return true;
				}

				if (seed > -850583034 && 16 == code) {
					return true;
				}

				return seed > -850583034 && 17 == code;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.ab(" + ')');
		}
	}

	/**
	 * A null record causes a NullPointerException that the catch wraps. A guard of 933412673 or
	 * more throws on a -1 or 0 result, and the three public callers all pass values below it.
	 */
	int compareStamp(SortEntry first, SortEntry second, int guard) {
		try {
			int result;
			if (first.record.stamp * 1470664073 < second.record.stamp * 1470664073) {
				if (guard >= 933412673) {
					throw new IllegalStateException();
				}

				result = -1;
			} else if (first.record.stamp * 1470664073 == second.record.stamp * 1470664073) {
				if (guard >= 933412673) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.ab(" + ')');
		}
	}

	int compareStamps(SortEntry first, SortEntry second) {
		return first.record.stamp * 1470664073 < second.record.stamp * 1470664073 ? -1 : (first.record.stamp * 1470664073 == second.record.stamp * 1470664073 ? 0 : 1);
	}

	public int compareA(Object first, Object second) {
		return this.compareStamp((SortEntry) first, (SortEntry) second, -1084615399);
	}

	public int compareB(Object first, Object second) {
		return this.compareStamp((SortEntry) first, (SortEntry) second, 821586390);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareStamp((SortEntry) first, (SortEntry) second, -929029445);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.equals(" + ')');
		}
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	public boolean isIdenticalTo(Object other) {
		return super.equals(other);
	}

}
