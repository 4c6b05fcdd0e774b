/*
 * Holds a triangle mesh as parallel per-vertex and per-face arrays, and provides the operations on
 * it: decoding from packed bytes, merging several meshes, geometric edits and lighting into a
 * ProjectedModel. Model(byte[]) picks one of two decoders from the buffer's last two bytes, and
 * the merging constructor collapses corners at equal positions through findOrAddVertex. Edits
 * change vertex arrays in place and end with invalidateCache, which drops the normals and bounds
 * that computeNormals and computeBounds otherwise keep. mergeOverlap joins the normals of
 * coincident vertices of two models through static stamp arrays, and projectModel turns normals, a
 * light vector and face colours into shades. Arrays are often shared rather than copied between
 * models, so an edit through one model can show in others.
 */
package unnamed;

public class Model extends Renderable {

   /**
    * Per-vertex stamps for the first model of a mergeOverlap call. An entry equal to the current
    * matchStamp marks a vertex matched during that call, and older values are simply ignored. The
    * array holds 10000 entries, so a model passed to mergeOverlap that has vertices at index 10000
    * or above throws ArrayIndexOutOfBoundsException when such a vertex is stamped or looked up.
    */
   static int[] firstMatchStamp = new int[10000];
   /**
    * Stamps for the second model's vertices, used the same way as firstMatchStamp and limited to
    * the same 10000 entries.
    */
   static int[] secondMatchStamp = new int[10000];
   /**
    * Raised by one at the start of every mergeOverlap call, so stamps written by earlier calls
    * never equal the current value and neither stamp array has to be cleared between calls.
    */
   static int matchStamp = 0;
   /**
    * Table read by the rotateYaw methods. The angle argument indexes it directly, so an angle
    * outside the table's bounds throws ArrayIndexOutOfBoundsException.
    */
   static final int[] sinTable = TrigTable.sinTable;
   /**
    * Read at the same angle index as sinTable, so both tables must have the same length for every
    * angle the callers pass.
    */
   static final int[] cosTable = TrigTable.cosTable;

   /**
    * minX, maxX, minZ, maxZ and maxY are written only by computeBounds and are current only while
    * boundsValid is true. conformToTerrain and mergeOverlap read them after calling computeBounds,
    * and every method that moves vertices clears boundsValid through invalidateCache.
    */
   int minX;
   int maxX;
   int minZ;
   int maxZ;
   /**
    * Largest vertex y found by computeBounds. It starts at 0, so it is never below 0 even when
    * every vertex has a negative y.
    */
   int maxY;
   /**
    * Number of vertices in use. After the merging constructor it can be smaller than
    * vertexX.length, because the arrays are sized for the sum of all inputs while findOrAddVertex
    * stores each distinct position once.
    */
   int vertexCount;
   /**
    * Number of triangles. Every per-face array is read from index 0 to faceCount - 1, so all of
    * them must be at least this long.
    */
   int faceCount;
   /**
    * Layer used by every face when faceLayer is null. The decoders take it from the header's layer
    * byte whenever that byte is not 255, and the merging constructor writes it into faceLayer per
    * face when its inputs disagree.
    */
   byte defaultPriority;
   /**
    * True once computeBounds has filled the bound fields. invalidateCache resets it, and
    * computeBounds then recomputes on its next call.
    */
   boolean boundsValid;
   /**
    * Length of labelType, labelX, labelY and labelZ. Those arrays are allocated only when the
    * count is above 0, so they stay null for a model without labels.
    */
   int labelCount;
   /**
    * Vertex positions, one entry per vertex across three parallel arrays. copy, the sharing
    * constructor and projectModel hand these same arrays to other objects, so writes through one
    * holder reach all of them.
    */
   int[] vertexX;
   int[] vertexY;
   int[] vertexZ;
   /**
    * Per-face colour. modulateShade scales its low 7 bits and keeps the rest. decodeFormatB, D and
    * E set it to 127 for faces whose stored colour value was moved into faceTexture.
    */
   short[] faceColor;
   /**
    * Per-face texture, with -1 meaning none. The array itself may be null; projectModel then
    * treats every face as -1 and shades its colour.
    */
   short[] faceTexture;
   /**
    * Per-face render type. projectModel turns -2 into face type 3 and -1 into face type 2 before
    * shading, and a null array counts as 0 for every face.
    */
   byte[] faceRenderType;
   /**
    * Vertex indices of each triangle's three corners. computeNormals takes the cross product of B
    * - A and C - A in this order, so swapping two corners flips the face normal.
    */
   int[] faceVertexA;
   int[] faceVertexB;
   int[] faceVertexC;
   /**
    * Label coordinates. For labels of type 0 these hold vertex indices rather than positions: the
    * merging constructor remaps them through findOrAddVertex, and decodeFormatB, D and E compare
    * them with face corner indices. Readers mask them with & 0xffff, so indices up to 65535
    * survive the short storage.
    */
   short[] labelX;
   short[] labelY;
   short[] labelZ;
   /**
    * Per-vertex group number. buildGroups counts values in a 256-entry table, so each value must
    * lie in 0 to 255; the decoders read it as an unsigned byte, which keeps it in that range.
    */
   int[] vertexLabel;
   /**
    * Per-face priority. buildGroups sorts faces into faceGroups by this value under the same 0 to
    * 255 limit as vertexLabel.
    */
   int[] facePriority;
   /**
    * Built by buildGroups: entry g lists, in ascending order, the indices of the vertices whose
    * vertexLabel is g.
    */
   int[][] vertexGroups;
   /**
    * Built by buildGroups from facePriority in the same way vertexGroups is built from
    * vertexLabel.
    */
   int[][] faceGroups;
   /**
    * Cache filled by computeNormals with one VertexNormal per vertex, summed over every type 0
    * face that uses the vertex. Null means not yet computed; invalidateCache sets it back to null.
    */
   VertexNormal[] vertexNormals;
   /**
    * Normals for type 1 faces only. Entries for faces of other types stay null, and the array
    * stays null when the model has no type 1 face.
    */
   FaceNormal[] faceNormals;
   /**
    * Normals written by mergeOverlap for vertices that coincide with a vertex of another model.
    * projectModel uses a non-null entry here in place of the vertex's own normal.
    */
   VertexNormal[] vertexNormalsOverride;
   public short anchorX;
   public short anchorY;
   /**
    * Per-face shading type. 0 shades each corner from vertexNormals, 1 uses one faceNormals entry,
    * and mergeOverlap writes 2. A null array means type 0 for every face.
    */
   byte[] faceType;
   /**
    * Per-face layer. When null, defaultPriority applies to every face.
    */
   byte[] faceLayer;
   /**
    * Per-face index into labelType and the label coordinate arrays, or -1 for none. Readers mask
    * it with & 255, so it holds indices 0 to 254 and 255 means none.
    */
   byte[] faceLabel;
   /**
    * Per-label type. decodeFormatA counts type 0 as simple, 1 to 3 as complex and 2 as scaled when
    * sizing its label blocks. Only labels of type 0 get coordinates decoded or remapped in this
    * class.
    */
   byte[] labelType;

   /**
    * Empty model whose fields the caller fills in; copy and the conformToTerrain copy paths assign
    * every array they need themselves.
    */
   Model() {
      this.vertexCount = 0;
      this.faceCount = 0;
      this.defaultPriority = 0;
      this.boundsValid = false;
   }

   /**
    * Builds a model from source, each flag choosing whether one group of arrays is shared with
    * source or copied into new arrays. Vertex positions, colours, textures and render types can be
    * copied so that edits to them here leave source alone. Every other array, including the corner
    * indices, labels, groups and cached normals, is shared whatever the flags say. The bound
    * fields are not taken over and boundsValid stays false, so computeBounds runs again on first
    * use.
    */
   public Model(Model source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareRenderTypes) {
      this.vertexCount = 0;
      this.faceCount = 0;
      this.defaultPriority = 0;
      this.boundsValid = false;
      this.vertexCount = source.vertexCount;
      this.faceCount = source.faceCount;
      this.labelCount = source.labelCount;
      int index;
      if (shareVertices) {
         this.vertexX = source.vertexX;
         this.vertexY = source.vertexY;
         this.vertexZ = source.vertexZ;
      } else {
         // The copies are exactly vertexCount long, so they can be shorter than source's arrays,
         // for example when source came from the merging constructor and carries unused entries at
         // the end.
         this.vertexX = new int[this.vertexCount];
         this.vertexY = new int[this.vertexCount];
         this.vertexZ = new int[this.vertexCount];

         for (index = 0; index < this.vertexCount; ++index) {
            this.vertexX[index] = source.vertexX[index];
            this.vertexY[index] = source.vertexY[index];
            this.vertexZ[index] = source.vertexZ[index];
         }
      }

      // With shareColors false, replaceFaceColor on this model changes only this model's copy and
      // leaves source's colours alone.
      if (shareColors) {
         this.faceColor = source.faceColor;
      } else {
         this.faceColor = new short[this.faceCount];

         for (index = 0; index < this.faceCount; ++index) {
            this.faceColor[index] = source.faceColor[index];
         }
      }

      // With shareTextures false, a null source array stays null rather than being allocated.
      if (!shareTextures && source.faceTexture != null) {
         this.faceTexture = new short[this.faceCount];

         for (index = 0; index < this.faceCount; ++index) {
            this.faceTexture[index] = source.faceTexture[index];
         }
      } else {
         this.faceTexture = source.faceTexture;
      }

      // When shared, this model holds source's array, which may be null.
      if (shareRenderTypes) {
         this.faceRenderType = source.faceRenderType;
      } else {
         // A new array is allocated even when source has none, so this model owns per-face render
         // types it can write. Missing values become 0, the same value a null array stands for.
         this.faceRenderType = new byte[this.faceCount];
         if (source.faceRenderType == null) {
            for (index = 0; index < this.faceCount; ++index) {
               this.faceRenderType[index] = 0;
            }
         } else {
            for (index = 0; index < this.faceCount; ++index) {
               this.faceRenderType[index] = source.faceRenderType[index];
            }
         }
      }

      // These arrays are shared, not copied. A mirrorX on either model swaps the corners of both,
      // and cached normals carried over here describe source's positions until invalidateCache
      // clears this model's references to them.
      this.faceVertexA = source.faceVertexA;
      this.faceVertexB = source.faceVertexB;
      this.faceVertexC = source.faceVertexC;
      this.faceType = source.faceType;
      this.faceLayer = source.faceLayer;
      this.faceLabel = source.faceLabel;
      this.defaultPriority = source.defaultPriority;
      this.labelType = source.labelType;
      this.labelX = source.labelX;
      this.labelY = source.labelY;
      this.labelZ = source.labelZ;
      this.vertexLabel = source.vertexLabel;
      this.facePriority = source.facePriority;
      this.vertexGroups = source.vertexGroups;
      this.faceGroups = source.faceGroups;
      this.vertexNormals = source.vertexNormals;
      this.faceNormals = source.faceNormals;
      this.vertexNormalsOverride = source.vertexNormalsOverride;
      this.anchorX = source.anchorX;
      this.anchorY = source.anchorY;
   }

   /**
    * Decodes a packed model. A buffer whose last two bytes are both -1 goes to decodeFormatA,
    * whose 23-byte footer ends with that marker; any other buffer goes to decodeFormatB with its
    * 18-byte footer. A buffer shorter than two bytes throws ArrayIndexOutOfBoundsException here.
    */
   Model(byte[] data) {
      this.vertexCount = 0;
      this.faceCount = 0;
      this.defaultPriority = 0;
      this.boundsValid = false;
      if (data[data.length - 1] == -1 && data[data.length - 2] == -1) {
         this.decodeFormatA(data);
      } else {
         this.decodeFormatB(data);
      }

   }

   /**
    * Merges the first count entries of models into one new model, skipping null entries. A first
    * pass sums the sizes and notes which optional arrays any input carries; a second pass appends
    * every face and label, mapping each corner through findOrAddVertex so corners at identical
    * positions, within one input or across inputs, end up as one vertex. The inputs are only read.
    */
   public Model(Model[] models, int count) {
      this.vertexCount = 0;
      this.faceCount = 0;
      this.defaultPriority = 0;
      this.boundsValid = false;
      // Each flag becomes true when any non-null input carries the matching optional array, and
      // decides whether the merged model gets that array.
      boolean hasFaceType = false;
      boolean hasFaceLayer = false;
      boolean hasRenderType = false;
      boolean hasPriority = false;
      boolean hasTexture = false;
      boolean hasFaceLabel = false;
      this.vertexCount = 0;
      this.faceCount = 0;
      this.labelCount = 0;
      // -1 means no input without faceLayer has been seen yet. The first such input sets it; a
      // later one with a different defaultPriority forces a per-face faceLayer array.
      this.defaultPriority = -1;

      int index;
      Model model;
      // First pass. The totals are upper bounds: the vertex total counts every input vertex, even
      // though equal positions collapse in the second pass.
      for (index = 0; index < count; ++index) {
         model = models[index];
         if (model != null) {
            this.vertexCount += model.vertexCount;
            this.faceCount += model.faceCount;
            this.labelCount += model.labelCount;
            // An input with its own faceLayer always forces the merged faceLayer array, because
            // one default cannot hold per-face layers.
            if (model.faceLayer != null) {
               hasFaceLayer = true;
            } else {
               if (this.defaultPriority == -1) {
                  this.defaultPriority = model.defaultPriority;
               }

               // Two inputs without faceLayer but with different defaults also need per-face
               // layers. Example: defaults 3 and 5 give hasFaceLayer true, and each face is then
               // filled with its own input's default.
               if (this.defaultPriority != model.defaultPriority) {
                  hasFaceLayer = true;
               }
            }

            hasFaceType |= model.faceType != null;
            hasRenderType |= model.faceRenderType != null;
            hasPriority |= model.facePriority != null;
            hasTexture |= model.faceTexture != null;
            hasFaceLabel |= model.faceLabel != null;
         }
      }

      // Sized for the sum over all inputs. Deduplication in findOrAddVertex can leave unused
      // entries at the end, which is why later loops stop at vertexCount rather than the array
      // length.
      this.vertexX = new int[this.vertexCount];
      this.vertexY = new int[this.vertexCount];
      this.vertexZ = new int[this.vertexCount];
      // Always allocated, so findOrAddVertex can store a group number for any input that has one.
      // Vertices from inputs without vertexLabel keep 0.
      this.vertexLabel = new int[this.vertexCount];
      this.faceVertexA = new int[this.faceCount];
      this.faceVertexB = new int[this.faceCount];
      this.faceVertexC = new int[this.faceCount];
      // Optional arrays are allocated only when some input has them, so merging inputs that all
      // lack, for example, face types leaves faceType null just as they had it.
      if (hasFaceType) {
         this.faceType = new byte[this.faceCount];
      }

      if (hasFaceLayer) {
         this.faceLayer = new byte[this.faceCount];
      }

      if (hasRenderType) {
         this.faceRenderType = new byte[this.faceCount];
      }

      if (hasPriority) {
         this.facePriority = new int[this.faceCount];
      }

      if (hasTexture) {
         this.faceTexture = new short[this.faceCount];
      }

      if (hasFaceLabel) {
         this.faceLabel = new byte[this.faceCount];
      }

      this.faceColor = new short[this.faceCount];
      // The label arrays exist only when some input has labels; with none they stay null, matching
      // what the decoders produce.
      if (this.labelCount > 0) {
         this.labelType = new byte[this.labelCount];
         this.labelX = new short[this.labelCount];
         this.labelY = new short[this.labelCount];
         this.labelZ = new short[this.labelCount];
      }

      // The counters restart at 0 and now act as write cursors: findOrAddVertex appends at
      // vertexCount, faces go to faceCount and labels to labelCount.
      this.vertexCount = 0;
      this.faceCount = 0;
      this.labelCount = 0;

      // Second pass, input by input. Faces come before labels, so the label offset added in the
      // face loop is the number of labels appended by earlier inputs only.
      for (index = 0; index < count; ++index) {
         model = models[index];
         if (model != null) {
            int element;
            for (element = 0; element < model.faceCount; ++element) {
               // Faces from inputs without faceType keep 0 in the zero-filled array, which is the
               // same type a null array stands for.
               if (hasFaceType && model.faceType != null) {
                  this.faceType[this.faceCount] = model.faceType[element];
               }

               if (hasFaceLayer) {
                  if (model.faceLayer != null) {
                     this.faceLayer[this.faceCount] = model.faceLayer[element];
                  } else {
                     // An input without per-face layers has its defaultPriority written to each of
                     // its faces, so inputs with differing defaults keep their own layers after
                     // the merge.
                     this.faceLayer[this.faceCount] = model.defaultPriority;
                  }
               }

               // Inputs without render types or priorities leave 0 in these arrays, matching how a
               // null array is read elsewhere.
               if (hasRenderType && model.faceRenderType != null) {
                  this.faceRenderType[this.faceCount] = model.faceRenderType[element];
               }

               if (hasPriority && model.facePriority != null) {
                  this.facePriority[this.faceCount] = model.facePriority[element];
               }

               if (hasTexture) {
                  if (model.faceTexture != null) {
                     this.faceTexture[this.faceCount] = model.faceTexture[element];
                  } else {
                     // -1 is the no-texture value, so faces from models without a
                     // texture array stay untextured in the merged model.
                     this.faceTexture[this.faceCount] = -1;
                  }
               }

               if (hasFaceLabel) {
                  // Label indices are shifted by the number of labels already appended, so they
                  // point at this input's copies. Example: after an input with 3 labels, a face
                  // label of 1 becomes 4. The sum is cast to byte, so indices above 127 are stored
                  // negative and recovered by the & 255 reads, up to 254.
                  if (model.faceLabel != null && model.faceLabel[element] != -1) {
                     this.faceLabel[this.faceCount] = (byte)(model.faceLabel[element] + this.labelCount);
                  } else {
                     this.faceLabel[this.faceCount] = -1;
                  }
               }

               // Colour is copied for every face without a null check, so each non-null input must
               // have a faceColor array; a null one throws NullPointerException.
               this.faceColor[this.faceCount] = model.faceColor[element];
               // Each corner goes through findOrAddVertex, which returns the merged index of a
               // vertex at the same position or appends a new one. A corner shared by two faces of
               // one input, or by faces of two inputs at the same place, resolves to one index.
               this.faceVertexA[this.faceCount] = this.findOrAddVertex(model, model.faceVertexA[element]);
               this.faceVertexB[this.faceCount] = this.findOrAddVertex(model, model.faceVertexB[element]);
               this.faceVertexC[this.faceCount] = this.findOrAddVertex(model, model.faceVertexC[element]);
               ++this.faceCount;
            }

            // Only labels of type 0 have their coordinates remapped, as vertex indices through
            // findOrAddVertex. Labels of other types keep 0 coordinates in the merged arrays.
            for (element = 0; element < model.labelCount; ++element) {
               this.labelType[this.labelCount] = model.labelType[element];
               if (this.labelType[this.labelCount] == 0) {
                  this.labelX[this.labelCount] = (short)this.findOrAddVertex(model, model.labelX[element]);
                  this.labelY[this.labelCount] = (short)this.findOrAddVertex(model, model.labelY[element]);
                  this.labelZ[this.labelCount] = (short)this.findOrAddVertex(model, model.labelZ[element]);
               }

               ++this.labelCount;
            }
         }
      }

   }

