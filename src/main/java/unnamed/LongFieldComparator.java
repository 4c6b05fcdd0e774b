/*
 * Orders SortEntry objects by their time field, compared after multiplying each side by the same
 * long factor. compare, compareA and compareB all go through compareTime. equals and its two
 * copies keep Object's identity test.
 */
package unnamed;

import java.util.Comparator;

final class LongFieldComparator implements Comparator {

	static final int SHIFT_LOW = 2;

	public static final int LIMIT = 1401;

	static final int SHIFT_HIGH = 8;


	/**
	 * The factor is odd, so the two products are equal exactly when the time fields are, and 0
	 * means equal times. The ordering follows the signed products, which can differ from the raw
	 * times' order once the multiplication overflows.
	 */
	int compareTime(SortEntry first, SortEntry second, byte guard) {
		try {
			int result;
			if (first.time * -3528292806800462133L < second.time * -3528292806800462133L) {
				// A guard of 21 or less throws on a -1 or 0 result, and the catch below wraps that
				// exception. A result of 1 never checks the guard.
				if (guard <= 21) {
					throw new IllegalStateException();
				}

				result = -1;
			} else if (first.time * -3528292806800462133L == second.time * -3528292806800462133L) {
				if (guard <= 21) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "po.ab(" + ')');
		}
	}

	/**
	 * Unchecked copy of compareTime; compareTimesAlt and compareTimesOther are identical to it.
	 */
	int compareTimes(SortEntry first, SortEntry second) {
		return first.time * -3528292806800462133L < second.time * -3528292806800462133L ? -1 : (first.time * -3528292806800462133L == second.time * -3528292806800462133L ? 0 : 1);
	}

	int compareTimesAlt(SortEntry first, SortEntry second) {
		return first.time * -3528292806800462133L < second.time * -3528292806800462133L ? -1 : (first.time * -3528292806800462133L == second.time * -3528292806800462133L ? 0 : 1);
	}

	int compareTimesOther(SortEntry first, SortEntry second) {
		return first.time * -3528292806800462133L < second.time * -3528292806800462133L ? -1 : (first.time * -3528292806800462133L == second.time * -3528292806800462133L ? 0 : 1);
	}

	/**
	 * The guards passed here and in compareB and compare (76, 41 and 73) all exceed 21, so
	 * none of them throws.
	 */
	public int compareA(Object first, Object second) {
		return this.compareTime((SortEntry) first, (SortEntry) second, (byte) 76);
	}

	public int compareB(Object first, Object second) {
		return this.compareTime((SortEntry) first, (SortEntry) second, (byte) 41);
	}

	@Override
	public int compare(Object first, Object second) {
		// Here the casts run inside a try, so a non-SortEntry argument is wrapped, while compareA
		// and compareB let the ClassCastException through.
		try {
			return this.compareTime((SortEntry) first, (SortEntry) second, (byte) 73);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "po.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "po.equals(" + ')');
		}
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	public boolean isIdenticalTo(Object other) {
		return super.equals(other);
	}

}
