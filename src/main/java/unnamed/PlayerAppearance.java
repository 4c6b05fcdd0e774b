/*
 * Holds a character's look and turns it into a model that is cached and shared. The look is twelve
 * equipment slots stored with an offset, per-part colour indices, a female flag and a transform
 * id. setDataSource must run first, because it loads the palette tables that colour cycling and
 * every model build index into. Each method here that changes the look ends in computeHash, which
 * packs the look into cacheKey and evicts the model stored under the old key from the shared
 * modelCache. The getModel methods use that key to reuse or build a projected model, and fall back
 * to the last model built while parts are still loading. Transformed looks are handed to the
 * transform, and the static helpers for character decoding, bit counting, session reset and global
 * setup touch no instance state.
 */
package unnamed;

import java.util.Collection;

/**
 * Instance fields hold one look. The palette tables and modelCache are static and shared, so two
 * instances with the same cacheKey use one cached model.
 */
public class PlayerAppearance {
    /**
     * For each body part, the colour values that a bodyStyles index selects. setDataSource fills
     * it, and cycleBodyColor and the model builds read it without null checks, so the palette must
     * be loaded before they run.
     */
    public static short[][] paletteColors;
    public static final int PALETTE_SIZE = 46;
    public static final int TEXTURE_COUNT = 84;
    /**
     * Length of every equipment array, and the number of 4-bit groups that computeHash packs for
     * the slots.
     */
    static final int EQUIP_SLOT_COUNT = 12;
    static final int MAX_ITEM_LIMIT = 200;
    /**
     * Shared by all instances and keyed by the packed look key, so equal looks build their model
     * only once. computeHash drops entries whose key has gone stale.
     */
    static LinkedEntryCache modelCache = new LinkedEntryCache(260, null);
    static int sharedOffset;
    static int sharedCounter;
    /**
     * Maps body part index 0..6 to the equipment slot that holds its default part. For example,
     * part 0 uses slot 8 and part 2 uses slot 4. Its seven entries match BODY_PART_COUNT.
     */
    static final int[] slotOrder = new int[]{8, 11, 4, 6, 9, 7, 10};
    /**
     * All seven parts get default items, but only the first BODY_PART_COUNT - 2 = 5 carry colour
     * indices in bodyStyles.
     */
    final static int BODY_PART_COUNT = 7;
    static final int BODY_STYLE_COUNT = 16;
    /**
     * Decides which part definitions match: slot equal to the part for male, part + 7 for female.
     * The kit models are also built for this value.
     */
    public boolean female;
    /**
     * Kept as setEquipment writes it. Every reader multiplies it by 573195447; a result other than
     * -1 sends model building and hash keys through ClientFlags.lookupTransform.
     */
    public int transformId;
    /**
     * Colour index for each body part into paletteColors and StyleColors.colors. At least five
     * entries are read. The caller's array is kept by reference.
     */
    int[] bodyStyles;
    // Slot values: 0 is empty, 256..511 is a LookDataLoader entry (offset 256), 512 and up a KitTable entry (offset 512).
    int[] equipment;
    /**
     * The whole look in packed form, read by multiplying by -6291926788964037235L. That product is
     * the key used with modelCache.
     */
    long cacheKey;
    /**
     * Key of the last model this look built and cached, read through its own multiplier. getModel
     * falls back to the model under this key while new parts are not ready.
     */
    long lastCacheKey;
    /**
     * When true, computeHash evicts the cache entry even if the key did not change, so the next
     * getModel rebuilds the model.
     */
    boolean forceRebuild;
    /**
     * Colour and texture overrides for each equipment slot index. Only kit parts use them, during
     * getModel builds, and they are not part of cacheKey.
     */
    LookOverride[] lookOverrides;

