/*
 * Declares a raw Iterable whose items are set, inserted and replaced by int index, with int values
 * and offsets looked up per index.
 */
package unnamed;

@SuppressWarnings("rawtypes")
public interface ObjectList extends Iterable {

    int indexOfValue(int index, int value);

    void setItem(int index, Object item);

    void insertItem(int t, Object item, int a);

    int getValue(int index);

    int getOffset(int index);

    void replaceItem(int index, Object item);
}
