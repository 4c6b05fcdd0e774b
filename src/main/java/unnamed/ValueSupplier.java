/*
 * Declares four index-based lookups that return Object; fetchSized also takes a byte flag.
 */
package unnamed;

public interface ValueSupplier {

	Object fetch(int index);

	Object fetchCopy(int index);

	Object fetchSized(int index, byte flag);

	Object fetchLast(int index);

}
