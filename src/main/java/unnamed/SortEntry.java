/*
 * record starts as the entry itself, so an entry never given another record uses its own stamp.
 */
package unnamed;

/**
 * An entry the comparators sort: by time (LongFieldComparator), by its record's stamp
 * (StampComparator) or by priority (PriorityComparator). The fields are stored multiplied by the
 * inverses of the comparators' factors.
 */
class SortEntry {
	long time;
	int stamp;
	int priority;
	SortEntry record = this;
}
