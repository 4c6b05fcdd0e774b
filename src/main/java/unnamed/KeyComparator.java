/*
 * Orders KeyedRecord objects by comparing the values their getKey calls return, using compareTo.
 * compare casts both arguments and goes through compareRecords. A failure there is wrapped once
 * with the label pb.ab() and again with pb.compare(). compareA and compareB wrap once, and
 * compareRecordsA and compareRecordsB do not wrap at all. equals keeps Object's identity test.
 */
package unnamed;

import java.util.Comparator;

final class KeyComparator implements Comparator {

	/**
	 * Orders two KeyedRecord values by their getKey results. magic is unused, so compare,
	 * compareA and compareB give the same order. Runtime failures are rewrapped
	 * with a label naming the method.
	 */
	int compareRecords(KeyedRecord first, KeyedRecord second, byte magic) {
		try {
			return first.getKey(2049050096).compareTo(second.getKey(2063887971));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("pb.ab(")
					.append(')').toString());
		}
	}

	int compareRecordsA(KeyedRecord first, KeyedRecord second) {
		return first.getKey(2137458889).compareTo(second.getKey(2040821886));
	}

	int compareRecordsB(KeyedRecord first, KeyedRecord second) {
		return first.getKey(2129889560).compareTo(second.getKey(2081971727));
	}

	public int compareA(Object first, Object second) {
		return compareRecords((KeyedRecord) first, (KeyedRecord) second,
				(byte) 83);
	}

	public int compareB(Object first, Object second) {
		return compareRecords((KeyedRecord) first, (KeyedRecord) second,
				(byte) 58);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			// An argument that is not a KeyedRecord throws ClassCastException here, which the
			// catch below wraps.
			return compareRecords((KeyedRecord) first, (KeyedRecord) second,
					(byte) 111);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("pb.compare(")
					.append(')').toString());
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, (new StringBuilder()).append("pb.equals(")
					.append(')').toString());
		}
	}

	/**
	 * Same identity test as equals, without the wrapping.
	 */
	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	public boolean matchesIdentity(Object other) {
		return super.equals(other);
	}

	public static final int ORDER = 1;

}