    /**
     * Parses the palette file. It starts with a readUByte count of parts. Each part then has two
     * readUShort face colours, a counted list of palette colours and a counted list of style
     * colours. For example, one part with lists of 2 and 3 colours takes 1 + 2 + 1 + 2 + 1 + 3 =
     * 10 reads. If the file is absent, the four tables keep their earlier values.
     */
    public static void setDataSource(Archive archive, int check) {
        try {
            LookDataLoader.dataSource = archive;
            // Sets the part definition count to the number of files in the part group. Readers
            // multiply BodyPartDefinition.count by 1004120425 to get their loop bound.
            BodyPartDefinition.count = archive.fileCount(LookDataLoader.PART_GROUP, 365377901) * 788625113;
            byte[] paletteData = archive.getFile(LookDataLoader.PALETTE_GROUP, 0, -1916646162);
            if (paletteData != null) {
                ByteReader palette = new ByteReader(paletteData);
                int parts = palette.readUByte((byte) -61);
                // The four tables run in parallel and are indexed by body part. The model builds
                // index parts 0..4, so the file needs at least five parts.
                BodyColorSlots.paletteSlots = new short[parts];
                StyleColorSlots.colorSlots = new short[parts];
                paletteColors = new short[parts][];
                StyleColors.colors = new short[parts][];
                for (int part = 0; part < parts; ++part) {
                    // The first value is the face colour that palette choices replace; the second
                    // is the one that style choices replace.
                    BodyColorSlots.paletteSlots[part] = (short) palette.readUShort(1567677766);
                    StyleColorSlots.colorSlots[part] = (short) palette.readUShort(1567677766);
                    // Each list has its own count, so different parts may offer different numbers
                    // of colours.
                    paletteColors[part] = new short[palette.readUByte((byte) -61)];
                    for (int i = 0; i < paletteColors[part].length; ++i) {
                        paletteColors[part][i] = (short) palette.readUShort(1567677766);
                    }

                    StyleColors.colors[part] = new short[palette.readUByte((byte) -61)];
                    for (int i = 0; i < StyleColors.colors[part].length; ++i) {
                        StyleColors.colors[part][i] = (short) palette.readUShort(1567677766);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ExceptionWrapper.wrap with a fixed label.
            throw ExceptionWrapper.wrap(e, "am.ab(" + ')');
        }
    }

    /**
     * Stores overrides and forceRebuild before setEquipment, because setEquipment ends in
     * computeHash, which reads forceRebuild to decide whether to evict. A null equipment array
     * gets the default parts for the chosen sex.
     */
    public void applyLook(int[] equipment, LookOverride[] overrides, boolean forceRebuild, int[] bodyStyles,
                          boolean female, int transformId) {
        this.lookOverrides = overrides;
        this.forceRebuild = forceRebuild;
        this.setEquipment(equipment, bodyStyles, female, transformId, -1862429549);
    }

    /**
     * Does the same as applyLook and wraps runtime failures. The check argument is not read.
     */
    public void applyLookChecked(int[] equipment, LookOverride[] overrides, boolean forceRebuild, int[] bodyStyles,
                                 boolean female, int transformId, int check) {
        try {
            this.lookOverrides = overrides;
            this.forceRebuild = forceRebuild;
            this.setEquipment(equipment, bodyStyles, female, transformId, 1619191424);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ab(" + ')');
        }
    }

    /**
     * Same steps as applyLook. Only the value passed on to setEquipment differs, and it also lets
     * a null array receive defaults.
     */
    public void applyLookAlt(int[] equipment, LookOverride[] overrides, boolean forceRebuild, int[] bodyStyles,
                             boolean female, int transformId) {
        this.lookOverrides = overrides;
        this.forceRebuild = forceRebuild;
        this.setEquipment(equipment, bodyStyles, female, transformId, 1076488796);
    }

    /**
     * Another entry point with the same effect as applyLook.
     */
    public void applyLookSilent(int[] equipment, LookOverride[] overrides, boolean forceRebuild, int[] bodyStyles,
                                boolean female, int transformId) {
        this.lookOverrides = overrides;
        this.forceRebuild = forceRebuild;
        this.setEquipment(equipment, bodyStyles, female, transformId, -813897006);
    }

    /**
     * Same effect again, through a different constant passed to setEquipment.
     */
    public void applyLookQuiet(int[] equipment, LookOverride[] overrides, boolean forceRebuild, int[] bodyStyles,
                               boolean female, int transformId) {
        this.lookOverrides = overrides;
        this.forceRebuild = forceRebuild;
        this.setEquipment(equipment, bodyStyles, female, transformId, 1391216458);
    }

    /**
     * Creates a new two-element array on every call, so a caller can change it without affecting
     * later calls.
     */
    static BodyPart[] getBodyParts(int check) {
        try {
            return new BodyPart[]{BodyPart.PRIMARY, BodyPart.SECONDARY};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ab(" + ')');
        }
    }

    /**
     * Installs a look. With a null array it builds defaults: for each of the seven parts it scans
     * definitions from id 0 and takes the first enabled one whose slot equals the part, or the
     * part + 7 when female. For example, female part 2 needs slot 9, and the match is stored in
     * equipment[slotOrder[2]] = equipment[4] as id + 256. A part with no match stays 0, which
     * means empty.
     */
    public void loadEquipment(int[] equipment, int[] bodyStyles, boolean female, int transformId) {
        if (equipment == null) {
            equipment = new int[EQUIP_SLOT_COUNT];

            for (int part = 0; part < BODY_PART_COUNT; ++part) {
                for (int entryId = 0; entryId < BodyPartDefinition.count * 1004120425; ++entryId) {
                    BodyPartDefinition entry = LookDataLoader.get(entryId, 1829722316);
                    if (entry != null && !entry.disabled && entry.slot * 2001741997 == (female ? 7 : 0) + part) {
                        equipment[slotOrder[part]] = entryId + 256;
                        break;
                    }
                }
            }
        }

        // Stored by reference, so later writes by cycleItem also change the caller's array.
        this.equipment = equipment;
        this.bodyStyles = bodyStyles;
        this.female = female;
        // Stored multiplied by 1496307975. The model builds and hash keys multiply it by 573195447
        // when reading.
        this.transformId = transformId * 1496307975;
        // Runs last because it reads equipment, bodyStyles and female, which must all be set
        // first.
        this.computeHash(340970801);
    }

    /**
     * Does the same work as loadEquipment, with a guard. A check of -2132176699 makes a null array
     * return with nothing changed, and any other value builds the defaults. Every call made from
     * this class passes some other value.
     */
    public void setEquipment(int[] equipment, int[] bodyStyles, boolean female, int transformId, int check) {
        try {
            if (equipment == null) {
                if (check == -2132176699) {
                    return;
                }

                equipment = new int[EQUIP_SLOT_COUNT];

                for (int part = 0; part < BODY_PART_COUNT; ++part) {
                    if (check == -2132176699) {
                        throw new IllegalStateException();
                    }

                    // The bound is the definition count taken from BodyPartDefinition.count. Ids
                    // are tried in ascending order, so the lowest matching id wins.
                    for (int entryId = 0; entryId < BodyPartDefinition.count * 1004120425; ++entryId) {
                        if (check == -2132176699) {
                            throw new IllegalStateException();
                        }

                        BodyPartDefinition entry = LookDataLoader.get(entryId, -1455529741);
                        if (entry != null && !entry.disabled) {
                            if (check == -2132176699) {
                                return;
                            }

                            // Female looks match only definitions with slot 7..13, and male looks
                            // only those with slot 0..6.
                            if (entry.slot * 2001741997 == (female ? 7 : 0) + part) {
                                if (check == -2132176699) {
                                    throw new IllegalStateException();
                                }

                                // Adding 256 puts the value in the item range of the slot
                                // encoding. The break keeps the first match for this part.
                                equipment[slotOrder[part]] = entryId + 256;
                                break;
                            }
                        }
                    }
                }
            }

            // Defaults are built before the fields are assigned, so a failure while scanning
            // leaves the earlier look as it was.
            this.equipment = equipment;
            this.bodyStyles = bodyStyles;
            this.female = female;
            this.transformId = transformId * 1496307975;
            this.computeHash(1437144412);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.at(" + ')');
        }
    }

    /**
     * Moves the item in one body part to the next or previous enabled definition of that part,
     * wrapping around the definition count, and then rehashes. Female part 1 and empty slots (0)
     * are left alone. For example, with 10 definitions, id 9 stepping forward tries 0, then 1, and
     * so on until one matches. The scan stops only on a match. The current id counts, so if it is
     * itself a valid match, a full lap returns to it.
     */
    public void cycleItem(int part, boolean forward) {
        if (part != 1 || !this.female) {
            int entryId = this.equipment[slotOrder[part]];
            if (entryId != 0) {
                // Turns the stored slot value back into a definition id.
                entryId -= 256;

                while (true) {
                    if (!forward) {
                        --entryId;
                        // Stepping below zero wraps to the last id, count - 1.
                        if (entryId < 0) {
                            entryId = BodyPartDefinition.count * 1004120425 - 1;
                        }
                    } else {
                        ++entryId;
                        // Stepping past the last id wraps back to 0.
                        if (entryId >= BodyPartDefinition.count * 1004120425) {
                            entryId = 0;
                        }
                    }

                    BodyPartDefinition entry = LookDataLoader.get(entryId, 149312772);
                    if (entry != null && !entry.disabled) {
                        // The female offset of 7 is the same shift the default scan uses.
                        byte offset = 0;
                        if (this.female) {
                            offset = 7;
                        }

                        if (offset + part == entry.slot * 2001741997) {
                            // Stored with the 256 offset again, then rehashed so the old cached
                            // model is evicted.
                            this.equipment[slotOrder[part]] = entryId + 256;
                            this.computeHash(528592083);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps items the same way as cycleItem. A check of 98525605 throws or stops at the first
     * guarded point; any other value behaves like cycleItem. Runtime failures are wrapped.
     */
    public void cycleItemChecked(int part, boolean forward, int check) {
        try {
            if (part != 1 || !this.female) {
                int entryId = this.equipment[slotOrder[part]];
                if (entryId != 0) {
                    entryId -= 256;

                    while (true) {
                        if (!forward) {
                            if (check == 98525605) {
                                throw new IllegalStateException();
                            }

                            --entryId;
                            if (entryId < 0) {
                                if (check == 98525605) {
                                    throw new IllegalStateException();
                                }

                                entryId = BodyPartDefinition.count * 1004120425 - 1;
                            }
                        } else {
                            ++entryId;
                            if (entryId >= BodyPartDefinition.count * 1004120425) {
                                if (check == 98525605) {
                                    break;
                                }

                                entryId = 0;
                            }
                        }

                        BodyPartDefinition entry = LookDataLoader.get(entryId, 1030517384);
                        if (entry != null) {
                            if (check == 98525605) {
                                throw new IllegalStateException();
                            }

                            if (!entry.disabled) {
                                if (check == 98525605) {
                                    throw new IllegalStateException();
                                }

                                byte offset = 0;
                                if (this.female) {
                                    if (check == 98525605) {
                                        throw new IllegalStateException();
                                    }

                                    offset = 7;
                                }

                                if (offset + part == entry.slot * 2001741997) {
                                    if (check == 98525605) {
                                        throw new IllegalStateException();
                                    }

                                    this.equipment[slotOrder[part]] = entryId + 256;
                                    this.computeHash(2095159152);
                                    break;
                                }
                            }
                        }
                    }
                } else if (check == 98525605) {
                    throw new IllegalStateException();
                }
            } else if (check == 98525605) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.av(" + ')');
        }
    }

    /**
     * Maps one byte to a char. A value of 0 is rejected with IllegalArgumentException, 128..159
     * are looked up in CharTable.chars, and any other value becomes the char with the same code.
     * For example, 65 gives 'A' and 200 gives char 200. A check other than 9 throws
     * IllegalStateException for 0 and for any value of 128 or above.
     */
    public static char decodeChar(byte value, byte check) {
        // Masking gives 0..255, so negative bytes are read as unsigned.
        int c = value & 255;

        try {
            if (c == 0) {
                if (check != 9) {
                    throw new IllegalStateException();
                }

                // The message is the value in hex, which here is "0".
                throw new IllegalArgumentException("" + Integer.toString(c, 16));
            }

            if (c >= 128) {
                if (check != 9) {
                    throw new IllegalStateException();
                }

                if (c < 160) {
                    if (check != 9) {
                        throw new IllegalStateException();
                    }

                    // The table index is c - 128, so 128 reads entry 0 and 159 reads entry 31.
                    c = CharTable.chars[c - 128];
                    if (c == 0) {
                        if (check != 9) {
                            throw new IllegalStateException();
                        }

                        // An entry of 0 in the table falls back to 63, the '?' character.
                        c = 63;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.aw(" + ')');
        }

        return (char) c;
    }

    /**
     * Steps one body style through paletteColors[part], wrapping at both ends. Indices that
     * BodyColorCheck.isValid rejects are skipped, so at least one valid index must exist or the loop
     * never ends. For example, with 4 colours, index 3 stepping forward becomes 0. The result is
     * stored and cacheKey is recomputed.
     */
    public void cycleBodyColor(int part, boolean forward) {
        int colorIndex = this.bodyStyles[part];
        if (!forward) {
            do {
                --colorIndex;
                if (colorIndex < 0) {
                    colorIndex = paletteColors[part].length - 1;
                }
            } while (!BodyColorCheck.isValid(part, colorIndex, 1101877099));
        } else {
            do {
                ++colorIndex;
                if (colorIndex >= paletteColors[part].length) {
                    colorIndex = 0;
                }
            } while (!BodyColorCheck.isValid(part, colorIndex, -262444377));
        }

        this.bodyStyles[part] = colorIndex;
        this.computeHash(1370444990);
    }

    /**
     * Steps colours the same way as cycleBodyColor, including the skipped invalid indices and the
     * wrap at both ends. Only the check values passed to BodyColorCheck.isValid differ.
     */
    public void cycleBodyColorAlt(int part, boolean forward) {
        int colorIndex = this.bodyStyles[part];
        if (!forward) {
            do {
                --colorIndex;
                if (colorIndex < 0) {
                    colorIndex = paletteColors[part].length - 1;
                }
            } while (!BodyColorCheck.isValid(part, colorIndex, 1783155017));
        } else {
            do {
                ++colorIndex;
                if (colorIndex >= paletteColors[part].length) {
                    colorIndex = 0;
                }
            } while (!BodyColorCheck.isValid(part, colorIndex, 707735547));
        }

        this.bodyStyles[part] = colorIndex;
        this.computeHash(-1192253599);
    }

    /**
     * With a check below 4000 this steps the same way as cycleBodyColor. At 4000 or more, any wrap
     * throws, a backward step returns without storing the result, and a forward step throws after
     * its search.
     */
    public void cycleBodyColorChecked(int part, boolean forward, short check) {
        try {
            int colorIndex = this.bodyStyles[part];
            if (!forward) {
                do {
                    --colorIndex;
                    if (colorIndex < 0) {
                        if (check >= 4000) {
                            throw new IllegalStateException();
                        }

                        colorIndex = paletteColors[part].length - 1;
                    }
                } while (!BodyColorCheck.isValid(part, colorIndex, 1801022530));

                if (check >= 4000) {
                    return;
                }
            } else {
                do {
                    ++colorIndex;
                    if (colorIndex >= paletteColors[part].length) {
                        if (check >= 4000) {
                            throw new IllegalStateException();
                        }

                        colorIndex = 0;
                    }
                } while (!BodyColorCheck.isValid(part, colorIndex, 973981206));

                if (check >= 4000) {
                    throw new IllegalStateException();
                }
            }

            this.bodyStyles[part] = colorIndex;
            this.computeHash(580857952);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.aw(" + ')');
        }
    }

    /**
     * Returns the number of bits needed to write value, found by a binary search with shifts of
     * 16, 8, 4, 2 and 1 bits. For example, 5 (binary 101) shifts by 2 and then by 1, leaving bits
     * = 3 and value = 0, so the result is 3. 0 gives 0 and any negative value gives 32. A check of
     * -1 or less throws IllegalStateException whatever the value.
     */
    public static int bitLength(int value, final byte check) {
        int bits = 0;

        try {
            // A negative int has its top bit set, so it needs more than 16 bits. The unsigned
            // shift keeps the sign from being copied in.
            if (value < 0) {
                value >>>= 16;
                bits = 16;
            } else {
                if (check <= -1) {
                    throw new IllegalStateException();
                }

                if (value >= 65536) {
                    value >>>= 16;
                    bits = 16;
                }
            }

            // Each later step halves the remaining width. Because the shifts are unsigned, the
            // value stays non-negative from here on.
            if (value >= 256) {
                if (check <= -1) {
                    throw new IllegalStateException();
                }

                value >>>= 8;
                bits += 8;
            }

            if (value >= 16) {
                if (check <= -1) {
                    throw new IllegalStateException();
                }

                value >>>= 4;
                bits += 4;
            }

            if (value >= 4) {
                if (check <= -1) {
                    throw new IllegalStateException();
                }

                value >>>= 2;
                bits += 2;
            }

            if (value >= 1) {
                if (check <= -1) {
                    throw new IllegalStateException();
                }

                value >>>= 1;
                ++bits;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ar(" + ')');
        }

        // At most one bit can remain in value here, and adding it counts the highest set bit. For
        // 2, the last step leaves value 1 and bits 1, so the result is 2.
        return bits + value;
    }

    /**
     * Only acts while StreamState.state is 1. If the buffer has pending data, it is rewound and the
     * session stays as it is. Otherwise the buffer is cleared and flushed and the session and
     * target are released.
     */
    public static void resetSession(int check) {
        try {
            try {
                if (StreamState.state * -1276666675 == 1) {
                    // A check of -735134185 or less throws once state 1 is reached. The inner
                    // catch then handles it as a failed reset.
                    if (check <= -735134185) {
                        throw new IllegalStateException();
                    }

                    int size = StreamState.buffer.size(2064130749);
                    if (size > 0) {
                        if (check <= -735134185) {
                            throw new IllegalStateException();
                        }

                        if (StreamState.buffer.hasPending((byte) 104)) {
                            if (check <= -735134185) {
                                return;
                            }

                            // Rewinds by the reserved slot count, clamped at 0. With size 10 and 4
                            // reserved it seeks to 6; with 12 reserved it seeks to 0.
                            int position = size - EntityWrapper.reserveSlots * -319115509;
                            position = position < 0 ? 0 : position;
                            StreamState.buffer.seek(position, (byte) -51);
                            return;
                        }
                    }

                    // Reached when the buffer is empty or holds nothing pending. Clearing comes
                    // before flushing.
                    StreamState.buffer.clear(1394847101);
                    StreamState.buffer.flush(-477271661);
                    // If a login is still pending, the state moves to a fixed non-zero value;
                    // otherwise it drops to 0.
                    if (LoginState.pendingLogin != null) {
                        if (check <= -735134185) {
                            throw new IllegalStateException();
                        }

                        StreamState.state = 1724080138;
                    } else {
                        StreamState.state = 0;
                    }

                    SessionState.activeSession = null;
                    StreamState.target = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                StreamState.buffer.clear(1394847101);
                StreamState.state = 0;
                SessionState.activeSession = null;
                StreamState.target = null;
                LoginState.pendingLogin = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ay(" + ')');
        }
    }

    /**
     * Switching sex throws away the current equipment by passing null, so setEquipment picks the
     * defaults of the new sex. Body styles carry over, and -1 is passed as the transform id.
     * Nothing happens if the sex is unchanged.
     */
    public void setFemale(boolean female) {
        if (female != this.female) {
            this.setEquipment(null, this.bodyStyles, female, -1, -1084619669);
        }
    }

    /**
     * Same as setFemale, with runtime failures wrapped. The check argument is not read.
     */
    public void setFemaleChecked(boolean female, int check) {
        try {
            if (female != this.female) {
                this.setEquipment(null, this.bodyStyles, female, -1, -1022100304);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ag(" + ')');
        }
    }

    /**
     * Same as setFemale, through a different constant passed to setEquipment.
     */
    public void setFemaleQuiet(boolean female) {
        if (female != this.female) {
            this.setEquipment(null, this.bodyStyles, female, -1, -799807936);
        }
    }

    /**
     * Writes 13 values: the female flag, one value for each body part in slotOrder order, then
     * five body style indices. An empty slot is written as -1 and a filled slot as value - 256, so
     * item 300 goes out as 44 and kit 600 as 344.
     */
    public void writeAppearance(ByteReader out) {
        out.writeValue(this.female ? 1 : 0, 296892520);

        int index;
        int value;
        for (index = 0; index < BODY_PART_COUNT; ++index) {
            // Parts are read through slotOrder, so the first part value written comes from
            // equipment[8].
            value = this.equipment[slotOrder[index]];
            if (value == 0) {
                out.writeValue(-1, 184171821);
            } else {
                out.writeValue(value - 256, 1939189283);
            }
        }

        for (index = 0; index < 5; ++index) {
            // Only five styles are written, matching the five colour parts that the model builds
            // use.
            out.writeValue(this.bodyStyles[index], 1565629592);
        }
    }

    /**
     * Same layout as writeAppearance: each filled slot is written as value - 256. An item goes
     * out as its LookDataLoader id, and a KitTable slot as 256 or more.
     */
    public void writeRawAppearance(ByteReader out) {
        out.writeValue(this.female ? 1 : 0, 1882871620);

        int index;
        int value;
        for (index = 0; index < BODY_PART_COUNT; ++index) {
            value = this.equipment[slotOrder[index]];
            if (value == 0) {
                out.writeValue(-1, 1635863933);
            } else {
                out.writeValue(value - 256, 1294775496);
            }
        }

        // The reader must expect exactly five style values after the seven part values.
        for (index = 0; index < 5; ++index) {
            out.writeValue(this.bodyStyles[index], 827021094);
        }
    }

    /**
     * Same layout as writeAppearance. With check 15, a female look throws and a male look stops
     * after writing the flag.
     */
    public void writeAppearanceChecked(ByteReader out, final byte check) {
        try {
            int femaleFlag;
            if (this.female) {
                if (check == 15) {
                    throw new IllegalStateException();
                }

                femaleFlag = 1;
            } else {
                femaleFlag = 0;
            }

            out.writeValue(femaleFlag, 1428030638);

            int index;
            int value;
            for (index = 0; index < BODY_PART_COUNT; ++index) {
                if (check == 15) {
                    return;
                }

                value = this.equipment[slotOrder[index]];
                if (value == 0) {
                    if (check == 15) {
                        throw new IllegalStateException();
                    }

                    out.writeValue(-1, 2124313441);
                } else {
                    out.writeValue(value - 256, 1666177343);
                }
            }

            for (index = 0; index < 5; ++index) {
                out.writeValue(this.bodyStyles[index], 329584439);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.az(" + ')');
        }
    }

    /**
     * Rebuilds cacheKey from the look and evicts the model cached under the previous key. From the
     * low end of the result: 1 bit for female, then 5 groups of 3 bits for the body styles, then
     * 12 groups of 4 bits for the equipment ids (value - 256, or 0 when empty), with the last slot
     * lowest. For example, an all-empty female look with zero styles packs to 1, and the same male
     * look packs to 0. Values wider than their group add into the bits above, so different looks
     * can share a key.
     */
    void computeHash(int check) {
        try {
            // Read before the key is cleared, so the stale cache entry can still be found
            // afterwards.
            long previousKey = this.cacheKey * -6291926788964037235L;
            // Slots 5 and 9 are swapped while the key is packed and restored afterwards.
            int slot5 = this.equipment[5];
            int slot9 = this.equipment[9];
            this.equipment[5] = slot9;
            this.equipment[9] = slot5;
            this.cacheKey = 0L;

            int index;
            for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                if (check == 2093077446) {
                    throw new IllegalStateException();
                }

                // Each step reads the key by multiplying by -6291926788964037235L, shifts it, and
                // stores it back by multiplying by -624697473637663419L. Every write below uses
                // the same pair.
                this.cacheKey = (this.cacheKey * -6291926788964037235L << 4) * -624697473637663419L;
                // Slots below 256 (empty) add nothing, so their group stays zero.
                if (this.equipment[index] >= 256) {
                    this.cacheKey += (this.equipment[index] - 256) * -624697473637663419L;
                }
            }

            // Slot 0 was packed first and ends in the top four bits, so its higher bits would
            // shift out of the long; adding them here keeps them in the key. Slot 1 gets the same
            // treatment for the bits above the eight of its bits that survive.
            if (this.equipment[0] >= 256) {
                if (check == 2093077446) {
                    throw new IllegalStateException();
                }

                this.cacheKey += (this.equipment[0] - 256 >> 4) * -624697473637663419L;
            }

            if (this.equipment[1] >= 256) {
                this.cacheKey += (this.equipment[1] - 256 >> 8) * -624697473637663419L;
            }

            // Three bits per style, so an index of 8 or more carries into the group above.
            for (index = 0; index < BODY_PART_COUNT - 2; ++index) {
                if (check == 2093077446) {
                    throw new IllegalStateException();
                }

                this.cacheKey = (this.cacheKey * -6291926788964037235L << 3) * -624697473637663419L;
                this.cacheKey += this.bodyStyles[index] * -624697473637663419L;
            }

            this.cacheKey = (this.cacheKey * -6291926788964037235L << 1) * -624697473637663419L;
            this.cacheKey += (this.female ? 1 : 0) * -624697473637663419L;
            // Restored before the possible early return, so callers always see the swap undone.
            this.equipment[5] = slot5;
            this.equipment[9] = slot9;
            // A previous key of 0 is the field's starting value and also the key of an all-empty
            // male look. If the previous key is 0 or the key is unchanged, nothing is evicted
            // unless forceRebuild is set.
            if (0L == previousKey || previousKey == this.cacheKey * -6291926788964037235L) {
                if (!this.forceRebuild) {
                    return;
                }

                if (check == 2093077446) {
                    throw new IllegalStateException();
                }
            }

            // Evicts under the old key. The new model is built only when the next getModel misses
            // the cache.
            modelCache.drop(previousKey);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.am(" + ')');
        }
    }

    /**
     * Returns the look's projected model, reusing modelCache where it can. A transformed look
     * hands the work to its transform. Otherwise override may replace slots 5 and 3 on a copy,
     * with the key adjusted by the difference. On a cache miss it checks readiness, builds and
     * colours the parts, merges them, projects the result and caches it, then applies the
     * overrides on top.
     */
    public ProjectedModel getModel(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg) {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 1930959972).getTransformModel(override,
									overrideArg, secondOverride, secondArg, -988894092);
        } else {
            long key = this.cacheKey * -6291926788964037235L;
            int[] slots = this.equipment;
            int index;
            // A negative override value means that slot is not replaced. The copy leaves
            // this.equipment unchanged.
            if (override != null && (override.slot5Override * 1610899203 >= 0 || override.slot3Override * -595588463 >= 0)) {
                slots = new int[EQUIP_SLOT_COUNT];

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    slots[index] = this.equipment[index];
                }

                if (override.slot5Override * 1610899203 >= 0) {
                    // The difference is an int, so Java shifts it by 40 mod 32 = 8 bits before
                    // widening it. Replacing 300 with 310 adds 10 << 8 = 2560 to the key. The slot
                    // 3 change below shifts by 48 mod 32 = 16.
                    key += override.slot5Override * 1610899203 - this.equipment[5] << 40;
                    slots[5] = override.slot5Override * 1610899203;
                }

                if (override.slot3Override * -595588463 >= 0) {
                    key += override.slot3Override * -595588463 - this.equipment[3] << 48;
                    slots[3] = override.slot3Override * -595588463;
                }
            }

            // A hit skips both the readiness check and the build.
            ProjectedModel model = (ProjectedModel) modelCache.get(key);
            if (model == null) {
                int missing = 0;

                // A single item that is not ready, or a single kit that is not ready, marks
                // the whole model as missing.
                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int slotValue = slots[index];
                    if (slotValue >= 256 && slotValue < 512
                            && !LookDataLoader.get(slotValue - 256, -1454416091).isReady(1472725071)) {
                        missing = 1;
                    }

                    // Kit readiness depends on sex, because the female flag is passed through.
                    if (slotValue >= 512 && !KitTable.get(slotValue - 512, 2135786631).isReady(this.female, 101232164)) {
                        missing = 1;
                    }
                }

                if (missing != 0) {
                    // While parts load, the last model this look built stands in. If that model is
                    // no longer in the cache, the caller gets null.
                    if (this.lastCacheKey * 3561411248297878159L != -1L) {
                        model = (ProjectedModel) modelCache.get(this.lastCacheKey * 3561411248297878159L);
                    }

                    if (model == null) {
                        return null;
                    }
                }

                if (model == null) {
                    // Room for twelve parts. Slots that yield no model are skipped, so partCount
                    // can be lower.
                    Model[] parts = new Model[EQUIP_SLOT_COUNT];
                    int partCount = 0;

                    for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        int slotValue = slots[index];
                        Model part;
                        if (slotValue >= 256 && slotValue < 512) {
                            part = LookDataLoader.get(slotValue - 256, -1955609023).buildModel((byte) -40);
                            if (part != null) {
                                parts[partCount++] = part;
                            }
                        }

                        if (slotValue >= 512) {
                            KitDefinition kit = KitTable.get(slotValue - 512, 2147444853);
                            // The kit model is built for the current sex, so a female and a male
                            // look with the same kit id get different parts.
                            part = kit.buildKitModel(this.female, -1253384348);
                            if (part != null) {
                                // Look overrides apply only to kit parts, and only when the
                                // override array has the same length as the kit's slot array. On a
                                // mismatch the kit keeps its own colours or textures.
                                if (this.lookOverrides != null) {
                                    LookOverride look = this.lookOverrides[index];
                                    if (look != null) {
                                        int j;
                                        if (look.colorValues != null && kit.colorKeys != null
                                                && look.colorValues.length == kit.colorSlots.length) {
                                            for (j = 0; j < kit.colorKeys.length; ++j) {
                                                part.replaceFaceColorAlt(
                                                        kit.colorSlots[j],
                                                        look.colorValues[j]);
                                            }
                                        }

                                        if (look.textureValues != null && kit.textureKeys != null
                                                && kit.textureSlots.length == look.textureValues.length) {
                                            for (j = 0; j < kit.textureKeys.length; ++j) {
                                                part.replaceFaceTexture(kit.textureSlots[j], look.textureValues[j]);
                                            }
                                        }
                                    }
                                }

                                parts[partCount++] = part;
                            }
                        }
                    }

                    Model combined = new Model(parts, partCount);

                    // Colours are applied to the merged model for parts 0..4. An index past the
                    // end of a list skips that replacement. For example, with bodyStyles[2] = 3
                    // and five palette colours, face colour paletteSlots[2] becomes
                    // paletteColors[2][3].
                    for (index = 0; index < BODY_PART_COUNT - 2; ++index) {
                        if (this.bodyStyles[index] < paletteColors[index].length) {
                            combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[index],
									paletteColors[index][this.bodyStyles[index]]);
                        }

                        if (this.bodyStyles[index] < StyleColors.colors[index].length) {
                            combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[index], StyleColors.colors[index][this.bodyStyles[index]]);
                        }
                    }

                    // Only the projected form is cached; the unprojected merged model is dropped.
                    model = combined.projectModel(64, 850, -30, -50, -30);
                    modelCache.insert(model, key);
                    // Stored through the multiplier that pairs with the 3561411248297878159L read
                    // above. It becomes the fallback for later misses.
                    this.lastCacheKey = key * 3088014055820016751L;
                }
            }

            // With no overrides, the cached object itself is returned and shared by every caller.
            // With both overrides it goes through combineWith; with one it goes through applyTo.
            if (override == null && secondOverride == null) {
                return model;
            } else if (override != null && secondOverride != null) {
                return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) 1);
            } else {
                return override != null ? override.applyTo(model, overrideArg, 1562176302)
                        : secondOverride.applyTo(model, secondArg, -2111433992);
            }
        }
    }

    /**
     * Repeats getModel step by step. Only the constant arguments in its calls differ, so any
     * change to the build must be made in every copy.
     */
    public ProjectedModel getModelAlt(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg) {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 1046350161).getTransformModel(override,
									overrideArg, secondOverride, secondArg, -1986021971);
        } else {
            long key = this.cacheKey * -6291926788964037235L;
            int[] slots = this.equipment;
            int index;
            // Slot replacement works on a copy, so the cached base look is never altered by an
            // override.
            if (override != null && (override.slot5Override * 1610899203 >= 0 || override.slot3Override * -595588463 >= 0)) {
                slots = new int[EQUIP_SLOT_COUNT];

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    slots[index] = this.equipment[index];
                }

                if (override.slot5Override * 1610899203 >= 0) {
                    // The int difference is shifted by 8 and 16 bits in practice, as in getModel,
                    // before it is added to the long key.
                    key += override.slot5Override * 1610899203 - this.equipment[5] << 40;
                    slots[5] = override.slot5Override * 1610899203;
                }

                if (override.slot3Override * -595588463 >= 0) {
                    key += override.slot3Override * -595588463 - this.equipment[3] << 48;
                    slots[3] = override.slot3Override * -595588463;
                }
            }

            // A cache hit returns at once, without checking that the parts are still loaded.
            ProjectedModel model = (ProjectedModel) modelCache.get(key);
            if (model == null) {
                int missing = 0;

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int slotValue = slots[index];
                    if (slotValue >= 256 && slotValue < 512
                            && !LookDataLoader.get(slotValue - 256, -873115267).isReady(1442068504)) {
                        missing = 1;
                    }

                    if (slotValue >= 512 && !KitTable.get(slotValue - 512, 2140628710).isReady(this.female, 101232164)) {
                        missing = 1;
                    }
                }

                // If something is missing and there is no cached fallback, the result is null
                // rather than a partial model.
                if (missing != 0) {
                    if (this.lastCacheKey * 3561411248297878159L != -1L) {
                        model = (ProjectedModel) modelCache.get(this.lastCacheKey * 3561411248297878159L);
                    }

                    if (model == null) {
                        return null;
                    }
                }

                if (model == null) {
                    // Items and kits share one parts array, filled in slot order.
                    Model[] parts = new Model[EQUIP_SLOT_COUNT];
                    int partCount = 0;

                    for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        int slotValue = slots[index];
                        Model part;
                        if (slotValue >= 256 && slotValue < 512) {
                            part = LookDataLoader.get(slotValue - 256, -1816502236).buildModel((byte) -42);
                            if (part != null) {
                                parts[partCount++] = part;
                            }
                        }

                        if (slotValue >= 512) {
                            KitDefinition kit = KitTable.get(slotValue - 512, 2147142558);
                            part = kit.buildKitModel(this.female, -15166024);
                            if (part != null) {
                                // Look overrides are consulted by equipment slot index, so
                                // lookOverrides must have at least twelve entries whenever it is
                                // not null.
                                if (this.lookOverrides != null) {
                                    LookOverride look = this.lookOverrides[index];
                                    if (look != null) {
                                        int j;
                                        if (look.colorValues != null && kit.colorKeys != null
                                                && look.colorValues.length == kit.colorSlots.length) {
                                            for (j = 0; j < kit.colorKeys.length; ++j) {
                                                part.replaceFaceColorAlt(
                                                        kit.colorSlots[j],
                                                        look.colorValues[j]);
                                            }
                                        }

                                        if (look.textureValues != null && kit.textureKeys != null
                                                && kit.textureSlots.length == look.textureValues.length) {
                                            for (j = 0; j < kit.textureKeys.length; ++j) {
                                                part.replaceFaceTexture(kit.textureSlots[j], look.textureValues[j]);
                                            }
                                        }
                                    }
                                }

                                parts[partCount++] = part;
                            }
                        }
                    }

                    // Colours are applied after merging, so they change faces in every part that
                    // uses the listed colour.
                    Model combined = new Model(parts, partCount);

                    for (index = 0; index < BODY_PART_COUNT - 2; ++index) {
                        if (this.bodyStyles[index] < paletteColors[index].length) {
                            combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[index],
									paletteColors[index][this.bodyStyles[index]]);
                        }

                        if (this.bodyStyles[index] < StyleColors.colors[index].length) {
                            combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[index], StyleColors.colors[index][this.bodyStyles[index]]);
                        }
                    }

                    // The model is projected and cached under the key that may include the
                    // override changes.
                    model = combined.projectModel(64, 850, -30, -50, -30);
                    modelCache.insert(model, key);
                    this.lastCacheKey = key * 3088014055820016751L;
                }
            }

            // The returned object is either the shared cached model or the result of the override
            // calls.
            if (override == null && secondOverride == null) {
                return model;
            } else if (override != null && secondOverride != null) {
                return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) -46);
            } else {
                return override != null ? override.applyTo(model, overrideArg, -1449558672)
                        : secondOverride.applyTo(model, secondArg, 842349161);
            }
        }
    }

    /**
     * A third copy of getModel's steps, differing only in the constant arguments.
     */
    public ProjectedModel getModelThird(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg) {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 923618172).getTransformModel(override,
									overrideArg, secondOverride, secondArg, -1176528318);
        } else {
            long key = this.cacheKey * -6291926788964037235L;
            int[] slots = this.equipment;
            int index;
            // The override slots can only replace slots 5 and 3. Other slots always come from
            // this.equipment.
            if (override != null && (override.slot5Override * 1610899203 >= 0 || override.slot3Override * -595588463 >= 0)) {
                slots = new int[EQUIP_SLOT_COUNT];

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    slots[index] = this.equipment[index];
                }

                if (override.slot5Override * 1610899203 >= 0) {
                    // Java uses only the low five bits of the shift count here, so the shift is by
                    // 8.
                    key += override.slot5Override * 1610899203 - this.equipment[5] << 40;
                    slots[5] = override.slot5Override * 1610899203;
                }

                if (override.slot3Override * -595588463 >= 0) {
                    key += override.slot3Override * -595588463 - this.equipment[3] << 48;
                    slots[3] = override.slot3Override * -595588463;
                }
            }

            // The lookup key includes any override adjustment, so the base look and each variant
            // can sit in the cache side by side.
            ProjectedModel model = (ProjectedModel) modelCache.get(key);
            if (model == null) {
                int missing = 0;

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int slotValue = slots[index];
                    if (slotValue >= 256 && slotValue < 512
                            && !LookDataLoader.get(slotValue - 256, 1249473609).isReady(1567178581)) {
                        missing = 1;
                    }

                    if (slotValue >= 512 && !KitTable.get(slotValue - 512, 2143316135).isReady(this.female, 101232164)) {
                        missing = 1;
                    }
                }

                // A fallback is returned even though it may show the previous look.
                if (missing != 0) {
                    if (this.lastCacheKey * 3561411248297878159L != -1L) {
                        model = (ProjectedModel) modelCache.get(this.lastCacheKey * 3561411248297878159L);
                    }

                    if (model == null) {
                        return null;
                    }
                }

                if (model == null) {
                    // The new array is sized for the worst case of one part per slot.
                    Model[] parts = new Model[EQUIP_SLOT_COUNT];
                    int partCount = 0;

                    for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        int slotValue = slots[index];
                        Model part;
                        if (slotValue >= 256 && slotValue < 512) {
                            part = LookDataLoader.get(slotValue - 256, -672361340).buildModel((byte) -22);
                            if (part != null) {
                                parts[partCount++] = part;
                            }
                        }

                        if (slotValue >= 512) {
                            KitDefinition kit = KitTable.get(slotValue - 512, 2142563231);
                            part = kit.buildKitModel(this.female, 787114569);
                            if (part != null) {
                                if (this.lookOverrides != null) {
                                    LookOverride look = this.lookOverrides[index];
                                    if (look != null) {
                                        int j;
                                        if (look.colorValues != null && kit.colorKeys != null
                                                && look.colorValues.length == kit.colorSlots.length) {
                                            for (j = 0; j < kit.colorKeys.length; ++j) {
                                                part.replaceFaceColorAlt(
                                                        kit.colorSlots[j],
                                                        look.colorValues[j]);
                                            }
                                        }

                                        if (look.textureValues != null && kit.textureKeys != null
                                                && kit.textureSlots.length == look.textureValues.length) {
                                            for (j = 0; j < kit.textureKeys.length; ++j) {
                                                part.replaceFaceTexture(kit.textureSlots[j], look.textureValues[j]);
                                            }
                                        }
                                    }
                                }

                                parts[partCount++] = part;
                            }
                        }
                    }

                    Model combined = new Model(parts, partCount);

                    // The colour loop covers five parts, matching the five bodyStyles entries that
                    // are serialised.
                    for (index = 0; index < BODY_PART_COUNT - 2; ++index) {
                        if (this.bodyStyles[index] < paletteColors[index].length) {
                            combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[index],
									paletteColors[index][this.bodyStyles[index]]);
                        }

                        if (this.bodyStyles[index] < StyleColors.colors[index].length) {
                            combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[index], StyleColors.colors[index][this.bodyStyles[index]]);
                        }
                    }

                    // Inserted under key, not cacheKey, so a variant made by override does not
                    // replace the base entry.
                    model = combined.projectModel(64, 850, -30, -50, -30);
                    modelCache.insert(model, key);
                    this.lastCacheKey = key * 3088014055820016751L;
                }
            }

            // The override order matches getModel: both overrides go through combineWith, and a
            // single one goes through applyTo.
            if (override == null && secondOverride == null) {
                return model;
            } else if (override != null && secondOverride != null) {
                return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) 28);
            } else {
                return override != null ? override.applyTo(model, overrideArg, -1902930311)
                        : secondOverride.applyTo(model, secondArg, -900751504);
            }
        }
    }

