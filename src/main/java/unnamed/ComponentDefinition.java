/*
 * Holds UI component definitions and turns their fields into sprites, fonts, icon models and
 * outline shapes. initFromArchive must run first: it installs the four archives and sizes the
 * static definitions and loadedFlags arrays. get and getDefinition split a packed id and call load
 * on a miss. load decodes a whole group, picking decodeFull or decodeExtended by each file's first
 * byte. The render helpers read the decoded fields and share four static caches keyed by them.
 * Most int fields hold a value times a write constant and are read through a paired constant.
 */
package unnamed;

import java.util.Collection;

/**
 * A UI component definition, decoded from the component archive (one group an interface, one
 * file a component). Most int fields are stored multiplied by a constant and are read back by
 * multiplying with its inverse.
 */
public class ComponentDefinition extends Node {

   /**
    * spriteCache holds images from getSprite and getSpriteAt. iconCache holds projected icon
    * models, fontCache holds fonts and outlineCache holds outline shapes.
    */
   static LinkedEntryCache spriteCache = new LinkedEntryCache(200, null);
   static LinkedEntryCache iconCache = new LinkedEntryCache(50, null);
   /**
    * Indexed [group][file]. A group's row stays null until load allocates it, and unloadGroup may
    * null it again.
    */
   public static ComponentDefinition[][] definitions;
   public static final int BUFFER_MAGIC_A = 1337;

   /**
    * Capacities are 200 sprites, 50 projected icons, 20 fonts and 8 outline shapes. All four
    * caches are static, so every definition shares them. getSprite, getSpriteAt and, through
    * getSprite, getOutline all insert into spriteCache.
    */
   static LinkedEntryCache fontCache = new LinkedEntryCache(20, null);
   static LinkedEntryCache outlineCache = new LinkedEntryCache(8, null);
   /**
    * Every lookup resets this. It becomes true only when a loader returned null, as opposed to
    * nothing being configured.
    */
   public static boolean lastLookupMissed = false;
   public static final int BUFFER_MAGIC_B = 1401;
   public static final int BUFFER_MAGIC_C = 1338;
   /**
    * True only after one of the extended decoders has run; the other decoders reset it to false.
    */
   public boolean fromNewFormat = false;
   public static final int BUFFER_MAGIC_D = 1339;
   public static final int BUFFER_MAGIC_E = 1402;
   /**
    * Written times -1778544965 and decoded by multiplying with 1350141555. Every type test in the
    * decoders, and the type 2 test in unloadGroup, decodes it this way, so a plain type number
    * assigned here would be seen as a different type. The branches handle types 0 to 9. Any other
    * type byte skips every type block and goes on to the reads that every type shares.
    */
   public int type;
   /**
    * Written times 487747369 and decoded times -1364222695. Only the full layout reads a kind
    * byte. The extended layout leaves kind at 0, so actionSuffix, defaultAction and flag bits 22
    * and 0 never come from kind there.
    */
   public int kind;
   public int animId;
   public int scaleA;
   public int scaleB;
   public int modelSetA;
   public int modelSetB;
   public int x;
   public int y;
   public int width;
   public int height;
   public int offsetZ;
   public int offsetW;
   public int offsetV;
   public int offsetU;
   public int colorSeedA;
   public int colorSeedB;
   public int parentId;
   public boolean solid;
   public int flagBe;
   public int flagBr;
   public int ambientLight;
   public int mapIconA;
   public int color;
   public int modelSetD;
   public int modelSetE;
   public int modelSetF;
   public boolean filled;
   public RenderMode renderMode;
   /**
    * The full layout reads this in its fixed fields for every type. The extended layout reads it
    * only in the type 3 and type 5 blocks, so other extended types keep the constructor's 0.
    */
   public int contourLevel;
   public int flagBl;
   public int category;
   public boolean blocksSight;
   /**
    * spriteId and alternateSpriteId come from four-byte ints with no 65535 marker. A stored int of
    * -1 is therefore what getSprite treats as none, and the constructor defaults give the same -1
    * when no type 5 block is read.
    */
   public int spriteId;
   public int alternateSpriteId;
   public int shadowLevel;
   public boolean hasTexture;
   /**
    * Written only by the extended type 5 block. getSprite and getOutline decode it with
    * -2009843043 and put it at bit 36 of their keys. Full-layout definitions keep 0 and get no
    * border.
    */
   public int borderWidth;
   public int spriteColor;
   /**
    * rotated, mirrored and spriteColor are also set only by the extended type 5 block. A
    * full-layout sprite is therefore always drawn unrotated, unmirrored and unrecoloured.
    */
   public boolean rotated;
   public boolean mirrored;
   public int iconKindA;
   public int iconIdA;
   /**
    * Package-private, unlike the A pair. The full layout fills iconIdB for type 6, but the
    * extended layout never touches either B field, so getIcon with alternate set then uses the
    * constructor values.
    */
   int iconKindB;
   int iconIdB;
   public int iconIdC;
   public int iconIdD;
   public int ambientA;
   public int ambientB;
   public int offsetXa;
   public int offsetYa;
   public int priority;
   public int offsetZa;
   public int extraIdA;
   public int extraIdB;
   public boolean interactive;
   public boolean flagCm;
   public int seedCb;
   /**
    * Two bytes in both layouts, with 65535 replaced by the encoded -1. getFont uses the decoded id
    * as the none test, the fontCache key and the loader argument, so definitions that share an id
    * share one Font.
    */
   public int fontId;
   public String text;
   public String examine;
   public int widthDc;
   public int widthDf;
   public int heightDo;
   public boolean clipped;
   public int minX;
   public int minY;
   /**
    * Decoded with 2065397121 and written with 2037566081, so every bit update is decode, OR, then
    * encode. The full layout builds it bit by bit: bit 0 for kind 6, bits 11 to 16 from the
    * six-bit field, bit 22 for kinds 1, 4 and 5, bits 23 to 27 for non-empty options, and bits 28
    * to 31 from the type 2 switches, with bit 30 also set by type 7. The extended layout replaces
    * the whole word with readFlags.
    */
   public int flags;
   public boolean flagDw;
   public String label;
   /**
    * Five slots, filled only by types 2 and 7 of the full layout. Slot i is non-null exactly when
    * a non-empty option was read there, which is also when flag bit 23 + i was set.
    */
   public String[] menuOps;
   public ComponentDefinition parent;
   public int mapSceneA;
   public int mapSceneB;
   public boolean hasExtras;
   public boolean flagEc;
   public String actionPrefix;
   public boolean hasObjectLists;
   public ComponentDefinition[] subDefinitions;
   public int colorShift;
   public String actionSuffix;
   public String defaultAction;
   public int hashFd;
   public int countFm;
   public int countFt;
   public int countGw;
   public boolean flagGi;
   public boolean flagGo;
   public int hashGh;
   public int valueGf;
   public int valueGz;
   public int valueGt;
   public int dirtyFlagIndex;
   public int dirtyCount;
   public boolean flagGp;
   public boolean flagGm;
   public boolean flagGv;
   public int id;
   public int hashSeed;
   public int[] offsetY;
   public int[] slotSpriteIds;
   /**
    * Positional strings from the extended layout's parameter list or from setParam. The field is
    * null while the count byte was 0 and setParam has never been called.
    */
   public String[] params;
   public int[] offsetX;
   public int[] clipMasks;
   public int[] spriteIds;
   public int[] spriteWidths;
   public int[][] vertexGroups;
   public int[] spriteYs;
   public int[] spriteXs;
   public byte[][] modelBytes;
   public byte[][] textureBytes;
   public int[] animIndices;
   /**
    * Each list holds Integer and String entries from readObjectArray and is null when its count
    * byte was 0. Only the extended layout reads lists, filling 18 of these 32 fields in the order
    * decodeExtended gives. hasObjectLists turns true once any of them is non-empty.
    */
   public Object[] objectListA;
   public Object[] objectListB;
   public Object[] objectListC;
   public Object[] objectListD;
   public Object[] objectListE;
   public Object[] objectListF;
   public Object[] objectListG;
   public Object[] objectListH;
   public Object[] objectListI;
   public Object[] objectListJ;
   public Object[] objectListK;
   public Object[] objectListL;
   public Object[] objectListM;
   public Object[] objectListN;
   public Object[] objectListO;
   public Object[] objectListP;
   public Object[] objectListQ;
   public Object[] objectListR;
   public Object[] objectListS;
   public Object[] objectListT;
   public Object[] objectListU;
   public Object[] objectListV;
   public Object[] objectListW;
   public Object[] objectListX;
   public Object[] objectListY;
   public Object[] objectListZ;
   public Object[] objectListAa;
   public Object[] objectListAb;
   public Object[] objectListAc;
   public Object[] objectListAd;
   public Object[] objectListAe;
   public Object[] objectListAf;
   /**
    * Read last by the extended layout, in the order En, El, Ew. Each is a count byte followed by
    * that many four-byte ints, and a count of 0 gives null.
    */
   public int[] intListEn;
   public int[] intListEl;
   public int[] intListEw;
   public int[] intListGe;

   /**
    * Defaults are stored in encoded form. A default equal to the negated write multiplier decodes
    * to -1, meaning absent. This applies to id, parentId, colorShift, spriteId,
    * alternateSpriteId, iconIdA to iconIdD and fontId.
    */
   public ComponentDefinition() {
      this.id = -1777022617 * 1;
      this.hashSeed = -1040425013 * 1;
      this.kind = 0;
      this.animId = 0;
      this.scaleA = 0;
      this.scaleB = 0;
      this.modelSetA = 0;
      this.modelSetB = 0;
      this.x = 0;
      this.y = 0;
      this.width = 0;
      this.height = 0;
      this.offsetZ = 0;
      this.offsetW = 0;
      this.offsetV = 0;
      this.offsetU = 0;
      this.colorSeedA = 24667071;
      this.colorSeedB = 1465911133;
      this.parentId = -596143805;
      this.solid = false;
      this.flagBe = 0;
      this.flagBr = 0;
      this.ambientLight = 0;
      this.mapIconA = 0;
      this.color = 0;
      this.modelSetD = 0;
      this.modelSetE = 0;
      this.modelSetF = 0;
      this.filled = false;
      this.renderMode = RenderMode.DEFAULT;
      this.contourLevel = 0;
      this.flagBl = 0;
      // category starts equal to its write multiplier, so it decodes to 1 until a type 9
      // definition reads its own value.
      this.category = 2029871981;
      this.blocksSight = false;
      this.spriteId = 1274660683;
      this.alternateSpriteId = 1620911227;
      this.shadowLevel = 0;
      this.hasTexture = false;
      this.borderWidth = 0;
      this.spriteColor = 0;
      this.iconKindA = 1026768913;
      this.iconIdA = 435420073;
      this.iconKindB = -229337793;
      this.iconIdB = 992444761;
      this.iconIdC = 1438266843;
      this.iconIdD = -168107779;
      this.ambientA = 0;
      this.ambientB = 0;
      this.offsetXa = 0;
      this.offsetYa = 0;
      this.priority = 0;
      this.offsetZa = 234676188;
      this.extraIdA = 0;
      this.extraIdB = 0;
      this.interactive = false;
      this.flagCm = false;
      this.seedCb = -1851719978;
      this.fontId = -326939675;
      // Strings start empty rather than null, so code can take their length without a null test.
      // label and actionPrefix start the same way. examine is replaced only by the full layout's
      // type 4 block.
      this.text = "";
      this.examine = "";
      this.widthDc = 0;
      this.widthDf = 0;
      this.heightDo = 0;
      this.clipped = false;
      this.minX = 0;
      this.minY = 0;
      this.flags = 0;
      this.flagDw = false;
      this.label = "";
      this.parent = null;
      this.mapSceneA = 0;
      this.mapSceneB = 0;
      this.hasExtras = false;
      this.flagEc = false;
      this.actionPrefix = "";
      this.hasObjectLists = false;
      this.colorShift = 801876081;
      this.actionSuffix = "";
      // defaultAction starts as the same fallback that an empty kind 1 action receives.
      this.defaultAction = DefaultSettings.DEFAULT_ACTION_OK;
      this.hashFd = -1291504359;
      this.countFm = 0;
      this.countFt = 0;
      this.countGw = 0;
      this.flagGi = false;
      this.flagGo = false;
      this.hashGh = -2043773989;
      this.valueGf = 0;
      this.valueGz = 0;
      this.valueGt = 0;
      this.dirtyFlagIndex = 510411267;
      this.dirtyCount = 1983188927;
      this.flagGp = false;
      this.flagGm = false;
      this.flagGv = false;
   }

   /**
    * Installs the four archives and sizes definitions and loadedFlags by the component archive's
    * group count. Definitions loaded before are dropped along with the old arrays.
    * initFromArchiveB to initFromArchiveD do the same.
    */
   public static void initFromArchive(Archive componentArchive, Archive modelArchive, Archive spriteArchive, Archive fontArchive) {
      DefinitionArchive.definitionArchive = componentArchive;
      // BodyPartDefinition also reads ModelArchive.modelArchive, so installing a model archive
      // here changes the archive its isReady and buildModel use. getSprite, getSpriteAt and
      // getFont read the sprite and font archives installed here on every cache miss.
      ModelArchive.modelArchive = modelArchive;
      Loader.spriteArchive = spriteArchive;
      FontArchive.fontArchive = fontArchive;
      // groupCount is asked once per array. Both arrays must have the same length, because load,
      // get and unloadGroup index them with the same group. Every row starts null, so nothing is
      // decoded until a lookup reaches load.
      definitions = new ComponentDefinition[DefinitionArchive.definitionArchive.groupCount(-512608379)][];
      DefinitionGroups.loadedFlags = new boolean[DefinitionArchive.definitionArchive.groupCount(-303811785)];
   }

   public static void initFromArchiveB(Archive componentArchive, Archive modelArchive, Archive spriteArchive, Archive fontArchive) {
      DefinitionArchive.definitionArchive = componentArchive;
      ModelArchive.modelArchive = modelArchive;
      Loader.spriteArchive = spriteArchive;
      FontArchive.fontArchive = fontArchive;
      definitions = new ComponentDefinition[DefinitionArchive.definitionArchive.groupCount(1776939511)][];
      DefinitionGroups.loadedFlags = new boolean[DefinitionArchive.definitionArchive.groupCount(1728756080)];
   }

   public static void initFromArchiveC(Archive componentArchive, Archive modelArchive, Archive spriteArchive, Archive fontArchive) {
      DefinitionArchive.definitionArchive = componentArchive;
      ModelArchive.modelArchive = modelArchive;
      Loader.spriteArchive = spriteArchive;
      FontArchive.fontArchive = fontArchive;
      definitions = new ComponentDefinition[DefinitionArchive.definitionArchive.groupCount(241764967)][];
      DefinitionGroups.loadedFlags = new boolean[DefinitionArchive.definitionArchive.groupCount(-517804462)];
   }

   public static void initFromArchiveD(Archive componentArchive, Archive modelArchive, Archive spriteArchive, Archive fontArchive) {
      DefinitionArchive.definitionArchive = componentArchive;
      ModelArchive.modelArchive = modelArchive;
      Loader.spriteArchive = spriteArchive;
      FontArchive.fontArchive = fontArchive;
      definitions = new ComponentDefinition[DefinitionArchive.definitionArchive.groupCount(1228595271)][];
      DefinitionGroups.loadedFlags = new boolean[DefinitionArchive.definitionArchive.groupCount(1668221268)];
   }

   /**
    * Identical to getDefinition. id must be non-negative, its group must be below the count
    * initFromArchive used and its file must fall inside the row, or the array access throws.
    * Example: 131081 is 2 << 16 | 9, so group 2, file 9.
    */
   public static ComponentDefinition get(int id) {
      int group = id >> 16;
      int file = id & 0xFFFF;
      if(definitions[group] != null && definitions[group][file] != null || load(group)) {
         return definitions[group][file];
      } else {
         return null;
      }
   }

