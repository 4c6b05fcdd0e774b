/*
 * Decodes a zone record from a ByteReader, builds its layers by dispatching on a type byte per
 * layer, then lets each loaded layer attach to the zone, and answers hit, cover, map-tile and
 * world-tile queries by scanning the layer list in order. A read method must run first, because it
 * assigns home and layers, and the lookups and home getters throw NullPointerException before
 * then. Integer fields hold values multiplied by fixed constants, and each getter multiplies by
 * the matching modular inverse, so any new writer must apply the same encoding constant. Most
 * operations come in several copies: the unlettered one takes a guard argument and rewraps
 * RuntimeException through ExceptionWrapper.wrap, while the lettered copies have neither.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A named area with a description, one packed home tile, a checksum, an enabled flag, a
 * zoom and an ordered list of layers, all read from a byte stream. Point queries walk the
 * layers in stored order and answer from the first match.
 */
public class Zone {

    static final int DEFAULT_SIZE = 150;

    public static final int TYPE_COUNT = 19;

    static final int CHUNK_SIZE = 8;

    static ImageBuffer[] sortArrows;

    String name;

    // Numeric fields are stored encoded with constant multipliers and decoded by the getters.
    int key = -402792289;

    /**
     * Starts at -972020307, which getChecksum decodes to -1; read replaces it with the stream int
     * times 972020307.
     */
    int checksum = -972020307;

    /**
     * Starts at -370752331, which getZoom decodes to -1, so -1 means no zoom has been read yet.
     */
    int zoom = -370752331;

    /**
     * False until a read. Only a stored byte of exactly 1 sets it, so bytes such as 2 or 255 also
     * read as false.
     */
    boolean enabled = false;

    /**
     * Null until a read assigns a fresh list, so the hit, cover, map-tile, world-tile and notify
     * methods throw NullPointerException if called first. List order is stream order, and that
     * order decides which layer answers a query.
     */
    LinkedList layers;

    String description;

    /**
     * Null until a read method builds it from one int, so the home getters and copyHome throw
     * before that.
     */
    Coord home = null;

    /**
     * Decoded by multiplying by 1261696909. hasLayerAt compares cell indices against this bound
     * and the other three, and all four bounds are inclusive.
     */
    int minX = 599907515;

    /**
     * Starts at 0, and 0 times any multiplier is 0, so the decoded maximum cell column is 0 while
     * the field holds 0. Under that bound hasLayerAt rejects every x of 64 or more.
     */
    int maxX = 0;

    int minY = 1097541609;

    /**
     * Like maxX, decodes to 0 while unset, so hasLayerAt then rejects every y of 64 or more.
     */
    int maxY = 0;

