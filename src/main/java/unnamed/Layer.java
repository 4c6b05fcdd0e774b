package unnamed;

/**
 * A layer of a zone. Zone calls load right after constructing it, then onAttach. Point queries use
 * hitsAt or covers, and the first layer that accepts the point supplies getDataAt or getRegionAt.
 */
public interface Layer {

    boolean containsAt(int plane, int x, int y);

    void onAttach(Zone zone, byte guard);

    Coord getRegion(int x, int y);

    void readFrom(ByteReader reader);

    boolean isHit(int plane, int x, int y);

    void onDetach(Zone zone);

    Coord getRegionAt(int x, int y, int guard);

    void writeTo(ByteReader reader);

    Coord getBox(int x, int y);

    boolean overlaps(int x, int y);

    boolean isInside(int x, int y);

    boolean isVisibleAt(int plane, int x, int y);

    int[] getValues(int plane, int x, int y);

    void onEnter(Zone zone);

    void onLeave(Zone zone);

    boolean isBlockingAt(int x, int y);

    boolean hitsAt(int plane, int x, int y, int guard);

    void readState(ByteReader reader);

    boolean covers(int x, int y, int guard);

    int[] getDataAt(int plane, int x, int y, int guard);

    Coord getBoxAt(int x, int y);

    void onRemove(Zone zone);

    void load(ByteReader reader, byte guard);
}