   /**
    * Looks up an id packed as group << 16 | file, so 0x00030005 is group 3, file 5. It returns
    * null when the row or entry is missing and load(group) cannot supply the group. When load
    * reports the group, the entry is read without the null checks, so the row must exist then.
    */
   public static ComponentDefinition getDefinition(int id) {
      int group = id >> 16;
      int file = id & 0xFFFF;
      // && binds tighter than ||, so a cached entry returns without calling load. When the row
      // exists but this entry is null, load answers true at once from loadedFlags. A file whose
      // data was missing therefore comes back null from here every time, until unloadGroup clears
      // the flag.
      if(definitions[group] != null && definitions[group][file] != null || load(group)) {
         return definitions[group][file];
      } else {
         return null;
      }
   }

   /**
    * Returns the definition itself for childDefId -1, otherwise its sub-definition at that index.
    * It returns null when the definition, its sub-definitions or the index is missing.
    * getChildDefinitionAlt is the same.
    */
   public static ComponentDefinition getChildDefinition(int definitionId, int childDefId)
   {
      // The parent lookup runs even for childDefId -1, which returns whatever that lookup gave,
      // null included. Other values must be non-negative. None of this class's decoders fills
      // subDefinitions, so those calls return null until something sets that array.
      ComponentDefinition definition = getDefinition(definitionId);
      if(childDefId == -1)
         return definition;
      if(definition == null || definition.subDefinitions == null || childDefId >= definition.subDefinitions.length)
         return null;
     return definition.subDefinitions[childDefId];
   }

   public static ComponentDefinition getChildDefinitionAlt(int definitionId, int childDefId) 
   {

      ComponentDefinition definition = getDefinition(definitionId);
      if(childDefId == -1)
         return definition;
      if(definition == null || definition.subDefinitions == null || childDefId >= definition.subDefinitions.length)
         return null;
     return definition.subDefinitions[childDefId];
   }

   /**
    * Decodes every file of the group into definitions and returns true once the group is marked
    * loaded. It returns false only when the archive lacks the group. Entries already present are
    * kept. A file whose data comes back null stays null and is not retried until unloadGroup
    * clears the flag.
    */
   public static boolean load(int group) {
      // loadedFlags is indexed before the archive is asked, so group must be below the count
      // initFromArchive used. A true flag returns at once and skips even the hasGroup check.
      if(DefinitionGroups.loadedFlags[group]) {
         return true;
      } else if(!DefinitionArchive.definitionArchive.hasGroup(group, -291692411)) {
         return false;
      } else {
         // fileCount sizes a new row. A row kept by unloadGroup is reused at its old length while
         // the loop still runs to fileCount, so the archive's file count for the group must not
         // exceed the kept row.
         int fileCount = DefinitionArchive.definitionArchive.fileCount(group, 365377901);
         // An empty group is marked loaded without a row, so definitions[group] stays null while
         // its flag reads true.
         if(fileCount == 0) {
            DefinitionGroups.loadedFlags[group] = true;
            return true;
         } else {
            // Reusing an existing row keeps the type 2 entries that unloadGroup preserved, and the
            // loop below skips them because they are not null.
            if(definitions[group] == null) {
               definitions[group] = new ComponentDefinition[fileCount];
            }

            // Files are decoded in index order. Each definition is stored, given its id and only
            // then decoded, because decoding reads id to build parentId. Example: group 3 with
            // fileCount 2 gives ids 196608 and 196609.
            for(int file = 0; file < fileCount; ++file) {
               if(definitions[group][file] == null) {
                  byte[] data = DefinitionArchive.definitionArchive.readFile(group, file, -1451760608);
                  if(data != null) {
                     definitions[group][file] = new ComponentDefinition();
                     // Set this before decoding, because every decoder adds the group bits of this
                     // id to parentId. A definition decoded before this line would have its
                     // override point into group 0. The id is (group << 16) + file, so group 3,
                     // file 5 gives 196613.
                     definitions[group][file].id = ((group << 16) + file) * 1777022617;
                     // A first byte of 0xFF (-1 as a signed byte) selects the extended layout, and
                     // decodeExtended skips that byte itself. Any other first byte is already the
                     // type field of the full layout.
                     if(data[0] == -1) {
                        // decodeExtended gets guard 1 and decodeFull gets guard 8, the values that
                        // let each run to the end. Since the first byte picks the layout, a
                        // full-layout record can never carry 255 as its type byte.
                        definitions[group][file].decodeExtended(new ByteReader(data), (byte) 1);
                     } else {
                        definitions[group][file].decodeFull(new ByteReader(data), (byte) 8);
                     }
                  }
               }
            }

            DefinitionGroups.loadedFlags[group] = true;
            return true;
         }
      }
   }

   /**
    * Releases the group in the archive and drops its definitions, except those of type 2, which
    * stay cached. The group row is nulled only when nothing is left in it. The loaded flag is
    * cleared either way, so the next load decodes only the dropped entries again. A group of -1,
    * or one not loaded, is ignored. unloadGroupB to unloadGroupD behave identically.
    */
   public static void unloadGroup(int group) {
      // -1 is tested before loadedFlags is indexed, so it is the one negative group that returns
      // quietly. Any other group must lie inside the array.
      if(-1 == group) {
         return;
      }

      if(!DefinitionGroups.loadedFlags[group]) {
         return;
      }

      // release runs before the row is checked, so the archive group is released even for a loaded
      // group that has no row, such as an empty one.
      DefinitionArchive.definitionArchive.release(group, -74161924);
      if(definitions[group] == null) {
         return;
      }

      boolean emptied = true;

      for(int file = 0; file < definitions[group].length; ++file) {
         if(definitions[group][file] != null) {
            // Example: a row holding a type 2 entry, a type 4 entry and a null slot ends as type
            // 2, null, null. emptied turned false at the type 2 entry, so the row is kept, and
            // load later decodes only the two null slots.
            if(2 != definitions[group][file].type * 1350141555) {
               definitions[group][file] = null;
            } else {
               emptied = false;
            }
         }
      }

      if(emptied) {
         definitions[group] = null;
      }

      DefinitionGroups.loadedFlags[group] = false;
   }

   public static void unloadGroupB(int group) {
      if(-1 == group) {
         return;
      }

      if(!DefinitionGroups.loadedFlags[group]) {
         return;
      }

      DefinitionArchive.definitionArchive.release(group, -2067792461);
      if(definitions[group] == null) {
         return;
      }

      boolean emptied = true;

      for(int file = 0; file < definitions[group].length; ++file) {
         if(definitions[group][file] != null) {
            if(2 != definitions[group][file].type * 1350141555) {
               definitions[group][file] = null;
            } else {
               emptied = false;
            }
         }
      }

      if(emptied) {
         definitions[group] = null;
      }

      DefinitionGroups.loadedFlags[group] = false;
   }

   public static void unloadGroupC(int group) {
      if(-1 == group) {
         return;
      }

      if(!DefinitionGroups.loadedFlags[group]) {
         return;
      }

      DefinitionArchive.definitionArchive.release(group, -1397316900);
      if(definitions[group] == null) {
         return;
      }

      boolean emptied = true;

      for(int file = 0; file < definitions[group].length; ++file) {
         if(definitions[group][file] != null) {
            if(2 != definitions[group][file].type * 1350141555) {
               definitions[group][file] = null;
            } else {
               emptied = false;
            }
         }
      }

      if(emptied) {
         definitions[group] = null;
      }

      DefinitionGroups.loadedFlags[group] = false;
   }

   public static void unloadGroupD(int group) {
      if(-1 == group) {
         return;
      }

      if(!DefinitionGroups.loadedFlags[group]) {
         return;
      }

      DefinitionArchive.definitionArchive.release(group, -2052690581);
      if(definitions[group] == null) {
         return;
      }

      boolean emptied = true;

      for(int file = 0; file < definitions[group].length; ++file) {
         if(definitions[group][file] != null) {
            if(2 != definitions[group][file].type * 1350141555) {
               definitions[group][file] = null;
            } else {
               emptied = false;
            }
         }
      }

      if(emptied) {
         definitions[group] = null;
      }

      DefinitionGroups.loadedFlags[group] = false;
   }