   /**
    * Fetches the bytes of one group and file from the archive and decodes them with Model(byte[]).
    * When getFile returns null, this returns null instead of a model.
    */
   public static Model loadModel(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, -1916646162);
      if (data == null) {
         return null;
      } else {
         return new Model(data);
      }
   }

   /**
    * Same as loadModel except for the constant passed to getFile.
    */
   public static Model loadModelAlt(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, -300445890);
      if (data == null) {
         return null;
      } else {
         return new Model(data);
      }
   }

   /**
    * Decodes the same layout as decodeFormatA: a 23-byte footer, optional label type bytes at the
    * start, and separate streams for vertex flags, per-face fields, corner indices and coordinate
    * deltas, each walked by its own ByteReader over the one buffer. The corner loop here is
    * arranged differently from decodeFormatA's, but for each index type it produces the same
    * corners and leaves the same state.
    */
   void decodeFormatC(byte[] data) {
      ByteReader first = new ByteReader(data);
      ByteReader second = new ByteReader(data);
      ByteReader third = new ByteReader(data);
      ByteReader fourth = new ByteReader(data);
      ByteReader fifth = new ByteReader(data);
      ByteReader sixth = new ByteReader(data);
      ByteReader seventh = new ByteReader(data);
      first.position = (data.length - 23) * 110612741;
      int vertices = first.readUShort(586115125);
      int faces = first.readUShort(1279707786);
      int labels = first.readUByte((byte)-52);
      int faceTypeFlag = first.readUByte((byte)-9);
      int layerFlag = first.readUByte((byte)-56);
      int renderTypeFlag = first.readUByte((byte)-51);
      int priorityFlag = first.readUByte((byte)-24);
      int textureFlag = first.readUByte((byte)-47);
      int vertexLabelFlag = first.readUByte((byte)-44);
      int xLength = first.readUShort(-23427030);
      int yLength = first.readUShort(1813469894);
      int zLength = first.readUShort(2068672015);
      int indexLength = first.readUShort(-359766390);
      int faceLabelLength = first.readUShort(2023134062);
      int simpleLabels;
      int complexLabels;
      int scaledLabels;
      // Label types are the first labels bytes of the buffer. The counts of simple, complex and
      // scaled labels size the label blocks that follow the z stream.
      if (labels > 0) {
         this.labelType = new byte[labels];
         first.position = 0;
         simpleLabels = 0;
         complexLabels = 0;
         scaledLabels = 0;

         for (int label = 0; label < labels; ++label) {
            byte type = first.readByte(869003865);
            this.labelType[label] = type;
            if (type == 0) {
               ++simpleLabels;
            }

            if (type >= 1 && type <= 3) {
               ++complexLabels;
            }

            if (type == 2) {
               ++scaledLabels;
            }
         }
      } else {
         simpleLabels = 0;
         complexLabels = 0;
         scaledLabels = 0;
      }

      // Stream offsets, each placed after the previous stream and skipped when its flag is off;
      // the layout and arithmetic match decodeFormatA.
      int faceTypeOffset = labels + vertices;
      int indexTypeOffset;
      if (faceTypeFlag == 1) {
         indexTypeOffset = faceTypeOffset + faces;
      } else {
         indexTypeOffset = faceTypeOffset;
      }

      int layerOffset = indexTypeOffset + faces;
      int priorityOffset;
      if (layerFlag == 255) {
         priorityOffset = layerOffset + faces;
      } else {
         priorityOffset = layerOffset;
      }

      int vertexLabelOffset;
      if (priorityFlag == 1) {
         vertexLabelOffset = priorityOffset + faces;
      } else {
         vertexLabelOffset = priorityOffset;
      }

      int renderTypeOffset;
      if (vertexLabelFlag == 1) {
         renderTypeOffset = vertexLabelOffset + vertices;
      } else {
         renderTypeOffset = vertexLabelOffset;
      }

      int indexOffset;
      if (renderTypeFlag == 1) {
         indexOffset = renderTypeOffset + faces;
      } else {
         indexOffset = renderTypeOffset;
      }

      // Textures take two bytes per face; the face label stream has its length given by the
      // footer.
      int textureOffset = indexOffset + indexLength;
      int faceLabelOffset;
      if (textureFlag == 1) {
         faceLabelOffset = faces * 2 + textureOffset;
      } else {
         faceLabelOffset = textureOffset;
      }

      int colorOffset = faceLabelLength + faceLabelOffset;
      int xOffset = colorOffset + faces * 2;
      int yOffset = xOffset + xLength;
      int zOffset = yOffset + yLength;
      int simpleLabelOffset = zOffset + zLength;
      int complexLabelOffset = simpleLabelOffset + simpleLabels * 6;
      int complexLabelSize = complexLabels * 6;
      int labelScaleOffset = complexLabelOffset + complexLabelSize;
      int labelRotationOffset = labelScaleOffset + complexLabelSize;
      int complexLabelShorts = complexLabels * 2;
      int labelDirectionOffset = labelRotationOffset + complexLabelShorts;
      int labelSpeedOffset = labelDirectionOffset + complexLabels;
      int trailerOffset = labelSpeedOffset + (complexLabelShorts + scaledLabels * 2);
      this.vertexCount = vertices;
      this.faceCount = faces;
      this.labelCount = labels;
      this.vertexX = new int[vertices];
      this.vertexY = new int[vertices];
      this.vertexZ = new int[vertices];
      this.faceVertexA = new int[faces];
      this.faceVertexB = new int[faces];
      this.faceVertexC = new int[faces];
      if (vertexLabelFlag == 1) {
         this.vertexLabel = new int[vertices];
      }

      if (faceTypeFlag == 1) {
         this.faceType = new byte[faces];
      }

      if (layerFlag == 255) {
         this.faceLayer = new byte[faces];
      } else {
         // Any layer byte other than 255 is kept as the one layer for every face, cast to byte.
         this.defaultPriority = (byte)layerFlag;
      }

      if (renderTypeFlag == 1) {
         this.faceRenderType = new byte[faces];
      }

      if (priorityFlag == 1) {
         this.facePriority = new int[faces];
      }

      if (textureFlag == 1) {
         this.faceTexture = new short[faces];
      }

      // Face labels need both textures and labels, the same condition decodeFormatA uses.
      if (textureFlag == 1 && labels > 0) {
         this.faceLabel = new byte[faces];
      }

      this.faceColor = new short[faces];
      if (labels > 0) {
         this.labelX = new short[labels];
         this.labelY = new short[labels];
         this.labelZ = new short[labels];
      }

      // Vertex flags start right after the label type bytes. The x, y and z streams and the vertex
      // label stream each have their own reader so they advance independently.
      first.position = labels * 110612741;
      second.position = xOffset * 110612741;
      third.position = yOffset * 110612741;
      fourth.position = zOffset * 110612741;
      fifth.position = vertexLabelOffset * 110612741;
      int lastX = 0;
      int lastY = 0;
      int lastZ = 0;

      // Each flag byte has bit 0 for an x delta, bit 1 for y and bit 2 for z. An absent delta is
      // 0, so that coordinate repeats the previous vertex's value.
      for (int vertex = 0; vertex < vertices; ++vertex) {
         int flags = first.readUByte((byte)-83);
         int dx;
         if ((flags & 1) != 0) {
            dx = second.readSignedSmart((byte)8);
         } else {
            dx = 0;
         }

         int dy = (flags & 2) != 0 ? third.readSignedSmart((byte)8) : 0;
         int dz = (flags & 4) != 0 ? fourth.readSignedSmart((byte)8) : 0;
         this.vertexX[vertex] = lastX + dx;
         this.vertexY[vertex] = lastY + dy;
         this.vertexZ[vertex] = lastZ + dz;
         lastX = this.vertexX[vertex];
         lastY = this.vertexY[vertex];
         lastZ = this.vertexZ[vertex];
         if (vertexLabelFlag == 1) {
            this.vertexLabel[vertex] = fifth.readUByte((byte)-11);
         }
      }

      // All per-face streams are read in one pass; each reader advances only when its stream
      // exists, so the streams stay aligned by face.
      first.position = colorOffset * 110612741;
      second.position = faceTypeOffset * 110612741;
      third.position = layerOffset * 110612741;
      fourth.position = renderTypeOffset * 110612741;
      fifth.position = priorityOffset * 110612741;
      sixth.position = textureOffset * 110612741;
      seventh.position = faceLabelOffset * 110612741;

      for (int face = 0; face < faces; ++face) {
         this.faceColor[face] = (short)first.readUShort(363219715);
         if (faceTypeFlag == 1) {
            this.faceType[face] = second.readByte(-1738761855);
         }

         if (layerFlag == 255) {
            this.faceLayer[face] = third.readByte(-216125968);
         }

         if (renderTypeFlag == 1) {
            this.faceRenderType[face] = fourth.readByte(-1264658852);
         }

         if (priorityFlag == 1) {
            this.facePriority[face] = fifth.readUByte((byte)-125);
         }

         if (textureFlag == 1) {
            // Texture stored plus one, as in decodeFormatA, so a stored 0 becomes -1.
            this.faceTexture[face] = (short)(sixth.readUShort(234033958) - 1);
         }

         // The seventh reader advances only for textured faces, matching decodeFormatA's rule for
         // face labels.
         if (this.faceLabel != null && this.faceTexture[face] != -1) {
            this.faceLabel[face] = (byte)(seventh.readUByte((byte)-109) - 1);
         }
      }

      // Corner indices: the index-type byte of each face says how many new indices to read, and
      // each new index is a signed delta from the last one read.
      first.position = indexOffset * 110612741;
      second.position = indexTypeOffset * 110612741;
      int previous = 0;
      int vertexA = 0;
      int vertexC = 0;
      int vertexB = 0;

      // vertexA, vertexB and vertexC hold the corners of the last face written. Type 1 reads all
      // three; type 2 gives (a, c, new), type 3 gives (c, b, new) and type 4 gives (b, a, new).
      for (int face = 0; face < faces; ++face) {
         int type = second.readUByte((byte)-41);
         if (type == 1) {
            vertexA = previous + first.readSignedSmart((byte)8);
            vertexB = first.readSignedSmart((byte)8) + vertexA;
            vertexC = first.readSignedSmart((byte)8) + vertexB;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = vertexC;
            previous = vertexC;
         }

         // temp holds the previous c for types 2 and 3, then the previous a for type 4. Each else
         // branch restores the tracked corners when its type does not apply, so after any face of
         // types 1 to 4 they equal that face's corners.
         int temp;
         if (type == 2) {
            temp = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexC;
            this.faceVertexC[face] = temp;
            vertexB = vertexC;
            previous = temp;
         } else {
            temp = vertexC;
         }

         if (type == 3) {
            previous = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = temp;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = previous;
            vertexC = previous;
         } else {
            vertexC = temp;
            temp = vertexA;
         }

         if (type == 4) {
            vertexC = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexB;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = vertexC;
            vertexA = vertexB;
            vertexB = temp;
            previous = vertexC;
         } else {
            vertexA = temp;
         }
      }

      // Only the simple label block is read below.
      first.position = simpleLabelOffset * 110612741;
      second.position = complexLabelOffset * 110612741;
      third.position = labelScaleOffset * 110612741;
      fourth.position = labelRotationOffset * 110612741;
      fifth.position = labelDirectionOffset * 110612741;
      sixth.position = labelSpeedOffset * 110612741;

      // Labels of type 0 get three unsigned shorts each, stored as short and read back elsewhere
      // with & 0xffff.
      for (int label = 0; label < labels; ++label) {
         if ((this.labelType[label] & 255) == 0) {
            this.labelX[label] = (short)first.readUShort(963944926);
            this.labelY[label] = (short)first.readUShort(1388615614);
            this.labelZ[label] = (short)first.readUShort(474476794);
         }
      }

      first.position = trailerOffset * 110612741;
      if (first.readUByte((byte)-75) != 0) {
         new ModelBounds();
         first.readUShort(259624972);
         first.readUShort(1563127862);
         first.readUShort(-231022368);
         first.readInt(1048906118);
      }

   }

   /**
    * Decodes the layout that ends in two -1 bytes. The 23-byte footer gives counts, flags and the
    * byte lengths of the variable-size streams; every stream's offset is then the sum of the sizes
    * of those before it, and seven ByteReaders over the same buffer each walk one stream in step
    * with the others.
    */
   void decodeFormatA(byte[] data) {
      ByteReader first = new ByteReader(data);
      ByteReader second = new ByteReader(data);
      ByteReader third = new ByteReader(data);
      ByteReader fourth = new ByteReader(data);
      ByteReader fifth = new ByteReader(data);
      ByteReader sixth = new ByteReader(data);
      ByteReader seventh = new ByteReader(data);
      // Footer: vertex count, face count and label count, then six one-byte flags and five
      // unsigned-short lengths, 21 bytes ahead of the final two -1 bytes. A flag of 1 turns an
      // optional stream on; the layer byte holds either 255 for per-face layers or the one layer
      // every face uses.
      first.position = (data.length - 23) * 110612741;
      int vertices = first.readUShort(315638697);
      int faces = first.readUShort(-331331988);
      int labels = first.readUByte((byte)-118);
      int faceTypeFlag = first.readUByte((byte)-121);
      int layerFlag = first.readUByte((byte)-111);
      int renderTypeFlag = first.readUByte((byte)-34);
      int priorityFlag = first.readUByte((byte)-127);
      int textureFlag = first.readUByte((byte)-118);
      int vertexLabelFlag = first.readUByte((byte)-6);
      int xLength = first.readUShort(951292538);
      int yLength = first.readUShort(-332865619);
      int zLength = first.readUShort(84775084);
      int indexLength = first.readUShort(1273774063);
      int faceLabelLength = first.readUShort(1180098743);
      int simpleLabels;
      int complexLabels;
      int scaledLabels;
      // Label types are the first labels bytes of the buffer. The counts of simple, complex and
      // scaled labels size the label blocks after the z stream.
      if (labels > 0) {
         this.labelType = new byte[labels];
         first.position = 0;
         simpleLabels = 0;
         complexLabels = 0;
         scaledLabels = 0;

         for (int label = 0; label < labels; ++label) {
            byte type = first.readByte(1370084567);
            this.labelType[label] = type;
            if (type == 0) {
               ++simpleLabels;
            }

            if (type >= 1 && type <= 3) {
               ++complexLabels;
            }

            if (type == 2) {
               ++scaledLabels;
            }
         }
      } else {
         simpleLabels = 0;
         complexLabels = 0;
         scaledLabels = 0;
      }

      // Offsets of the one-byte-per-entry streams, each after the previous and skipped when its
      // flag is off. Example: labels 0, vertices 10, faces 4, face types and layers present,
      // priorities and vertex labels absent, render types present gives face types at 10, index
      // types at 14, layers at 18, render types at 22 and corner indices at 26.
      int faceTypeOffset = labels + vertices;
      int indexTypeOffset;
      if (faceTypeFlag == 1) {
         indexTypeOffset = faceTypeOffset + faces;
      } else {
         indexTypeOffset = faceTypeOffset;
      }

      int layerOffset = indexTypeOffset + faces;
      int priorityOffset;
      if (layerFlag == 255) {
         priorityOffset = layerOffset + faces;
      } else {
         priorityOffset = layerOffset;
      }

      int vertexLabelOffset;
      if (priorityFlag == 1) {
         vertexLabelOffset = priorityOffset + faces;
      } else {
         vertexLabelOffset = priorityOffset;
      }

      int renderTypeOffset;
      if (vertexLabelFlag == 1) {
         renderTypeOffset = vertexLabelOffset + vertices;
      } else {
         renderTypeOffset = vertexLabelOffset;
      }

      int indexOffset;
      if (renderTypeFlag == 1) {
         indexOffset = renderTypeOffset + faces;
      } else {
         indexOffset = renderTypeOffset;
      }

      // Textures take two bytes per face. The corner index stream and the face label stream vary
      // in length, so their sizes come from the footer rather than from the counts.
      int textureOffset = indexOffset + indexLength;
      int faceLabelOffset;
      if (textureFlag == 1) {
         faceLabelOffset = faces * 2 + textureOffset;
      } else {
         faceLabelOffset = textureOffset;
      }

      // Colours take two bytes per face; after them come the x, y and z delta streams, whose
      // lengths also come from the footer, and then the label blocks.
      int colorOffset = faceLabelLength + faceLabelOffset;
      int xOffset = colorOffset + faces * 2;
      int yOffset = xOffset + xLength;
      int zOffset = yOffset + yLength;
      // Label blocks after the z stream: 6 bytes per simple label, 6 per complex label, another 6
      // per complex label, 2 per complex label, 1 per complex label, and then 2 per complex label
      // plus 2 per scaled label before the trailer.
      int simpleLabelOffset = zOffset + zLength;
      int complexLabelOffset = simpleLabelOffset + simpleLabels * 6;
      int complexLabelSize = complexLabels * 6;
      int labelScaleOffset = complexLabelOffset + complexLabelSize;
      int labelRotationOffset = labelScaleOffset + complexLabelSize;
      int complexLabelShorts = complexLabels * 2;
      int labelDirectionOffset = labelRotationOffset + complexLabelShorts;
      int labelSpeedOffset = labelDirectionOffset + complexLabels;
      int trailerOffset = labelSpeedOffset + (complexLabelShorts + scaledLabels * 2);
      // Counts and arrays are set only now, once every offset is known; optional arrays are
      // allocated only when their flag is on, so absent streams leave null fields.
      this.vertexCount = vertices;
      this.faceCount = faces;
      this.labelCount = labels;
      this.vertexX = new int[vertices];
      this.vertexY = new int[vertices];
      this.vertexZ = new int[vertices];
      this.faceVertexA = new int[faces];
      this.faceVertexB = new int[faces];
      this.faceVertexC = new int[faces];
      if (vertexLabelFlag == 1) {
         this.vertexLabel = new int[vertices];
      }

      if (faceTypeFlag == 1) {
         this.faceType = new byte[faces];
      }

      // Layer byte 255 means one layer byte per face; any other value is the single layer for all
      // faces.
      if (layerFlag == 255) {
         this.faceLayer = new byte[faces];
      } else {
         this.defaultPriority = (byte)layerFlag;
      }

      if (renderTypeFlag == 1) {
         this.faceRenderType = new byte[faces];
      }

      if (priorityFlag == 1) {
         this.facePriority = new int[faces];
      }

      if (textureFlag == 1) {
         this.faceTexture = new short[faces];
      }

      // Face labels need both textures and labels. With either missing, faceLabel stays null and
      // the seventh reader is never read.
      if (textureFlag == 1 && labels > 0) {
         this.faceLabel = new byte[faces];
      }

      this.faceColor = new short[faces];
      if (labels > 0) {
         this.labelX = new short[labels];
         this.labelY = new short[labels];
         this.labelZ = new short[labels];
      }

      // Vertex flags start right after the label type bytes. The x, y and z streams and the vertex
      // label stream each have their own reader so they advance independently.
      first.position = labels * 110612741;
      second.position = xOffset * 110612741;
      third.position = yOffset * 110612741;
      fourth.position = zOffset * 110612741;
      fifth.position = vertexLabelOffset * 110612741;
      int lastX = 0;
      int lastY = 0;
      int lastZ = 0;

      // Each flag byte has bit 0 for an x delta, bit 1 for y and bit 2 for z, each read as a
      // signed smart value. A missing delta is 0, so the coordinate repeats. Positions accumulate:
      // x deltas 5 and then -2 give x values 5 and 3.
      for (int vertex = 0; vertex < vertices; ++vertex) {
         int flags = first.readUByte((byte)-13);
         int dx;
         if ((flags & 1) != 0) {
            dx = second.readSignedSmart((byte)8);
         } else {
            dx = 0;
         }

         int dy = (flags & 2) != 0 ? third.readSignedSmart((byte)8) : 0;
         int dz = (flags & 4) != 0 ? fourth.readSignedSmart((byte)8) : 0;
         this.vertexX[vertex] = lastX + dx;
         this.vertexY[vertex] = lastY + dy;
         this.vertexZ[vertex] = lastZ + dz;
         lastX = this.vertexX[vertex];
         lastY = this.vertexY[vertex];
         lastZ = this.vertexZ[vertex];
         if (vertexLabelFlag == 1) {
            this.vertexLabel[vertex] = fifth.readUByte((byte)-11);
         }
      }

      first.position = colorOffset * 110612741;
      second.position = faceTypeOffset * 110612741;
      third.position = layerOffset * 110612741;
      fourth.position = renderTypeOffset * 110612741;
      fifth.position = priorityOffset * 110612741;
      sixth.position = textureOffset * 110612741;
      seventh.position = faceLabelOffset * 110612741;

      // One pass reads every per-face stream together. Each optional reader advances only when its
      // flag is on, so all streams stay aligned by face.
      for (int face = 0; face < faces; ++face) {
         this.faceColor[face] = (short)first.readUShort(200053086);
         if (faceTypeFlag == 1) {
            this.faceType[face] = second.readByte(-1861806300);
         }

         if (layerFlag == 255) {
            this.faceLayer[face] = third.readByte(-1995167682);
         }

         if (renderTypeFlag == 1) {
            this.faceRenderType[face] = fourth.readByte(1710257750);
         }

         if (priorityFlag == 1) {
            this.facePriority[face] = fifth.readUByte((byte)-44);
         }

         // The texture is stored plus one, so a stored 0 decodes to -1, which the rest of the
         // class treats as no texture. A stored 1 gives 0.
         if (textureFlag == 1) {
            this.faceTexture[face] = (short)(sixth.readUShort(-305880327) - 1);
         }

         // A face label is present only for faces whose texture is not -1, so the seventh
         // reader advances only for those faces. A stored 0 decodes to -1. faceLabel is allocated
         // only together with faceTexture, so faceTexture is non-null here.
         if (this.faceLabel != null && this.faceTexture[face] != -1) {
            this.faceLabel[face] = (byte)(seventh.readUByte((byte)-79) - 1);
         }
      }

      // Corner indices: the index-type byte of each face says how many new indices to read, and
      // each new index is a signed delta from the last one read.
      first.position = indexOffset * 110612741;
      second.position = indexTypeOffset * 110612741;
      int previous = 0;
      int vertexA = 0;
      int vertexC = 0;
      int vertexB = 0;

      // vertexA, vertexB and vertexC hold the corners of the last face written. Type 1 reads three
      // corners; type 2 gives (a, c, new); type 3 gives (c, b, new); type 4 gives (b, a, new).
      // Example: type 1 with deltas 0, 1 and 1 gives (0, 1, 2); a following type 2 with delta 1
      // gives (0, 2, 3). Any other type writes no corners, leaving (0, 0, 0), and changes no
      // state.
      for (int face = 0; face < faces; ++face) {
         int type = second.readUByte((byte)-120);
         int temp;
         if (type == 1) {
            vertexA = first.readSignedSmart((byte)8) + previous;
            vertexB = first.readSignedSmart((byte)8) + vertexA;
            temp = first.readSignedSmart((byte)8) + vertexB;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = temp;
            previous = temp;
         } else {
            // temp carries the previous c into types 2 and 3, then the previous a into type 4.
            // Each else branch restores the tracked corners when its type does not apply, so the
            // order of these four checks must stay as it is.
            temp = vertexC;
         }

         if (type == 2) {
            previous += first.readSignedSmart((byte)8);
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = previous;
            vertexB = temp;
            temp = previous;
         }

         if (type == 3) {
            previous = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = temp;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = previous;
            vertexC = previous;
         } else {
            vertexC = temp;
            temp = vertexA;
         }

         if (type == 4) {
            vertexC = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexB;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = vertexC;
            vertexA = vertexB;
            vertexB = temp;
            previous = vertexC;
         } else {
            vertexA = temp;
         }
      }

      // Only the simple label block is read below.
      first.position = simpleLabelOffset * 110612741;
      second.position = complexLabelOffset * 110612741;
      third.position = labelScaleOffset * 110612741;
      fourth.position = labelRotationOffset * 110612741;
      fifth.position = labelDirectionOffset * 110612741;
      sixth.position = labelSpeedOffset * 110612741;

      // Labels of type 0 get three unsigned shorts each, read in order from the simple label block
      // and stored as short.
      for (int label = 0; label < labels; ++label) {
         if ((this.labelType[label] & 255) == 0) {
            this.labelX[label] = (short)first.readUShort(758778267);
            this.labelY[label] = (short)first.readUShort(931329528);
            this.labelZ[label] = (short)first.readUShort(-39646207);
         }
      }

      first.position = trailerOffset * 110612741;
      if (first.readUByte((byte)-67) != 0) {
         new ModelBounds();
         first.readUShort(1531857256);
         first.readUShort(49661590);
         first.readUShort(-34739695);
         first.readInt(427823955);
      }

   }

   /**
    * Decodes the same layout as decodeFormatB: an 18-byte footer, no label type block, and
    * per-face type, label and texture packed into one optional flag byte per face. Its corner loop
    * is written like decodeFormatA's and gives the same corners as decodeFormatB's.
    */
   void decodeFormatD(byte[] data) {
      ByteReader first = new ByteReader(data);
      ByteReader second = new ByteReader(data);
      ByteReader third = new ByteReader(data);
      ByteReader fourth = new ByteReader(data);
      ByteReader fifth = new ByteReader(data);
      // Footer: vertex and face counts, label count, five one-byte flags, then the x and y stream
      // lengths, the z length, which is read only to move past it, and the corner index length.
      first.position = (data.length - 18) * 110612741;
      int vertices = first.readUShort(86642954);
      int faces = first.readUShort(2017391472);
      int labels = first.readUByte((byte)-78);
      int faceFlagsFlag = first.readUByte((byte)-10);
      int layerFlag = first.readUByte((byte)-127);
      int renderTypeFlag = first.readUByte((byte)-86);
      int priorityFlag = first.readUByte((byte)-73);
      int vertexLabelFlag = first.readUByte((byte)-38);
      int xLength = first.readUShort(2077334444);
      int yLength = first.readUShort(142688708);
      first.readUShort(430841342);
      int indexLength = first.readUShort(640928763);
      // Stream order: vertex flags from byte 0, index types, layers, priorities, face flags,
      // vertex labels, render types, corner indices, colours, label coordinates, then x, y and z
      // deltas. The z stream is the last stream, so its length is not needed to place anything.
      int indexTypeOffset = vertices + 0;
      int layerOffset = indexTypeOffset + faces;
      int priorityOffset;
      if (layerFlag == 255) {
         priorityOffset = layerOffset + faces;
      } else {
         priorityOffset = layerOffset;
      }

      int faceFlagsOffset;
      if (priorityFlag == 1) {
         faceFlagsOffset = priorityOffset + faces;
      } else {
         faceFlagsOffset = priorityOffset;
      }

      int vertexLabelOffset;
      if (faceFlagsFlag == 1) {
         vertexLabelOffset = faceFlagsOffset + faces;
      } else {
         vertexLabelOffset = faceFlagsOffset;
      }

      int renderTypeOffset;
      if (vertexLabelFlag == 1) {
         renderTypeOffset = vertexLabelOffset + vertices;
      } else {
         renderTypeOffset = vertexLabelOffset;
      }

      int indexOffset;
      if (renderTypeFlag == 1) {
         indexOffset = renderTypeOffset + faces;
      } else {
         indexOffset = renderTypeOffset;
      }

      // Colours take two bytes per face and label coordinates six bytes per label, three unsigned
      // shorts each.
      int colorOffset = indexOffset + indexLength;
      int labelOffset = colorOffset + faces * 2;
      int xOffset = labelOffset + labels * 6;
      int yOffset = xOffset + xLength;
      int zOffset = yLength + yOffset;
      this.vertexCount = vertices;
      this.faceCount = faces;
      this.labelCount = labels;
      this.vertexX = new int[vertices];
      this.vertexY = new int[vertices];
      this.vertexZ = new int[vertices];
      this.faceVertexA = new int[faces];
      this.faceVertexB = new int[faces];
      this.faceVertexC = new int[faces];
      // All four label arrays are allocated together; every label here is of type 0.
      if (labels > 0) {
         this.labelType = new byte[labels];
         this.labelX = new short[labels];
         this.labelY = new short[labels];
         this.labelZ = new short[labels];
      }

      if (vertexLabelFlag == 1) {
         this.vertexLabel = new int[vertices];
      }

      // One flag stream fills three arrays. Whichever of them ends up carrying nothing is set back
      // to null after decoding.
      if (faceFlagsFlag == 1) {
         this.faceType = new byte[faces];
         this.faceLabel = new byte[faces];
         this.faceTexture = new short[faces];
      }

      if (layerFlag == 255) {
         this.faceLayer = new byte[faces];
      } else {
         this.defaultPriority = (byte)layerFlag;
      }

      if (renderTypeFlag == 1) {
         this.faceRenderType = new byte[faces];
      }

      if (priorityFlag == 1) {
         this.facePriority = new int[faces];
      }

      this.faceColor = new short[faces];
      // No label type block in this layout, so vertex flags start at byte 0.
      first.position = 0;
      second.position = xOffset * 110612741;
      third.position = yOffset * 110612741;
      fourth.position = zOffset * 110612741;
      fifth.position = vertexLabelOffset * 110612741;
      int lastX = 0;
      int lastY = 0;
      int lastZ = 0;

      // Same delta decoding as decodeFormatA: bits 0, 1 and 2 of each flag byte decide whether x,
      // y and z read a signed delta.
      for (int vertex = 0; vertex < vertices; ++vertex) {
         int flags = first.readUByte((byte)-117);
         int dx;
         if ((flags & 1) != 0) {
            dx = second.readSignedSmart((byte)8);
         } else {
            dx = 0;
         }

         int dy = (flags & 2) != 0 ? third.readSignedSmart((byte)8) : 0;
         int dz = (flags & 4) != 0 ? fourth.readSignedSmart((byte)8) : 0;
         this.vertexX[vertex] = lastX + dx;
         this.vertexY[vertex] = lastY + dy;
         this.vertexZ[vertex] = lastZ + dz;
         lastX = this.vertexX[vertex];
         lastY = this.vertexY[vertex];
         lastZ = this.vertexZ[vertex];
         if (vertexLabelFlag == 1) {
            this.vertexLabel[vertex] = fifth.readUByte((byte)-95);
         }
      }

      first.position = colorOffset * 110612741;
      second.position = faceFlagsOffset * 110612741;
      third.position = layerOffset * 110612741;
      fourth.position = renderTypeOffset * 110612741;
      fifth.position = priorityOffset * 110612741;
      // These record whether any face really uses a type or a texture, so the arrays can be
      // released at the end when none does.
      boolean hasTexture = false;
      boolean hasFaceType = false;

      for (int face = 0; face < faces; ++face) {
         this.faceColor[face] = (short)first.readUShort(1273698821);
         // Face flag bits: bit 0 selects face type 1, bit 1 marks a labelled face whose colour
         // value moves into faceTexture, and the bits above hold the label index.
         if (faceFlagsFlag == 1) {
            int flags = second.readUByte((byte)-113);
            if ((flags & 1) == 1) {
               this.faceType[face] = 1;
               hasFaceType = true;
            } else {
               this.faceType[face] = 0;
            }

            if ((flags & 2) == 2) {
               this.faceLabel[face] = (byte)(flags >> 2);
               this.faceTexture[face] = this.faceColor[face];
               this.faceColor[face] = 127;
               // A labelled face whose colour value reads as 65535 is stored as -1 by the short
               // cast, so it keeps texture -1 and does not count as textured.
               if (this.faceTexture[face] != -1) {
                  hasTexture = true;
               }
            } else {
               // Faces without bit 1 get neither a label nor a texture.
               this.faceLabel[face] = -1;
               this.faceTexture[face] = -1;
            }
         }

         if (layerFlag == 255) {
            this.faceLayer[face] = third.readByte(-342645583);
         }

         if (renderTypeFlag == 1) {
            this.faceRenderType[face] = fourth.readByte(1918892535);
         }

         if (priorityFlag == 1) {
            this.facePriority[face] = fifth.readUByte((byte)-46);
         }
      }

      first.position = indexOffset * 110612741;
      second.position = indexTypeOffset * 110612741;
      int previous = 0;
      int vertexA = 0;
      int vertexB = 0;
      int vertexC = 0;

      // Same corner stream as decodeFormatA; vertexA, vertexB and vertexC end each face as its
      // corners.
      for (int face = 0; face < faces; ++face) {
         int type = second.readUByte((byte)-121);
         int temp;
         if (type == 1) {
            vertexA = first.readSignedSmart((byte)8) + previous;
            vertexB = first.readSignedSmart((byte)8) + vertexA;
            temp = first.readSignedSmart((byte)8) + vertexB;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = temp;
            previous = temp;
         } else {
            temp = vertexC;
         }

         if (type == 2) {
            previous += first.readSignedSmart((byte)8);
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = previous;
            vertexB = temp;
            temp = previous;
         }

         if (type == 3) {
            previous += first.readSignedSmart((byte)8);
            this.faceVertexA[face] = temp;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = previous;
            vertexC = previous;
         } else {
            vertexC = temp;
            temp = vertexA;
         }

         if (type == 4) {
            vertexC = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexB;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = vertexC;
            vertexA = vertexB;
            vertexB = temp;
            previous = vertexC;
         } else {
            vertexA = temp;
         }
      }

      // Label coordinates are three unsigned shorts each, and every label is given type 0.
      first.position = 110612741 * labelOffset;

      for (int label = 0; label < labels; ++label) {
         this.labelType[label] = 0;
         this.labelX[label] = (short)first.readUShort(2137374888);
         this.labelY[label] = (short)first.readUShort(883871845);
         this.labelZ[label] = (short)first.readUShort(652762766);
      }

      // A face whose label's three coordinates equal its own three corner indices has its label
      // cleared to -1. Example: label 0 holding (4, 5, 6) and a face with corners 4, 5 and 6
      // pointing at label 0 loses the label. If no face keeps a label, the whole array is dropped.
      if (this.faceLabel != null) {
         boolean usesLabels = false;

         for (int face = 0; face < faces; ++face) {
            int label = this.faceLabel[face] & 255;
            // 255 is the -1 none value read as unsigned.
            if (label != 255) {
               if ((this.labelX[label] & 0xffff) == this.faceVertexA[face] && (this.labelY[label] & 0xffff) == this.faceVertexB[face] && (this.labelZ[label] & 0xffff) == this.faceVertexC[face]) {
                  this.faceLabel[face] = -1;
               } else {
                  usesLabels = true;
               }
            }
         }

         // No face kept a distinct label, so faceLabel becomes null, as for a format without
         // labels.
         if (!usesLabels) {
            this.faceLabel = null;
         }
      }

      // hasTexture is set only by labelled faces whose texture is not -1, so a model with only
      // untextured faces ends with a null faceTexture, which projectModel reads as -1 everywhere.
      if (!hasTexture) {
         this.faceTexture = null;
      }

      // hasFaceType is set only by flag bit 0, so a model whose faces are all type 0 ends with a
      // null faceType.
      if (!hasFaceType) {
         this.faceType = null;
      }

   }

   /**
    * This format has no label type block and no texture flag. Per-face type, label and
    * texture all come from one optional flag byte per face.
    */
   void decodeFormatB(byte[] data) {
      ByteReader first = new ByteReader(data);
      ByteReader second = new ByteReader(data);
      ByteReader third = new ByteReader(data);
      ByteReader fourth = new ByteReader(data);
      ByteReader fifth = new ByteReader(data);
      // Same 18-byte footer as decodeFormatD: counts, five flags and four unsigned-short lengths.
      first.position = (data.length - 18) * 110612741;
      int vertices = first.readUShort(855786732);
      int faces = first.readUShort(110491148);
      int labels = first.readUByte((byte)-35);
      int faceFlagsFlag = first.readUByte((byte)-22);
      int layerFlag = first.readUByte((byte)-9);
      int renderTypeFlag = first.readUByte((byte)-66);
      int priorityFlag = first.readUByte((byte)-49);
      int vertexLabelFlag = first.readUByte((byte)-59);
      int xLength = first.readUShort(329928856);
      int yLength = first.readUShort(1422851376);
      // The z stream length, read only to move past it; the z stream is located from yOffset and
      // yLength.
      first.readUShort(577418481);
      int indexLength = first.readUShort(195326375);
      // Offsets in the order listed for decodeFormatD. Example: vertices 8, faces 3, layers
      // present, priorities absent, face flags present, vertex labels and render types absent
      // gives index types at 8, layers at 11, face flags at 14 and corner indices at 17.
      int indexTypeOffset = vertices + 0;
      int layerOffset = indexTypeOffset + faces;
      int priorityOffset;
      if (layerFlag == 255) {
         priorityOffset = layerOffset + faces;
      } else {
         priorityOffset = layerOffset;
      }

      int faceFlagsOffset;
      if (priorityFlag == 1) {
         faceFlagsOffset = priorityOffset + faces;
      } else {
         faceFlagsOffset = priorityOffset;
      }

      int vertexLabelOffset;
      if (faceFlagsFlag == 1) {
         vertexLabelOffset = faceFlagsOffset + faces;
      } else {
         vertexLabelOffset = faceFlagsOffset;
      }

      int renderTypeOffset;
      if (vertexLabelFlag == 1) {
         renderTypeOffset = vertexLabelOffset + vertices;
      } else {
         renderTypeOffset = vertexLabelOffset;
      }

      int indexOffset;
      if (renderTypeFlag == 1) {
         indexOffset = renderTypeOffset + faces;
      } else {
         indexOffset = renderTypeOffset;
      }

      // Colours follow the corner indices, then six bytes per label, then the x, y and z streams;
      // only the corner index length comes from the footer.
      int colorOffset = indexOffset + indexLength;
      int labelOffset = colorOffset + faces * 2;
      int xOffset = labelOffset + labels * 6;
      int yOffset = xOffset + xLength;
      int zOffset = yLength + yOffset;
      this.vertexCount = vertices;
      this.faceCount = faces;
      this.labelCount = labels;
      this.vertexX = new int[vertices];
      this.vertexY = new int[vertices];
      this.vertexZ = new int[vertices];
      this.faceVertexA = new int[faces];
      this.faceVertexB = new int[faces];
      this.faceVertexC = new int[faces];
      // All four label arrays are allocated together; every label in this layout becomes type 0.
      if (labels > 0) {
         this.labelType = new byte[labels];
         this.labelX = new short[labels];
         this.labelY = new short[labels];
         this.labelZ = new short[labels];
      }

      if (vertexLabelFlag == 1) {
         this.vertexLabel = new int[vertices];
      }

      // The three face-flag arrays are allocated together and released at the end when they carry
      // nothing.
      if (faceFlagsFlag == 1) {
         this.faceType = new byte[faces];
         this.faceLabel = new byte[faces];
         this.faceTexture = new short[faces];
      }

      if (layerFlag == 255) {
         this.faceLayer = new byte[faces];
      } else {
         // Any layer byte other than 255 is the single layer for all faces, cast to byte.
         this.defaultPriority = (byte)layerFlag;
      }

      if (renderTypeFlag == 1) {
         this.faceRenderType = new byte[faces];
      }

      if (priorityFlag == 1) {
         this.facePriority = new int[faces];
      }

      this.faceColor = new short[faces];
      // This layout has no label type block, so vertex flags start at byte 0.
      first.position = 0;
      second.position = xOffset * 110612741;
      third.position = yOffset * 110612741;
      fourth.position = zOffset * 110612741;
      fifth.position = vertexLabelOffset * 110612741;
      int lastX = 0;
      int lastY = 0;
      int lastZ = 0;

      // Bits 0, 1 and 2 of each flag byte decide whether x, y and z read a signed delta; absent
      // deltas repeat the previous coordinate.
      for (int vertex = 0; vertex < vertices; ++vertex) {
         int flags = first.readUByte((byte)-70);
         int dx;
         if ((flags & 1) != 0) {
            dx = second.readSignedSmart((byte)8);
         } else {
            dx = 0;
         }

         int dy = (flags & 2) != 0 ? third.readSignedSmart((byte)8) : 0;
         int dz = (flags & 4) != 0 ? fourth.readSignedSmart((byte)8) : 0;
         this.vertexX[vertex] = lastX + dx;
         this.vertexY[vertex] = lastY + dy;
         this.vertexZ[vertex] = lastZ + dz;
         lastX = this.vertexX[vertex];
         lastY = this.vertexY[vertex];
         lastZ = this.vertexZ[vertex];
         if (vertexLabelFlag == 1) {
            this.vertexLabel[vertex] = fifth.readUByte((byte)-74);
         }
      }

      // Colour, face flag, layer, render type and priority streams are read together, one entry
      // per face.
      first.position = colorOffset * 110612741;
      second.position = faceFlagsOffset * 110612741;
      third.position = layerOffset * 110612741;
      fourth.position = renderTypeOffset * 110612741;
      fifth.position = priorityOffset * 110612741;
      boolean hasTexture = false;
      boolean hasFaceType = false;

      // Colours are read first for every face, since a labelled face's colour value is what
      // becomes its texture below.
      for (int face = 0; face < faces; ++face) {
         this.faceColor[face] = (short)first.readUShort(1424229776);
         if (faceFlagsFlag == 1) {
            int flags = second.readUByte((byte)-105);
            // Bit 0 sets face type 1, and hasFaceType notes that at least one face uses it; faces
            // without the bit get 0.
            if ((flags & 1) == 1) {
               this.faceType[face] = 1;
               hasFaceType = true;
            } else {
               this.faceType[face] = 0;
            }

            // Bit 1 marks a labelled face. The label index is the remaining high bits (flags >> 2,
            // so 0 to 63). The value read as this face's colour moves into faceTexture, and
            // the colour itself becomes 127.
            if ((flags & 2) == 2) {
               this.faceLabel[face] = (byte)(flags >> 2);
               this.faceTexture[face] = this.faceColor[face];
               this.faceColor[face] = 127;
               if (this.faceTexture[face] != -1) {
                  hasTexture = true;
               }
            } else {
               // Faces without bit 1 have neither a label nor a texture.
               this.faceLabel[face] = -1;
               this.faceTexture[face] = -1;
            }
         }

         if (layerFlag == 255) {
            this.faceLayer[face] = third.readByte(-953819183);
         }

         if (renderTypeFlag == 1) {
            this.faceRenderType[face] = fourth.readByte(-1831501871);
         }

         if (priorityFlag == 1) {
            this.facePriority[face] = fifth.readUByte((byte)-108);
         }
      }

      // Corner indices: one index-type byte per face and signed deltas from the last index read.
      first.position = indexOffset * 110612741;
      second.position = indexTypeOffset * 110612741;
      int previous = 0;
      int vertexA = 0;
      int vertexB = 0;
      int vertexC = 0;

      // Type 1 reads three corners, each a delta from the one before. vertexA, vertexB and vertexC
      // end each face as its corners.
      for (int face = 0; face < faces; ++face) {
         int type = second.readUByte((byte)-20);
         if (type == 1) {
            vertexA = previous + first.readSignedSmart((byte)8);
            vertexB = first.readSignedSmart((byte)8) + vertexA;
            vertexC = first.readSignedSmart((byte)8) + vertexB;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = vertexC;
            previous = vertexC;
         }

         // Type 2 gives (a, c, new), type 3 gives (c, b, new) and type 4 gives (b, a, new); temp
         // carries the previous c, then the previous a, between the checks.
         int temp;
         if (type == 2) {
            temp = previous + first.readSignedSmart((byte)8);
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexC;
            this.faceVertexC[face] = temp;
            vertexB = vertexC;
            previous = temp;
         } else {
            temp = vertexC;
         }

         if (type == 3) {
            previous += first.readSignedSmart((byte)8);
            this.faceVertexA[face] = temp;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = previous;
            vertexC = previous;
         } else {
            vertexC = temp;
            temp = vertexA;
         }

         if (type == 4) {
            vertexC = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexB;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = vertexC;
            vertexA = vertexB;
            vertexB = temp;
            previous = vertexC;
         } else {
            vertexA = temp;
         }
      }

      // Label coordinates are three unsigned shorts each, read in label order.
      first.position = 110612741 * labelOffset;

      // Every label in this layout is given type 0.
      for (int label = 0; label < labels; ++label) {
         this.labelType[label] = 0;
         this.labelX[label] = (short)first.readUShort(1578601484);
         this.labelY[label] = (short)first.readUShort(1641800916);
         this.labelZ[label] = (short)first.readUShort(-203490354);
      }

      // A face whose label coordinates equal its own three corner indices loses the label. If no
      // face keeps one, the array is dropped.
      if (this.faceLabel != null) {
         boolean usesLabels = false;

         for (int face = 0; face < faces; ++face) {
            int label = this.faceLabel[face] & 255;
            if (label != 255) {
               if ((this.labelX[label] & 0xffff) == this.faceVertexA[face] && (this.labelY[label] & 0xffff) == this.faceVertexB[face] && (this.labelZ[label] & 0xffff) == this.faceVertexC[face]) {
                  this.faceLabel[face] = -1;
               } else {
                  usesLabels = true;
               }
            }
         }

         // No face kept a distinct label, so faceLabel becomes null.
         if (!usesLabels) {
            this.faceLabel = null;
         }
      }

      // Only textured labelled faces set hasTexture; otherwise the array is released and every
      // face reads as untextured.
      if (!hasTexture) {
         this.faceTexture = null;
      }

      // No face used type 1, so faceType goes back to null, which readers treat as type 0.
      if (!hasFaceType) {
         this.faceType = null;
      }

   }

   /**
    * Same decoding as decodeFormatB statement for statement: same footer, stream order, face
    * flags, corner loop and label clean-up.
    */
   void decodeFormatE(byte[] data) {
      ByteReader first = new ByteReader(data);
      ByteReader second = new ByteReader(data);
      ByteReader third = new ByteReader(data);
      ByteReader fourth = new ByteReader(data);
      ByteReader fifth = new ByteReader(data);
      first.position = (data.length - 18) * 110612741;
      int vertices = first.readUShort(1766399168);
      int faces = first.readUShort(1741541444);
      int labels = first.readUByte((byte)-75);
      int faceFlagsFlag = first.readUByte((byte)-42);
      int layerFlag = first.readUByte((byte)-49);
      int renderTypeFlag = first.readUByte((byte)-100);
      int priorityFlag = first.readUByte((byte)-12);
      int vertexLabelFlag = first.readUByte((byte)-96);
      int xLength = first.readUShort(1561269770);
      int yLength = first.readUShort(1135770462);
      first.readUShort(14176471);
      int indexLength = first.readUShort(2060352641);
      // Offsets follow decodeFormatB's order, each stream skipped when its flag is off.
      int indexTypeOffset = vertices + 0;
      int layerOffset = indexTypeOffset + faces;
      int priorityOffset;
      if (layerFlag == 255) {
         priorityOffset = layerOffset + faces;
      } else {
         priorityOffset = layerOffset;
      }

      int faceFlagsOffset;
      if (priorityFlag == 1) {
         faceFlagsOffset = priorityOffset + faces;
      } else {
         faceFlagsOffset = priorityOffset;
      }

      int vertexLabelOffset;
      if (faceFlagsFlag == 1) {
         vertexLabelOffset = faceFlagsOffset + faces;
      } else {
         vertexLabelOffset = faceFlagsOffset;
      }

      int renderTypeOffset;
      if (vertexLabelFlag == 1) {
         renderTypeOffset = vertexLabelOffset + vertices;
      } else {
         renderTypeOffset = vertexLabelOffset;
      }

      int indexOffset;
      if (renderTypeFlag == 1) {
         indexOffset = renderTypeOffset + faces;
      } else {
         indexOffset = renderTypeOffset;
      }

      int colorOffset = indexOffset + indexLength;
      int labelOffset = colorOffset + faces * 2;
      int xOffset = labelOffset + labels * 6;
      int yOffset = xOffset + xLength;
      int zOffset = yLength + yOffset;
      this.vertexCount = vertices;
      this.faceCount = faces;
      this.labelCount = labels;
      this.vertexX = new int[vertices];
      this.vertexY = new int[vertices];
      this.vertexZ = new int[vertices];
      this.faceVertexA = new int[faces];
      this.faceVertexB = new int[faces];
      this.faceVertexC = new int[faces];
      if (labels > 0) {
         this.labelType = new byte[labels];
         this.labelX = new short[labels];
         this.labelY = new short[labels];
         this.labelZ = new short[labels];
      }

      if (vertexLabelFlag == 1) {
         this.vertexLabel = new int[vertices];
      }

      if (faceFlagsFlag == 1) {
         this.faceType = new byte[faces];
         this.faceLabel = new byte[faces];
         this.faceTexture = new short[faces];
      }

      if (layerFlag == 255) {
         this.faceLayer = new byte[faces];
      } else {
         this.defaultPriority = (byte)layerFlag;
      }

      if (renderTypeFlag == 1) {
         this.faceRenderType = new byte[faces];
      }

      if (priorityFlag == 1) {
         this.facePriority = new int[faces];
      }

      this.faceColor = new short[faces];
      first.position = 0;
      second.position = xOffset * 110612741;
      third.position = yOffset * 110612741;
      fourth.position = zOffset * 110612741;
      fifth.position = vertexLabelOffset * 110612741;
      int lastX = 0;
      int lastY = 0;
      int lastZ = 0;

      for (int vertex = 0; vertex < vertices; ++vertex) {
         int flags = first.readUByte((byte)-62);
         int dx;
         if ((flags & 1) != 0) {
            dx = second.readSignedSmart((byte)8);
         } else {
            dx = 0;
         }

         int dy = (flags & 2) != 0 ? third.readSignedSmart((byte)8) : 0;
         int dz = (flags & 4) != 0 ? fourth.readSignedSmart((byte)8) : 0;
         this.vertexX[vertex] = lastX + dx;
         this.vertexY[vertex] = lastY + dy;
         this.vertexZ[vertex] = lastZ + dz;
         lastX = this.vertexX[vertex];
         lastY = this.vertexY[vertex];
         lastZ = this.vertexZ[vertex];
         if (vertexLabelFlag == 1) {
            this.vertexLabel[vertex] = fifth.readUByte((byte)-33);
         }
      }

      first.position = colorOffset * 110612741;
      second.position = faceFlagsOffset * 110612741;
      third.position = layerOffset * 110612741;
      fourth.position = renderTypeOffset * 110612741;
      fifth.position = priorityOffset * 110612741;
      boolean hasTexture = false;
      boolean hasFaceType = false;

      // Bit 0 of each face flag selects type 1; bit 1 moves the colour value into faceTexture and
      // the upper bits into faceLabel.
      for (int face = 0; face < faces; ++face) {
         this.faceColor[face] = (short)first.readUShort(1685984874);
         if (faceFlagsFlag == 1) {
            int flags = second.readUByte((byte)-37);
            if ((flags & 1) == 1) {
               this.faceType[face] = 1;
               hasFaceType = true;
            } else {
               this.faceType[face] = 0;
            }

            if ((flags & 2) == 2) {
               this.faceLabel[face] = (byte)(flags >> 2);
               this.faceTexture[face] = this.faceColor[face];
               this.faceColor[face] = 127;
               if (this.faceTexture[face] != -1) {
                  hasTexture = true;
               }
            } else {
               this.faceLabel[face] = -1;
               this.faceTexture[face] = -1;
            }
         }

         if (layerFlag == 255) {
            this.faceLayer[face] = third.readByte(313721963);
         }

         if (renderTypeFlag == 1) {
            this.faceRenderType[face] = fourth.readByte(148890874);
         }

         if (priorityFlag == 1) {
            this.facePriority[face] = fifth.readUByte((byte)-11);
         }
      }

      first.position = indexOffset * 110612741;
      second.position = indexTypeOffset * 110612741;
      int previous = 0;
      int vertexA = 0;
      int vertexB = 0;
      int vertexC = 0;

      // Same corner stream as decodeFormatB, with vertexA, vertexB and vertexC ending each face as
      // its corners.
      for (int face = 0; face < faces; ++face) {
         int type = second.readUByte((byte)-47);
         if (type == 1) {
            vertexA = previous + first.readSignedSmart((byte)8);
            vertexB = first.readSignedSmart((byte)8) + vertexA;
            vertexC = first.readSignedSmart((byte)8) + vertexB;
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = vertexC;
            previous = vertexC;
         }

         int temp;
         if (type == 2) {
            temp = previous + first.readSignedSmart((byte)8);
            this.faceVertexA[face] = vertexA;
            this.faceVertexB[face] = vertexC;
            this.faceVertexC[face] = temp;
            vertexB = vertexC;
            previous = temp;
         } else {
            temp = vertexC;
         }

         if (type == 3) {
            previous += first.readSignedSmart((byte)8);
            this.faceVertexA[face] = temp;
            this.faceVertexB[face] = vertexB;
            this.faceVertexC[face] = previous;
            vertexC = previous;
         } else {
            vertexC = temp;
            temp = vertexA;
         }

         if (type == 4) {
            vertexC = first.readSignedSmart((byte)8) + previous;
            this.faceVertexA[face] = vertexB;
            this.faceVertexB[face] = temp;
            this.faceVertexC[face] = vertexC;
            vertexA = vertexB;
            vertexB = temp;
            previous = vertexC;
         } else {
            vertexA = temp;
         }
      }

      // Label coordinates are three unsigned shorts each, and every label gets type 0.
      first.position = 110612741 * labelOffset;

      for (int label = 0; label < labels; ++label) {
         this.labelType[label] = 0;
         this.labelX[label] = (short)first.readUShort(524750749);
         this.labelY[label] = (short)first.readUShort(655027801);
         this.labelZ[label] = (short)first.readUShort(1905603629);
      }

      // Faces whose label coordinates equal their own corners lose the label; an array with no
      // remaining labels is dropped.
      if (this.faceLabel != null) {
         boolean usesLabels = false;

         for (int face = 0; face < faces; ++face) {
            int label = this.faceLabel[face] & 255;
            if (label != 255) {
               if ((this.labelX[label] & 0xffff) == this.faceVertexA[face] && (this.labelY[label] & 0xffff) == this.faceVertexB[face] && (this.labelZ[label] & 0xffff) == this.faceVertexC[face]) {
                  this.faceLabel[face] = -1;
               } else {
                  usesLabels = true;
               }
            }
         }

         if (!usesLabels) {
            this.faceLabel = null;
         }
      }

      // Arrays that carry nothing are released, so readers see null as for a layout without them.
      if (!hasTexture) {
         this.faceTexture = null;
      }

      if (!hasFaceType) {
         this.faceType = null;
      }

   }

   /**
    * Returns the index in this model of a vertex at the position of source's vertex index,
    * appending one when none matches. The search scans every vertex stored so far, so merging n
    * vertices costs up to n squared comparisons. The caller must size the arrays for the case of
    * no matches. A new vertex takes source's group number when source has vertexLabel, which then
    * requires this model's vertexLabel to be non-null.
    */
   final int findOrAddVertex(Model source, int index) {
      int x = source.vertexX[index];
      int y = source.vertexY[index];
      int z = source.vertexZ[index];
      int found = 0;

      while (true) {
         // found becomes -1 only when the scan passes the last stored vertex without an exact x, y
         // and z match.
         if (found >= this.vertexCount) {
            found = -1;
            break;
         }

         if (x == this.vertexX[found] && y == this.vertexY[found] && z == this.vertexZ[found]) {
            break;
         }

         ++found;
      }

      if (found == -1) {
         // Appends at vertexCount and then raises it by one.
         this.vertexX[this.vertexCount] = x;
         this.vertexY[this.vertexCount] = y;
         this.vertexZ[this.vertexCount] = z;
         if (source.vertexLabel != null) {
            this.vertexLabel[this.vertexCount] = source.vertexLabel[index];
         }

         found = this.vertexCount;
         this.vertexCount = found + 1;
      }

      // The returned index refers to this model and replaces source's index in the caller.
      return found;
   }

   /**
    * Same as findOrAddVertex: a linear search for an equal position, appending when none is found.
    */
   final int findOrAddVertexAlt(Model source, int index) {
      int x = source.vertexX[index];
      int y = source.vertexY[index];
      int z = source.vertexZ[index];
      int found = 0;

      while (true) {
         if (found >= this.vertexCount) {
            found = -1;
            break;
         }

         if (x == this.vertexX[found] && y == this.vertexY[found] && z == this.vertexZ[found]) {
            break;
         }

         ++found;
      }

      if (found == -1) {
         this.vertexX[this.vertexCount] = x;
         this.vertexY[this.vertexCount] = y;
         this.vertexZ[this.vertexCount] = z;
         if (source.vertexLabel != null) {
            this.vertexLabel[this.vertexCount] = source.vertexLabel[index];
         }

         found = this.vertexCount;
         this.vertexCount = found + 1;
      }

      return found;
   }

   /**
    * Same as findOrAddVertex.
    */
   final int findOrAddVertexOther(Model source, int index) {
      int x = source.vertexX[index];
      int y = source.vertexY[index];
      int z = source.vertexZ[index];
      int found = 0;

      while (true) {
         if (found >= this.vertexCount) {
            found = -1;
            break;
         }

         if (x == this.vertexX[found] && y == this.vertexY[found] && z == this.vertexZ[found]) {
            break;
         }

         ++found;
      }

      if (found == -1) {
         this.vertexX[this.vertexCount] = x;
         this.vertexY[this.vertexCount] = y;
         this.vertexZ[this.vertexCount] = z;
         if (source.vertexLabel != null) {
            this.vertexLabel[this.vertexCount] = source.vertexLabel[index];
         }

         found = this.vertexCount;
         this.vertexCount = found + 1;
      }

      return found;
   }

   /**
    * Returns a model sharing every array with this one except faceType, which is copied, so face
    * type writes such as those in mergeOverlap stay on the copy. vertexNormalsOverride is not
    * carried over and stays null, and the bounds are recomputed on first use.
    */
   public Model copy() {
      Model result = new Model();
      // A null faceType stays null in the copy.
      if (this.faceType != null) {
         result.faceType = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            result.faceType[face] = this.faceType[face];
         }
      }

      result.vertexCount = this.vertexCount;
      result.faceCount = this.faceCount;
      result.labelCount = this.labelCount;
      // Positions, corners, colours and textures are shared, so edits to them through either model
      // reach both.
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.faceLabel = this.faceLabel;
      result.faceColor = this.faceColor;
      result.faceTexture = this.faceTexture;
      result.defaultPriority = this.defaultPriority;
      result.labelType = this.labelType;
      result.labelX = this.labelX;
      result.labelY = this.labelY;
      result.labelZ = this.labelZ;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexNormals = this.vertexNormals;
      result.faceNormals = this.faceNormals;
      result.anchorX = this.anchorX;
      result.anchorY = this.anchorY;
      return result;
   }

   /**
    * Bends the model to follow a height grid, with heights indexed [tileX][tileZ] at 128 units per
    * tile, the model placed at (x, z) with base height height. It returns this unchanged when the
    * footprint leaves the grid or when the four corner tiles all sit at height. Otherwise it moves
    * vertex y by the interpolated ground height minus height, in place or on a copy whose vertexY
    * alone is new.
    */
   public Model conformToTerrain(int[][] heights, int x, int height, int z, boolean copy, int clipHeight) {
      // Bounds give the footprint in x and z; computeBounds recomputes them only when they are not
      // current.
      this.computeBounds();
      int left = x + this.minX;
      int right = x + this.maxX;
      int top = z + this.minZ;
      int bottom = z + this.maxZ;
      // The footprint is tested with one extra tile on the high sides, so the tileX + 1 and tileZ
      // + 1 neighbours read during interpolation stay inside the grid. Example: right 300 gives
      // (300 + 128) >> 7 = 3, which must be below heights.length.
      if (left >= 0 && right + 128 >> 7 < heights.length && top >= 0 && bottom + 128 >> 7 < heights[0].length) {
         // Corner tiles: left and top round down, right and bottom round up. Example: right 300
         // gives (300 + 127) >> 7 = 3.
         left >>= 7;
         right = right + 127 >> 7;
         top >>= 7;
         bottom = bottom + 127 >> 7;
         // A footprint whose four corner tiles all equal height needs no change, so the same
         // object comes back.
         if (heights[left][top] == height && heights[right][top] == height && heights[left][bottom] == height && heights[right][bottom] == height) {
            return this;
         } else {
            Model result;
            // The copy shares every array but vertexY, so ground offsets do not reach this model.
            // Its normals are left null and are recomputed on demand.
            if (copy) {
               result = new Model();
               result.vertexCount = this.vertexCount;
               result.faceCount = this.faceCount;
               result.labelCount = this.labelCount;
               result.vertexX = this.vertexX;
               result.vertexZ = this.vertexZ;
               result.faceVertexA = this.faceVertexA;
               result.faceVertexB = this.faceVertexB;
               result.faceVertexC = this.faceVertexC;
               result.faceType = this.faceType;
               result.faceLayer = this.faceLayer;
               result.faceRenderType = this.faceRenderType;
               result.faceLabel = this.faceLabel;
               result.faceColor = this.faceColor;
               result.faceTexture = this.faceTexture;
               result.defaultPriority = this.defaultPriority;
               result.labelType = this.labelType;
               result.labelX = this.labelX;
               result.labelY = this.labelY;
               result.labelZ = this.labelZ;
               result.vertexLabel = this.vertexLabel;
               result.facePriority = this.facePriority;
               result.vertexGroups = this.vertexGroups;
               result.faceGroups = this.faceGroups;
               result.anchorX = this.anchorX;
               result.anchorY = this.anchorY;
               // Only y is cloned; x and z stay shared with this model.
               result.vertexY = this.vertexY.clone();
            } else {
               // In place: this model's own vertexY is overwritten. Each vertex reads its old y
               // before its new one is written, so sharing the array between reader and writer is
               // harmless.
               result = this;
            }

            // clipHeight 0: every vertex moves by the full ground offset.
            if (clipHeight == 0) {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  // Bilinear interpolation in 1/128 steps: blend the two x neighbours on row tileZ
                  // and on row tileZ + 1 by fracX, then blend the two rows by fracZ. Example:
                  // heights 0 at tileX and 128 at tileX + 1 on both rows with fracX 64 give 64 on
                  // each row and a ground of 64.
                  int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  // A vertex over ground that sits 20 above height moves by +20; over ground equal
                  // to height it stays put.
                  result.vertexY[vertex] = this.vertexY[vertex] + ground - height;
               }
            } else {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  // ratio compares the vertex's -y, shifted left 16, with the maxNegY bound from
                  // computeBounds. If computeBounds saw no negative y it leaves maxNegY 0, and
                  // this division throws ArithmeticException.
                  int ratio = (-this.vertexY[vertex] << 16) / (this.maxNegY * 1846036543);
                  if (ratio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                     // Vertices with ratio at or above clipHeight stay put; others move by (ground
                     // - height) * (clipHeight - ratio) / clipHeight, so the move fades out as
                     // ratio approaches clipHeight. Example: clipHeight 100, ratio 25 and a ground
                     // offset of 40 give a move of 30.
                     result.vertexY[vertex] = this.vertexY[vertex] + (ground - height) * (clipHeight - ratio) / clipHeight;
                  }
               }
            }

            // y values changed, so result's normals and bounds are cleared before it is returned;
            // in the in-place case these are this model's own caches.
            result.invalidateCache();
            return result;
         }
      } else {
         return this;
      }
   }

   /**
    * Same as conformToTerrain, including the copy that clones only vertexY and the early returns
    * for an off-grid or flat footprint.
    */
   public Model conformToTerrainAlt(int[][] heights, int x, int height, int z, boolean copy, int clipHeight) {
      this.computeBounds();
      int left = x + this.minX;
      int right = x + this.maxX;
      int top = z + this.minZ;
      int bottom = z + this.maxZ;
      if (left >= 0 && right + 128 >> 7 < heights.length && top >= 0 && bottom + 128 >> 7 < heights[0].length) {
         left >>= 7;
         right = right + 127 >> 7;
         top >>= 7;
         bottom = bottom + 127 >> 7;
         if (heights[left][top] == height && heights[right][top] == height && heights[left][bottom] == height && heights[right][bottom] == height) {
            return this;
         } else {
            Model result;
            if (copy) {
               result = new Model();
               result.vertexCount = this.vertexCount;
               result.faceCount = this.faceCount;
               result.labelCount = this.labelCount;
               result.vertexX = this.vertexX;
               result.vertexZ = this.vertexZ;
               result.faceVertexA = this.faceVertexA;
               result.faceVertexB = this.faceVertexB;
               result.faceVertexC = this.faceVertexC;
               result.faceType = this.faceType;
               result.faceLayer = this.faceLayer;
               result.faceRenderType = this.faceRenderType;
               result.faceLabel = this.faceLabel;
               result.faceColor = this.faceColor;
               result.faceTexture = this.faceTexture;
               result.defaultPriority = this.defaultPriority;
               result.labelType = this.labelType;
               result.labelX = this.labelX;
               result.labelY = this.labelY;
               result.labelZ = this.labelZ;
               result.vertexLabel = this.vertexLabel;
               result.facePriority = this.facePriority;
               result.vertexGroups = this.vertexGroups;
               result.faceGroups = this.faceGroups;
               result.anchorX = this.anchorX;
               result.anchorY = this.anchorY;
               result.vertexY = this.vertexY.clone();
            } else {
               result = this;
            }

            if (clipHeight == 0) {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  result.vertexY[vertex] = this.vertexY[vertex] + ground - height;
               }
            } else {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int ratio = (-this.vertexY[vertex] << 16) / (this.maxNegY * 1846036543);
                  if (ratio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                     result.vertexY[vertex] = this.vertexY[vertex] + (ground - height) * (clipHeight - ratio) / clipHeight;
                  }
               }
            }

            result.invalidateCache();
            return result;
         }
      } else {
         return this;
      }
   }

   /**
    * Same as conformToTerrain; its footprint sums and interpolation list their factors in another
    * order, which gives the same integer results.
    */
   public Model conformToTerrainOther(int[][] heights, int x, int height, int z, boolean copy, int clipHeight) {
      this.computeBounds();
      int left = this.minX + x;
      int right = this.maxX + x;
      int top = this.minZ + z;
      int bottom = this.maxZ + z;
      if (left >= 0 && right + 128 >> 7 < heights.length && top >= 0 && bottom + 128 >> 7 < heights[0].length) {
         left >>= 7;
         right = right + 127 >> 7;
         top >>= 7;
         bottom = bottom + 127 >> 7;
         if (heights[left][top] == height && heights[right][top] == height && heights[left][bottom] == height && heights[right][bottom] == height) {
            return this;
         } else {
            Model result;
            if (copy) {
               result = new Model();
               result.vertexCount = this.vertexCount;
               result.faceCount = this.faceCount;
               result.labelCount = this.labelCount;
               result.vertexX = this.vertexX;
               result.vertexZ = this.vertexZ;
               result.faceVertexA = this.faceVertexA;
               result.faceVertexB = this.faceVertexB;
               result.faceVertexC = this.faceVertexC;
               result.faceType = this.faceType;
               result.faceLayer = this.faceLayer;
               result.faceRenderType = this.faceRenderType;
               result.faceLabel = this.faceLabel;
               result.faceColor = this.faceColor;
               result.faceTexture = this.faceTexture;
               result.defaultPriority = this.defaultPriority;
               result.labelType = this.labelType;
               result.labelX = this.labelX;
               result.labelY = this.labelY;
               result.labelZ = this.labelZ;
               result.vertexLabel = this.vertexLabel;
               result.facePriority = this.facePriority;
               result.vertexGroups = this.vertexGroups;
               result.faceGroups = this.faceGroups;
               result.anchorX = this.anchorX;
               result.anchorY = this.anchorY;
               result.vertexY = this.vertexY.clone();
            } else {
               result = this;
            }

            if (clipHeight == 0) {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  // Equal to the interpolation in conformToTerrain, because integer multiplication
                  // is commutative even when it overflows.
                  int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  result.vertexY[vertex] = this.vertexY[vertex] + ground - height;
               }
            } else {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int ratio = (-this.vertexY[vertex] << 16) / (this.maxNegY * 1846036543);
                  if (ratio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                     result.vertexY[vertex] = this.vertexY[vertex] + (ground - height) * (clipHeight - ratio) / clipHeight;
                  }
               }
            }

            result.invalidateCache();
            return result;
         }
      } else {
         return this;
      }
   }

   /**
    * Same as conformToTerrain.
    */
   public Model conformToTerrainLast(int[][] heights, int x, int height, int z, boolean copy, int clipHeight) {
      this.computeBounds();
      int left = x + this.minX;
      int right = x + this.maxX;
      int top = z + this.minZ;
      int bottom = z + this.maxZ;
      if (left >= 0 && right + 128 >> 7 < heights.length && top >= 0 && bottom + 128 >> 7 < heights[0].length) {
         left >>= 7;
         right = right + 127 >> 7;
         top >>= 7;
         bottom = bottom + 127 >> 7;
         if (heights[left][top] == height && heights[right][top] == height && heights[left][bottom] == height && heights[right][bottom] == height) {
            return this;
         } else {
            Model result;
            if (copy) {
               result = new Model();
               result.vertexCount = this.vertexCount;
               result.faceCount = this.faceCount;
               result.labelCount = this.labelCount;
               result.vertexX = this.vertexX;
               result.vertexZ = this.vertexZ;
               result.faceVertexA = this.faceVertexA;
               result.faceVertexB = this.faceVertexB;
               result.faceVertexC = this.faceVertexC;
               result.faceType = this.faceType;
               result.faceLayer = this.faceLayer;
               result.faceRenderType = this.faceRenderType;
               result.faceLabel = this.faceLabel;
               result.faceColor = this.faceColor;
               result.faceTexture = this.faceTexture;
               result.defaultPriority = this.defaultPriority;
               result.labelType = this.labelType;
               result.labelX = this.labelX;
               result.labelY = this.labelY;
               result.labelZ = this.labelZ;
               result.vertexLabel = this.vertexLabel;
               result.facePriority = this.facePriority;
               result.vertexGroups = this.vertexGroups;
               result.faceGroups = this.faceGroups;
               result.anchorX = this.anchorX;
               result.anchorY = this.anchorY;
               result.vertexY = this.vertexY.clone();
            } else {
               result = this;
            }

            if (clipHeight == 0) {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  result.vertexY[vertex] = this.vertexY[vertex] + ground - height;
               }
            } else {
               for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
                  int ratio = (-this.vertexY[vertex] << 16) / (this.maxNegY * 1846036543);
                  if (ratio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int ground = ((128 - fracX) * heights[tileX][tileZ] + fracX * heights[tileX + 1][tileZ] >> 7) * (128 - fracZ) + ((128 - fracX) * heights[tileX][tileZ + 1] + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                     result.vertexY[vertex] = this.vertexY[vertex] + (ground - height) * (clipHeight - ratio) / clipHeight;
                  }
               }
            }

            result.invalidateCache();
            return result;
         }
      } else {
         return this;
      }
   }

   /**
    * Builds vertexGroups from vertexLabel and faceGroups from facePriority by counting sort: count
    * each value, size one array per value from 0 to the largest, reset the counts, then reuse them
    * as write cursors. Indices come out ascending within each group. Example: labels [2, 0, 2]
    * give groups {1}, {} and {0, 2}. A null source array leaves its groups as they were.
    */
   void buildGroups() {
      if (this.vertexLabel != null) {
         // 256 counters, so any value outside 0 to 255 throws ArrayIndexOutOfBoundsException.
         int[] counts = new int[256];
         int maxLabel = 0;

         for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int label = this.vertexLabel[vertex];
            ++counts[label];
            if (label > maxLabel) {
               maxLabel = label;
            }
         }

         // Values above the largest one present get no group; values below it that never occur get
         // an empty array rather than null.
         this.vertexGroups = new int[maxLabel + 1][];

         for (int label = 0; label <= maxLabel; ++label) {
            this.vertexGroups[label] = new int[counts[label]];
            // Counts are zeroed after sizing so the fill loop below can use them as next-free
            // positions.
            counts[label] = 0;
         }

         for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int label = this.vertexLabel[vertex];
            // Visiting vertices in index order is what keeps each group ascending.
            this.vertexGroups[label][counts[label]++] = vertex;
         }
      }

      // Faces are grouped by priority exactly as vertices are grouped by label above.
      if (this.facePriority != null) {
         int[] counts = new int[256];
         int maxPriority = 0;

         for (int face = 0; face < this.faceCount; ++face) {
            int priority = this.facePriority[face];
            ++counts[priority];
            if (priority > maxPriority) {
               maxPriority = priority;
            }
         }

         // Example: priorities [1, 1, 0] give faceGroups {2} and {0, 1}.
         this.faceGroups = new int[maxPriority + 1][];

         for (int priority = 0; priority <= maxPriority; ++priority) {
            this.faceGroups[priority] = new int[counts[priority]];
            counts[priority] = 0;
         }

         for (int face = 0; face < this.faceCount; ++face) {
            int priority = this.facePriority[face];
            this.faceGroups[priority][counts[priority]++] = face;
         }
      }

   }

   /**
    * Same as buildGroups.
    */
   void buildGroupsAlt() {
      if (this.vertexLabel != null) {
         int[] counts = new int[256];
         int maxLabel = 0;

         for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int label = this.vertexLabel[vertex];
            ++counts[label];
            if (label > maxLabel) {
               maxLabel = label;
            }
         }

         this.vertexGroups = new int[maxLabel + 1][];

         for (int label = 0; label <= maxLabel; ++label) {
            this.vertexGroups[label] = new int[counts[label]];
            counts[label] = 0;
         }

         for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int label = this.vertexLabel[vertex];
            this.vertexGroups[label][counts[label]++] = vertex;
         }
      }

      if (this.facePriority != null) {
         int[] counts = new int[256];
         int maxPriority = 0;

         for (int face = 0; face < this.faceCount; ++face) {
            int priority = this.facePriority[face];
            ++counts[priority];
            if (priority > maxPriority) {
               maxPriority = priority;
            }
         }

         this.faceGroups = new int[maxPriority + 1][];

         for (int priority = 0; priority <= maxPriority; ++priority) {
            this.faceGroups[priority] = new int[counts[priority]];
            counts[priority] = 0;
         }

         for (int face = 0; face < this.faceCount; ++face) {
            int priority = this.facePriority[face];
            this.faceGroups[priority][counts[priority]++] = face;
         }
      }

   }

   /**
    * Quarter turn of every vertex about the y axis: (x, z) becomes (z, -x), so (1, 0) goes to (0,
    * -1). It needs no table lookup and stays exact in integers.
    */
   public void rotateYPlus90() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldX = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -oldX;
      }

      // Positions changed, so cached normals, merged normals and bounds are dropped.
      this.invalidateCache();
   }

   /**
    * Same as rotateYPlus90.
    */
   public void rotateYPlus90Alt() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldX = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -oldX;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYPlus90; four calls in a row restore the original positions.
    */
   public void rotateYPlus90Other() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldX = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -oldX;
      }

      this.invalidateCache();
   }

   /**
    * Half turn about y: x and z are negated and y is unchanged, so two calls restore the model.
    */
   public void rotate180Y() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      this.invalidateCache();
   }

   /**
    * Same as rotate180Y.
    */
   public void rotate180YAlt() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      this.invalidateCache();
   }

   /**
    * Same as rotate180Y.
    */
   public void rotate180YOther() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      this.invalidateCache();
   }

   /**
    * Same as rotate180Y.
    */
   public void rotate180YLast() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      this.invalidateCache();
   }

   /**
    * Quarter turn the other way from rotateYPlus90: (x, z) becomes (-z, x), so (1, 0) goes to (0,
    * 1). It undoes one rotateYPlus90.
    */
   public void rotateYMinus90() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldZ = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -oldZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYMinus90.
    */
   public void rotateYMinus90Alt() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldZ = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -oldZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYMinus90.
    */
   public void rotateYMinus90Other() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldZ = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -oldZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYMinus90.
    */
   public void rotateYMinus90Last() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldZ = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -oldZ;
      }

      this.invalidateCache();
   }

   /**
    * Rotates about y by a table angle: new x = (z * sin + x * cos) >> 16 and new z = (z * cos - x
    * * sin) >> 16, with sin and cos read from the tables at index angle. A vertex on the y axis,
    * with x and z both 0, stays put for any angle.
    */
   public void rotateYaw(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         // Held in a local so the new z below is still computed from the original x.
         int newX = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
         // Uses the original z and x; x is overwritten only on the next line.
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
         this.vertexX[vertex] = newX;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYaw.
    */
   public void rotateYawAlt(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int newX = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
         this.vertexX[vertex] = newX;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYaw.
    */
   public void rotateYawOther(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int newX = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
         this.vertexX[vertex] = newX;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYaw.
    */
   public void rotateYawLast(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int newX = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
         this.vertexX[vertex] = newX;
      }

      this.invalidateCache();
   }

   /**
    * Same as rotateYaw.
    */
   public void rotateYawExtra(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int newX = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
         this.vertexX[vertex] = newX;
      }

      this.invalidateCache();
   }

   /**
    * Adds the offsets to every vertex. The caches are cleared because positions and bounds moved.
    */
   public void translate(int offsetX, int offsetY, int offsetZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += offsetX;
         this.vertexY[vertex] += offsetY;
         this.vertexZ[vertex] += offsetZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as translate.
    */
   public void translateAlt(int offsetX, int offsetY, int offsetZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += offsetX;
         this.vertexY[vertex] += offsetY;
         this.vertexZ[vertex] += offsetZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as translate.
    */
   public void translateOther(int offsetX, int offsetY, int offsetZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += offsetX;
         this.vertexY[vertex] += offsetY;
         this.vertexZ[vertex] += offsetZ;
      }

      this.invalidateCache();
   }

   /**
    * Same as translate.
    */
   public void translateLast(int offsetX, int offsetY, int offsetZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += offsetX;
         this.vertexY[vertex] += offsetY;
         this.vertexZ[vertex] += offsetZ;
      }

      this.invalidateCache();
   }

   /**
    * Replaces every face colour equal to from with to. faceColor can be shared with other models
    * through copy, the sharing constructor or the conformToTerrain copies, so the change reaches
    * them too. Colours do not affect normals or bounds, so no cache reset follows.
    */
   public void replaceFaceColor(short from, short to) {
      for (int face = 0; face < this.faceCount; ++face) {
         if (this.faceColor[face] == from) {
            this.faceColor[face] = to;
         }
      }

   }

   /**
    * Same as replaceFaceColor.
    */
   public void replaceFaceColorAlt(short from, short to) {
      for (int face = 0; face < this.faceCount; ++face) {
         if (this.faceColor[face] == from) {
            this.faceColor[face] = to;
         }
      }

   }

   /**
    * Does nothing when the model has no texture array.
    */
   public void replaceFaceTexture(short from, short to) {
      if (this.faceTexture == null) {
         return;
      }

      // Exact matches only. Passing -1 as from gives every untextured face the texture to, and
      // passing -1 as to makes matching faces untextured.
      for (int face = 0; face < this.faceCount; ++face) {
         if (this.faceTexture[face] == from) {
            this.faceTexture[face] = to;
         }
      }

   }

   /**
    * Same as replaceFaceTexture.
    */
   public void replaceFaceTextureAlt(short from, short to) {
      if (this.faceTexture == null) {
         return;
      }

      for (int face = 0; face < this.faceCount; ++face) {
         if (this.faceTexture[face] == from) {
            this.faceTexture[face] = to;
         }
      }

   }

   /**
    * Same as replaceFaceTexture.
    */
   public void replaceFaceTextureOther(short from, short to) {
      if (this.faceTexture == null) {
         return;
      }

      for (int face = 0; face < this.faceCount; ++face) {
         if (this.faceTexture[face] == from) {
            this.faceTexture[face] = to;
         }
      }

   }

   /**
    * Negates z and swaps each face's A and C corners. The reflection flips the winding, which
    * would flip the cross product in computeNormals, and the swap restores it. Both copy paths
    * share the faceVertex arrays, so their winding changes as well.
    */
   public void mirrorX() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      // Swapping A and C keeps B in place, so corners (0, 1, 2) become (2, 1, 0).
      for (int face = 0; face < this.faceCount; ++face) {
         int oldA = this.faceVertexA[face];
         this.faceVertexA[face] = this.faceVertexC[face];
         this.faceVertexC[face] = oldA;
      }

      this.invalidateCache();
   }

   /**
    * Same as mirrorX, including the A and C swap and the cache reset.
    */
   public void mirrorXAlt() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      for (int face = 0; face < this.faceCount; ++face) {
         int oldA = this.faceVertexA[face];
         this.faceVertexA[face] = this.faceVertexC[face];
         this.faceVertexC[face] = oldA;
      }

      this.invalidateCache();
   }

   /**
    * Same as mirrorX.
    */
   public void mirrorXOther() {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      for (int face = 0; face < this.faceCount; ++face) {
         int oldA = this.faceVertexA[face];
         this.faceVertexA[face] = this.faceVertexC[face];
         this.faceVertexC[face] = oldA;
      }

      this.invalidateCache();
   }

   /**
    * Scales each axis by factor / 128: 128 keeps a coordinate, 256 doubles it and 64 halves it.
    * Division truncates toward zero, so x = 3 at factor 64 gives 1 and x = -3 gives -1. A
    * coordinate times a large factor can overflow int before the division.
    */
   public void scale(int scaleX, int scaleY, int scaleZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
         this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
         this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
      }

      this.invalidateCache();
   }

   /**
    * Same as scale.
    */
   public void scaleAlt(int scaleX, int scaleY, int scaleZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
         this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
         this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
      }

      this.invalidateCache();
   }

   /**
    * Same as scale.
    */
   public void scaleOther(int scaleX, int scaleY, int scaleZ) {
      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
         this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
         this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
      }

      this.invalidateCache();
   }

   /**
    * Builds normals once: each face's normal is the cross product of B - A and C - A, reduced and
    * scaled to length 256, then added to all three corners for type 0 faces or stored alone for
    * type 1 faces. Faces of other types contribute nothing. Because of the early return, positions
    * changed without invalidateCache keep their old normals.
    */
   public void computeNormals() {
      if (this.vertexNormals != null) {
         return;
      }

      // A fresh VertexNormal per vertex, so a vertex used by no type 0 face keeps its initial
      // entry.
      this.vertexNormals = new VertexNormal[this.vertexCount];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexNormals[vertex] = new VertexNormal();
      }

      for (int face = 0; face < this.faceCount; ++face) {
         // Corner order matters: swapping any two corners flips the sign of the normal.
         int indexA = this.faceVertexA[face];
         int indexB = this.faceVertexB[face];
         int indexC = this.faceVertexC[face];

         int dx1 = this.vertexX[indexB] - this.vertexX[indexA];
         int dy1 = this.vertexY[indexB] - this.vertexY[indexA];
         int dz1 = this.vertexZ[indexB] - this.vertexZ[indexA];

         int dx2 = this.vertexX[indexC] - this.vertexX[indexA];
         int dy2 = this.vertexY[indexC] - this.vertexY[indexA];
         int dz2 = this.vertexZ[indexC] - this.vertexZ[indexA];

         // Cross product of the edge vectors (dx1, dy1, dz1) and (dx2, dy2, dz2).
         int normalX = dy1 * dz2 - dy2 * dz1;
         int normalY = dz1 * dx2 - dz2 * dx1;
         int normalZ = dx1 * dy2 - dx2 * dy1;

         // Halving until every component is within 8192 keeps the sum of squares below 3 * 8192 *
         // 8192, about 2 * 10^8, so it fits in an int. Example: (0, 20000, 0) halves twice to (0,
         // 5000, 0).
         while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
            normalX >>= 1;
            normalY >>= 1;
            normalZ >>= 1;
         }

         int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
         // A degenerate face has a zero cross product; length 1 avoids division by zero and leaves
         // its normal (0, 0, 0).
         if (length <= 0) {
            length = 1;
         }

         // Scale to length 256: (0, 5000, 0) over length 5000 gives (0, 256, 0). Integer division
         // truncates, so results land at or a little under 256.
         normalX = normalX * 256 / length;
         normalY = normalY * 256 / length;
         normalZ = normalZ * 256 / length;

         // A null faceType treats every face as type 0.
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         // Type 0 faces add their normal to each corner's VertexNormal, through the field
         // multipliers used wherever these fields are written here, and add a fixed amount to
         // magnitude; projectModel later divides by magnitude.
         if (type == 0) {
            VertexNormal normal = this.vertexNormals[indexA];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexB];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexC];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;
         } else if (type == 1) {
            if (this.faceNormals == null) {
               this.faceNormals = new FaceNormal[this.faceCount];
            }

            FaceNormal normal = this.faceNormals[face] = new FaceNormal();
            normal.x = normalX * -676150827;
            normal.y = normalY * 42370501;
            normal.z = normalZ * -160210899;
         }
      }
   }

   /**
    * Same as computeNormals.
    */
   public void computeNormalsAlt() {
      if (this.vertexNormals != null) {
         return;
      }

      this.vertexNormals = new VertexNormal[this.vertexCount];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexNormals[vertex] = new VertexNormal();
      }

      for (int face = 0; face < this.faceCount; ++face) {
         int indexA = this.faceVertexA[face];
         int indexB = this.faceVertexB[face];
         int indexC = this.faceVertexC[face];

         int dx1 = this.vertexX[indexB] - this.vertexX[indexA];
         int dy1 = this.vertexY[indexB] - this.vertexY[indexA];
         int dz1 = this.vertexZ[indexB] - this.vertexZ[indexA];

         int dx2 = this.vertexX[indexC] - this.vertexX[indexA];
         int dy2 = this.vertexY[indexC] - this.vertexY[indexA];
         int dz2 = this.vertexZ[indexC] - this.vertexZ[indexA];

         int normalX = dy1 * dz2 - dy2 * dz1;
         int normalY = dz1 * dx2 - dz2 * dx1;
         int normalZ = dx1 * dy2 - dx2 * dy1;

         // Same reduction as in computeNormals, keeping the squared length within int.
         while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
            normalX >>= 1;
            normalY >>= 1;
            normalZ >>= 1;
         }

         int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
         if (length <= 0) {
            length = 1;
         }

         normalX = normalX * 256 / length;
         normalY = normalY * 256 / length;
         normalZ = normalZ * 256 / length;

         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         if (type == 0) {
            VertexNormal normal = this.vertexNormals[indexA];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexB];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexC];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;
         } else if (type == 1) {
            if (this.faceNormals == null) {
               this.faceNormals = new FaceNormal[this.faceCount];
            }

            FaceNormal normal = this.faceNormals[face] = new FaceNormal();
            normal.x = normalX * -676150827;
            normal.y = normalY * 42370501;
            normal.z = normalZ * -160210899;
         }
      }
   }

   /**
    * Same as computeNormals.
    */
   public void computeNormalsOther() {
      if (this.vertexNormals != null) {
         return;
      }

      this.vertexNormals = new VertexNormal[this.vertexCount];

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexNormals[vertex] = new VertexNormal();
      }

      for (int face = 0; face < this.faceCount; ++face) {
         int indexA = this.faceVertexA[face];
         int indexB = this.faceVertexB[face];
         int indexC = this.faceVertexC[face];

         int dx1 = this.vertexX[indexB] - this.vertexX[indexA];
         int dy1 = this.vertexY[indexB] - this.vertexY[indexA];
         int dz1 = this.vertexZ[indexB] - this.vertexZ[indexA];

         int dx2 = this.vertexX[indexC] - this.vertexX[indexA];
         int dy2 = this.vertexY[indexC] - this.vertexY[indexA];
         int dz2 = this.vertexZ[indexC] - this.vertexZ[indexA];

         int normalX = dy1 * dz2 - dy2 * dz1;
         int normalY = dz1 * dx2 - dz2 * dx1;
         int normalZ = dx1 * dy2 - dx2 * dy1;

         // Same reduction as in computeNormals.
         while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
            normalX >>= 1;
            normalY >>= 1;
            normalZ >>= 1;
         }

         int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
         if (length <= 0) {
            length = 1;
         }

         normalX = normalX * 256 / length;
         normalY = normalY * 256 / length;
         normalZ = normalZ * 256 / length;

         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         if (type == 0) {
            VertexNormal normal = this.vertexNormals[indexA];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexB];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;

            normal = this.vertexNormals[indexC];
            normal.x += normalX * 347658509;
            normal.y += normalY * 1378234901;
            normal.z += normalZ * 362059199;
            normal.magnitude += 368682535;
         } else if (type == 1) {
            if (this.faceNormals == null) {
               this.faceNormals = new FaceNormal[this.faceCount];
            }

            FaceNormal normal = this.faceNormals[face] = new FaceNormal();
            normal.x = normalX * -676150827;
            normal.y = normalY * 42370501;
            normal.z = normalZ * -160210899;
         }
      }
   }

   /**
    * Drops the cached normals, the merged normal overrides and the bounds, so computeNormals and
    * computeBounds recompute them on next use. It must be called after any change to vertex
    * positions.
    */
   void invalidateCache() {
      this.vertexNormals = null;
      // Merged seam normals are dropped as well, so mergeOverlap must run again after any edit for
      // those seams to share normals.
      this.vertexNormalsOverride = null;
      this.faceNormals = null;
      this.boundsValid = false;
   }

   /**
    * Same as invalidateCache.
    */
   void invalidateCacheAlt() {
      this.vertexNormals = null;
      this.vertexNormalsOverride = null;
      this.faceNormals = null;
      this.boundsValid = false;
   }

   /**
    * Same as invalidateCache.
    */
   void invalidateCacheOther() {
      this.vertexNormals = null;
      this.vertexNormalsOverride = null;
      this.faceNormals = null;
      this.boundsValid = false;
   }

   /**
    * Fills minX, maxX, minZ, maxZ, maxY and maxNegY in one pass over the vertices, unless
    * boundsValid says they are already current. The starting values are sentinels that the first
    * vertex replaces; with no vertices they stay as set.
    */
   void computeBounds() {
      // Early return: positions changed without invalidateCache keep their old bounds.
      if (this.boundsValid) {
         return;
      }

      // maxNegY and maxY start at 0, so neither goes below 0.
      this.maxNegY = 0;
      this.maxY = 0;
      this.minX = 999999;
      this.maxX = -999999;
      this.maxZ = -99999;
      this.minZ = 99999;

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];

         if (x < this.minX) {
            this.minX = x;
         }

         if (x > this.maxX) {
            this.maxX = x;
         }

         if (z < this.minZ) {
            this.minZ = z;
         }

         if (z > this.maxZ) {
            this.maxZ = z;
         }

         // maxNegY follows the largest -y, stored and compared through the multipliers used
         // wherever it is read or written; conformToTerrain divides by it.
         int negY = -y;
         if (negY > this.maxNegY * 1846036543) {
            this.maxNegY = negY * 2064623551;
         }

         if (y > this.maxY) {
            this.maxY = y;
         }
      }

      // Marked current only after every vertex has been seen.
      this.boundsValid = true;
   }

   /**
    * Same single pass over the vertices as computeBounds, guarded by the same boundsValid check.
    */
   void computeBoundsAlt() {
      if (this.boundsValid) {
         return;
      }

      this.maxNegY = 0;
      this.maxY = 0;
      this.minX = 633299476;
      this.maxX = -305669086;
      this.maxZ = -2098043754;
      this.minZ = 99999;

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];

         if (x < this.minX) {
            this.minX = x;
         }

         if (x > this.maxX) {
            this.maxX = x;
         }

         if (z < this.minZ) {
            this.minZ = z;
         }

         if (z > this.maxZ) {
            this.maxZ = z;
         }

         int negY = -y;
         if (negY > this.maxNegY * 1846036543) {
            this.maxNegY = negY * 2064623551;
         }

         if (y > this.maxY) {
            this.maxY = y;
         }
      }

      this.boundsValid = true;
   }

   /**
    * Same single pass over the vertices as computeBounds.
    */
   void computeBoundsOther() {
      if (this.boundsValid) {
         return;
      }

      this.maxNegY = 0;
      this.maxY = 0;
      this.minX = 999999;
      this.maxX = -1616982880;
      this.maxZ = -99999;
      this.minZ = 99999;

      for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];

         if (x < this.minX) {
            this.minX = x;
         }

         if (x > this.maxX) {
            this.maxX = x;
         }

         if (z < this.minZ) {
            this.minZ = z;
         }

         if (z > this.maxZ) {
            this.maxZ = z;
         }

         int negY = -y;
         if (negY > this.maxNegY * 1846036543) {
            this.maxNegY = negY * 2064623551;
         }

         if (y > this.maxY) {
            this.maxY = y;
         }
      }

      this.boundsValid = true;
   }

   /**
    * Joins the normals of two models placed side by side: with second at offset (x, y, z) from
    * first, each vertex of first at exactly the position of a vertex of second gets a summed
    * normal in both models' vertexNormalsOverride arrays. With hideShared and at least 3 matches,
    * faces whose three corners all matched get type 2 in both models. Bounds and normals of both
    * are computed first, and both models' vertex counts must stay within the 10000-entry stamp
    * arrays.
    */
   static void mergeOverlap(Model first, Model second, int x, int y, int z, boolean hideShared) {
      first.computeBounds();
      first.computeNormals();
      second.computeBounds();
      second.computeNormals();
      // A fresh stamp per call, so matches from earlier calls do not count below.
      ++matchStamp;
      int[] secondX = second.vertexX;
      int secondVertices = second.vertexCount;
      int matches = 0;

      for (int vertex = 0; vertex < first.vertexCount; ++vertex) {
         VertexNormal normal = first.vertexNormals[vertex];
         // Only vertices whose magnitude, read through its multiplier, is non-zero take part;
         // computeNormals adds to magnitude only for type 0 faces. The same test is applied to
         // candidates in second.
         if (normal.magnitude * -683710057 != 0) {
            // Position relative to second. The bounds checks reject most vertices before the inner
            // scan over all of second's vertices.
            int dy = first.vertexY[vertex] - y;
            if (dy <= second.maxY) {
               int dx = first.vertexX[vertex] - x;
               if (dx >= second.minX && dx <= second.maxX) {
                  int dz = first.vertexZ[vertex] - z;
                  if (dz >= second.minZ && dz <= second.maxZ) {
                     // Exact match on all three axes. Every match is applied, so one vertex of
                     // first can merge with several vertices of second.
                     for (int other = 0; other < secondVertices; ++other) {
                        VertexNormal otherNormal = second.vertexNormals[other];
                        if (dx == secondX[other] && dz == second.vertexZ[other] && dy == second.vertexY[other] && otherNormal.magnitude * -683710057 != 0) {
                           // The override arrays are allocated on the first match, and each entry
                           // is created from the vertex's own normal the first time it is needed.
                           if (first.vertexNormalsOverride == null) {
                              first.vertexNormalsOverride = new VertexNormal[first.vertexCount];
                           }

                           if (second.vertexNormalsOverride == null) {
                              second.vertexNormalsOverride = new VertexNormal[secondVertices];
                           }

                           VertexNormal merged = first.vertexNormalsOverride[vertex];
                           if (merged == null) {
                              merged = first.vertexNormalsOverride[vertex] = new VertexNormal(normal);
                           }

                           VertexNormal otherMerged = second.vertexNormalsOverride[other];
                           if (otherMerged == null) {
                              otherMerged = second.vertexNormalsOverride[other] = new VertexNormal(otherNormal);
                           }

                           // Each side adds the other's original normal rather than its merged
                           // one, so the sums do not depend on the order in which matches are
                           // found.
                           merged.x += otherNormal.x * 1;
                           merged.y += otherNormal.y * 1;
                           merged.z += otherNormal.z * 1;
                           merged.magnitude += otherNormal.magnitude * 1;
                           otherMerged.x += normal.x * 1;
                           otherMerged.y += normal.y * 1;
                           otherMerged.z += normal.z * 1;
                           otherMerged.magnitude += normal.magnitude * 1;
                           // Stamp both vertices; only matched vertices carry this call's value.
                           ++matches;
                           firstMatchStamp[vertex] = matchStamp;
                           secondMatchStamp[other] = matchStamp;
                        }
                     }
                  }
               }
            }
         }
      }

      // The face pass runs only with hideShared and at least 3 matches. faceType is allocated on
      // demand, and faces left at 0 keep the meaning a null array had.
      if (matches >= 3 && hideShared) {
         for (int face = 0; face < first.faceCount; ++face) {
            if (firstMatchStamp[first.faceVertexA[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexB[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexC[face]] == matchStamp) {
               if (first.faceType == null) {
                  first.faceType = new byte[first.faceCount];
               }

               // projectModel gives type 2 faces faceColorC -2 and no shade.
               first.faceType[face] = 2;
            }
         }

         for (int face = 0; face < second.faceCount; ++face) {
            if (secondMatchStamp[second.faceVertexA[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexB[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexC[face]] == matchStamp) {
               if (second.faceType == null) {
                  second.faceType = new byte[second.faceCount];
               }

               second.faceType[face] = 2;
            }
         }
      }
   }

   /**
    * Same as mergeOverlap, sharing the same static stamp arrays and matchStamp counter.
    */
   static void mergeOverlapAlt(Model first, Model second, int x, int y, int z, boolean hideShared) {
      first.computeBounds();
      first.computeNormals();
      second.computeBounds();
      second.computeNormals();
      ++matchStamp;
      int[] secondX = second.vertexX;
      int secondVertices = second.vertexCount;
      int matches = 0;

      for (int vertex = 0; vertex < first.vertexCount; ++vertex) {
         VertexNormal normal = first.vertexNormals[vertex];
         if (normal.magnitude * -683710057 != 0) {
            int dy = first.vertexY[vertex] - y;
            if (dy <= second.maxY) {
               int dx = first.vertexX[vertex] - x;
               if (dx >= second.minX && dx <= second.maxX) {
                  int dz = first.vertexZ[vertex] - z;
                  if (dz >= second.minZ && dz <= second.maxZ) {
                     for (int other = 0; other < secondVertices; ++other) {
                        VertexNormal otherNormal = second.vertexNormals[other];
                        if (dx == secondX[other] && dz == second.vertexZ[other] && dy == second.vertexY[other] && otherNormal.magnitude * -683710057 != 0) {
                           if (first.vertexNormalsOverride == null) {
                              first.vertexNormalsOverride = new VertexNormal[first.vertexCount];
                           }

                           if (second.vertexNormalsOverride == null) {
                              second.vertexNormalsOverride = new VertexNormal[secondVertices];
                           }

                           VertexNormal merged = first.vertexNormalsOverride[vertex];
                           if (merged == null) {
                              merged = first.vertexNormalsOverride[vertex] = new VertexNormal(normal);
                           }

                           VertexNormal otherMerged = second.vertexNormalsOverride[other];
                           if (otherMerged == null) {
                              otherMerged = second.vertexNormalsOverride[other] = new VertexNormal(otherNormal);
                           }

                           merged.x += otherNormal.x * 1;
                           merged.y += otherNormal.y * 1;
                           merged.z += otherNormal.z * 1;
                           merged.magnitude += otherNormal.magnitude * 1;
                           otherMerged.x += normal.x * 1;
                           otherMerged.y += normal.y * 1;
                           otherMerged.z += normal.z * 1;
                           otherMerged.magnitude += normal.magnitude * 1;
                           ++matches;
                           firstMatchStamp[vertex] = matchStamp;
                           secondMatchStamp[other] = matchStamp;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < first.faceCount; ++face) {
            if (firstMatchStamp[first.faceVertexA[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexB[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexC[face]] == matchStamp) {
               if (first.faceType == null) {
                  first.faceType = new byte[first.faceCount];
               }

               first.faceType[face] = 2;
            }
         }

         for (int face = 0; face < second.faceCount; ++face) {
            if (secondMatchStamp[second.faceVertexA[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexB[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexC[face]] == matchStamp) {
               if (second.faceType == null) {
                  second.faceType = new byte[second.faceCount];
               }

               second.faceType[face] = 2;
            }
         }
      }
   }

   /**
    * Same as mergeOverlap.
    */
   static void mergeOverlapOther(Model first, Model second, int x, int y, int z, boolean hideShared) {
      first.computeBounds();
      first.computeNormals();
      second.computeBounds();
      second.computeNormals();
      ++matchStamp;
      int[] secondX = second.vertexX;
      int secondVertices = second.vertexCount;
      int matches = 0;

      for (int vertex = 0; vertex < first.vertexCount; ++vertex) {
         VertexNormal normal = first.vertexNormals[vertex];
         if (normal.magnitude * -683710057 != 0) {
            int dy = first.vertexY[vertex] - y;
            if (dy <= second.maxY) {
               int dx = first.vertexX[vertex] - x;
               if (dx >= second.minX && dx <= second.maxX) {
                  int dz = first.vertexZ[vertex] - z;
                  if (dz >= second.minZ && dz <= second.maxZ) {
                     for (int other = 0; other < secondVertices; ++other) {
                        VertexNormal otherNormal = second.vertexNormals[other];
                        if (dx == secondX[other] && dz == second.vertexZ[other] && dy == second.vertexY[other] && otherNormal.magnitude * -683710057 != 0) {
                           if (first.vertexNormalsOverride == null) {
                              first.vertexNormalsOverride = new VertexNormal[first.vertexCount];
                           }

                           if (second.vertexNormalsOverride == null) {
                              second.vertexNormalsOverride = new VertexNormal[secondVertices];
                           }

                           VertexNormal merged = first.vertexNormalsOverride[vertex];
                           if (merged == null) {
                              merged = first.vertexNormalsOverride[vertex] = new VertexNormal(normal);
                           }

                           VertexNormal otherMerged = second.vertexNormalsOverride[other];
                           if (otherMerged == null) {
                              otherMerged = second.vertexNormalsOverride[other] = new VertexNormal(otherNormal);
                           }

                           merged.x += otherNormal.x * 1;
                           merged.y += otherNormal.y * 1;
                           merged.z += otherNormal.z * 1;
                           merged.magnitude += otherNormal.magnitude * 1;
                           otherMerged.x += normal.x * 1;
                           otherMerged.y += normal.y * 1;
                           otherMerged.z += normal.z * 1;
                           otherMerged.magnitude += normal.magnitude * 1;
                           ++matches;
                           firstMatchStamp[vertex] = matchStamp;
                           secondMatchStamp[other] = matchStamp;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < first.faceCount; ++face) {
            if (firstMatchStamp[first.faceVertexA[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexB[face]] == matchStamp
                    && firstMatchStamp[first.faceVertexC[face]] == matchStamp) {
               if (first.faceType == null) {
                  first.faceType = new byte[first.faceCount];
               }

               first.faceType[face] = 2;
            }
         }

         for (int face = 0; face < second.faceCount; ++face) {
            if (secondMatchStamp[second.faceVertexA[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexB[face]] == matchStamp
                    && secondMatchStamp[second.faceVertexC[face]] == matchStamp) {
               if (second.faceType == null) {
                  second.faceType = new byte[second.faceCount];
               }

               second.faceType[face] = 2;
            }
         }
      }
   }

   /**
    * Computes shades for every face against the light vector (lightX, lightY, lightZ) and returns
    * them in a new ProjectedModel that shares this model's geometry, face and group arrays. Type 0
    * faces get one value per corner, type 1 and type 3 faces one value in faceColorA with
    * faceColorC set to -1, and other faces only faceColorC -2. Labels used by faces are compacted
    * into the result first.
    */
   public final ProjectedModel projectModel(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      // Light length times contrast over 256; every shade divides by it. Example: light (0, 300,
      // 400) has length 500, and contrast 768 gives 500 * 768 >> 8 = 1500. A zero light vector or
      // a contrast below 1 makes it 0, and shading any type 0 or type 1 face then throws
      // ArithmeticException.
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      // Label compaction runs only when the model has labels and per-face label indices.
      if (this.labelCount > 0 && this.faceLabel != null) {
         // First counts how many faces use each label.
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         // Only labels that are used and of type 0 are kept.
         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         // labelUses becomes the old-to-new index map: kept labels get consecutive indices, the
         // rest -1. Example: three type 0 labels used by 2, 0 and 1 faces map to 0, -1 and 1.
         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         // Faces pointing at a dropped label end up with -1, the same as faces without a label.
         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      // Shading pass; each face gets its type, render type and texture first.
      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         // renderType -2 forces type 3 and -1 forces type 2, overriding faceType.
         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         // Untextured faces (texture -1) keep their colour and have it shaded. Other faces get a
         // bare shade from clampShade.
         if (texture == -1) {
            if (type == 0) {
               // Read as unsigned so modulateShade sees all 16 bits of the colour.
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               // A merged normal from mergeOverlap, where present, replaces the vertex's own.
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               // Shade = ambient + dot(normal, light) / (magnitude * lightScale), each normal
               // field and magnitude read through its multiplier. modulateShade then scales the
               // colour's low 7 bits by this shade.
               int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               // The flat shade divides by one and a half times lightScale, rounded down through
               // lightScale / 2 + lightScale: lightScale 1500 gives 2250. The face normal carries
               // no magnitude term.
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               // -1 in faceColorC marks a face whose single value sits in faceColorA.
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               // Type 3 faces get a fixed 128 with no light calculation.
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               // Type 2, and any type other than 0, 1 and 3, gets faceColorC -2 and no shade.
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            // Textured faces use the same shade formula, but only the clamped shade is stored,
            // without colour bits, through clampShade.
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            // Example: a shade of 140 is stored as 126.
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      // buildGroups runs on every call. The result shares this model's vertex and face arrays,
      // so later edits to this model show through.
      this.buildGroups();
      // Shared with the result, not copied, including the groups just built, so later edits to
      // this model show through.
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Same as projectModel.
    */
   public final ProjectedModel projectModelAlt(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      if (this.labelCount > 0 && this.faceLabel != null) {
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         if (texture == -1) {
            if (type == 0) {
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      this.buildGroups();
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Same as projectModel.
    */
   public final ProjectedModel projectModelOther(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      if (this.labelCount > 0 && this.faceLabel != null) {
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         if (texture == -1) {
            if (type == 0) {
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      this.buildGroups();
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Same as projectModel.
    */
   public final ProjectedModel projectModelLast(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      if (this.labelCount > 0 && this.faceLabel != null) {
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         if (texture == -1) {
            if (type == 0) {
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               // The same value as in projectModel with its terms in another order; integer
               // addition and multiplication give the same result in any order.
               int shadeA = (lightX * (normalA.x * -2110480955) + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale) + ambient;
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      this.buildGroups();
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Same as projectModel.
    */
   public final ProjectedModel projectModelExtra(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      if (this.labelCount > 0 && this.faceLabel != null) {
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         if (texture == -1) {
            if (type == 0) {
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      this.buildGroups();
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Same as projectModel.
    */
   public final ProjectedModel projectModelFinal(int ambient, int contrast, int lightX, int lightY, int lightZ) {
      this.computeNormals();
      int lightScale = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;
      ProjectedModel result = new ProjectedModel();
      result.faceColorA = new int[this.faceCount];
      result.faceColorB = new int[this.faceCount];
      result.faceColorC = new int[this.faceCount];

      if (this.labelCount > 0 && this.faceLabel != null) {
         int[] labelUses = new int[this.labelCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               ++labelUses[this.faceLabel[face] & 0xff];
            }
         }

         result.labelCount = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               ++result.labelCount;
            }
         }

         result.labelX = new int[result.labelCount];
         result.labelY = new int[result.labelCount];
         result.labelZ = new int[result.labelCount];
         int next = 0;

         for (int label = 0; label < this.labelCount; ++label) {
            if (labelUses[label] > 0 && this.labelType[label] == 0) {
               result.labelX[next] = this.labelX[label] & 0xffff;
               result.labelY[next] = this.labelY[label] & 0xffff;
               result.labelZ[next] = this.labelZ[label] & 0xffff;
               labelUses[label] = next;
               ++next;
            } else {
               labelUses[label] = -1;
            }
         }

         result.faceLabel = new byte[this.faceCount];

         for (int face = 0; face < this.faceCount; ++face) {
            if (this.faceLabel[face] != -1) {
               result.faceLabel[face] = (byte) labelUses[this.faceLabel[face] & 0xff];
            } else {
               result.faceLabel[face] = -1;
            }
         }
      }

      for (int face = 0; face < this.faceCount; ++face) {
         byte type;
         if (this.faceType == null) {
            type = 0;
         } else {
            type = this.faceType[face];
         }

         byte renderType;
         if (this.faceRenderType == null) {
            renderType = 0;
         } else {
            renderType = this.faceRenderType[face];
         }

         short texture = this.faceTexture == null ? -1 : this.faceTexture[face];
         if (renderType == -2) {
            type = 3;
         }

         if (renderType == -1) {
            type = 2;
         }

         if (texture == -1) {
            if (type == 0) {
               int color = this.faceColor[face] & 0xffff;
               VertexNormal normalA;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
                  normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
               } else {
                  normalA = this.vertexNormals[this.faceVertexA[face]];
               }

               int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
               result.faceColorA[face] = modulateShade(color, shadeA);
               VertexNormal normalB;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
                  normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
               } else {
                  normalB = this.vertexNormals[this.faceVertexB[face]];
               }

               int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
               result.faceColorB[face] = modulateShade(color, shadeB);
               VertexNormal normalC;
               if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
                  normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
               } else {
                  normalC = this.vertexNormals[this.faceVertexC[face]];
               }

               int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
               result.faceColorC[face] = modulateShade(color, shadeC);
            } else if (type == 1) {
               FaceNormal normal = this.faceNormals[face];
               int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
               result.faceColorA[face] = modulateShade(this.faceColor[face] & 0xffff, shade);
               result.faceColorC[face] = -1;
            } else if (type == 3) {
               result.faceColorA[face] = 128;
               result.faceColorC[face] = -1;
            } else {
               result.faceColorC[face] = -2;
            }
         } else if (type == 0) {
            VertexNormal normalA;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexA[face]] != null) {
               normalA = this.vertexNormalsOverride[this.faceVertexA[face]];
            } else {
               normalA = this.vertexNormals[this.faceVertexA[face]];
            }

            int shadeA = ambient + (normalA.x * -2110480955 * lightX + normalA.y * 1085214013 * lightY + normalA.z * -2101978561 * lightZ) / (normalA.magnitude * -683710057 * lightScale);
            result.faceColorA[face] = clampShade(shadeA);
            VertexNormal normalB;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexB[face]] != null) {
               normalB = this.vertexNormalsOverride[this.faceVertexB[face]];
            } else {
               normalB = this.vertexNormals[this.faceVertexB[face]];
            }

            int shadeB = ambient + (normalB.x * -2110480955 * lightX + normalB.y * 1085214013 * lightY + normalB.z * -2101978561 * lightZ) / (normalB.magnitude * -683710057 * lightScale);
            result.faceColorB[face] = clampShade(shadeB);
            VertexNormal normalC;
            if (this.vertexNormalsOverride != null && this.vertexNormalsOverride[this.faceVertexC[face]] != null) {
               normalC = this.vertexNormalsOverride[this.faceVertexC[face]];
            } else {
               normalC = this.vertexNormals[this.faceVertexC[face]];
            }

            int shadeC = ambient + (normalC.x * -2110480955 * lightX + normalC.y * 1085214013 * lightY + normalC.z * -2101978561 * lightZ) / (normalC.magnitude * -683710057 * lightScale);
            result.faceColorC[face] = clampShade(shadeC);
         } else if (type == 1) {
            FaceNormal normal = this.faceNormals[face];
            int shade = ambient + (normal.x * -419664003 * lightX + normal.y * -2099859187 * lightY + normal.z * 1390276517 * lightZ) / (lightScale / 2 + lightScale);
            result.faceColorA[face] = clampShade(shade);
            result.faceColorC[face] = -1;
         } else {
            result.faceColorC[face] = -2;
         }
      }

      this.buildGroups();
      result.vertexCount = this.vertexCount;
      result.vertexX = this.vertexX;
      result.vertexY = this.vertexY;
      result.vertexZ = this.vertexZ;
      result.faceCount = this.faceCount;
      result.faceVertexA = this.faceVertexA;
      result.faceVertexB = this.faceVertexB;
      result.faceVertexC = this.faceVertexC;
      result.faceLayer = this.faceLayer;
      result.faceRenderType = this.faceRenderType;
      result.defaultPriority = this.defaultPriority;
      result.vertexGroups = this.vertexGroups;
      result.faceGroups = this.faceGroups;
      result.vertexLabel = this.vertexLabel;
      result.facePriority = this.facePriority;
      result.faceTexture = this.faceTexture;
      return result;
   }

   /**
    * Replaces the low 7 bits of a colour with those bits scaled by lightness / 128, clamped to 2
    * to 126, keeping the upper bits. Example: 0x1234 with lightness 96: low bits 52 give 96 * 52
    * >> 7 = 39, and the result is 0x1200 + 39 = 4647.
    */
   static final int modulateShade(int hsl, int lightness) {
      // A lightness of 128 keeps the low bits except for the clamp; 64 halves them.
      int shade = lightness * (hsl & 127) >> 7;
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      // 65408 masks off the low 7 bits, so the shade cannot carry into the upper bits.
      return (hsl & 65408) + shade;
   }

   /**
    * Clamps a shade to 2 to 126: 140 becomes 126 and -5 becomes 2.
    */
   static final int clampShade(int shade) {
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return shade;
   }

   /**
    * Same as clampShade.
    */
   static final int clampShadeAlt(int shade) {
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return shade;
   }

   /**
    * Same as modulateShade.
    */
   static final int modulateShadeAlt(int hsl, int lightness) {
      int shade = lightness * (hsl & 127) >> 7;
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return (hsl & 65408) + shade;
   }

   /**
    * Same as clampShade.
    */
   static final int clampShadeOther(int shade) {
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return shade;
   }

   /**
    * Same as modulateShade.
    */
   static final int modulateShadeOther(int hsl, int lightness) {
      int shade = lightness * (hsl & 127) >> 7;
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return (hsl & 65408) + shade;
   }

   /**
    * Same as clampShade.
    */
   static final int clampShadeLast(int shade) {
      if (shade < 2) {
         shade = 2;
      } else if (shade > 126) {
         shade = 126;
      }

      return shade;
   }

   @Override
   protected final ProjectedModel createProjection() {
      return null;
   }

   @Override
   protected final ProjectedModel createProjectionAlt() {
      return null;
   }

}
