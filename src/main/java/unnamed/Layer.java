package unnamed;

/**
 * A layer of a zone. Zone calls load right after constructing it, then onAttach. Point queries use
 * hitsAt or covers, and the first layer that accepts the point supplies getMapTileAt or getWorldTileAt.
 */
public interface Layer {

    boolean hitsAtB(int plane, int x, int y);

    void onAttach(Zone zone, byte guard);

    Coord getWorldTileAtB(int x, int y);

    void loadB(ByteReader reader);

    boolean hitsAtC(int plane, int x, int y);

    void onAttachB(Zone zone);

    Coord getWorldTileAt(int x, int y, int guard);

    void loadC(ByteReader reader);

    Coord getWorldTileAtC(int x, int y);

    boolean coversB(int x, int y);

    boolean coversC(int x, int y);

    boolean hitsAtD(int plane, int x, int y);

    int[] getMapTileAtB(int plane, int x, int y);

    void onAttachC(Zone zone);

    void onAttachD(Zone zone);

    boolean coversD(int x, int y);

    boolean hitsAt(int plane, int x, int y, int guard);

    void loadD(ByteReader reader);

    boolean covers(int x, int y, int guard);

    int[] getMapTileAt(int plane, int x, int y, int guard);

    Coord getWorldTileAtD(int x, int y);

    void onAttachE(Zone zone);

    void load(ByteReader reader, byte guard);
}