    /**
     * Fills every field in a fixed stream order: name, description, packed home tile int, checksum
     * int, one ignored byte, enabled byte, zoom byte, layer count byte, then that many layers.
     * The layer list is replaced rather than appended to, so a second read drops earlier layers.
     */
    public void read(ByteReader reader, int id, int guard) {
        // Stored encoded. For id 5, key holds 5 times 402792289 with int overflow, and getKey
        // multiplies by -47922015 to give 5 back.
        this.key = 402792289 * id;

        // Any RuntimeException from the reader, from a layer's load or onAttach, or from the guard
        // checks below leaves through ExceptionWrapper.wrap.
        try {
            this.name = reader.readString((byte) 0);
            this.description = reader.readString((byte) 0);
            this.home = new Coord(reader.readInt(-730041740));
            // Kept as the raw stream int times 972020307 and decoded only by the checksum getters,
            // which multiply by the inverse 973437403.
            this.checksum = 972020307 * reader.readInt(-378823833);
            reader.readUnsignedByte((byte) -128);
            // A flag of 1 enables the zone. With guard at 2130903090 or above, a 1 throws instead,
            // so callers pass a smaller guard.
            int enabledFlag = reader.readUnsignedByte((byte) -83);
            boolean isEnabled = true;
            if (enabledFlag == 1) {
                if (guard >= 2130903090) {
                    throw new IllegalStateException();
                }
            } else {
                isEnabled = false;
            }
            this.enabled = isEnabled;
            // Unsigned byte, so the zoom before encoding lies in 0 to 255.
            this.zoom = reader.readUnsignedByte((byte) -72) * 370752331;
            // An unsigned byte, so a zone holds 0 to 255 layers. A count of 0 leaves an empty
            // list, and notifyLayers then calls nothing.
            int count = reader.readUnsignedByte((byte) -52);
            this.layers = new LinkedList();

            for (int index = 0; index < count; ++index) {
                // With guard at 2130903090 or above and a non-1 flag, a nonzero count returns
                // before any layer is read. Layers then stays empty, notifyLayers is skipped, and
                // the layer bytes are left in the reader.
                if (guard >= 2130903090) {
                    return;
                }
                this.layers.add(this.readLayer(reader, -1784891134));
            }

            // Runs only after the loop has loaded every layer, so the whole list is in place
            // before the first onAttach. The byte -59 is negative, as notifyLayers requires.
            this.notifyLayers((byte) -59);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.aq(" + ')');
        }
    }

    /**
     * Reads the same layout as read with no guard checks and no wrapping, so reader and layer
     * errors reach the caller as thrown. The multiply by 1 leaves the checksum encoded exactly as
     * read stores it.
     */
    public void readB(ByteReader reader, int id) {
        this.key = id * 402792289;
        this.name = reader.readString((byte) 0);
        this.description = reader.readString((byte) 0);
        this.home = new Coord(reader.readInt(-1712502240));
        this.checksum = 1 * reader.readInt(-365177380) * 972020307;
        reader.readUnsignedByte((byte) -57);
        this.enabled = reader.readUnsignedByte((byte) -83) == 1;
        this.zoom = reader.readUnsignedByte((byte) -44) * 370752331;
        int count = reader.readUnsignedByte((byte) -96);
        this.layers = new LinkedList();

        for (int index = 0; index < count; ++index) {
            this.layers.add(this.readLayer(reader, 84481834));
        }

        this.notifyLayers((byte) -58);
    }

    /**
     * Same layout and effect as readB; only the constants passed to the reader and to readLayer
     * and notifyLayers differ.
     */
    public void readC(ByteReader reader, int id) {
        this.key = 402792289 * id;
        this.name = reader.readString((byte) 0);
        this.description = reader.readString((byte) 0);
        this.home = new Coord(reader.readInt(-1382100202));
        this.checksum = 1 * reader.readInt(-1741469391) * 972020307;
        reader.readUnsignedByte((byte) -100);
        this.enabled = reader.readUnsignedByte((byte) -70) == 1;
        this.zoom = reader.readUnsignedByte((byte) -83) * 370752331;
        int count = reader.readUnsignedByte((byte) -128);
        this.layers = new LinkedList();

        for (int index = 0; index < count; ++index) {
            this.layers.add(this.readLayer(reader, -2139172578));
        }

        this.notifyLayers((byte) -41);
    }

    /**
     * Same layout and effect as readB; only the constants passed to the reader and to readLayer
     * and notifyLayers differ.
     */
    public void readD(ByteReader reader, int id) {
        this.key = id * 402792289;
        this.name = reader.readString((byte) 0);
        this.description = reader.readString((byte) 0);
        this.home = new Coord(reader.readInt(150522411));
        this.checksum = 972020307 * reader.readInt(1140067622);
        reader.readUnsignedByte((byte) -33);
        this.enabled = reader.readUnsignedByte((byte) -17) == 1;
        this.zoom = reader.readUnsignedByte((byte) -109) * 370752331;
        int count = reader.readUnsignedByte((byte) -36);
        this.layers = new LinkedList();

        for (int index = 0; index < count; ++index) {
            this.layers.add(this.readLayer(reader, 743171790));
        }

        this.notifyLayers((byte) -22);
    }

    /**
     * Same layout and effect as readB; only the constants passed to the reader and to readLayer
     * and notifyLayers differ.
     */
    public void readE(ByteReader reader, int id) {
        this.key = id * 402792289;
        this.name = reader.readString((byte) 0);
        this.description = reader.readString((byte) 0);
        this.home = new Coord(reader.readInt(-96267094));
        this.checksum = reader.readInt(-735136359) * 972020307;
        reader.readUnsignedByte((byte) -44);
        this.enabled = reader.readUnsignedByte((byte) -63) == 1;
        this.zoom = reader.readUnsignedByte((byte) -44) * 370752331;
        int count = reader.readUnsignedByte((byte) -43);
        this.layers = new LinkedList();

        for (int index = 0; index < count; ++index) {
            this.layers.add(this.readLayer(reader, -1043177883));
        }

        this.notifyLayers((byte) -3);
    }

    /**
     * Allocates a new array of the same length and copies all bytes into it, so later writes to
     * one array do not reach the other. An empty source gives an empty array, and a null source
     * fails inside the try and is rethrown wrapped.
     */
    static byte[] copyBytes(byte[] source, int guard) {
        try {
            int length = source.length;
            byte[] copy = new byte[length];
            System.arraycopy(source, 0, copy, 0, length);
            return copy;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ay(" + ')');
        }
    }

    /**
     * Reads one type byte and finds the LayerType with that id among LayerType.getTypes. It then
     * multiplies the stored index by 1402231235, and decoded values 0 to 3 pick PlainLayer,
     * MovedRegionsLayer, MovedChunkLayer or MovedTilesLayer. Any other decoded value throws
     * IllegalStateException, which is wrapped.
     */
    Layer readLayer(ByteReader reader, int guard) {
        try {
            Layer layer = null;
            int typeId = reader.readUnsignedByte((byte) -18);
            LayerType type = (LayerType) ByteSource.findById(LayerType.getTypes(-1808255601), typeId, 938019538);
            switch (type.index * 1402231235) {
                case 0:
                    layer = new PlainLayer();
                    break;
                case 1:
                    layer = new MovedRegionsLayer();
                    break;
                case 2:
                    layer = new MovedChunkLayer();
                    break;
                case 3:
                    layer = new MovedTilesLayer();
                    break;
                default:
                    throw new IllegalStateException("");
            }

            // Load runs before the method returns, so a layer's body bytes must directly follow
            // its type byte, and the next layer's type byte follows that body.
            layer.load(reader, (byte) 8);
            return layer;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ay(" + ')');
        }
    }

    /**
     * Same dispatch and immediate load as readLayer, without wrapping; readLayerC and readLayerD
     * repeat it with other reader constants.
     */
    Layer readLayerB(ByteReader reader) {
        Layer layer = null;
        int typeId = reader.readUnsignedByte((byte) -11);
        LayerType type = (LayerType) ByteSource.findById(LayerType.getTypes(1301946174), typeId, -503451144);
        switch (type.index * 1402231235) {
            case 0:
                layer = new PlainLayer();
                break;
            case 1:
                layer = new MovedRegionsLayer();
                break;
            case 2:
                layer = new MovedChunkLayer();
                break;
            case 3:
                layer = new MovedTilesLayer();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.load(reader, (byte) 8);
        return layer;
    }

    Layer readLayerC(ByteReader reader) {
        Layer layer = null;
        int typeId = reader.readUnsignedByte((byte) -87);
        LayerType type = (LayerType) ByteSource.findById(LayerType.getTypes(-2058372279), typeId, 1001169217);
        switch (type.index * 1402231235) {
            case 0:
                layer = new PlainLayer();
                break;
            case 1:
                layer = new MovedRegionsLayer();
                break;
            case 2:
                layer = new MovedChunkLayer();
                break;
            case 3:
                layer = new MovedTilesLayer();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.load(reader, (byte) 8);
        return layer;
    }

    Layer readLayerD(ByteReader reader) {
        Layer layer = null;
        int typeId = reader.readUnsignedByte((byte) -30);
        LayerType type = (LayerType) ByteSource.findById(LayerType.getTypes(-484565658), typeId, 2133898234);
        switch (type.index * 1402231235) {
            case 0:
                layer = new PlainLayer();
                break;
            case 1:
                layer = new MovedRegionsLayer();
                break;
            case 2:
                layer = new MovedChunkLayer();
                break;
            case 3:
                layer = new MovedTilesLayer();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.load(reader, (byte) 8);
        return layer;
    }

    /**
     * Stops at the first layer whose hitsAt accepts the point and returns true, or returns false
     * once the list runs out. An empty list returns false for any guard, but a non-empty one
     * throws wrapped unless guard is above 640109573.
     */
    public boolean hitTestLayers(int plane, int x, int y, int guard) {
        try {
            boolean hit = false;
            Iterator iterator = this.layers.iterator();

            while (iterator.hasNext()) {
                if (guard <= 640109573) {
                    throw new IllegalStateException();
                }

                Layer layer = (Layer) iterator.next();
                if (layer.hitsAt(plane, x, y, 109635631)) {
                    hit = true;
                    break;
                }
            }

            return hit;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.af(" + ')');
        }
    }

    /**
     * Same first-match scan as hitTestLayers, without a guard. The do-while ends with false when
     * the iterator has no more layers.
     */
    public boolean hitTestLayersB(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, -212920583));

        return true;
    }

    /**
     * Same scan as hitTestLayersB, differing only in the constant handed to hitsAt.
     */
    public boolean hitTestLayersC(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, 313372439));

        return true;
    }

    /**
     * Checks the point's cell against the decoded bounds before touching the layers, so a point
     * outside them returns false without calling covers or reading the layer list.
     */
    public boolean hasLayerAt(int x, int y, byte guard) {
        try {
            // Integer division truncates toward zero. x = 130 gives cell 2, but x = -1 gives cell
            // 0 rather than -1, so x values from -63 to 63 all share cell 0.
            int cellX = x / 64;
            int cellY = y / 64;
            if (cellX >= 1261696909 * this.minX) {
                // Once cellX reaches minX, every path checks guard, so callers whose point passes
                // this first bound must pass 2 or more or get a wrapped exception.
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                if (cellX <= -1732615963 * this.maxX) {
                    if (cellY >= this.minY * -2138185817) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }

                        if (cellY <= this.maxY * 1749191975) {
                            // The bounds check has passed, so the first layer whose covers accepts
                            // the raw x, y decides the result. Covers receives x and y, not the
                            // cell indices.
                            Iterator iterator = this.layers.iterator();

                            while (true) {
                                Layer layer;
                                do {
                                    if (!iterator.hasNext()) {
                                        return false;
                                    }

                                    layer = (Layer) iterator.next();
                                } while (!layer.covers(x, y, -1538743921));

                                if (guard <= 1) {
                                    throw new IllegalStateException();
                                }

                                return true;
                            }
                        }
                    }

                    return false;
                }

                if (guard <= 1) {
                    throw new IllegalStateException();
                }
            }

            return false;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ao(" + ')');
        }
    }

    /**
     * Same inclusive cell-bounds test and covers scan as hasLayerAt, without guard checks or
     * wrapping.
     */
    public boolean hasLayerAtB(int x, int y) {
        int cellX = x / 64;
        int cellY = y / 64;
        if (cellX >= minX * 1261696909 && cellX <= maxX * -1732615963) {
            if (cellY >= minY * -2138185817 && cellY <= maxY * 1749191975) {
                Iterator iterator = layers.iterator();

                Layer layer;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    layer = (Layer) iterator.next();
                } while (!layer.covers(x, y, 1175436044));

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the map tile {x, y} of the first layer whose hitsAt accepts the point, or null
     * when none does or the list is empty. Once a layer exists, guard at or below -2114213445 throws.
     */
    public int[] findMapTile(int plane, int x, int y, int guard) {
        try {
            Iterator iterator = this.layers.iterator();

            Layer layer;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                if (guard <= -2114213445) {
                    throw new IllegalStateException();
                }

                layer = (Layer) iterator.next();
            } while (!layer.hitsAt(plane, x, y, 41246959));

            if (guard <= -2114213445) {
                throw new IllegalStateException();
            } else {
                return layer.getMapTileAt(plane, x, y, -2037268634);
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.aa(" + ')');
        }
    }

    /**
     * Same lookup as findMapTile, without guard checks or wrapping.
     */
    public int[] findMapTileB(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, 1930355359));

        return layer.getMapTileAt(plane, x, y, -1949716736);
    }

    /**
     * Same lookup as findMapTile, without guard checks or wrapping.
     */
    public int[] findMapTileC(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, -1287725314));

        return layer.getMapTileAt(plane, x, y, -1634053983);
    }

    /**
     * Same lookup as findMapTile, without guard checks or wrapping.
     */
    public int[] findMapTileD(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, -199020211));

