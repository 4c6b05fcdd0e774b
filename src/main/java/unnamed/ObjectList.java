package unnamed;

/**
 * Extends raw Iterable, so iteration yields Object and each element needs a cast.
 */
@SuppressWarnings("rawtypes")
public interface ObjectList extends Iterable {

    int indexOfValue(int i, int v);

    void setItem(int i, Object o);

    void insertItem(int t, Object o, int a);

    int getValue(int i);

    int getOffset(int i);

    void replaceItem(int index, Object o);
}
