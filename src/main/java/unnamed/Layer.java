package unnamed;

/**
 * A layer of a zone. Zone calls load right after constructing it, then onAttach. Point queries use
 * hitsAt or covers, and the first layer that accepts the point supplies getDataAt or getRegionAt.
 */
public interface Layer {

    boolean containsAt(int j, int k, int c);

    void onAttach(Zone zone, byte b);

    Coord getRegion(int x, int y);

    void readFrom(ByteReader reader);

    boolean isHit(int x, int y, int g);

    void onDetach(Zone zone);

    Coord getRegionAt(int z, int x, int y);

    void writeTo(ByteReader reader);

    Coord getBox(int x, int y);

    boolean overlaps(int x, int y);

    boolean isInside(int z, int x);

    boolean isVisibleAt(int x, int y, int i);

    int[] getValues(int i, int screenX, int y);

    void onEnter(Zone zone);

    void onLeave(Zone zone);

    boolean isBlockingAt(int x, int y);

    boolean hitsAt(int x, int screenX, int y, int i);

    void readState(ByteReader reader);

    boolean covers(int j, int c, int m);

    int[] getDataAt(int z, int x, int y, int i);

    Coord getBoxAt(int z, int x);

    void onRemove(Zone zone);

    void load(ByteReader reader, byte b);
}