        return layer.getMapTileAt(plane, x, y, -2101661090);
    }

    /**
     * Same lookup as findMapTile, without guard checks or wrapping.
     */
    public int[] findMapTileE(int plane, int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.hitsAt(plane, x, y, 1587403283));

        return layer.getMapTileAt(plane, x, y, -1555164434);
    }

    /**
     * Returns the world tile of the first layer whose covers accepts the point, or null. With a
     * non-empty list, guard must be exactly 7 or this throws.
     */
    public Coord findWorldTile(int x, int y, byte guard) {
        try {
            Iterator iterator = this.layers.iterator();

            Layer layer;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                if (guard != 7) {
                    throw new IllegalStateException();
                }

                layer = (Layer) iterator.next();
            } while (!layer.covers(x, y, -1347288865));

            if (guard != 7) {
                throw new IllegalStateException();
            } else {
                return layer.getWorldTileAt(x, y, 95770563);
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ae(" + ')');
        }
    }

    /**
     * Same lookup as findWorldTile, without guard checks or wrapping.
     */
    public Coord findWorldTileB(int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.covers(x, y, -25943077));

        return layer.getWorldTileAt(x, y, -862251503);
    }

    /**
     * Same lookup as findWorldTile, without guard checks or wrapping.
     */
    public Coord findWorldTileC(int x, int y) {
        Iterator iterator = this.layers.iterator();

        Layer layer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            layer = (Layer) iterator.next();
        } while (!layer.covers(x, y, -1920308509));

        return layer.getWorldTileAt(x, y, -2118789423);
    }

    /**
     * Calls onAttach on each layer in list order, passing this zone. With a non-empty list, guard
     * must be negative or the first step throws wrapped; the read methods pass values from -59 to
     * -3.
     */
    void notifyLayers(byte guard) {
        try {
            Iterator iterator = this.layers.iterator();

            while (iterator.hasNext()) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                Layer layer = (Layer) iterator.next();
                layer.onAttach(this, (byte) 11);
            }

        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.as(" + ')');
        }
    }

    /**
     * Same in-order onAttach pass as notifyLayers, with no guard or wrapping. This copy and
     * notifyLayersC to notifyLayersF differ only in the byte handed to onAttach.
     */
    void notifyLayersB() {
        Iterator iterator = this.layers.iterator();

        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.onAttach(this, (byte) 34);
        }

    }

    void notifyLayersC() {
        Iterator iterator = this.layers.iterator();

        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.onAttach(this, (byte) 41);
        }

    }

    void notifyLayersD() {
        Iterator iterator = this.layers.iterator();

        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.onAttach(this, (byte) 43);
        }

    }

    void notifyLayersE() {
        Iterator iterator = this.layers.iterator();

        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.onAttach(this, (byte) 121);
        }

    }

    void notifyLayersF() {
        Iterator iterator = this.layers.iterator();

        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.onAttach(this, (byte) 88);
        }

    }

    /**
     * Multiplies by -47922015, the inverse of 402792289 modulo 2 to the 32, so the id given to
     * read comes back exactly. The starting value decodes to -1.
     */
    public int getKey(byte guard) {
        try {
            return this.key * -47922015;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.al(" + ')');
        }
    }

    public int getKeyB() {
        return this.key * -47922015;
    }

    public int getKeyC() {
        return this.key * -47922015;
    }

    public int getKeyD() {
        return this.key * -47922015;
    }

    public boolean isEnabled(int guard) {
        try {
            return this.enabled;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.an(" + ')');
        }
    }

    public boolean isEnabledB() {
        return this.enabled;
    }

    public boolean isEnabledC() {
        return this.enabled;
    }

    public String getName(byte guard) {
        try {
            return this.name;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ap(" + ')');
        }
    }

    public String getNameB() {
        return this.name;
    }

    public String getNameC() {
        return this.name;
    }

    public String getDescription(int guard) {
        try {
            return this.description;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ai(" + ')');
        }
    }

    public String getDescriptionB() {
        return this.description;
    }

    public String getDescriptionC() {
        return this.description;
    }

    public String getDescriptionD() {
        return this.description;
    }

    /**
     * Multiplies by 973437403 to undo read's factor 972020307, so the stream int comes back
     * unchanged.
     */
    int getChecksum(byte guard) {
        try {
            return this.checksum * 973437403;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ac(" + ')');
        }
    }

    int getChecksumB() {
        return this.checksum * 973437403;
    }

    int getChecksumC() {
        return this.checksum * 973437403;
    }

    /**
     * Multiplies by -246614429 to undo read's factor 370752331, so the result is the stored byte,
     * 0 to 255, or -1 before any read.
     */
    public int getZoom(int guard) {
        try {
            return this.zoom * -246614429;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ax(" + ')');
        }
    }

    public int getZoomB() {
        return this.zoom * -246614429;
    }

    public int getZoomC() {
        return this.zoom * -246614429;
    }

    public int getZoomD() {
        return this.zoom * -246614429;
    }

    public int getZoomE() {
        return this.zoom * -246614429;
    }

    /**
     * Decodes minX with 1261696909, the same factor hasLayerAt uses for its lower column bound.
     */
    public int getMinX(int guard) {
        try {
            return this.minX * 1261696909;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ad(" + ')');
        }
    }

    public int getMinXB() {
        return this.minX * 1261696909;
    }

    public int getMinXC() {
        return this.minX * 1261696909;
    }

    public int getMinXD() {
        return this.minX * 1261696909;
    }

    /**
     * Decodes maxX with -1732615963. While maxX is 0 this returns 0.
     */
    public int getMaxX(int guard) {
        try {
            return this.maxX * -1732615963;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.au(" + ')');
        }
    }

    public int getMaxXB() {
        return this.maxX * -1732615963;
    }

    public int getMaxXC() {
        return this.maxX * -1732615963;
    }

    public int getMaxXD() {
        return this.maxX * -1732615963;
    }

    /**
     * True when every char passes MovedTilesLayer.isValidChar; an empty sequence is true. With guard at or
     * below 1873009777, the first char throws, so only empty text passes. Null text fails wrapped.
     */
    public static boolean isValidText(CharSequence text, int guard) {
        try {
            int length = text.length();

            for (int index = 0; index < length; ++index) {
                if (guard <= 1873009777) {
                    throw new IllegalStateException();
                }

                char character = text.charAt(index);
                if (!MovedTilesLayer.isValidChar(character, -1811510397)) {
                    if (guard <= 1873009777) {
                        throw new IllegalStateException();
                    }

                    return false;
                }
            }

            return true;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.aa(" + ')');
        }
    }

    /**
     * Decodes minY with -2138185817, the factor hasLayerAt uses for its lower row bound.
     */
    public int getMinY(int guard) {
        try {
            return this.minY * -2138185817;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ah(" + ')');
        }
    }

    public int getMinYB() {
        return this.minY * -2138185817;
    }

    public int getMinYC() {
        return this.minY * -2138185817;
    }

    public int getMinYD() {
        return this.minY * -2138185817;
    }

    /**
     * Decodes maxY with 1749191975. While maxY is 0 this returns 0.
     */
    public int getMaxY(int guard) {
        try {
            return this.maxY * 1749191975;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.ak(" + ')');
        }
    }

    public int getMaxYB() {
        return this.maxY * 1749191975;
    }

    /**
     * Reads from home, so this throws a wrapped NullPointerException before any read method has
     * set it.
     */
    public int getHomeX(byte guard) {
        try {
            return this.home.x * 1671585581;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.aj(" + ')');
        }
    }

    /**
     * Unlike getHomeX, this copy is not wrapped, so a call before any read throws the
     * NullPointerException directly.
     */
    public int getHomeXB() {
        return this.home.x * 1671585581;
    }

    public int getHomeXC() {
        return this.home.x * 1671585581;
    }

    public int getHomeXD() {
        return this.home.x * 1671585581;
    }

    public int getHomeXE() {
        return this.home.x * 1671585581;
    }

    /**
     * Reads the plane from home and decodes it with -1689865753. Like getHomeX, it throws wrapped
     * before a read has set home.
     */
    public int getHomePlane(int guard) {
        try {
            return this.home.plane * -1689865753;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.bw(" + ')');
        }
    }

    public int getHomePlaneB() {
        return this.home.plane * -1689865753;
    }

    public int getHomePlaneC() {
        return this.home.plane * -1689865753;
    }

    public int getHomePlaneD() {
        return this.home.plane * -1689865753;
    }

    /**
     * Reads y from home and decodes it with -2131716197. It throws wrapped while home is still
     * null.
     */
    public int getHomeY(int guard) {
        try {
            return this.home.y * -2131716197;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.bu(" + ')');
        }
    }

    public int getHomeYB() {
        return this.home.y * -2131716197;
    }

    public int getHomeYC() {
        return this.home.y * -2131716197;
    }

    /**
     * Builds a new Coord from home on every call.
     */
    public Coord copyHome(byte guard) {
        try {
            return new Coord(this.home);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.bq(" + ')');
        }
    }

    public Coord copyHomeB() {
        return new Coord(this.home);
    }

    /**
     * Draws component group id at x, y, clipped to the rectangle, only when ComponentDefinition.load
     * accepts id; otherwise it returns without drawing. For an unset id, guard at or below
     * 1522781662 throws instead of returning. An id outside the definitions array fails wrapped.
     */
    static final void renderCell(int id, int clipLeft, int clipTop, int clipRight, int clipBottom, int x, int y, int guard) {
        try {
            // The load check comes first, so definitions[id] is indexed only for an id that load
            // accepts. The id still has to lie inside that array.
            if (!ComponentDefinition.load(id)) {
                if (guard <= 1522781662) {
                    throw new IllegalStateException();
                }

                return;
            }

            ComponentRenderer.draw(ComponentDefinition.definitions[id], -1, clipLeft, clipTop, clipRight, clipBottom, x, y, (byte) -1);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "do.go(" + ')');
        }
    }
}
