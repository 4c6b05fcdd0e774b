/*
 * Orders SortEntry objects by priority, compared as int products with one shared factor. compare,
 * compareA and compareB all route through comparePriority. The class also holds two helpers
 * unrelated to sorting: the standard normal density and a URL syntax check.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;

final class PriorityComparator implements Comparator {

	static final int PRIORITY_BASE = 7;

	public static final int PRIORITY_STEP = 4;

	static SoftLookupTable lookupCache;

	/**
	 * Computes exp(-x²/2)/sqrt(2π). The result is about 0.3989 at x = 0, the same for x and -x,
	 * and about 0.0540 at x = 2.
	 */
	static double gaussianDensity(double x) {
		try {
			return Math.exp(-x * x / 2.0D) / Math.sqrt(6.283185307179586D);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "px.ab(" + ')');
		}
	}


	/**
	 * The factor is odd, so the products match only when the priorities match. A guard of 6 or
	 * less throws on a -1 or 0 result, and the 17, 71 and 122 passed by the public methods all
	 * avoid that.
	 */
	int comparePriority(SortEntry first, SortEntry second, byte guard) {
		try {
			int result;
			if (first.priority * -1183732349 < second.priority * -1183732349) {
				if (guard <= 6) {
					throw new IllegalStateException();
				}

				result = -1;
			} else if (second.priority * -1183732349 == first.priority * -1183732349) {
				if (guard <= 6) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "px.ab(" + ')');
		}
	}

	/**
	 * comparePriorityA through comparePriorityC apply different factors to each side;
	 * only comparePriorityD matches comparePriority, minus the guard.
	 */
	int comparePriorityA(SortEntry first, SortEntry second) {
		return first.priority * 497786615 < second.priority * 708549681 ? -1 : (second.priority * -1183732349 == first.priority * -1183732349 ? 0 : 1);
	}

	int comparePriorityB(SortEntry first, SortEntry second) {
		return first.priority * -1327588023 < second.priority * -1183732349 ? -1 : (second.priority * -1654734194 == first.priority * -52390904 ? 0 : 1);
	}

	int comparePriorityC(SortEntry first, SortEntry second) {
		return first.priority * 1088413840 < second.priority * -1183732349 ? -1 : (second.priority * -1183732349 == first.priority * -1183732349 ? 0 : 1);
	}

	int comparePriorityD(SortEntry first, SortEntry second) {
		return first.priority * -1183732349 < second.priority * -1183732349 ? -1 : (second.priority * -1183732349 == first.priority * -1183732349 ? 0 : 1);
	}

	public int compareA(Object first, Object second) {
		return this.comparePriority((SortEntry) first, (SortEntry) second, (byte) 71);
	}

	public int compareB(Object first, Object second) {
		return this.comparePriority((SortEntry) first, (SortEntry) second, (byte) 122);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.comparePriority((SortEntry) first, (SortEntry) second, (byte) 17);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "px.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "px.equals(" + ')');
		}
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	public boolean isIdenticalTo(Object other) {
		return super.equals(other);
	}

	/**
	 * A null url returns false when guard is below 1; otherwise it throws, and the outer catch
	 * wraps that. A non-null string gives true only if java.net.URL's constructor accepts it, so a
	 * string with no recognised protocol, such as "abc", gives false.
	 */
	static boolean isValidUrl(String url, byte guard) {
		try {
			if (url != null) {
				try {
					new URL(url);
					return true;
				} catch (MalformedURLException e) {
					return false;
				}
			} else if (guard >= 1) {
				throw new IllegalStateException();
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "px.av(" + ')');
		}
	}

}