   /**
    * Decodes the full layout. Fields are read strictly in stream order, and most are present only
    * for certain type or kind values. A read that is moved, added or skipped under the wrong
    * condition shifts every later field. guard must be 8, which is what load passes. Any other
    * value either throws IllegalStateException or returns with the definition half filled. Runtime
    * errors leave through ExceptionWrapper.
    */
   void decodeFull(ByteReader buf, byte guard) {
      try {
         // Cleared first, so a definition that an extended decoder filled earlier reports the full
         // layout afterwards. Fields this layout does not read keep whatever they held.
         this.fromNewFormat = false;
         // The fixed fields of every record take 19 bytes: type, kind, animId, x, y, width,
         // height, contourLevel, parentId, colorShift and the two count bytes. Sprite entries
         // follow the first count byte, and vertex groups follow the second.
         this.type = buf.readUByte((byte) -61) * -1778544965;
         this.kind = buf.readUByte((byte) -55) * 487747369;
         this.animId = buf.readUShort(1567677766) * 497483727;
         // x and y are signed two-byte values, -32768 to 32767, while width and height are
         // unsigned, 0 to 65535. Each is stored times its own constant.
         this.x = buf.readShort(2134826078) * 1527220103;
         this.y = buf.readShort(2135679439) * 539646791;
         this.width = buf.readUShort(2001036289) * 1051995111;
         this.height = buf.readUShort(448257414) * 2131972827;
         this.contourLevel = buf.readUByte((byte) -66) * -1100117641;
         // The two-byte value is stored encoded, then decoded again with 352615573 for the 65535
         // test and the group arithmetic below. These two constants must therefore stay a matching
         // pair.
         this.parentId = buf.readUShort(1615822564) * 596143805;
         if(65535 == this.parentId * 352615573) {
            if(guard != 8) {
               return;
            }

            this.parentId = -596143805;
         } else {
            // The raw value is a file index inside this definition's own group. The mask keeps
            // only the group bits of the id that load stored. For group 3 and raw 7 the result is
            // (3 << 16) + 7 = 196615. A raw 65535 means no override and becomes -1 instead.
            this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
         }

         // 65535 marks none and is replaced by the constructor default, which decodes to -1.
         this.colorShift = buf.readUShort(1052560839) * -801876081;
         if(this.colorShift * 1458890607 == 65535) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            this.colorShift = 801876081;
         }

         // Up to 255 entries, each a one-byte id followed by a two-byte width. A count of zero
         // leaves both arrays null.
         int spriteCount = buf.readUByte((byte) -41);
         if(spriteCount > 0) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            // The two arrays run in parallel: spriteIds[i] and spriteWidths[i] come from the same
            // three-byte entry, so a count of 4 is followed by 12 bytes.
            this.spriteIds = new int[spriteCount];
            this.spriteWidths = new int[spriteCount];

            for(int i = 0; i < spriteCount; ++i) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.spriteIds[i] = buf.readUByte((byte) -46);
               this.spriteWidths[i] = buf.readUShort(1956909335);
            }
         }

         // Each group is a two-byte length followed by that many two-byte values, and 65535 inside
         // a group is stored as -1. An empty group gives a zero-length array, not null.
         int groupCount = buf.readUByte((byte) -128);
         if(groupCount > 0) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            this.vertexGroups = new int[groupCount][];

            for(int i = 0; i < groupCount; ++i) {
               // Example: a group length of 2 followed by 0x0007 and 0xFFFF gives {7, -1}. A
               // length of 0 gives an empty array and consumes only the two length bytes.
               int size = buf.readUShort(1631693430);
               this.vertexGroups[i] = new int[size];

               for(int j = 0; j < size; ++j) {
                  this.vertexGroups[i][j] = buf.readUShort(1038384237);
                  if(65535 == this.vertexGroups[i][j]) {
                     if(guard != 8) {
                        return;
                     }

                     this.vertexGroups[i][j] = -1;
                  }
               }
            }
         }

         // Type 0 adds mapIconA and one switch byte, three bytes in all. A switch is true only
         // when its byte is exactly 1, so 2 or 255 read as false; every switch in both layouts
         // follows this rule.
         if(this.type * 1350141555 == 0) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            this.mapIconA = buf.readUShort(1106849021) * -891636355;
            boolean value;
            if(buf.readUByte((byte) -111) == 1) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            this.solid = value;
         }

         if(1 == this.type * 1350141555) {
            // Type 1 carries three bytes that are read only to keep the stream aligned; their
            // values are discarded.
            buf.readUShort(736803049);
            buf.readUByte((byte) -91);
         }

         // Type 2's block runs in this order: four flag switches, minX, minY, twenty sprite slots
         // and five option strings. A guard other than 8 returns before the grid arrays are
         // allocated.
         if(2 == this.type * 1350141555) {
            if(guard != 8) {
               return;
            }

            // One slot per cell of the decoded width-by-height grid, so 4 by 3 gives 12 entries in
            // each array. swapSlots exchanges entries in both arrays together.
            this.spriteXs = new int[this.height * -2027267757 * (145471447 * this.width)];
            this.spriteYs = new int[this.height * -2027267757 * (145471447 * this.width)];
            if(1 == buf.readUByte((byte) -96)) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               // flags is kept in encoded form, so each update decodes it, ORs in one bit and
               // encodes it again. The four one-byte switches here set bits 28, 30, 31 and 29 in
               // that order.
               this.flags = (this.flags * 2065397121 | 268435456) * 2037566081;
            }

            if(1 == buf.readUByte((byte) -76)) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
            }

            if(buf.readUByte((byte) -98) == 1) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.flags = (this.flags * 2065397121 | -2147483648) * 2037566081;
            }

            if(1 == buf.readUByte((byte) -19)) {
               if(guard != 8) {
                  return;
               }

               this.flags = (this.flags * 2065397121 | 536870912) * 2037566081;
            }

            this.minX = buf.readUByte((byte) -21) * 1931045101;
            this.minY = buf.readUByte((byte) -31) * 103594971;
            // Twenty optional entries follow. A leading byte of 1 brings two signed shorts and an
            // int id. Anything else leaves the offsets at 0 and the id at -1, which getSpriteAt
            // treats as empty.
            this.offsetX = new int[20];
            this.offsetY = new int[20];
            this.slotSpriteIds = new int[20];

            for(int i = 0; i < 20; ++i) {
               if(guard != 8) {
                  return;
               }

               if(1 == buf.readUByte((byte) -105)) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  // A filled slot takes nine bytes (tag, two shorts and an int) and an empty one
                  // just its tag, so the twenty slots span 20 to 180 bytes. An empty slot's
                  // offsets stay 0.
                  this.offsetX[i] = buf.readShort(2144815266);
                  this.offsetY[i] = buf.readShort(2135094686);
                  this.slotSpriteIds[i] = buf.readInt(1780076377);
               } else {
                  this.slotSpriteIds[i] = -1;
               }
            }

            // Five option strings follow. An empty string leaves its slot null. A non-empty one at
            // index i also sets flag bit 23 + i, so index 2 sets 1 << 25 = 33554432.
            this.menuOps = new String[5];

            for(int i = 0; i < 5; ++i) {
               if(guard != 8) {
                  return;
               }

               // Each option is a zero-terminated string, so an empty one costs one byte. Five
               // empty options take five bytes and set no flag bits.
               String op = buf.readString((byte) 0);
               if(op.length() > 0) {
                  if(guard != 8) {
                     return;
                  }

                  this.menuOps[i] = op;
                  this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
               }
            }
         }

         if(3 == this.type * 1350141555) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            boolean value;
            // Type 3 reads only the filled switch here. Its color and three model sets come later,
            // in the blocks it shares with type 4.
            if(buf.readUByte((byte) -7) == 1) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            this.filled = value;
         }

         // Types 4 and 1 share this block, and every other type skips it. The nested checks exist
         // only for the guard test.
         fontFields: {
            if(4 != this.type * 1350141555) {
               if(guard != 8) {
                  return;
               }

               if(1 != this.type * 1350141555) {
                  break fontFields;
               }

               if(guard != 8) {
                  throw new IllegalStateException();
               }
            }

            // Three single bytes come first, then the two-byte font id and the clip switch, six
            // bytes in all for types 1 and 4. A 65535 id becomes the encoded -1, which getFont
            // reports as no font without flagging a miss.
            this.widthDf = buf.readUByte((byte) -102) * -241967743;
            this.heightDo = buf.readUByte((byte) -73) * 1881059641;
            this.widthDc = buf.readUByte((byte) -94) * -588346407;
            this.fontId = buf.readUShort(1688081144) * 326939675;
            if(65535 == this.fontId * 552732179) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.fontId = -326939675;
            }

            boolean value;
            if(buf.readUByte((byte) -74) == 1) {
               if(guard != 8) {
                  return;
               }

               value = true;
            } else {
               value = false;
            }

            this.clipped = value;
         }

         if(this.type * 1350141555 == 4) {
            if(guard != 8) {
               return;
            }

            // Type 4's two strings follow the clip switch. With both counts 0, a type 4 record is
            // the 19 fixed bytes, the six-byte font block, text, examine, a four-byte color and
            // twelve bytes of model sets, before the kind-driven reads.
            this.text = buf.readString((byte) 0);
            this.examine = buf.readString((byte) 0);
         }

         // color is present for types 1, 3 and 4.
         if(this.type * 1350141555 != 1) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            if(3 != this.type * 1350141555) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               if(4 == this.type * 1350141555) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  // All three branches read the same four-byte int with the same multiplier. Only
                  // types 1, 3 and 4 reach a read here; type 7 reads its own color below, and
                  // every other type leaves color at 0.
                  this.color = buf.readInt(-219204951) * -462384489;
               }
            } else {
               this.color = buf.readInt(-219204951) * -462384489;
            }
         } else {
            this.color = buf.readInt(-219204951) * -462384489;
         }

         // modelSetD, modelSetE and modelSetF are present for types 3 and 4 only.
         if(3 != this.type * 1350141555) {
            if(4 == this.type * 1350141555) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               // Three four-byte ints, twelve bytes, each with its own multiplier. For type 4 they
               // follow color directly.
               this.modelSetD = buf.readInt(435466355) * 1032865575;
               this.modelSetE = buf.readInt(1023449844) * -2063133041;
               this.modelSetF = buf.readInt(-1255196411) * 410059209;
            }
         } else {
            this.modelSetD = buf.readInt(435466355) * 1032865575;
            this.modelSetE = buf.readInt(1023449844) * -2063133041;
            this.modelSetF = buf.readInt(-1255196411) * 410059209;
         }

         if(this.type * 1350141555 == 5) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            // Eight bytes for two ids. No extended decoder reads alternateSpriteId, so for every
            // extended definition it stays -1 and getOutline falls back to spriteId.
            this.spriteId = buf.readInt(-1148284464) * -1274660683;
            this.alternateSpriteId = buf.readInt(-112737260) * -1620911227;
         }

         if(this.type * 1350141555 == 6) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            // For type 6 the icon kind is fixed, and only the ids come from the stream. Each id
            // uses 65535 for none.
            this.iconKindA = 1026768913;
            // iconIdA, iconIdB, iconIdC and iconIdD each replace 65535 with their own negated
            // write constant, the encoded -1. A missing id therefore looks the same as one that
            // was never read.
            this.iconIdA = buf.readUShort(1127609595) * -435420073;
            if(65535 == this.iconIdA * -1629018265) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.iconIdA = 435420073;
            }

            this.iconKindB = -229337793;
            this.iconIdB = buf.readUShort(1767045607) * -992444761;
            if(this.iconIdB * -50771689 == 65535) {
               if(guard != 8) {
                  return;
               }

               this.iconIdB = 992444761;
            }

            this.iconIdC = buf.readUShort(1281653603) * -1438266843;
            if(this.iconIdC * 428294573 == 65535) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.iconIdC = 1438266843;
            }

            this.iconIdD = buf.readUShort(2080548570) * 168107779;
            if(65535 == this.iconIdD * 262652843) {
               if(guard != 8) {
                  return;
               }

               this.iconIdD = -168107779;
            }

            // Three unsigned two-byte values close the type 6 block, which is 14 bytes in all:
            // four ids and these three.
            this.offsetZa = buf.readUShort(1478766844) * -126502257;
            this.offsetXa = buf.readUShort(633888228) * 671755003;
            this.offsetYa = buf.readUShort(2069102005) * 389659809;
         }

         if(7 == this.type * 1350141555) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            // Type 7 sizes its arrays the same way as type 2. It reads minX and minY as signed
            // two-byte values, where type 2 reads single unsigned bytes.
            this.spriteXs = new int[this.width * 145471447 * (this.height * -2027267757)];
            this.spriteYs = new int[this.width * 145471447 * (this.height * -2027267757)];
            // Type 7 reads only widthDf of the three size bytes before its font id, so heightDo
            // and widthDc keep their constructor value of 0.
            this.widthDf = buf.readUByte((byte) -19) * -241967743;
            this.fontId = buf.readUShort(884888281) * 326939675;
            if(65535 == this.fontId * 552732179) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.fontId = -326939675;
            }

            boolean value;
            if(buf.readUByte((byte) -36) == 1) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            this.clipped = value;
            // The shared color block above skips type 7, which reads its color here instead, after
            // the clip switch.
            this.color = buf.readInt(1621973646) * -462384489;
            this.minX = buf.readShort(2145987866) * 1931045101;
            this.minY = buf.readShort(2138766240) * 103594971;
            // Type 7 has a single switch, bit 30, where type 2 has four. Its five options then set
            // bits 23 to 27 exactly as in type 2. After the fixed fields, its fixed-size reads
            // take 13 bytes: widthDf 1, fontId 2, clip 1, color 4, minX 2, minY 2 and this switch
            // 1.
            if(buf.readUByte((byte) -85) == 1) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
            }

            this.menuOps = new String[5];

            for(int i = 0; i < 5; ++i) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               String op = buf.readString((byte) 0);
               if(op.length() > 0) {
                  this.menuOps[i] = op;
                  this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
               }
            }
         }

         if(8 == this.type * 1350141555) {
            // Type 8 matches none of the type blocks above, so its string follows the vertex
            // groups directly. With both counts 0, kind 0 and an empty string, the record is 19 +
            // 1 = 20 bytes.
            this.text = buf.readString((byte) 0);
         }

         // The prefix, the suffix and a six-bit field are read when kind is 2 or type is 2. The
         // field lands in flag bits 11 to 16: a raw 0x1FF keeps 63 and ORs in 63 << 11 = 129024.
         if(2 != this.kind * -1364222695) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            if(2 == this.type * 1350141555) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               this.actionPrefix = buf.readString((byte) 0);
               this.actionSuffix = buf.readString((byte) 0);
               // & 63 keeps the low six bits of the two-byte value. A raw 0x0041 (65) keeps 1 and
               // ORs in 1 << 11 = 2048; the upper ten bits are read and dropped.
               this.flags = ((buf.readUShort(356687569) & 63) << 11 | this.flags * 2065397121) * 2037566081;
            }
         } else {
            this.actionPrefix = buf.readString((byte) 0);
            this.actionSuffix = buf.readString((byte) 0);
            this.flags = ((buf.readUShort(356687569) & 63) << 11 | this.flags * 2065397121) * 2037566081;
         }

         // The default action string is read for kinds 1, 4, 5 and 6. An empty string falls back
         // to a shared default chosen by kind, and kinds 4 and 5 share the same fallback.
         defaultActionField: {
            if(1 != this.kind * -1364222695 && this.kind * -1364222695 != 4) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               if(5 != this.kind * -1364222695) {
                  if(guard != 8) {
                     return;
                  }

                  if(this.kind * -1364222695 != 6) {
                     break defaultActionField;
                  }
               }
            }

            // Kind 2 is not among these kinds. Although it read the prefix, suffix and six-bit
            // field above, a kind 2 definition keeps the constructor's defaultAction. Kinds 0 and
            // 3 read nothing here either.
            this.defaultAction = buf.readString((byte) 0);
            if(this.defaultAction.length() == 0) {
               if(guard != 8) {
                  return;
               }

               if(1 == this.kind * -1364222695) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  this.defaultAction = DefaultSettings.DEFAULT_ACTION_OK;
               }

               if(this.kind * -1364222695 == 4) {
                  this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
               }

               if(5 == this.kind * -1364222695) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
               }

               if(this.kind * -1364222695 == 6) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  this.defaultAction = DefaultSettings.DEFAULT_ACTION_CONTINUE;
               }
            }
         }

         // Kinds 1, 4 and 5 set flag bit 22 (4194304). Kind 6 sets bit 0 instead.
         if(1 != this.kind * -1364222695) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            if(this.kind * -1364222695 != 4) {
               if(guard != 8) {
                  throw new IllegalStateException();
               }

               if(5 == this.kind * -1364222695) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  // Bit 22 is 4194304. Kinds 0, 2 and 3 set neither it nor bit 0, and no kind sets
                  // both.
                  this.flags = (this.flags * 2065397121 | 4194304) * 2037566081;
               }
            } else {
               this.flags = (this.flags * 2065397121 | 4194304) * 2037566081;
            }
         } else {
            this.flags = (this.flags * 2065397121 | 4194304) * 2037566081;
         }

         if(6 == this.kind * -1364222695) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            this.flags = (this.flags * 2065397121 | 1) * 2037566081;
         }
      } catch (RuntimeException e) {
         // Fields assigned before a failing read keep their values. load has already stored this
         // definition in its row, so a partly decoded entry stays there while the group's flag
         // remains false.
         throw ExceptionWrapper.wrap(e, "aw.az(" + ')');
      }
   }

   /**
    * Same layout and results as decodeFull with guard 8, but without guard checks or exception
    * wrapping. A layout change must be made in every decoder of this family.
    */
   void decodeCompact(ByteReader buf) {
      // Example with type 0 and kind 2: after the fixed fields come mapIconA and solid, three
      // bytes, then the prefix, the suffix and the two-byte six-bit field. Kind 2 reads no
      // defaultAction and sets no flag bit outside bits 11 to 16.
      this.fromNewFormat = false;
      this.type = buf.readUByte((byte) -128) * -1778544965;
      this.kind = buf.readUByte((byte) -104) * 487747369;
      this.animId = buf.readUShort(1413770649) * 497483727;
      this.x = buf.readShort(2131496211) * 1527220103;
      this.y = buf.readShort(2132656941) * 539646791;
      this.width = buf.readUShort(1523883270) * 1051995111;
      this.height = buf.readUShort(990762074) * 2131972827;
      this.contourLevel = buf.readUByte((byte) -95) * -1100117641;
      this.parentId = buf.readUShort(1525696526) * 596143805;
      if(65535 == this.parentId * 352615573) {
         this.parentId = -596143805;
      } else {
         this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
      }

      this.colorShift = buf.readUShort(2109356533) * -801876081;
      if(this.colorShift * 1458890607 == 65535) {
         this.colorShift = 801876081;
      }

      int spriteCount = buf.readUByte((byte) -55);
      if(spriteCount > 0) {
         this.spriteIds = new int[spriteCount];
         this.spriteWidths = new int[spriteCount];

         for(int i = 0; i < spriteCount; ++i) {
            this.spriteIds[i] = buf.readUByte((byte) -119);
            this.spriteWidths[i] = buf.readUShort(2042215929);
         }
      }

      int groupCount = buf.readUByte((byte) -2);
      if(groupCount > 0) {
         this.vertexGroups = new int[groupCount][];

         for(int i = 0; i < groupCount; ++i) {
            int size = buf.readUShort(1876942773);
            this.vertexGroups[i] = new int[size];

            for(int j = 0; j < size; ++j) {
               this.vertexGroups[i][j] = buf.readUShort(841753694);
               if(65535 == this.vertexGroups[i][j]) {
                  this.vertexGroups[i][j] = -1;
               }
            }
         }
      }

      if(this.type * 1350141555 == 0) {
         this.mapIconA = buf.readUShort(-387012783) * -891636355;
         // The comparison gives the boolean directly, where decodeFull goes through a temporary.
         // Both accept only a byte of exactly 1 as true.
         this.solid = buf.readUByte((byte) -91) == 1;
      }

      if(1 == this.type * 1350141555) {
         buf.readUShort(-436789071);
         buf.readUByte((byte) -88);
      }

      if(2 == this.type * 1350141555) {
         this.spriteXs = new int[this.height * -2027267757 * (145471447 * this.width)];
         this.spriteYs = new int[this.height * -2027267757 * (145471447 * this.width)];
         if(1 == buf.readUByte((byte) -116)) {
            this.flags = (this.flags * 2065397121 | 268435456) * 2037566081;
         }

         if(1 == buf.readUByte((byte) -26)) {
            this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
         }

         if(buf.readUByte((byte) -60) == 1) {
            this.flags = (this.flags * 2065397121 | -2147483648) * 2037566081;
         }

         if(1 == buf.readUByte((byte) -4)) {
            this.flags = (this.flags * 2065397121 | 536870912) * 2037566081;
         }

         this.minX = buf.readUByte((byte) -36) * 1931045101;
         this.minY = buf.readUByte((byte) -3) * 103594971;
         this.offsetX = new int[20];
         this.offsetY = new int[20];
         this.slotSpriteIds = new int[20];

         for(int i = 0; i < 20; ++i) {
            if(1 == buf.readUByte((byte) -18)) {
               this.offsetX[i] = buf.readShort(2141229989);
               this.offsetY[i] = buf.readShort(2147030078);
               this.slotSpriteIds[i] = buf.readInt(-1364950528);
            } else {
               this.slotSpriteIds[i] = -1;
            }
         }

         this.menuOps = new String[5];

         for(int i = 0; i < 5; ++i) {
            String op = buf.readString((byte) 0);
            if(op.length() > 0) {
               this.menuOps[i] = op;
               this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
            }
         }
      }

      if(3 == this.type * 1350141555) {
         this.filled = buf.readUByte((byte) -60) == 1;
      }

      // One || test replaces decodeFull's labelled block, and types 4 and 1 read the same six
      // bytes here.
      if(4 == this.type * 1350141555 || 1 == this.type * 1350141555) {
         this.widthDf = buf.readUByte((byte) -87) * -241967743;
         this.heightDo = buf.readUByte((byte) -13) * 1881059641;
         this.widthDc = buf.readUByte((byte) -66) * -588346407;
         this.fontId = buf.readUShort(813966681) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.clipped = buf.readUByte((byte) -82) == 1;
      }

      if(this.type * 1350141555 == 4) {
         this.text = buf.readString((byte) 0);
         this.examine = buf.readString((byte) 0);
      }

      // Types 1, 3 and 4 read color, the same set that decodeFull reaches through nested branches.
      // For type 1 color follows the font block; for type 3 it follows the filled switch.
      if(this.type * 1350141555 == 1 || 3 == this.type * 1350141555 || 4 == this.type * 1350141555) {
         this.color = buf.readInt(1659721506) * -462384489;
      }

      if(3 == this.type * 1350141555 || 4 == this.type * 1350141555) {
         this.modelSetD = buf.readInt(-1585880898) * 1032865575;
         this.modelSetE = buf.readInt(1767093210) * -2063133041;
         this.modelSetF = buf.readInt(1299958993) * 410059209;
      }

      if(this.type * 1350141555 == 5) {
         this.spriteId = buf.readInt(1715038528) * -1274660683;
         this.alternateSpriteId = buf.readInt(-760670148) * -1620911227;
      }

      if(this.type * 1350141555 == 6) {
         this.iconKindA = 1026768913;
         this.iconIdA = buf.readUShort(428521674) * -435420073;
         if(65535 == this.iconIdA * -1629018265) {
            this.iconIdA = 435420073;
         }

         this.iconKindB = -229337793;
         this.iconIdB = buf.readUShort(1926580356) * -992444761;
         if(this.iconIdB * -50771689 == 65535) {
            this.iconIdB = 992444761;
         }

         this.iconIdC = buf.readUShort(779445754) * -1438266843;
         if(this.iconIdC * 428294573 == 65535) {
            this.iconIdC = 1438266843;
         }

         this.iconIdD = buf.readUShort(838989502) * 168107779;
         if(65535 == this.iconIdD * 262652843) {
            this.iconIdD = -168107779;
         }

         this.offsetZa = buf.readUShort(1120086075) * -126502257;
         this.offsetXa = buf.readUShort(146301081) * 671755003;
         this.offsetYa = buf.readUShort(118877027) * 389659809;
      }

      if(7 == this.type * 1350141555) {
         this.spriteXs = new int[this.width * 145471447 * (this.height * -2027267757)];
         this.spriteYs = new int[this.width * 145471447 * (this.height * -2027267757)];
         this.widthDf = buf.readUByte((byte) -71) * -241967743;
         this.fontId = buf.readUShort(247310642) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.clipped = buf.readUByte((byte) -25) == 1;
         this.color = buf.readInt(-14493758) * -462384489;
         this.minX = buf.readShort(2136796533) * 1931045101;
         this.minY = buf.readShort(2140503056) * 103594971;
         if(buf.readUByte((byte) -95) == 1) {
            this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
         }

         this.menuOps = new String[5];

         for(int i = 0; i < 5; ++i) {
            String op = buf.readString((byte) 0);
            if(op.length() > 0) {
               this.menuOps[i] = op;
               this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
            }
         }
      }

      if(8 == this.type * 1350141555) {
         this.text = buf.readString((byte) 0);
      }

      // Either test is enough. A type 2 definition of kind 0 reads the prefix, suffix and six-bit
      // field, a kind 2 definition of any type does too, and a record that is both still reads
      // them once.
      if(2 == this.kind * -1364222695 || 2 == this.type * 1350141555) {
         this.actionPrefix = buf.readString((byte) 0);
         this.actionSuffix = buf.readString((byte) 0);
         this.flags = ((buf.readUShort(-67625269) & 63) << 11 | this.flags * 2065397121) * 2037566081;
      }

      // Example: kind 6 with an empty string gets DefaultSettings.DEFAULT_ACTION_CONTINUE and then
      // flag bit 0, never bit 22. A non-empty string for kind 4 is kept as read.
      if(1 == this.kind * -1364222695 || this.kind * -1364222695 == 4 || 5 == this.kind * -1364222695 || this.kind * -1364222695 == 6) {
         this.defaultAction = buf.readString((byte) 0);
         if(this.defaultAction.length() == 0) {
            if(1 == this.kind * -1364222695) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_OK;
            }

            if(this.kind * -1364222695 == 4) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
            }

            if(5 == this.kind * -1364222695) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
            }

            if(this.kind * -1364222695 == 6) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_CONTINUE;
            }
         }
      }

      if(1 == this.kind * -1364222695 || this.kind * -1364222695 == 4 || 5 == this.kind * -1364222695) {
         this.flags = (this.flags * 2065397121 | 4194304) * 2037566081;
      }

      if(6 == this.kind * -1364222695) {
         this.flags = (this.flags * 2065397121 | 1) * 2037566081;
      }

   }

   /**
    * Identical to decodeCompact.
    */
   void decodeBasic(ByteReader buf) {
      // A worked record for this layout: type 4, kind 1, both counts 0 and empty strings. It takes
      // 19 fixed bytes, 6 font bytes, 2 string terminators, 4 color bytes, 12 model set bytes and
      // 1 defaultAction terminator, 44 bytes in all.
      this.fromNewFormat = false;
      this.type = buf.readUByte((byte) -81) * -1778544965;
      this.kind = buf.readUByte((byte) -118) * 487747369;
      this.animId = buf.readUShort(-430359480) * 497483727;
      this.x = buf.readShort(2139853348) * 1527220103;
      this.y = buf.readShort(2142570590) * 539646791;
      this.width = buf.readUShort(1267401975) * 1051995111;
      this.height = buf.readUShort(688449669) * 2131972827;
      this.contourLevel = buf.readUByte((byte) -106) * -1100117641;
      // parentId's group bits come from id, so this decoder, like the others, must run after id is
      // set. A raw value of 5 in group 3 gives 196613.
      this.parentId = buf.readUShort(10878539) * 596143805;
      if(65535 == this.parentId * 352615573) {
         this.parentId = -596143805;
      } else {
         this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
      }

      this.colorShift = buf.readUShort(-304300451) * -801876081;
      if(this.colorShift * 1458890607 == 65535) {
         this.colorShift = 801876081;
      }

      int spriteCount = buf.readUByte((byte) -31);
      if(spriteCount > 0) {
         this.spriteIds = new int[spriteCount];
         this.spriteWidths = new int[spriteCount];

         for(int i = 0; i < spriteCount; ++i) {
            this.spriteIds[i] = buf.readUByte((byte) -123);
            this.spriteWidths[i] = buf.readUShort(-225028117);
         }
      }

      int groupCount = buf.readUByte((byte) -2);
      if(groupCount > 0) {
         this.vertexGroups = new int[groupCount][];

         for(int i = 0; i < groupCount; ++i) {
            int size = buf.readUShort(1898363846);
            this.vertexGroups[i] = new int[size];

            for(int j = 0; j < size; ++j) {
               this.vertexGroups[i][j] = buf.readUShort(1930330905);
               if(65535 == this.vertexGroups[i][j]) {
                  this.vertexGroups[i][j] = -1;
               }
            }
         }
      }

      if(this.type * 1350141555 == 0) {
         this.mapIconA = buf.readUShort(989000630) * -891636355;
         this.solid = buf.readUByte((byte) -120) == 1;
      }

      if(1 == this.type * 1350141555) {
         buf.readUShort(-60710679);
         buf.readUByte((byte) -85);
      }

      if(2 == this.type * 1350141555) {
         // With width or height 0, both arrays are empty rather than null, so swapSlots on them
         // throws for any index.
         this.spriteXs = new int[this.height * -2027267757 * (145471447 * this.width)];
         this.spriteYs = new int[this.height * -2027267757 * (145471447 * this.width)];
         if(1 == buf.readUByte((byte) -125)) {
            this.flags = (this.flags * 2065397121 | 268435456) * 2037566081;
         }

         if(1 == buf.readUByte((byte) -95)) {
            this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
         }

         if(buf.readUByte((byte) -81) == 1) {
            this.flags = (this.flags * 2065397121 | -2147483648) * 2037566081;
         }

         if(1 == buf.readUByte((byte) -30)) {
            this.flags = (this.flags * 2065397121 | 536870912) * 2037566081;
         }

         this.minX = buf.readUByte((byte) -109) * 1931045101;
         this.minY = buf.readUByte((byte) -62) * 103594971;
         this.offsetX = new int[20];
         this.offsetY = new int[20];
         this.slotSpriteIds = new int[20];

         for(int i = 0; i < 20; ++i) {
            // Only a tag of exactly 1 brings data. Any other tag, 0 or 2 alike, marks the slot
            // empty and reads nothing more.
            if(1 == buf.readUByte((byte) -41)) {
               this.offsetX[i] = buf.readShort(2136161372);
               this.offsetY[i] = buf.readShort(2141462245);
               this.slotSpriteIds[i] = buf.readInt(295039452);
            } else {
               this.slotSpriteIds[i] = -1;
            }
         }

         this.menuOps = new String[5];

         for(int i = 0; i < 5; ++i) {
            String op = buf.readString((byte) 0);
            if(op.length() > 0) {
               this.menuOps[i] = op;
               this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
            }
         }
      }

      if(3 == this.type * 1350141555) {
         this.filled = buf.readUByte((byte) -41) == 1;
      }

      if(4 == this.type * 1350141555 || 1 == this.type * 1350141555) {
         this.widthDf = buf.readUByte((byte) -84) * -241967743;
         this.heightDo = buf.readUByte((byte) -105) * 1881059641;
         this.widthDc = buf.readUByte((byte) -13) * -588346407;
         this.fontId = buf.readUShort(1493976861) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.clipped = buf.readUByte((byte) -110) == 1;
      }

      if(this.type * 1350141555 == 4) {
         this.text = buf.readString((byte) 0);
         this.examine = buf.readString((byte) 0);
      }

      if(this.type * 1350141555 == 1 || 3 == this.type * 1350141555 || 4 == this.type * 1350141555) {
         // color keeps all four bytes as read; nothing masks the top byte.
         this.color = buf.readInt(-1916298983) * -462384489;
      }

      if(3 == this.type * 1350141555 || 4 == this.type * 1350141555) {
         this.modelSetD = buf.readInt(383923469) * 1032865575;
         this.modelSetE = buf.readInt(1634317851) * -2063133041;
         this.modelSetF = buf.readInt(-1091863248) * 410059209;
      }

      if(this.type * 1350141555 == 5) {
         this.spriteId = buf.readInt(1801245846) * -1274660683;
         this.alternateSpriteId = buf.readInt(-1917532465) * -1620911227;
      }

      if(this.type * 1350141555 == 6) {
         this.iconKindA = 1026768913;
         this.iconIdA = buf.readUShort(2003713503) * -435420073;
         if(65535 == this.iconIdA * -1629018265) {
            this.iconIdA = 435420073;
         }

         this.iconKindB = -229337793;
         this.iconIdB = buf.readUShort(1486112897) * -992444761;
         if(this.iconIdB * -50771689 == 65535) {
            this.iconIdB = 992444761;
         }

         this.iconIdC = buf.readUShort(1979396867) * -1438266843;
         if(this.iconIdC * 428294573 == 65535) {
            this.iconIdC = 1438266843;
         }

         this.iconIdD = buf.readUShort(547480151) * 168107779;
         if(65535 == this.iconIdD * 262652843) {
            this.iconIdD = -168107779;
         }

         this.offsetZa = buf.readUShort(2027701907) * -126502257;
         this.offsetXa = buf.readUShort(-370808794) * 671755003;
         this.offsetYa = buf.readUShort(695829467) * 389659809;
      }

      if(7 == this.type * 1350141555) {
         this.spriteXs = new int[this.width * 145471447 * (this.height * -2027267757)];
         this.spriteYs = new int[this.width * 145471447 * (this.height * -2027267757)];
         this.widthDf = buf.readUByte((byte) -114) * -241967743;
         this.fontId = buf.readUShort(1498080880) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.clipped = buf.readUByte((byte) -33) == 1;
         this.color = buf.readInt(713680712) * -462384489;
         this.minX = buf.readShort(2144052317) * 1931045101;
         this.minY = buf.readShort(2143096619) * 103594971;
         if(buf.readUByte((byte) -85) == 1) {
            this.flags = (this.flags * 2065397121 | 1073741824) * 2037566081;
         }

         this.menuOps = new String[5];

         for(int i = 0; i < 5; ++i) {
            String op = buf.readString((byte) 0);
            if(op.length() > 0) {
               this.menuOps[i] = op;
               this.flags = (this.flags * 2065397121 | 1 << i + 23) * 2037566081;
            }
         }
      }

      if(8 == this.type * 1350141555) {
         this.text = buf.readString((byte) 0);
      }

      if(2 == this.kind * -1364222695 || 2 == this.type * 1350141555) {
         this.actionPrefix = buf.readString((byte) 0);
         this.actionSuffix = buf.readString((byte) 0);
         this.flags = ((buf.readUShort(422059237) & 63) << 11 | this.flags * 2065397121) * 2037566081;
      }

      if(1 == this.kind * -1364222695 || this.kind * -1364222695 == 4 || 5 == this.kind * -1364222695 || this.kind * -1364222695 == 6) {
         this.defaultAction = buf.readString((byte) 0);
         if(this.defaultAction.length() == 0) {
            if(1 == this.kind * -1364222695) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_OK;
            }

            if(this.kind * -1364222695 == 4) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
            }

            if(5 == this.kind * -1364222695) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_SELECT;
            }

            if(this.kind * -1364222695 == 6) {
               this.defaultAction = DefaultSettings.DEFAULT_ACTION_CONTINUE;
            }
         }
      }

      // Bit 22 is added after defaultAction, so it does not depend on whether that string was
      // empty.
      if(1 == this.kind * -1364222695 || this.kind * -1364222695 == 4 || 5 == this.kind * -1364222695) {
         this.flags = (this.flags * 2065397121 | 4194304) * 2037566081;
      }

      if(6 == this.kind * -1364222695) {
         this.flags = (this.flags * 2065397121 | 1) * 2037566081;
      }

   }

   /**
    * Extended layout, chosen by load when the first byte is 0xFF, and guard must be 1. Unlike the
    * full layout, flags arrive whole from readFlags. Type 9 reads height as a signed value.
    * All reads are sequential, so field order is the stream order.
    */
   void decodeExtended(ByteReader buf, byte guard) {
      try {
         // Skips the 0xFF marker byte that load tested.
         buf.readUByte((byte) -78);
         // Set before the remaining reads, so it is already true if one of them throws.
         fromNewFormat = true;
         // This layout has no kind byte. kind keeps its constructor value of 0, and the full
         // layout's kind-driven reads have no counterpart here.
         type = buf.readUByte((byte) -79) * -1778544965;
         animId = buf.readUShort(1729311973) * 497483727;
         x = buf.readShort(2143454024) * 1527220103;
         y = buf.readShort(2142008481) * 539646791;
         width = buf.readUShort(2147196138) * 1051995111;
         // Only type 9 has a signed height; every other type reads it unsigned.
         if (type * 1350141555 == 9) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            height = buf.readShort(2134965701) * 2131972827;
         } else {
            height = buf.readUShort(2071765261) * 2131972827;
         }

         // Each smart is one byte for 0 to 127 and two bytes otherwise, so these four take 4 to 8
         // bytes, and the fields from the marker through solid take 19 to 23 bytes. modelSetA and
         // modelSetB are tested again in the type 6 block.
         modelSetA = buf.readSmart(-817318308) * 2076883083;
         modelSetB = buf.readSmart(788993863) * -1805897209;
         scaleA = buf.readSmart(-1080465944) * -728952239;
         scaleB = buf.readSmart(738715150) * -306419743;
         parentId = buf.readUShort(-300522613) * 596143805;
         if (65535 == parentId * 352615573) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            parentId = -596143805;
         } else {
            parentId = (parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
         }

         // solid is read for every type here, where the full layout reads it only for type 0.
         boolean isSolid;
         if (buf.readUByte((byte) -60) == 1) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            isSolid = true;
         } else {
            isSolid = false;
         }

         solid = isSolid;
         // Type 0 adds five bytes: ambientLight and mapIconA, two each, then the flagGp switch.
         if (type * 1350141555 == 0) {
            ambientLight = buf.readUShort(-185283806) * 1485612975;
            mapIconA = buf.readUShort(-404233833) * -891636355;
            flagGp = buf.readUByte((byte) -117) == 1;
         }

         // For type 5, spriteId, borderWidth, spriteColor, rotated and mirrored all feed getSprite's
         // cache key. This layout never reads alternateSpriteId, so it keeps its default of -1.
         if (type * 1350141555 == 5) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            // The type 5 block is 15 bytes: spriteId 4, shadowLevel 2, three single bytes, a
            // four-byte spriteColor and two switches. contourLevel is read here because this
            // layout's fixed fields do not include it.
            spriteId = buf.readInt(-1243526591) * -1274660683;
            shadowLevel = buf.readUShort(1233690027) * -921276081;
            hasTexture = buf.readUByte((byte) -57) == 1;
            contourLevel = buf.readUByte((byte) -26) * -1100117641;
            borderWidth = buf.readUByte((byte) -30) * -1657529419;
            spriteColor = buf.readInt(-1573193037) * -612732821;
            boolean value;
            if (buf.readUByte((byte) -86) == 1) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            rotated = value;
            mirrored = buf.readUByte((byte) -83) == 1;
         }

         if (type * 1350141555 == 6) {
            if (guard != 1) {
               return;
            }

            iconKindA = 1026768913;
            // Only icon slots A and C are read, so slot B and iconIdD keep their constructor
            // values. The block is 19 bytes, plus two more for each of modelSetA and modelSetB
            // that is non-zero, so 19 to 23 bytes.
            iconIdA = buf.readUShort(1894611341) * -435420073;
            if (iconIdA * -1629018265 == 65535) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               iconIdA = 435420073;
            }

            // ambientA and ambientB are signed two-byte values; offsetXa, offsetYa, priority and
            // offsetZa are unsigned.
            ambientA = buf.readShort(2147157525) * 717883617;
            ambientB = buf.readShort(2141748205) * -854665413;
            offsetXa = buf.readUShort(230815811) * 671755003;
            offsetYa = buf.readUShort(1458342550) * 389659809;
            priority = buf.readUShort(1162494724) * -1472758563;
            offsetZa = buf.readUShort(1424085420) * -126502257;
            iconIdC = buf.readUShort(1123749322) * -1438266843;
            if (iconIdC * 428294573 == 65535) {
               iconIdC = 1438266843;
            }

            boolean value;
            if (buf.readUByte((byte) -94) == 1) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            interactive = value;
            // This value is read and dropped to stay aligned, and so is the optional value read
            // when modelSetB is non-zero.
            buf.readUShort(598764312);
            // These trailing values exist only when the matching smart value read earlier is
            // non-zero. modelSetA and modelSetB must therefore be decoded before this block.
            if (modelSetA * -1545736413 != 0) {
               if (guard != 1) {
                  return;
               }

               extraIdA = buf.readUShort(-224253216) * -1949121407;
            }

            if (modelSetB * 1984076727 != 0) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               buf.readUShort(1244262729);
            }
         }

         // In this layout type 4 reads the font id first, then text, then widthDc, widthDf and
         // heightDo, the clip switch and color. The full layout uses a different order.
         if (type * 1350141555 == 4) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            // Type 4 here takes 10 bytes plus the text string: font id 2, text, three size bytes,
            // the clip switch and a four-byte color. No examine string follows, so examine stays
            // empty.
            fontId = buf.readUShort(2048847838) * 326939675;
            if (65535 == fontId * 552732179) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               fontId = -326939675;
            }

            text = buf.readString((byte) 0);
            widthDc = buf.readUByte((byte) -70) * -588346407;
            widthDf = buf.readUByte((byte) -25) * -241967743;
            heightDo = buf.readUByte((byte) -9) * 1881059641;
            boolean value;
            if (buf.readUByte((byte) -111) == 1) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            clipped = value;
            color = buf.readInt(-363465782) * -462384489;
         }

         if (type * 1350141555 == 3) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            // Type 3 takes six bytes: color, the filled switch and contourLevel, which in this
            // layout only type 5 sets otherwise.
            color = buf.readInt(256093493) * -462384489;
            boolean value;
            if (buf.readUByte((byte) -119) == 1) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            filled = value;
            contourLevel = buf.readUByte((byte) -60) * -1100117641;
         }

         if (9 == type * 1350141555) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            // Type 9 takes six bytes: category, a four-byte color and the blocksSight switch. Only
            // this layout reads type 9 fields, and its height above was read signed.
            category = buf.readUByte((byte) -80) * 2029871981;
            color = buf.readInt(-1153851625) * -462384489;
            boolean value;
            if (buf.readUByte((byte) -58) == 1) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            blocksSight = value;
         }

         // Overwrites flags wholesale; no bit is ORed in afterwards in this layout.
         flags = buf.readFlags(-2136129164) * 2037566081;
         // label is read for every type; an empty one costs one byte.
         label = buf.readString((byte) 0);
         // Params are positional strings. A count of 0 leaves params null, and setParam can grow
         // the array later.
         int paramCount = buf.readUByte((byte) -56);
         if (paramCount > 0) {
            if (guard != 1) {
               return;
            }

            this.params = new String[paramCount];

            for(int index = 0; index < paramCount; ++index) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               this.params[index] = buf.readString((byte) 0);
            }
         }

         // mapSceneA and mapSceneB are single unsigned bytes, and hasExtras takes only 1 as true.
         mapSceneA = buf.readUByte((byte) -94) * -570548251;
         mapSceneB = buf.readUByte((byte) -105) * -305023451;
         hasExtras = buf.readUByte((byte) -10) == 1;
         // Read for every type here, with no actionSuffix after it. The full layout reads a prefix
         // only for kind 2 or type 2.
         actionPrefix = buf.readString((byte) 0);
         // Eighteen object lists come in a fixed order, followed by three int lists. The field
         // letters do not follow the stream order, so keep this sequence exactly as written.
         objectListF = readObjectArray(buf, 119119959);
         objectListK = readObjectArray(buf, 119119959);
         objectListL = readObjectArray(buf, 119119959);
         objectListD = readObjectArray(buf, 119119959);
         objectListG = readObjectArray(buf, 119119959);
         objectListA = readObjectArray(buf, 119119959);
         objectListH = readObjectArray(buf, 119119959);
         objectListQ = readObjectArray(buf, 119119959);
         objectListE = readObjectArray(buf, 119119959);
         objectListN = readObjectArray(buf, 119119959);
         objectListB = readObjectArray(buf, 119119959);
         objectListM = readObjectArray(buf, 119119959);
         objectListP = readObjectArray(buf, 119119959);
         objectListI = readObjectArray(buf, 119119959);
         objectListJ = readObjectArray(buf, 119119959);
         objectListC = readObjectArray(buf, 119119959);
         objectListO = readObjectArray(buf, 119119959);
         objectListX = readObjectArray(buf, 119119959);
         // The guards passed for the int lists are all below 905049665, so readIntArray never
         // throws for them. With all four smarts below 128, a type 0 record with empty strings, no
         // params and every list empty is 55 bytes: 19 fixed, type block 5, flags 4, label 1,
         // param count 1, map scene 2, hasExtras 1, prefix 1 and 21 count bytes.
         intListEn = readIntArray(buf, 194333142);
         intListEl = readIntArray(buf, 808657636);
         intListEw = readIntArray(buf, -1551496598);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.am(" + ')');
      }
   }

   /**
    * Same as decodeExtended without the guard checks and exception wrapping. decodeExtendedC and
    * decodeExtendedD are identical copies.
    */
   void decodeExtendedB(ByteReader buf) {
      // The marker byte is read and dropped without being compared to 0xFF, so the caller must
      // already have tested it, as load does before decodeExtended.
      buf.readUByte((byte) -95);
      this.fromNewFormat = true;
      this.type = buf.readUByte((byte) -1) * -1778544965;
      this.animId = buf.readUShort(1185784569) * 497483727;
      this.x = buf.readShort(2137523953) * 1527220103;
      this.y = buf.readShort(2138638733) * 539646791;
      this.width = buf.readUShort(1347472689) * 1051995111;
      if(this.type * 1350141555 == 9) {
         this.height = buf.readShort(2134797492) * 2131972827;
      } else {
         this.height = buf.readUShort(-409923728) * 2131972827;
      }

      this.modelSetA = buf.readSmart(-1812201381) * 2076883083;
      this.modelSetB = buf.readSmart(25413255) * -1805897209;
      this.scaleA = buf.readSmart(1260578125) * -728952239;
      this.scaleB = buf.readSmart(-641392931) * -306419743;
      this.parentId = buf.readUShort(1341885815) * 596143805;
      if(65535 == this.parentId * 352615573) {
         this.parentId = -596143805;
      } else {
         this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
      }

      this.solid = buf.readUByte((byte) -14) == 1;
      if(this.type * 1350141555 == 0) {
         this.ambientLight = buf.readUShort(1041996154) * 1485612975;
         this.mapIconA = buf.readUShort(-79934072) * -891636355;
         this.flagGp = buf.readUByte((byte) -27) == 1;
      }

      if(this.type * 1350141555 == 5) {
         this.spriteId = buf.readInt(-1546255600) * -1274660683;
         this.shadowLevel = buf.readUShort(2132444726) * -921276081;
         this.hasTexture = buf.readUByte((byte) -22) == 1;
         this.contourLevel = buf.readUByte((byte) -101) * -1100117641;
         this.borderWidth = buf.readUByte((byte) -70) * -1657529419;
         this.spriteColor = buf.readInt(-1193450846) * -612732821;
         this.rotated = buf.readUByte((byte) -91) == 1;
         this.mirrored = buf.readUByte((byte) -110) == 1;
      }

      if(this.type * 1350141555 == 6) {
         this.iconKindA = 1026768913;
         this.iconIdA = buf.readUShort(783996360) * -435420073;
         if(this.iconIdA * -1629018265 == 65535) {
            this.iconIdA = 435420073;
         }

         this.ambientA = buf.readShort(2145899800) * 717883617;
         this.ambientB = buf.readShort(2147006748) * -854665413;
         this.offsetXa = buf.readUShort(1868682522) * 671755003;
         this.offsetYa = buf.readUShort(50728873) * 389659809;
         this.priority = buf.readUShort(476197247) * -1472758563;
         this.offsetZa = buf.readUShort(919326318) * -126502257;
         this.iconIdC = buf.readUShort(2133030203) * -1438266843;
         if(this.iconIdC * 428294573 == 65535) {
            this.iconIdC = 1438266843;
         }

         this.interactive = buf.readUByte((byte) -44) == 1;
         buf.readUShort(612315138);
         if(this.modelSetA * -1545736413 != 0) {
            this.extraIdA = buf.readUShort(1372934194) * -1949121407;
         }

         if(this.modelSetB * 1984076727 != 0) {
            buf.readUShort(1680278700);
         }
      }

      if(4 == this.type * 1350141555) {
         this.fontId = buf.readUShort(1822541932) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.text = buf.readString((byte) 0);
         this.widthDc = buf.readUByte((byte) -78) * -588346407;
         this.widthDf = buf.readUByte((byte) -81) * -241967743;
         this.heightDo = buf.readUByte((byte) -59) * 1881059641;
         this.clipped = buf.readUByte((byte) -16) == 1;
         this.color = buf.readInt(-1459095174) * -462384489;
      }

      if(this.type * 1350141555 == 3) {
         this.color = buf.readInt(-1646637000) * -462384489;
         this.filled = buf.readUByte((byte) -89) == 1;
         this.contourLevel = buf.readUByte((byte) -84) * -1100117641;
      }

      if(9 == this.type * 1350141555) {
         this.category = buf.readUByte((byte) -6) * 2029871981;
         this.color = buf.readInt(-1555371737) * -462384489;
         this.blocksSight = buf.readUByte((byte) -36) == 1;
      }

      // readFlags takes four bytes, so the whole word comes from the stream, including the bits
      // that the full layout sets one at a time.
      this.flags = buf.readFlags(6054242) * 2037566081;
      this.label = buf.readString((byte) 0);
      int paramCount = buf.readUByte((byte) -124);
      if(paramCount > 0) {
         this.params = new String[paramCount];

         for(int index = 0; index < paramCount; ++index) {
            this.params[index] = buf.readString((byte) 0);
         }
      }

      this.mapSceneA = buf.readUByte((byte) -55) * -570548251;
      this.mapSceneB = buf.readUByte((byte) -118) * -305023451;
      this.hasExtras = buf.readUByte((byte) -69) == 1;
      this.actionPrefix = buf.readString((byte) 0);
      this.objectListF = this.readObjectArray(buf, 119119959);
      this.objectListK = this.readObjectArray(buf, 119119959);
      this.objectListL = this.readObjectArray(buf, 119119959);
      this.objectListD = this.readObjectArray(buf, 119119959);
      this.objectListG = this.readObjectArray(buf, 119119959);
      this.objectListA = this.readObjectArray(buf, 119119959);
      this.objectListH = this.readObjectArray(buf, 119119959);
      this.objectListQ = this.readObjectArray(buf, 119119959);
      this.objectListE = this.readObjectArray(buf, 119119959);
      this.objectListN = this.readObjectArray(buf, 119119959);
      this.objectListB = this.readObjectArray(buf, 119119959);
      this.objectListM = this.readObjectArray(buf, 119119959);
      this.objectListP = this.readObjectArray(buf, 119119959);
      this.objectListI = this.readObjectArray(buf, 119119959);
      this.objectListJ = this.readObjectArray(buf, 119119959);
      this.objectListC = this.readObjectArray(buf, 119119959);
      this.objectListO = this.readObjectArray(buf, 119119959);
      this.objectListX = this.readObjectArray(buf, 119119959);
      this.intListEn = this.readIntArray(buf, 669224719);
      this.intListEl = this.readIntArray(buf, -111037856);
      this.intListEw = this.readIntArray(buf, 700681543);
   }

   void decodeExtendedC(ByteReader buf) {
      // For type 3 the bytes after solid are color 4, filled 1 and contourLevel 1, then flags 4,
      // the same sequence as in decodeExtended.
      buf.readUByte((byte) -19);
      this.fromNewFormat = true;
      this.type = buf.readUByte((byte) -80) * -1778544965;
      this.animId = buf.readUShort(1032223625) * 497483727;
      this.x = buf.readShort(2134700459) * 1527220103;
      this.y = buf.readShort(2146762431) * 539646791;
      this.width = buf.readUShort(1588927625) * 1051995111;
      if(this.type * 1350141555 == 9) {
         this.height = buf.readShort(2140649446) * 2131972827;
      } else {
         this.height = buf.readUShort(498557962) * 2131972827;
      }

      this.modelSetA = buf.readSmart(2107830378) * 2076883083;
      this.modelSetB = buf.readSmart(-440249872) * -1805897209;
      this.scaleA = buf.readSmart(554247019) * -728952239;
      this.scaleB = buf.readSmart(21986628) * -306419743;
      this.parentId = buf.readUShort(105664476) * 596143805;
      if(65535 == this.parentId * 352615573) {
         this.parentId = -596143805;
      } else {
         this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
      }

      this.solid = buf.readUByte((byte) -30) == 1;
      if(this.type * 1350141555 == 0) {
         this.ambientLight = buf.readUShort(967863135) * 1485612975;
         this.mapIconA = buf.readUShort(417415296) * -891636355;
         this.flagGp = buf.readUByte((byte) -96) == 1;
      }

      if(this.type * 1350141555 == 5) {
         this.spriteId = buf.readInt(-714271287) * -1274660683;
         this.shadowLevel = buf.readUShort(1312780436) * -921276081;
         this.hasTexture = buf.readUByte((byte) -39) == 1;
         this.contourLevel = buf.readUByte((byte) -86) * -1100117641;
         this.borderWidth = buf.readUByte((byte) -36) * -1657529419;
         this.spriteColor = buf.readInt(-291719979) * -612732821;
         this.rotated = buf.readUByte((byte) -120) == 1;
         this.mirrored = buf.readUByte((byte) -90) == 1;
      }

      if(this.type * 1350141555 == 6) {
         this.iconKindA = 1026768913;
         this.iconIdA = buf.readUShort(598783099) * -435420073;
         if(this.iconIdA * -1629018265 == 65535) {
            this.iconIdA = 435420073;
         }

         this.ambientA = buf.readShort(2133149322) * 717883617;
         this.ambientB = buf.readShort(2142772923) * -854665413;
         this.offsetXa = buf.readUShort(2081921247) * 671755003;
         this.offsetYa = buf.readUShort(-288615928) * 389659809;
         this.priority = buf.readUShort(877532177) * -1472758563;
         this.offsetZa = buf.readUShort(148108188) * -126502257;
         this.iconIdC = buf.readUShort(1718215281) * -1438266843;
         if(this.iconIdC * 428294573 == 65535) {
            this.iconIdC = 1438266843;
         }

         this.interactive = buf.readUByte((byte) -92) == 1;
         buf.readUShort(938031424);
         if(this.modelSetA * -1545736413 != 0) {
            this.extraIdA = buf.readUShort(-66593898) * -1949121407;
         }

         if(this.modelSetB * 1984076727 != 0) {
            buf.readUShort(395156530);
         }
      }

      if(4 == this.type * 1350141555) {
         this.fontId = buf.readUShort(1241322033) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.text = buf.readString((byte) 0);
         this.widthDc = buf.readUByte((byte) -89) * -588346407;
         this.widthDf = buf.readUByte((byte) -71) * -241967743;
         this.heightDo = buf.readUByte((byte) -3) * 1881059641;
         this.clipped = buf.readUByte((byte) -40) == 1;
         this.color = buf.readInt(-585579063) * -462384489;
      }

      if(this.type * 1350141555 == 3) {
         this.color = buf.readInt(-411355578) * -462384489;
         this.filled = buf.readUByte((byte) -113) == 1;
         this.contourLevel = buf.readUByte((byte) -6) * -1100117641;
      }

      if(9 == this.type * 1350141555) {
         this.category = buf.readUByte((byte) -22) * 2029871981;
         this.color = buf.readInt(367323875) * -462384489;
         this.blocksSight = buf.readUByte((byte) -124) == 1;
      }

      this.flags = buf.readFlags(1082906510) * 2037566081;
      this.label = buf.readString((byte) 0);
      int paramCount = buf.readUByte((byte) -82);
      if(paramCount > 0) {
         this.params = new String[paramCount];

         for(int index = 0; index < paramCount; ++index) {
            this.params[index] = buf.readString((byte) 0);
         }
      }

      this.mapSceneA = buf.readUByte((byte) -84) * -570548251;
      this.mapSceneB = buf.readUByte((byte) -109) * -305023451;
      this.hasExtras = buf.readUByte((byte) -53) == 1;
      this.actionPrefix = buf.readString((byte) 0);
      this.objectListF = this.readObjectArray(buf, 119119959);
      this.objectListK = this.readObjectArray(buf, 119119959);
      this.objectListL = this.readObjectArray(buf, 119119959);
      this.objectListD = this.readObjectArray(buf, 119119959);
      this.objectListG = this.readObjectArray(buf, 119119959);
      this.objectListA = this.readObjectArray(buf, 119119959);
      this.objectListH = this.readObjectArray(buf, 119119959);
      this.objectListQ = this.readObjectArray(buf, 119119959);
      this.objectListE = this.readObjectArray(buf, 119119959);
      this.objectListN = this.readObjectArray(buf, 119119959);
      this.objectListB = this.readObjectArray(buf, 119119959);
      this.objectListM = this.readObjectArray(buf, 119119959);
      this.objectListP = this.readObjectArray(buf, 119119959);
      this.objectListI = this.readObjectArray(buf, 119119959);
      this.objectListJ = this.readObjectArray(buf, 119119959);
      this.objectListC = this.readObjectArray(buf, 119119959);
      this.objectListO = this.readObjectArray(buf, 119119959);
      this.objectListX = this.readObjectArray(buf, 119119959);
      this.intListEn = this.readIntArray(buf, 19346452);
      this.intListEl = this.readIntArray(buf, -1642349085);
      this.intListEw = this.readIntArray(buf, 797658972);
   }

   void decodeExtendedD(ByteReader buf) {
      // For type 9 the height is read signed, so bytes 0xFF 0xF6 give -10 here, where other types
      // read 65526.
      buf.readUByte((byte) -128);
      this.fromNewFormat = true;
      this.type = buf.readUByte((byte) -94) * -1778544965;
      this.animId = buf.readUShort(40128803) * 497483727;
      this.x = buf.readShort(2135825627) * 1527220103;
      this.y = buf.readShort(2142008997) * 539646791;
      this.width = buf.readUShort(1239961112) * 1051995111;
      if(this.type * 1350141555 == 9) {
         this.height = buf.readShort(2136589050) * 2131972827;
      } else {
         this.height = buf.readUShort(931683754) * 2131972827;
      }

      this.modelSetA = buf.readSmart(1597744775) * 2076883083;
      this.modelSetB = buf.readSmart(-1856032086) * -1805897209;
      this.scaleA = buf.readSmart(-2085167906) * -728952239;
      this.scaleB = buf.readSmart(-196134701) * -306419743;
      this.parentId = buf.readUShort(771747545) * 596143805;
      if(65535 == this.parentId * 352615573) {
         this.parentId = -596143805;
      } else {
         this.parentId = (this.parentId * 352615573 + (id * -738542167 & -65536)) * 596143805;
      }

      this.solid = buf.readUByte((byte) -48) == 1;
      if(this.type * 1350141555 == 0) {
         this.ambientLight = buf.readUShort(76171230) * 1485612975;
         this.mapIconA = buf.readUShort(-460247458) * -891636355;
         this.flagGp = buf.readUByte((byte) -11) == 1;
      }

      if(this.type * 1350141555 == 5) {
         this.spriteId = buf.readInt(-1078796437) * -1274660683;
         this.shadowLevel = buf.readUShort(418287114) * -921276081;
         this.hasTexture = buf.readUByte((byte) -88) == 1;
         this.contourLevel = buf.readUByte((byte) -77) * -1100117641;
         this.borderWidth = buf.readUByte((byte) -106) * -1657529419;
         this.spriteColor = buf.readInt(-1045445091) * -612732821;
         this.rotated = buf.readUByte((byte) -39) == 1;
         this.mirrored = buf.readUByte((byte) -46) == 1;
      }

      if(this.type * 1350141555 == 6) {
         this.iconKindA = 1026768913;
         this.iconIdA = buf.readUShort(-104253358) * -435420073;
         if(this.iconIdA * -1629018265 == 65535) {
            this.iconIdA = 435420073;
         }

         this.ambientA = buf.readShort(2140647865) * 717883617;
         this.ambientB = buf.readShort(2145282732) * -854665413;
         this.offsetXa = buf.readUShort(1034306505) * 671755003;
         this.offsetYa = buf.readUShort(450770872) * 389659809;
         this.priority = buf.readUShort(1654868021) * -1472758563;
         this.offsetZa = buf.readUShort(1113265477) * -126502257;
         this.iconIdC = buf.readUShort(1390058372) * -1438266843;
         if(this.iconIdC * 428294573 == 65535) {
            this.iconIdC = 1438266843;
         }

         this.interactive = buf.readUByte((byte) -14) == 1;
         buf.readUShort(-179966932);
         if(this.modelSetA * -1545736413 != 0) {
            this.extraIdA = buf.readUShort(1159388976) * -1949121407;
         }

         if(this.modelSetB * 1984076727 != 0) {
            buf.readUShort(-402571153);
         }
      }

      if(4 == this.type * 1350141555) {
         this.fontId = buf.readUShort(24134218) * 326939675;
         if(65535 == this.fontId * 552732179) {
            this.fontId = -326939675;
         }

         this.text = buf.readString((byte) 0);
         this.widthDc = buf.readUByte((byte) -68) * -588346407;
         this.widthDf = buf.readUByte((byte) -25) * -241967743;
         this.heightDo = buf.readUByte((byte) -24) * 1881059641;
         this.clipped = buf.readUByte((byte) -112) == 1;
         this.color = buf.readInt(1079556671) * -462384489;
      }

      if(this.type * 1350141555 == 3) {
         this.color = buf.readInt(103008059) * -462384489;
         this.filled = buf.readUByte((byte) -92) == 1;
         this.contourLevel = buf.readUByte((byte) -80) * -1100117641;
      }

      if(9 == this.type * 1350141555) {
         this.category = buf.readUByte((byte) -110) * 2029871981;
         this.color = buf.readInt(-516613646) * -462384489;
         this.blocksSight = buf.readUByte((byte) -77) == 1;
      }

      this.flags = buf.readFlags(-1286574750) * 2037566081;
      this.label = buf.readString((byte) 0);
      int paramCount = buf.readUByte((byte) -15);
      if(paramCount > 0) {
         this.params = new String[paramCount];

         for(int index = 0; index < paramCount; ++index) {
            this.params[index] = buf.readString((byte) 0);
         }
      }

      this.mapSceneA = buf.readUByte((byte) -99) * -570548251;
      this.mapSceneB = buf.readUByte((byte) -102) * -305023451;
      this.hasExtras = buf.readUByte((byte) -58) == 1;
      this.actionPrefix = buf.readString((byte) 0);
      this.objectListF = this.readObjectArray(buf, 119119959);
      this.objectListK = this.readObjectArray(buf, 119119959);
      this.objectListL = this.readObjectArray(buf, 119119959);
      this.objectListD = this.readObjectArray(buf, 119119959);
      this.objectListG = this.readObjectArray(buf, 119119959);
      this.objectListA = this.readObjectArray(buf, 119119959);
      this.objectListH = this.readObjectArray(buf, 119119959);
      this.objectListQ = this.readObjectArray(buf, 119119959);
      this.objectListE = this.readObjectArray(buf, 119119959);
      this.objectListN = this.readObjectArray(buf, 119119959);
      this.objectListB = this.readObjectArray(buf, 119119959);
      this.objectListM = this.readObjectArray(buf, 119119959);
      this.objectListP = this.readObjectArray(buf, 119119959);
      this.objectListI = this.readObjectArray(buf, 119119959);
      this.objectListJ = this.readObjectArray(buf, 119119959);
      this.objectListC = this.readObjectArray(buf, 119119959);
      this.objectListO = this.readObjectArray(buf, 119119959);
      this.objectListX = this.readObjectArray(buf, 119119959);
      this.intListEn = this.readIntArray(buf, -1877323495);
      this.intListEl = this.readIntArray(buf, -951372853);
      this.intListEw = this.readIntArray(buf, -1081997518);
   }

   /**
    * Reads a one-byte count of entries, each tagged 0 for an int or 1 for a string. A count of 0
    * gives null rather than an empty array. An entry with any other tag stays null and consumes no
    * payload bytes. guard must be 119119959. hasObjectLists is set whenever a non-empty list is read.
    */
   Object[] readObjectArray(ByteReader buf, int guard) {
      try {
         // Example: a count of 2, then tag 0 with int 7 and tag 1 with the string ab, gives [7,
         // "ab"] and consumes 1 + 5 + 4 = 10 bytes.
         int count = buf.readUByte((byte) -99);
         if(count == 0) {
            if(guard == 119119959) {
               return null;
            }

            throw new IllegalStateException();
         } else {
            Object[] result = new Object[count];

            for(int i = 0; i < count; ++i) {
               int entryType = buf.readUByte((byte) -100);
               if(entryType == 0) {
                  if(guard != 119119959) {
                     throw new IllegalStateException();
                  }

                  result[i] = new Integer(buf.readInt(-715871337));
               } else if(entryType == 1) {
                  if(guard != 119119959) {
                     throw new IllegalStateException();
                  }

                  result[i] = buf.readString((byte) 0);
               }
            }

            // The decoders never clear hasObjectLists, so once it is true it stays true for this
            // definition.
            this.hasObjectLists = true;
            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.ar(" + ')');
      }
   }

   /**
    * Same as readObjectArray without the guard or exception wrapping.
    */
   Object[] readObjectArrayB(ByteReader buf) {
      int count = buf.readUByte((byte) -53);
      if(count == 0) {
         return null;
      } else {
         Object[] result = new Object[count];

         for(int i = 0; i < count; ++i) {
            int entryType = buf.readUByte((byte) -90);
            if(entryType == 0) {
               result[i] = new Integer(buf.readInt(-1840736228));
            } else if(entryType == 1) {
               result[i] = buf.readString((byte) 0);
            }
         }

         this.hasObjectLists = true;
         return result;
      }
   }

   /**
    * Same as readObjectArrayB.
    */
   Object[] readObjectArrayC(ByteReader buf) {
      int count = buf.readUByte((byte) -18);
      if(count == 0) {
         return null;
      } else {
         Object[] result = new Object[count];

         for(int i = 0; i < count; ++i) {
            int entryType = buf.readUByte((byte) -113);
            if(entryType == 0) {
               result[i] = new Integer(buf.readInt(1500062569));
            } else if(entryType == 1) {
               result[i] = buf.readString((byte) 0);
            }
         }

         this.hasObjectLists = true;
         return result;
      }
   }

   /**
    * Same as readObjectArrayB.
    */
   Object[] readObjectArrayD(ByteReader buf) {
      int count = buf.readUByte((byte) -98);
      if (count == 0) {
         return null;
      }

      Object[] result = new Object[count];

      for(int i = 0; i < count; ++i) {
         int entryType = buf.readUByte((byte) -34);
         if (entryType == 0) {
            result[i] = new Integer(buf.readInt(819216126));
         } else if (entryType == 1) {
            result[i] = buf.readString((byte) 0);
         }
      }

      hasObjectLists = true;
      return result;
   }

   /**
    * Reads a one-byte count and then that many ints, and a count of 0 gives null. guard must be
    * below 905049665, otherwise IllegalStateException is thrown.
    */
   int[] readIntArray(ByteReader buf, int guard) {
      try {
         int count = buf.readUByte((byte) -5);
         if (count == 0) {
            if(guard >= 905049665){
               throw new IllegalStateException();
            }else {
               return null;
            }
         }
         // Four bytes per value: a count of 3 consumes 1 + 12 = 13 bytes, and a list holds at most
         // 255 entries.
         int[] arr = new int[count];
         for(int i = 0; i < count; ++i) {
            if(guard >= 905049665){
               throw new IllegalStateException();
            }else {
               arr[i] = buf.readInt(1757265233);
            }
         }
         return arr;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.aq(" + ')');
      }
   }

   /**
    * Same as readIntArray without the guard.
    */
   int[] readIntArrayB(ByteReader buf) {
      int count = buf.readUByte((byte) -60);
      if (count == 0) {
         return null;
      }

      int[] arr = new int[count];
      for(int i = 0; i < count; ++i) {
         arr[i] = buf.readInt(1726885053);
      }
      return arr;
   }

   /**
    * Same as readIntArrayB.
    */
   int[] readIntArrayC(ByteReader buf) {
      int count = buf.readUByte((byte) -33);
      if (count == 0) {
         return null;
      }

      int[] arr = new int[count];
      for(int i = 0; i < count; ++i) {
         arr[i] = buf.readInt(1055285032);
      }
      return arr;
   }

   /**
    * Same as readIntArrayB.
    */
   int[] readIntArrayD(ByteReader buf) {
      int count = buf.readUByte((byte) -62);
      if (count == 0) {
         return null;
      }

      int[] arr = new int[count];
      for(int i = 0; i < count; ++i) {
         arr[i] = buf.readInt(-1586477808);
      }
      return arr;
   }

   /**
    * Swaps the entries at first and second in spriteXs and spriteYs together, so the two arrays
    * stay paired. Both indexes must be below width times height. The unused argument is ignored.
    */
   public void swapSlots(int first, int second, int unused) {
      try {
         // Both swaps use the same indexes, so an index must be valid in spriteXs and spriteYs
         // alike; the decoders give the two the same length. first equal to second leaves both
         // arrays unchanged.
         int temp = this.spriteXs[second];
         this.spriteXs[second] = this.spriteXs[first];
         this.spriteXs[first] = temp;
         temp = this.spriteYs[second];
         this.spriteYs[second] = this.spriteYs[first];
         this.spriteYs[first] = temp;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.ay(" + ')');
      }
   }

   /**
    * Same as swapSlots without the try block.
    */
   public void swapSlotsB(int first, int second) {
      int temp = this.spriteXs[second];
      this.spriteXs[second] = this.spriteXs[first];
      this.spriteXs[first] = temp;
      temp = this.spriteYs[second];
      this.spriteYs[second] = this.spriteYs[first];
      this.spriteYs[first] = temp;
   }

   /**
    * Same as swapSlots without the try block.
    */
   public void swapSlotsC(int first, int second) {
      int temp = this.spriteXs[second];
      this.spriteXs[second] = this.spriteXs[first];
      this.spriteXs[first] = temp;
      temp = this.spriteYs[second];
      this.spriteYs[second] = this.spriteYs[first];
      this.spriteYs[first] = temp;
   }

   /**
    * Returns the sprite for spriteId, or for alternateSpriteId when alternate is set, after rotation,
    * mirroring, shading and recolouring, and caches the finished image. A null result with
    * lastLookupMissed false means no sprite is set. A null result with it true means the archive
    * did not supply the sprite, so the caller can try again later. guard must be above
    * -1832535725.
    */
   public DecodedImage getSprite(boolean alternate, int guard) {
      try {
         lastLookupMissed = false;
         int spriteId;
         if(alternate) {
            if(guard <= -1832535725) {
               throw new IllegalStateException();
            }

            spriteId = 590275917 * this.alternateSpriteId;
         } else {
            spriteId = 2021848477 * this.spriteId;
         }

         // Only exactly -1 means none. Any other id, negative ones included, goes on into the key
         // and the loader.
         if(spriteId == -1) {
            if(guard <= -1832535725) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // cache key packs colour, mirror/rotate bits, border width and sprite id
            long key = (long)(this.spriteColor * -290276285) << 40;
            long mirrorBit;
            if(this.mirrored) {
               if(guard <= -1832535725) {
                  throw new IllegalStateException();
               }

               mirrorBit = 1L;
            } else {
               mirrorBit = 0L;
            }

            key += (mirrorBit << 39);
            long rotateBit;
            if(this.rotated) {
               if(guard <= -1832535725) {
                  throw new IllegalStateException();
               }

               rotateBit = 1L;
            } else {
               rotateBit = 0L;
            }

            key += (rotateBit << 38);
            // Each value is widened to long before its shift. An int shifted by 36 or 40 would
            // move by only 4 or 8, because the count is taken modulo 32.
            key += ((long)(this.borderWidth * -2009843043) << 36);
            // Key layout: spriteColor from bit 40, mirror at bit 39, rotate at bit 38, borderWidth
            // in bits 36 and 37, sprite id below bit 36. borderWidth gives a distinct key only for
            // values 0 to 3. Example: colour 5, mirrored, border 2 and sprite 100 give
            // 6184752906340.
            key += spriteId;
            DecodedImage image = (DecodedImage)spriteCache.get(key);
            if(image != null) {
               return image;
            } else {
               // The steps below are called on this image without reassigning it, so it goes into
               // the cache in its finished form.
               image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) 33);
               if(image == null) {
                  if(guard <= -1832535725) {
                     throw new IllegalStateException();
                  }

                  lastLookupMissed = true;
                  return null;
               } else {
                  // The order is rotate, mirror, addBorder, outline, recolor, and each step works on
                  // the result of the one before. The cache key covers every input used here, so
                  // each variant is stored separately.
                  if(this.rotated) {
                     if(guard <= -1832535725) {
                        throw new IllegalStateException();
                     }

                     image.rotate();
                  }

                  if(this.mirrored) {
                     image.mirror();
                  }

                  // A border width of 1 applies addBorder(1) and outline(1). A width of 2 or more also
                  // applies outline(0xFFFFFF).
                  if(this.borderWidth * -2009843043 > 0) {
                     if(guard <= -1832535725) {
                        throw new IllegalStateException();
                     }

                     image.addBorder(this.borderWidth * -2009843043);
                  }

                  if(this.borderWidth * -2009843043 >= 1) {
                     if(guard <= -1832535725) {
                        throw new IllegalStateException();
                     }

                     image.outline(1);
                  }

                  if(this.borderWidth * -2009843043 >= 2) {
                     if(guard <= -1832535725) {
                        throw new IllegalStateException();
                     }

                     image.outline(16777215);
                  }

                  // A colour of 0 skips recolor, and it is also what lets this key match
                  // getSpriteAt's bare-id key.
                  if(this.spriteColor * -290276285 != 0) {
                     image.recolor(this.spriteColor * -290276285);
                  }

                  spriteCache.insert(image, key);
                  return image;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.af(" + ')');
      }
   }

   /**
    * Same as getSprite without the guard checks or exception wrapping; the ternaries set the same
    * key bits.
    */
   public DecodedImage getSpriteB(boolean alternate) {
      lastLookupMissed = false;
      int spriteId;
      if(alternate) {
         spriteId = 590275917 * this.alternateSpriteId;
      } else {
         spriteId = 2021848477 * this.spriteId;
      }

      if(spriteId == -1) {
         return null;
      } else {
         long key = (long)(this.spriteColor * -290276285) << 40;
         key += (this.mirrored?1L:0L) << 39;
         key += (!this.rotated?0L:1L) << 38;
         key += ((long)(this.borderWidth * -2009843043) << 36);
         key += spriteId;
         DecodedImage image = (DecodedImage)spriteCache.get(key);
         if(image != null) {
            return image;
         } else {
            image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) 34);
            if(image == null) {
               lastLookupMissed = true;
               return null;
            } else {
               if(this.rotated) {
                  image.rotate();
               }

               if(this.mirrored) {
                  image.mirror();
               }

               if(this.borderWidth * -2009843043 > 0) {
                  image.addBorder(this.borderWidth * -2009843043);
               }

               if(this.borderWidth * -2009843043 >= 1) {
                  image.outline(1);
               }

               if(this.borderWidth * -2009843043 >= 2) {
                  image.outline(16777215);
               }

               if(this.spriteColor * -290276285 != 0) {
                  image.recolor(this.spriteColor * -290276285);
               }

               spriteCache.insert(image, key);
               return image;
            }
         }
      }
   }

   /**
    * Same as getSprite without the guard checks or exception wrapping.
    */
   public DecodedImage getSpriteC(boolean alternate) {
      lastLookupMissed = false;
      int spriteId;
      if(alternate) {
         spriteId = 590275917 * this.alternateSpriteId;
      } else {
         spriteId = 2021848477 * this.spriteId;
      }

      if(spriteId == -1) {
         return null;
      } else {
         long key = (long)(this.spriteColor * -290276285) << 40;
         key += (this.mirrored?1L:0L) << 39;
         key += (!this.rotated?0L:1L) << 38;
         key += ((long)(this.borderWidth * -2009843043) << 36);
         key += spriteId;
         DecodedImage image = (DecodedImage)spriteCache.get(key);
         if(image != null) {
            return image;
         } else {
            image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) 3);
            if(image == null) {
               lastLookupMissed = true;
               return null;
            } else {
               if(this.rotated) {
                  image.rotate();
               }

               if(this.mirrored) {
                  image.mirror();
               }

               if(this.borderWidth * -2009843043 > 0) {
                  image.addBorder(this.borderWidth * -2009843043);
               }

               if(this.borderWidth * -2009843043 >= 1) {
                  image.outline(1);
               }

               if(this.borderWidth * -2009843043 >= 2) {
                  image.outline(16777215);
               }

               if(this.spriteColor * -290276285 != 0) {
                  image.recolor(this.spriteColor * -290276285);
               }

               spriteCache.insert(image, key);
               return image;
            }
         }
      }
   }

   /**
    * Returns the font for fontId from fontCache and loads it on a miss. A fontId of -1
    * means none and returns null without flagging a miss. A failed load sets lastLookupMissed and
    * is not cached, so the next call tries again. guard must be 0.
    */
   public Font getFont(byte guard) {
      try {
         lastLookupMissed = false;
         // The id is decoded on each use, and the same decoded value serves as the none test, the
         // cache key and the loader argument.
         if(-1 == this.fontId * 552732179) {
            return null;
         } else {
            Font font = (Font)fontCache.get(552732179 * this.fontId);
            if(font != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               } else {
                  return font;
               }
            } else {
               font = FontLoader.loadFont(Loader.spriteArchive, FontArchive.fontArchive, 552732179 * this.fontId, 0, 2145285912);
               if(font != null) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  fontCache.insert(font, 552732179 * this.fontId);
               } else {
                  lastLookupMissed = true;
               }

               return font;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.ao(" + ')');
      }
   }

   /**
    * Same as getFont without the guard.
    */
   public Font getFontB() {
      lastLookupMissed = false;
      if(-1 == this.fontId * 552732179) {
         return null;
      } else {
         Font font = (Font)fontCache.get(552732179 * this.fontId);
         if(font != null) {
            return font;
         } else {
            font = FontLoader.loadFont(Loader.spriteArchive, FontArchive.fontArchive, 552732179 * this.fontId, 0, 2136306890);
            if(font != null) {
               fontCache.insert(font, 552732179 * this.fontId);
            } else {
               lastLookupMissed = true;
            }

            return font;
         }
      }
   }

   /**
    * Same as getFont without the guard.
    */
   public Font getFontC() {
      lastLookupMissed = false;
      if(-1 == this.fontId * 552732179) {
         return null;
      } else {
         Font font = (Font)fontCache.get(552732179 * this.fontId);
         if(font != null) {
            return font;
         } else {
            font = FontLoader.loadFont(Loader.spriteArchive, FontArchive.fontArchive, 552732179 * this.fontId, 0, 2139987207);
            if(font != null) {
               fontCache.insert(font, 552732179 * this.fontId);
            } else {
               lastLookupMissed = true;
            }

            return font;
         }
      }
   }

   /**
    * Same as getFont without the guard.
    */
   public Font getFontD() {
      lastLookupMissed = false;
      if(-1 == this.fontId * 552732179) {
         return null;
      } else {
         Font font = (Font)fontCache.get(552732179 * this.fontId);
         if(font != null) {
            return font;
         } else {
            font = FontLoader.loadFont(Loader.spriteArchive, FontArchive.fontArchive, 552732179 * this.fontId, 0, 2143214104);
            if(font != null) {
               fontCache.insert(font, 552732179 * this.fontId);
            } else {
               lastLookupMissed = true;
            }

            return font;
         }
      }
   }

   /**
    * Returns the image for entry index of slotSpriteIds, or null when index is out of range or the
    * entry is -1. Only type 2 definitions fill slotSpriteIds, and it must be filled before this call.
    * guard must be below 1758582328.
    */
   public DecodedImage getSpriteAt(int index, int guard) {
      try {
         lastLookupMissed = false;
         // A negative index skips to the null at the end, and an index past slotSpriteIds.length
         // falls through to it. Either way lastLookupMissed stays false.
         if(index >= 0) {
            if(guard >= 1758582328) {
               throw new IllegalStateException();
            }

            if(index < this.slotSpriteIds.length) {
               int spriteId = this.slotSpriteIds[index];
               if(spriteId == -1) {
                  if(guard >= 1758582328) {
                     throw new IllegalStateException();
                  }

                  return null;
               } else {
                  // The key is the bare id. It equals getSprite's key for a sprite with colour 0,
                  // border 0 and no rotation or mirroring, and both paths then load that id from
                  // Loader.spriteArchive with no change. That is why the two can share spriteCache.
                  long key = spriteId;
                  DecodedImage image = (DecodedImage)spriteCache.get(key);
                  if(image != null) {
                     if(guard >= 1758582328) {
                        throw new IllegalStateException();
                     }

                     return image;
                  } else {
                     // Nothing is applied to the loaded image before caching, unlike getSprite's
                     // rotation, border and recolour steps.
                     image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) -11);
                     if(image != null) {
                        if(guard >= 1758582328) {
                           throw new IllegalStateException();
                        }

                        spriteCache.insert(image, key);
                     } else {
                        lastLookupMissed = true;
                     }

                     return image;
                  }
               }
            }

            if(guard >= 1758582328) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.aa(" + ')');
      }
   }

   /**
    * Same as getSpriteAt without the guard checks.
    */
   public DecodedImage getSpriteAtB(int index) {
      lastLookupMissed = false;
      if(index >= 0 && index < this.slotSpriteIds.length) {
         int spriteId = this.slotSpriteIds[index];
         if(spriteId == -1) {
            return null;
         } else {
            long key = spriteId;
            DecodedImage image = (DecodedImage)spriteCache.get(key);
            if(image != null) {
               return image;
            } else {
               image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) 92);
               if(image != null) {
                  spriteCache.insert(image, key);
               } else {
                  lastLookupMissed = true;
               }

               return image;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Same as getSpriteAt without the guard checks.
    */
   public DecodedImage getSpriteAtC(int index) {
      lastLookupMissed = false;
      if(index >= 0 && index < this.slotSpriteIds.length) {
         int spriteId = this.slotSpriteIds[index];
         if(spriteId == -1) {
            return null;
         } else {
            long key = spriteId;
            DecodedImage image = (DecodedImage)spriteCache.get(key);
            if(image != null) {
               return image;
            } else {
               image = MovedTilesLayer.loadImage(Loader.spriteArchive, spriteId, 0, (byte) 49);
               if(image != null) {
                  spriteCache.insert(image, key);
               } else {
                  lastLookupMissed = true;
               }

               return image;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Builds or fetches the projected model for icon slot A, or slot B when alternate is set. Kind
    * 0 means no icon. Kind 1 loads from the model archive, 2 goes through ClientFlags, 3 uses the
    * given appearance and 4 uses a kit definition. guard must not be 16711680.
    */
   public ProjectedModel getIcon(Location location, int orientation, boolean alternate, PlayerAppearance appearance, int guard) {
      try {
         lastLookupMissed = false;
         int modelKind;
         int modelId;
         if(alternate) {
            if(guard == 16711680) {
               throw new IllegalStateException();
            }

            // alternate selects slot B. In the full layout only type 6 reads icon ids, so other
            // types get constructor values in both slots.
            modelKind = this.iconKindB * 1072945855;
            modelId = -50771689 * this.iconIdB;
         } else {
            modelKind = this.iconKindA * -530206479;
            modelId = -1629018265 * this.iconIdA;
         }

         if(modelKind == 0) {
            if(guard == 16711680) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // Only kind 1 treats id -1 as none. Kinds 2 to 4 carry -1 on into the key and their
            // loaders.
            if(1 == modelKind) {
               if(guard == 16711680) {
                  throw new IllegalStateException();
               }

               if(modelId == -1) {
                  if(guard == 16711680) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            }

            // The kind goes in the high bits and the id in the low 16, so kind 2 with id 300 gives
            // 131372. The ids come from two-byte fields.
            long key = (modelKind << 16) + modelId;
            ProjectedModel projected = (ProjectedModel)iconCache.get(key);
            if(projected == null) {
               Model model;
               if(modelKind == 1) {
                  if(guard == 16711680) {
                     throw new IllegalStateException();
                  }

                  model = Model.loadModel(ModelArchive.modelArchive, modelId, 0);
                  if(model == null) {
                     if(guard == 16711680) {
                        throw new IllegalStateException();
                     }

                     lastLookupMissed = true;
                     return null;
                  }

                  // Kinds 1, 2 and 3 project with the same five arguments: 64, 768, -50, -10 and
                  // -50. Kind 4 shifts the first two by the kit's offsets.
                  projected = model.projectModel(64, 768, -50, -10, -50);
               }

               if(modelKind == 2) {
                  if(guard == 16711680) {
                     throw new IllegalStateException();
                  }

                  // getModelLoader returns a cached TransformDefinition and decodes it on first
                  // use. It returns one even for an id the archive lacks, so the null test below
                  // is what catches a missing model.
                  model = ClientFlags.getModelLoader(modelId, 1762771122).loadModel((byte) 12);
                  if(model == null) {
                     if(guard == 16711680) {
                        throw new IllegalStateException();
                     }

                     lastLookupMissed = true;
                     return null;
                  }

                  projected = model.projectModel(64, 768, -50, -10, -50);
               }

               if(3 == modelKind) {
                  if(guard == 16711680) {
                     throw new IllegalStateException();
                  }

                  // Kind 3 needs an appearance. Without one the call returns null and flags no
                  // miss.
                  if(appearance == null) {
                     return null;
                  }

                  // The key holds only kind and id, not the appearance. The model built from the
                  // first appearance under a given id is what later calls with that id receive
                  // while the entry stays cached.
                  model = appearance.buildModelParts(262406876);
                  if(model == null) {
                     if(guard == 16711680) {
                        throw new IllegalStateException();
                     }

                     lastLookupMissed = true;
                     return null;
                  }

                  projected = model.projectModel(64, 768, -50, -10, -50);
               }

               if(modelKind == 4) {
                  if(guard == 16711680) {
                     throw new IllegalStateException();
                  }

                  // getKit's result is used without a null test, so for kind 4 modelId must name a
                  // kit that getKit returns.
                  KitDefinition kit = KitTable.getKit(modelId, 2138347746);
                  model = kit.buildIconModel(10, 1868022975);
                  if(model == null) {
                     if(guard == 16711680) {
                        throw new IllegalStateException();
                     }

                     lastLookupMissed = true;
                     return null;
                  }

                  // The kit offsets shift the first two projection arguments away from their usual
                  // 64 and 768.
                  projected = model.projectModel(kit.offsetX * -615412295 + 64, kit.offsetY * 2031756791 + 768, -50, -10, -50);
               }

               iconCache.insert(projected, key);
            }

            // The cache is filled before placement, so its entries and key ignore location and
            // orientation.
            if(location != null) {
               if(guard == 16711680) {
                  throw new IllegalStateException();
               }

               // Placement is redone on every call, and its result is not cached.
               projected = location.place(projected, orientation, 1098436542);
            }

            return projected;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.ae(" + ')');
      }
   }

   /**
    * Same as getIcon without the guard.
    */
   public ProjectedModel getIconB(Location location, int orientation, boolean alternate, PlayerAppearance appearance) {
      lastLookupMissed = false;
      int modelKind;
      int modelId;
      if(alternate) {
         modelKind = this.iconKindB * 1072945855;
         modelId = -50771689 * this.iconIdB;
      } else {
         modelKind = this.iconKindA * -530206479;
         modelId = -1629018265 * this.iconIdA;
      }

      if(modelKind == 0) {
         return null;
      } else if(1 == modelKind && modelId == -1) {
         return null;
      } else {
         long key = (modelKind << 16) + modelId;
         ProjectedModel projected = (ProjectedModel)iconCache.get(key);
         if(projected == null) {
            Model model;
            if(modelKind == 1) {
               model = Model.loadModel(ModelArchive.modelArchive, modelId, 0);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(modelKind == 2) {
               model = ClientFlags.getModelLoader(modelId, 1043780962).loadModel((byte) 12);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(3 == modelKind) {
               if(appearance == null) {
                  return null;
               }

               model = appearance.buildModelParts(1174518315);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(modelKind == 4) {
               KitDefinition kit = KitTable.getKit(modelId, 2137380391);
               model = kit.buildIconModel(10, 625107134);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(kit.offsetX * -615412295 + 64, kit.offsetY * 2031756791 + 768, -50, -10, -50);
            }

            iconCache.insert(projected, key);
         }

         return location != null?location.place(projected, orientation, -1594236199):projected;
      }
   }

   /**
    * Same as getIconB.
    */
   public ProjectedModel getIconC(Location location, int orientation, boolean alternate, PlayerAppearance appearance) {
      lastLookupMissed = false;
      int modelKind;
      int modelId;
      if(alternate) {
         modelKind = this.iconKindB * 1072945855;
         modelId = -50771689 * this.iconIdB;
      } else {
         modelKind = this.iconKindA * -530206479;
         modelId = -1629018265 * this.iconIdA;
      }

      if(modelKind == 0) {
         return null;
      } else if(1 == modelKind && modelId == -1) {
         return null;
      } else {
         long key = (modelKind << 16) + modelId;
         ProjectedModel projected = (ProjectedModel)iconCache.get(key);
         if(projected == null) {
            Model model;
            if(modelKind == 1) {
               model = Model.loadModel(ModelArchive.modelArchive, modelId, 0);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(modelKind == 2) {
               model = ClientFlags.getModelLoader(modelId, 1941441635).loadModel((byte) 12);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(3 == modelKind) {
               if(appearance == null) {
                  return null;
               }

               model = appearance.buildModelParts(93998120);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(64, 768, -50, -10, -50);
            }

            if(modelKind == 4) {
               KitDefinition kit = KitTable.getKit(modelId, 2134022784);
               model = kit.buildIconModel(10, 377768164);
               if(model == null) {
                  lastLookupMissed = true;
                  return null;
               }

               projected = model.projectModel(kit.offsetX * -615412295 + 64, kit.offsetY * 2031756791 + 768, -50, -10, -50);
            }

            iconCache.insert(projected, key);
         }

         return location != null?location.place(projected, orientation, -199488137):projected;
      }
   }

   /**
    * Builds a per-row span table from the sprite that getSprite returns and caches it in outlineCache
    * under the same key layout. When alternateSpriteId is -1, an alternate request falls back to spriteId.
    * guard must be below 4.
    */
   public CollisionShape getOutline(boolean alternate, byte guard) {
      try {
         if(-1 == 590275917 * this.alternateSpriteId) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            alternate = false;
         }

         int spriteId;
         if(alternate) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            spriteId = 590275917 * this.alternateSpriteId;
         } else {
            spriteId = 2021848477 * this.spriteId;
         }

         if(spriteId == -1) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // The bits are added in a different order than in getSprite, but the sum is the same.
            // A shape and the sprite it came from therefore share one key value, each in its own
            // cache.
            long key = (long)(this.spriteColor * -290276285) << 40;
            key += (long)(this.borderWidth * -2009843043) << 36;
            key += spriteId;
            long rotateBit;
            if(this.rotated) {
               if(guard >= 4) {
                  throw new IllegalStateException();
               }

               rotateBit = 1L;
            } else {
               rotateBit = 0L;
            }

            key += (rotateBit << 38);
            long mirrorBit;
            if(this.mirrored) {
               if(guard >= 4) {
                  throw new IllegalStateException();
               }

               mirrorBit = 1L;
            } else {
               mirrorBit = 0L;
            }

            key += (mirrorBit << 39);
            CollisionShape shape = (CollisionShape)outlineCache.get(key);
            if(shape != null) {
               return shape;
            } else {
               // This call fills spriteCache as a side effect and sets lastLookupMissed when the
               // sprite fails to load. In that case this method returns null and caches nothing.
               DecodedImage image = this.getSprite(alternate, 972342259);
               if(image == null) {
                  if(guard >= 4) {
                     throw new IllegalStateException();
                  }

                  return null;
               } else {
                  // Each row of the trimmed image is scanned. start is the first pixel equal to 0,
                  // and end is one past the last such pixel at or after start. A row with no zero
                  // pixel is taken whole, with start 0 and length equal to the width. For example,
                  // the row 5,0,7,0,9,9 gives start 1 and length 3.
                  DecodedImage trimmed = image.trimmed();
                  int[] starts = new int[trimmed.height];
                  int[] lengths = new int[trimmed.height];

                  for(int row = 0; row < trimmed.height; ++row) {
                     int end = trimmed.width;
                     int start = 0;

                     while(true) {
                        if(start < trimmed.width) {
                           if(guard >= 4) {
                              throw new IllegalStateException();
                           }

                           if(trimmed.pixels[trimmed.width * row + start] == 0) {
                              if(guard >= 4) {
                                 throw new IllegalStateException();
                              }
                              break;
                           }

                           ++start;
                           continue;
                        }

                        start = 0;
                        break;
                     }

                     // The backward scan stops at start at the latest, so a row that has a zero
                     // pixel always gets a length of at least 1. For example, the row 0,5,5 gives
                     // start 0 and length 1.
                     for(int col = trimmed.width - 1; col >= start; --col) {
                        if(trimmed.pixels[trimmed.width * row + col] == 0) {
                           if(guard >= 4) {
                              throw new IllegalStateException();
                           }

                           end = col + 1;
                           break;
                        }
                     }

                     starts[row] = start;
                     lengths[row] = end - start;
                  }

                  // spriteId is the resolved id, so when an alternate request fell back, the shape
                  // records spriteId.
                  shape = new CollisionShape(trimmed.width, trimmed.height, lengths, starts, spriteId);
                  outlineCache.insert(shape, key);
                  return shape;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.as(" + ')');
      }
   }

   /**
    * Same as getOutline without the guard. The -1645825171 it passes is above getSprite's limit of
    * -1832535725, so that call never throws on the guard.
    */
   public CollisionShape getOutlineB(boolean alternate) {
      if(-1 == 590275917 * this.alternateSpriteId) {
         alternate = false;
      }

      int spriteId;
      if(alternate) {
         spriteId = 590275917 * this.alternateSpriteId;
      } else {
         spriteId = 2021848477 * this.spriteId;
      }

      if(spriteId == -1) {
         return null;
      } else {
         long key = (long)(this.spriteColor * -290276285) << 40;
         key += (long)(this.borderWidth * -2009843043) << 36;
         key += spriteId;
         key += ((long)(this.rotated?1:0) << 38);
         key += ((long)(this.mirrored?1:0) << 39);
         CollisionShape shape = (CollisionShape)outlineCache.get(key);
         if(shape != null) {
            return shape;
         } else {
            DecodedImage image = this.getSprite(alternate, -1645825171);
            if(image == null) {
               return null;
            } else {
               DecodedImage trimmed = image.trimmed();
               int[] starts = new int[trimmed.height];
               int[] lengths = new int[trimmed.height];

               for(int row = 0; row < trimmed.height; ++row) {
                  int end = trimmed.width;
                  int start = 0;

                  while(true) {
                     if(start >= trimmed.width) {
                        start = 0;
                        break;
                     }

                     if(trimmed.pixels[trimmed.width * row + start] == 0) {
                        break;
                     }

                     ++start;
                  }

                  for(int col = trimmed.width - 1; col >= start; --col) {
                     if(trimmed.pixels[trimmed.width * row + col] == 0) {
                        end = col + 1;
                        break;
                     }
                  }

                  starts[row] = start;
                  lengths[row] = end - start;
               }

               shape = new CollisionShape(trimmed.width, trimmed.height, lengths, starts, spriteId);
               outlineCache.insert(shape, key);
               return shape;
            }
         }
      }
   }

   /**
    * Same as getOutlineB; the -884252996 it passes to getSprite also clears the guard.
    */
   public CollisionShape getOutlineC(boolean alternate) {
      if(-1 == 590275917 * this.alternateSpriteId) {
         alternate = false;
      }

      int spriteId;
      if(alternate) {
         spriteId = 590275917 * this.alternateSpriteId;
      } else {
         spriteId = 2021848477 * this.spriteId;
      }

      if(spriteId == -1) {
         return null;
      } else {
         long key = (long)(this.spriteColor * -290276285) << 40;
         key += (long)(this.borderWidth * -2009843043) << 36;
         key += spriteId;
         key += ((long)(this.rotated?1:0) << 38);
         key += ((!this.mirrored?0L:1L) << 39);
         CollisionShape shape = (CollisionShape)outlineCache.get(key);
         if(shape != null) {
            return shape;
         } else {
            DecodedImage image = this.getSprite(alternate, -884252996);
            if(image == null) {
               return null;
            } else {
               DecodedImage trimmed = image.trimmed();
               int[] starts = new int[trimmed.height];
               int[] lengths = new int[trimmed.height];

               for(int row = 0; row < trimmed.height; ++row) {
                  int end = trimmed.width;
                  int start = 0;

                  while(true) {
                     if(start >= trimmed.width) {
                        start = 0;
                        break;
                     }

                     if(trimmed.pixels[trimmed.width * row + start] == 0) {
                        break;
                     }

                     ++start;
                  }

                  for(int col = trimmed.width - 1; col >= start; --col) {
                     if(trimmed.pixels[trimmed.width * row + col] == 0) {
                        end = col + 1;
                        break;
                     }
                  }

                  starts[row] = start;
                  lengths[row] = end - start;
               }

               shape = new CollisionShape(trimmed.width, trimmed.height, lengths, starts, spriteId);
               outlineCache.insert(shape, key);
               return shape;
            }
         }
      }
   }

   /**
    * Same as getOutlineB; the -527331104 it passes to getSprite also clears the guard.
    */
   public CollisionShape getOutlineD(boolean alternate) {
      if(-1 == 590275917 * this.alternateSpriteId) {
         alternate = false;
      }

      int spriteId;
      if(alternate) {
         spriteId = 590275917 * this.alternateSpriteId;
      } else {
         spriteId = 2021848477 * this.spriteId;
      }

      if(spriteId == -1) {
         return null;
      } else {
         long key = (long)(this.spriteColor * -290276285) << 40;
         key += (long)(this.borderWidth * -2009843043) << 36;
         key += spriteId;
         key += ((long)(this.rotated?1:0) << 38);
         key += ((!this.mirrored?0L:1L) << 39);
         CollisionShape shape = (CollisionShape)outlineCache.get(key);
         if(shape != null) {
            return shape;
         } else {
            DecodedImage image = this.getSprite(alternate, -527331104);
            if(image == null) {
               return null;
            } else {
               DecodedImage trimmed = image.trimmed();
               int[] starts = new int[trimmed.height];
               int[] lengths = new int[trimmed.height];

               for(int row = 0; row < trimmed.height; ++row) {
                  int end = trimmed.width;
                  int start = 0;

                  while(true) {
                     if(start >= trimmed.width) {
                        start = 0;
                        break;
                     }

                     if(trimmed.pixels[trimmed.width * row + start] == 0) {
                        break;
                     }

                     ++start;
                  }

                  for(int col = trimmed.width - 1; col >= start; --col) {
                     if(trimmed.pixels[trimmed.width * row + col] == 0) {
                        end = col + 1;
                        break;
                     }
                  }

                  starts[row] = start;
                  lengths[row] = end - start;
               }

               shape = new CollisionShape(trimmed.width, trimmed.height, lengths, starts, spriteId);
               outlineCache.insert(shape, key);
               return shape;
            }
         }
      }
   }

   /**
    * Adds all four shared caches to the given collection. Each call adds them again, so a list
    * collects duplicates.
    */
   public static void addCaches(Collection caches) {
      caches.add(spriteCache);
      caches.add(iconCache);
      caches.add(fontCache);
      caches.add(outlineCache);
   }

   /**
    * Same four caches, in the same order, as addCaches.
    */
   public static void addCachesB(Collection caches) {
      caches.add(spriteCache);
      caches.add(iconCache);
      caches.add(fontCache);
      caches.add(outlineCache);
   }

   /**
    * Same four caches, in the same order, as addCaches.
    */
   public static void addCachesC(Collection caches) {
      caches.add(spriteCache);
      caches.add(iconCache);
      caches.add(fontCache);
      caches.add(outlineCache);
   }

   /**
    * Stores value at index, growing params to exactly index + 1 when needed and keeping earlier
    * entries. Gaps stay null, and a negative index throws. A guard at or below -649872775 ends the
    * call before storing whenever params already exists.
    */
   public void setParam(int index, String value, int guard) {
      try {
         if(this.params != null) {
            if(guard <= -649872775) {
               return;
            }

            // Example: with params of length 3, index 1 is stored in place. Index 5 grows the
            // array to length 6, copies entries 0 to 2 and leaves 3 and 4 null.
            if(this.params.length > index) {
               this.params[index] = value;
               return;
            }

            if(guard <= -649872775) {
               return;
            }
         }

         // When params is null, index -1 allocates an empty array and the store then throws, while
         // -2 and below throw at the allocation.
         String[] expanded = new String[index + 1];
         if(this.params != null) {
            if(guard <= -649872775) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.params.length; ++i) {
               if(guard <= -649872775) {
                  throw new IllegalStateException();
               }

               expanded[i] = this.params[i];
            }
         }

         this.params = expanded;
         this.params[index] = value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "aw.an(" + ')');
      }
   }

   /**
    * Same as setParam without the guard. Growing to exactly index + 1 means filling params one
    * index at a time reallocates on every call.
    */
   public void setParamSimple(int index, String value) {
      if(this.params == null || this.params.length <= index) {
         String[] expanded = new String[index + 1];
         if(this.params != null) {
            for(int i = 0; i < this.params.length; ++i) {
               expanded[i] = this.params[i];
            }
         }

         this.params = expanded;
      }

      this.params[index] = value;
   }

   /**
    * Same as setParamSimple.
    */
   public void setParamSimpleB(int index, String value) {
      if(this.params == null || this.params.length <= index) {
         String[] expanded = new String[index + 1];
         if(this.params != null) {
            for(int i = 0; i < this.params.length; ++i) {
               expanded[i] = this.params[i];
            }
         }

         this.params = expanded;
      }

      this.params[index] = value;
   }
}