    /**
     * With check 1 this runs getModel's steps. Any other value throws IllegalStateException at the
     * first guarded point every path reaches, and the catch wraps it.
     */
    public ProjectedModel getModelChecked(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg,
                                          final byte check) {
        try {
            if (this.transformId * 573195447 != -1) {
                if (check != 1) {
                    throw new IllegalStateException();
                }

                return ClientFlags.lookupTransform(this.transformId * 573195447, 1016603320).getTransformModel(override,
										overrideArg, secondOverride, secondArg, -1659541239);
            }

            // The key is decoded once and adjusted locally; cacheKey itself is not changed by the
            // override.
            long key = this.cacheKey * -6291926788964037235L;
            int[] slots = this.equipment;
            if (override != null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }

                if (override.slot5Override * 1610899203 >= 0 || override.slot3Override * -595588463 >= 0) {
                    slots = new int[EQUIP_SLOT_COUNT];

                    for (int index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        slots[index] = this.equipment[index];
                    }

                    if (override.slot5Override * 1610899203 >= 0) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        // Shifted by 8 bits, because the shift count on an int uses only its low
                        // five bits.
                        key += override.slot5Override * 1610899203 - this.equipment[5] << 40;
                        slots[5] = override.slot5Override * 1610899203;
                    }

                    if (override.slot3Override * -595588463 >= 0) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        key += override.slot3Override * -595588463 - this.equipment[3] << 48;
                        slots[3] = override.slot3Override * -595588463;
                    }
                }
            }

            // Once a look is cached, a hit avoids all readiness checks until computeHash evicts
            // it.
            ProjectedModel model = (ProjectedModel) modelCache.get(key);
            if (model == null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }

                int missing = 0;

                for (int index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    int slotValue = slots[index];
                    if (slotValue >= 256) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        if (slotValue < 512) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }

                            if (!LookDataLoader.get(slotValue
											- 256, -1778906537).isReady(1717924417)) {
                                missing = 1;
                            }
                        }
                    }

                    if (slotValue >= 512) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        // slotValue is reduced to the KitTable id in place. It is not read again
                        // in this pass.
                        slotValue -= 512;
                        if (!KitTable.get(slotValue, 2143855780).isReady(this.female, 101232164)) {
                            missing = 1;
                        }
                    }
                }

                // A missing part with no fallback in the cache gives null.
                if (missing != 0) {
                    if (this.lastCacheKey * 3561411248297878159L != -1L) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        model = (ProjectedModel) modelCache.get(this.lastCacheKey * 3561411248297878159L);
                    }

                    if (model == null) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        return null;
                    }
                }

                if (model == null) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    // The build order is the same as in getModel, so the merged result matches it
                    // for the same look.
                    Model[] parts = new Model[EQUIP_SLOT_COUNT];
                    int partCount = 0;

                    for (int index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        int slotValue = slots[index];
                        Model part;
                        if (slotValue >= 256) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }

                            if (slotValue < 512) {
                                part = LookDataLoader.get(slotValue - 256, 1709052283).buildModel((byte) -43);
                                if (part != null) {
                                    if (check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    parts[partCount++] = part;
                                }
                            }
                        }

                        if (slotValue >= 512) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }

                            slotValue -= 512;
                            KitDefinition kit = KitTable.get(slotValue, 2146531791);
                            part = kit.buildKitModel(this.female, 1187044921);
                            if (part != null) {
                                if (check != 1) {
                                    throw new IllegalStateException();
                                }

                                // Overrides are looked up by slot index, not by part count.
                                if (this.lookOverrides != null) {
                                    if (check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    LookOverride look = this.lookOverrides[index];
                                    if (look != null) {
                                        if (check != 1) {
                                            throw new IllegalStateException();
                                        }

                                        int j;
                                        if (look.colorValues != null) {
                                            if (check != 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (kit.colorKeys != null) {
                                                if (check != 1) {
                                                    throw new IllegalStateException();
                                                }

                                                if (look.colorValues.length == kit.colorSlots.length) {
                                                    if (check != 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    for (j = 0; j < kit.colorKeys.length; ++j) {
                                                        if (check != 1) {
                                                            throw new IllegalStateException();
                                                        }

                                                        part.replaceFaceColorAlt(kit.colorSlots[j],
                                                                look.colorValues[j]);
                                                    }
                                                }
                                            }
                                        }

                                        if (look.textureValues != null) {
                                            if (check != 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (kit.textureKeys != null && kit.textureSlots.length == look.textureValues.length) {
                                                if (check != 1) {
                                                    throw new IllegalStateException();
                                                }

                                                for (j = 0; j < kit.textureKeys.length; ++j) {
                                                    if (check != 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    part.replaceFaceTexture(kit.textureSlots[j],
                                                            look.textureValues[j]);
                                                }
                                            }
                                        }
                                    }
                                }

                                parts[partCount++] = part;
                            }
                        }
                    }

                    // partCount limits how many entries of the twelve-entry array are parts.
                    Model combined = new Model(parts, partCount);

                    for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                        if (this.bodyStyles[style] < paletteColors[style].length) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }

                            combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
                                    paletteColors[style][this.bodyStyles[style]]);
                        }

                        if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                            combined.replaceFaceColorAlt(
                                    StyleColorSlots.colorSlots[style],
                                    StyleColors.colors[style][this.bodyStyles[style]]);
                        }
                    }

                    // After insertion, lastCacheKey points at this model for later fallbacks.
                    model = combined.projectModel(64, 850, -30, -50, -30);
                    modelCache.insert(model, key);
                    this.lastCacheKey = key * 3088014055820016751L;
                }
            }

            // The split null checks reproduce getModel's three return cases: no override, both, or
            // one.
            if (override == null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }

                if (secondOverride == null) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    return model;
                }
            }

            if (override != null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }

                if (secondOverride != null) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) 62);
                }
            }

            return override != null ? override.applyTo(model, overrideArg, -2011952274)
                    : secondOverride.applyTo(model, secondArg, -1344124364);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ar(" + ')');
        }
    }

    /**
     * Builds the unprojected model straight from the parts, without modelCache, look overrides or
     * a fallback. Returns null while any item is not loaded or any kit is not ready. A low
     * enough check throws IllegalStateException.
     */
    Model buildModelParts(int check) {
        try {
            // A transform returns the transform's unprojected model and ignores every slot.
            if (this.transformId * 573195447 != -1) {
                return ClientFlags.lookupTransform(this.transformId * 573195447, 1928191740).buildTransformModel((byte) 12);
            } else {
                int missing = 0;

                int slotValue;
                for (int index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    if (check <= -1803732428) {
                        throw new IllegalStateException();
                    }

                    slotValue = this.equipment[index];
                    if (slotValue >= 256) {
                        if (check <= -1803732428) {
                            throw new IllegalStateException();
                        }

                        if (slotValue < 512) {
                            if (check <= -1803732428) {
                                throw new IllegalStateException();
                            }

                            // Readiness here means isLoaded for items and isReadyAlt for kits, not
                            // the isReady tests that getModel uses.
                            if (!LookDataLoader.get(slotValue - 256, -823204334).isLoaded(-1478324088)) {
                                if (check <= -1803732428) {
                                    throw new IllegalStateException();
                                }

                                missing = 1;
                            }
                        }
                    }

                    if (slotValue >= 512) {
                        if (check <= -1803732428) {
                            throw new IllegalStateException();
                        }

                        slotValue -= 512;
                        if (!KitTable.get(slotValue, 2137216894).isReadyAlt(this.female, 2092329766)) {
                            if (check <= -1803732428) {
                                throw new IllegalStateException();
                            }

                            missing = 1;
                        }
                    }
                }

                // One missing part rejects the whole build. There is no fallback to an earlier
                // model.
                if (missing != 0) {
                    return null;
                } else {
                    Model[] parts = new Model[EQUIP_SLOT_COUNT];
                    int partCount = 0;

                    for (int index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                        if (check <= -1803732428) {
                            throw new IllegalStateException();
                        }

                        int value = this.equipment[index];
                        if (value >= 256) {
                            if (check <= -1803732428) {
                                throw new IllegalStateException();
                            }

                            if (value < 512) {
                                if (check <= -1803732428) {
                                    throw new IllegalStateException();
                                }

                                // Parts come from buildModelAlt and buildKitModelAlt, and no look
                                // overrides are applied.
                                Model part = LookDataLoader.get(value - 256, -1052896583).buildModelAlt((byte) -113);
                                if (part != null) {
                                    if (check <= -1803732428) {
                                        throw new IllegalStateException();
                                    }

                                    parts[partCount++] = part;
                                }
                            }
                        }

                        if (value >= 512) {
                            value -= 512;
                            Model kitModel = KitTable.get(value, 2141671362).buildKitModelAlt(this.female, -783329891);
                            if (kitModel != null) {
                                if (check <= -1803732428) {
                                    throw new IllegalStateException();
                                }

                                parts[partCount++] = kitModel;
                            }
                        }
                    }

                    // The merged model is coloured but not projected.
                    Model combined = new Model(parts, partCount);

                    for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                        if (check <= -1803732428) {
                            throw new IllegalStateException();
                        }

                        if (this.bodyStyles[style] < paletteColors[style].length) {
                            combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
                                    paletteColors[style][this.bodyStyles[style]]);
                        }

                        if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                            if (check <= -1803732428) {
                                throw new IllegalStateException();
                            }

                            combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[style], StyleColors.colors[style][this.bodyStyles[style]]);
                        }
                    }

                    // Not cached, so each call builds and returns a fresh merged model.
                    return combined;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.aq(" + ')');
        }
    }

    /**
     * Builds the merged and coloured but unprojected model directly, bypassing modelCache and look
     * overrides. It returns null while any item is not loaded or any kit fails isReadyAlt. A
     * transformed look returns the transform's own model.
     */
    Model buildPlainModel() {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 2036425794).buildTransformModel((byte) 12);
        } else {
            boolean missing = false;

            int index;
            int slotValue;
            // Every slot is checked before anything is built, so a partial look is never
            // assembled.
            for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                slotValue = this.equipment[index];
                if (slotValue >= 256
                        && slotValue < 512
                        && !LookDataLoader.get(slotValue - 256, -167236523).isLoaded(-583359686)) {
                    missing = true;
                }

                if (slotValue >= 512 && !KitTable.get(slotValue
								- 512, 2137930480).isReadyAlt(this.female,
								1880205826)) {
                    missing = true;
                }
            }

            if (missing) {
                return null;
            } else {
                Model[] parts = new Model[EQUIP_SLOT_COUNT];
                int partCount = 0;

                // Empty slots (below 256) add no part.
                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int value = this.equipment[index];
                    Model part;
                    if (value >= 256
							&& value < 512) {
                        part = LookDataLoader.get(value - 256, 1716723625).buildModelAlt((byte) -111);
                        if (part != null) {
                            parts[partCount++] = part;
                        }
                    }

                    if (value >= 512) {
                        Model kitModel = KitTable.get(value
										- 512, 2145505789).buildKitModelAlt(
										this.female,
										-1749806482);
                        if (kitModel != null) {
                            parts[partCount++] = kitModel;
                        }
                    }
                }

                // Only the first partCount entries hold parts; the rest of the array stays null.
                Model combined = new Model(parts, partCount);

                for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                    if (this.bodyStyles[style] < paletteColors[style].length) {
                        combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
								paletteColors[style][this.bodyStyles[style]]);
                    }

                    if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                        combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[style], StyleColors.colors[style][this.bodyStyles[style]]);
                    }
                }

                // Returned unprojected, so callers that need the projected form must use getModel.
                return combined;
            }
        }
    }

    /**
     * Uncached build like buildModelParts. Returns null while any item is not loaded or any kit is
     * not ready.
     */
    Model buildPlainModelAlt() {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 906113147).buildTransformModel((byte) 12);
        } else {
            boolean missing = false;

            int index;
            int slotValue;
            // The same readiness rules as buildPlainModel: isLoaded for items and isReadyAlt for
            // kits.
            for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                slotValue = this.equipment[index];
                if (slotValue >= 256
                        && slotValue < 512
                        && !LookDataLoader.get(slotValue - 256, 1595304952).isLoaded(506947220)) {
                    missing = true;
                }

                if (slotValue >= 512
                        && !KitTable.get(slotValue - 512, 2147111937).isReadyAlt(
                                this.female, 982811948)) {
                    missing = true;
                }
            }

            if (missing) {
                return null;
            } else {
                Model[] parts = new Model[EQUIP_SLOT_COUNT];
                int partCount = 0;

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int value = this.equipment[index];
                    Model part;
                    if (value >= 256
							&& value < 512) {
                        part = LookDataLoader.get(value - 256, -551067787).buildModelAlt((byte) -93);
                        if (part != null) {
                            parts[partCount++] = part;
                        }
                    }

                    if (value >= 512) {
                        Model kitModel = KitTable.get(value - 512, 2143192425).buildKitModelAlt(this.female, -1011444201);
                        if (kitModel != null) {
                            parts[partCount++] = kitModel;
                        }
                    }
                }

                Model combined = new Model(parts, partCount);

                // Palette colours are replaced before style colours for each part, so when both
                // lists target the same face colour, the style colour wins.
                for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                    if (this.bodyStyles[style] < paletteColors[style].length) {
                        combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
								paletteColors[style][this.bodyStyles[style]]);
                    }

                    if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                        combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[style], StyleColors.colors[style][this.bodyStyles[style]]);
                    }
                }

                return combined;
            }
        }
    }

    /**
     * An uncached build that matches buildPlainModel step for step; only the constant arguments
     * differ.
     */
    Model buildPlainModelOther() {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 1789686435).buildTransformModel((byte) 12);
        } else {
            boolean missing = false;

            int index;
            int slotValue;
            // Every slot is checked first, so the result is either null or a complete model.
            for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                slotValue = this.equipment[index];
                if (slotValue >= 256
                        && slotValue < 512
                        && !LookDataLoader.get(slotValue - 256, 1290999466).isLoaded(-960986932)) {
                    missing = true;
                }

                if (slotValue >= 512
                        && !KitTable.get(slotValue - 512, 2132070547).isReadyAlt(
                                this.female, 1640051594)) {
                    missing = true;
                }
            }

            if (missing) {
                return null;
            } else {
                Model[] parts = new Model[EQUIP_SLOT_COUNT];
                int partCount = 0;

                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int value = this.equipment[index];
                    Model part;
                    if (value >= 256
							&& value < 512) {
                        part = LookDataLoader.get(value
									- 256, -1194623289).buildModelAlt((byte) -89);
                        if (part != null) {
                            parts[partCount++] = part;
                        }
                    }

                    if (value >= 512) {
                        Model kitModel = KitTable.get(value - 512, 2137309950).buildKitModelAlt(
										this.female,
										-569879920);
                        if (kitModel != null) {
                            parts[partCount++] = kitModel;
                        }
                    }
                }

                Model combined = new Model(parts, partCount);

                // The colour indices come from bodyStyles unchanged, so an index past a list's end
                // leaves that face colour as it was.
                for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                    if (this.bodyStyles[style] < paletteColors[style].length) {
                        combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
								paletteColors[style][this.bodyStyles[style]]);
                    }

                    if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                        combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[style], StyleColors.colors[style][this.bodyStyles[style]]);
                    }
                }

                return combined;
            }
        }
    }

    /**
     * Uncached build like buildPlainModelAlt. Returns null while any part is not ready.
     */
    Model buildPlainModelLast() {
        if (this.transformId * 573195447 != -1) {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 1702398925).buildTransformModel((byte) 12);
        } else {
            // Missing parts are collected over all twelve slots before deciding.
            boolean missing = false;

            int index;
            int slotValue;
            for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                slotValue = this.equipment[index];
                if (slotValue >= 256
                        && slotValue < 512
                        && !LookDataLoader.get(slotValue - 256, -1624364791).isLoaded(-1355627443)) {
                    missing = true;
                }

                if (slotValue >= 512
                        && !KitTable.get(slotValue - 512, 2131948322).isReadyAlt(
                                this.female, 952316117)) {
                    missing = true;
                }
            }

            if (missing) {
                return null;
            } else {
                Model[] parts = new Model[EQUIP_SLOT_COUNT];
                int partCount = 0;

                // Items use the 256..511 range and kits use 512 and up, matching the equipment
                // encoding.
                for (index = 0; index < EQUIP_SLOT_COUNT; ++index) {
                    int value = this.equipment[index];
                    Model part;
                    if (value >= 256
							&& value < 512) {
                        part = LookDataLoader.get(value - 256, 324297051).buildModelAlt((byte) -127);
                        if (part != null) {
                            parts[partCount++] = part;
                        }
                    }

                    if (value >= 512) {
                        Model kitModel = KitTable.get(value - 512, 2134803626).buildKitModelAlt(this.female,
										-1404370155);
                        if (kitModel != null) {
                            parts[partCount++] = kitModel;
                        }
                    }
                }

                Model combined = new Model(parts, partCount);

                // Only five style parts exist in the palette tables used here.
                for (int style = 0; style < BODY_PART_COUNT - 2; ++style) {
                    if (this.bodyStyles[style] < paletteColors[style].length) {
                        combined.replaceFaceColorAlt(BodyColorSlots.paletteSlots[style],
								paletteColors[style][this.bodyStyles[style]]);
                    }

                    if (this.bodyStyles[style] < StyleColors.colors[style].length) {
                        combined.replaceFaceColorAlt(StyleColorSlots.colorSlots[style], StyleColors.colors[style][this.bodyStyles[style]]);
                    }
                }

                return combined;
            }
        }
    }

    /**
     * Packs part of the look into an int: equipment[1], plus bodyStyles[0] << 25, bodyStyles[4] <<
     * 20, equipment[0] << 15, equipment[8] << 10 and equipment[11] << 5. Filled slots hold 256 or
     * more, so the groups overlap. For example, equipment[0] = 256 on its own contributes 256 <<
     * 15 = 8388608. Other slots and styles do not affect the value.
     */
    public int getHashKeyChecked(int check) {
        try {
            if (this.transformId * 573195447 == -1) {
                return this.equipment[1]
						+ ((this.bodyStyles[0] << 25)
						+ (this.bodyStyles[4] << 20)
						+ (this.equipment[0] << 15)
						+ (this.equipment[8] << 10)
						+ (this.equipment[11] << 5));
            } else {
                // A transformed look hashes only through the transform id, so any two
                // looks with the same transform give the same value.
                return ClientFlags.lookupTransform(this.transformId * 573195447, 1978421330).id * -792660177 + 305419896;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.ay(" + ')');
        }
    }

    /**
     * Packs the same fields as getHashKeyChecked, without the wrapper.
     */
    public int getHashKey() {
        if (this.transformId * 573195447 == -1) {
            return this.equipment[1]
                    + ((this.bodyStyles[0] << 25)
                    + (this.bodyStyles[4] << 20)
                    + (this.equipment[0] << 15)
                    + (this.equipment[8] << 10)
                    + (this.equipment[11] << 5));
        } else {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 953206673).id * -792660177 + 305419896;
        }
    }

    /**
     * Packs the same fields as getHashKey. A transformed look hashes its transform id with the
     * same constants as well.
     */
    public int getAltHashKey() {
        if (this.transformId * 573195447 == -1) {
            return this.equipment[1]
                    + ((this.bodyStyles[0] << 25)
                    + (this.bodyStyles[4] << 20)
                    + (this.equipment[0] << 15)
                    + (this.equipment[8] << 10)
                    + (this.equipment[11] << 5));
        } else {
            return ClientFlags.lookupTransform(this.transformId * 573195447, 2088296628).id * -792660177 + 305419896;
        }
    }

    /**
     * For a plain look this packs the same way as getHashKey. A transformed look's id is mixed
     * with different constants, so its result need not match getHashKey's.
     */
    public int getSecondaryHashKey() {
        if (this.transformId * 573195447 == -1) {
            return this.equipment[1]
                    + ((this.bodyStyles[0] << 25)
                    + (this.bodyStyles[4] << 20)
                    + (this.equipment[0] << 15)
                    + (this.equipment[8] << 10)
                    + (this.equipment[11] << 5));
        } else {
            // These constants differ from the other three hash methods, so the transform result
            // differs from theirs.
            return ClientFlags.lookupTransform(this.transformId * 573195447, 1856153415).id * -560644561 - 35281475;
        }
    }

    /**
     * The collection receives the shared cache object itself, so anything the caller does through
     * it affects every instance.
     */
    public static void addCacheTo(Collection collection) {
        collection.add(modelCache);
    }

    /**
     * Same as addCacheTo; the same shared object is added.
     */
    public static void addCacheToAlt(Collection collection) {
        collection.add(modelCache);
    }

    /**
     * Resets shared client settings. It copies three defaults into WorldListState, sets the fourth
     * to a fixed value, empties chatLabel if asked, and then runs three resets in order. With
     * clearLabel set, a check of 845621323 or less throws before the label is cleared or any reset
     * runs.
     */
    static void initGlobals(boolean clearLabel, int check) {
        try {
            WorldListState.cameraDefaultA = DefaultSettings.settingA;
            WorldListState.cameraDefaultB = DefaultSettings.settingB;
            WorldListState.cameraDefaultC = DefaultSettings.settingC;
            WorldListState.cameraDefaultD = 552262274;
            if (clearLabel) {
                if (check <= 845621323) {
                    throw new IllegalStateException();
                }

                WorldListState.chatLabel = "";
            }

            // The three resets run after the settings are copied, in this fixed order.
            LookCacheReset.init(1072456405);
            IconCacheReset.initialize(1786297565);
            ServerResponse.clearTransformModels((byte) 5);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "am.bw(" + ')');
        }
    }
}
