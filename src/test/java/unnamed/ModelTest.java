/*
 * Decodes hand-written models in both footer layouts and in the format read by decodeFormatE, then
 * checks lighting, merging, copies, transforms and terrain fitting, and compares the alternate
 * variants of those routines with the base ones. It also covers the frame index parser, a config
 * record read through an archive, and animated textures rendered from palette frames. Each input
 * reaches the code through archive, which writes every byte array as file 0 of its group in a
 * fresh folder, so tests read through the same Archive path as the client. The shared arrays below
 * describe one flat 128 x 128 square that most tests use.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Models, the config entry, animated textures and frame indexes, on hand-made data.
 */
public class ModelTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /** An archive on disk whose group i holds groups[i] as its file 0; null groups are absent. */
   Archive archive(byte[]... groups) throws IOException {
      // A group file holds compression 0, a four-byte length, a one-file table for id 0 with its
      // length, and then the data; length + 8 counts that table, so a 10-byte file gives 18.
      File dir = folder.newFolder();
      for (int group = 0; group < groups.length; ++group) {
         // A null entry writes no file, so that group id is absent.
         if (groups[group] != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int length = groups[group].length;
            // Only the low two bytes of length + 8 are written, so groups must stay under 65528
            // bytes.
            put(out, 0, 0, 0, length + 8 >> 8, length + 8 & 255, 0, 1, 0, 0);
            put(out, length >>> 24, length >> 16 & 255, length >> 8 & 255, length & 255);
            out.write(groups[group]);
            try (FileOutputStream file = new FileOutputStream(new File(dir, group + ".dat"))) {
               file.write(out.toByteArray());
            }
         }
      }
      return new Archive(dir);
   }

   // A flat 128 x 128 square of two faces: (0,1,2) smooth and (2,1,3) flat, both colour 4672.
   static final int[] VERTEX_FLAGS = {0, 1, 5, 1};
   static final int[] INDEX_TYPES = {1, 3};
   /**
    * One-byte signed values, where 0x40 is 0 and 0x41 is 1.
    */
   static final int[] INDICES = {0x40, 0x41, 0x41, 0x41};
   /**
    * Each face colour is a big-endian short, and 0x1240 = 4672.
    */
   static final int[] COLORS = {0x12, 0x40, 0x12, 0x40};
   /**
    * Two-byte signed values: 0xC080 - 0xC000 = 128 and 0xBF80 - 0xC000 = -128, so x runs 0, 128,
    * 0, 128 as the deltas add up.
    */
   static final int[] XS = {0xC0, 0x80, 0xBF, 0x80, 0xC0, 0x80};
   /**
    * One z delta of 128 at vertex 2, which vertex 3 inherits, giving z of 0, 0, 128, 128.
    */
   static final int[] ZS = {0xC0, 0x80};

   static void put(ByteArrayOutputStream out, int... values) {
      // Only the low byte of each value is written, so callers pass bytes as 0 to 255.
      for (int value : values) {
         out.write(value);
      }
   }

   /** The 18-byte-footer format: the face type rides in bit 0 of the face flags. */
   static byte[] squareB() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      put(out, VERTEX_FLAGS);
      put(out, INDEX_TYPES);
      put(out, 0, 1);
      put(out, INDICES);
      put(out, COLORS);
      put(out, XS);
      put(out, ZS);
      // The footer starts with vertex count 4 and face count 2, and its last four shorts match the
      // byte lengths of XS (6), the empty y data (0), ZS (2) and INDICES (4).
      put(out, 0, 4, 0, 2, 0, 1, 0, 0, 0, 0, 0, 6, 0, 0, 0, 2, 0, 4);
      return out.toByteArray();
   }

   /** The 23-byte-footer format ending in 0xFF 0xFF, with its own face type section. */
   static byte[] squareA() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      put(out, VERTEX_FLAGS);
      // In this layout the face types 0, 1 come before INDEX_TYPES rather than after them.
      put(out, 0, 1);
      put(out, INDEX_TYPES);
      put(out, INDICES);
      put(out, COLORS);
      put(out, XS);
      put(out, ZS);
      // Same counts and section lengths as squareB, plus the extra bytes and the closing 0xFF 0xFF
      // of this layout.
      put(out, 0, 4, 0, 2, 0, 1, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 2, 0, 4, 0, 0, 255, 255);
      return out.toByteArray();
   }

   static void assertSquare(Model model) {
      assertEquals(4, model.vertexCount);
      assertArrayEquals(new int[] {0, 128, 0, 128}, model.vertexX);
      assertArrayEquals(new int[] {0, 0, 0, 0}, model.vertexY);
      assertArrayEquals(new int[] {0, 0, 128, 128}, model.vertexZ);
      assertArrayEquals(new int[] {0, 2}, model.faceVertexA);
      assertArrayEquals(new int[] {1, 1}, model.faceVertexB);
      assertArrayEquals(new int[] {2, 3}, model.faceVertexC);
      // Face 0 is smooth (type 0) and face 1 is flat (type 1).
      assertArrayEquals(new byte[] {0, 1}, model.faceType);
      assertArrayEquals(new short[] {4672, 4672}, model.faceColor);
   }

   @Test
   public void bothFooterFormatsDecodeAndLightToKnownColours() throws IOException {
      Archive models = archive(squareA(), null, squareB());
      // Group 1 is absent, so loadModel returns null rather than failing.
      assertNull(Model.loadModel(models, 1, 0));
      for (int group : new int[] {0, 2}) {
         Model model = Model.loadModel(models, group, 0);
         assertSquare(model);
         ProjectedModel lit = model.projectModel(64, 768, -50, -10, -50);
         // Normal (0, -256, 0) against light y -10: smooth shade 64 + 2560 / 213 = 76, flat
         // 64 + 2560 / 319 = 72; 4672's low 64 scaled to 38 and 36.
         assertArrayEquals(new int[] {4646, 4644}, lit.faceColorA);
         assertEquals(4646, lit.faceColorB[0]);
         // faceColorC is -1 for the flat face 1.
         assertArrayEquals(new int[] {4646, -1}, lit.faceColorC);
         // Projection keeps the model's vertex arrays rather than copying them.
         assertSame(model.vertexX, lit.vertexX);
         assertEquals(2, lit.faceCount);
      }
   }

   @Test
   public void mergeJoinsSharedVerticesAndCopyRecolourShareArrays() {
      Model first = new Model(squareB());
      Model second = new Model(first, false, true, true, true);
      second.translate(128, 0, 0);
      // The null slot is skipped, and the faces of second are renumbered onto the merged vertices.
      Model merged = new Model(new Model[] {first, null, second}, 3);
      // The two squares share the edge x = 128, so 8 vertices become 6.
      assertEquals(6, merged.vertexCount);
      assertEquals(4, merged.faceCount);
      // Second's vertices 0 and 2, at x 128, coincide with first's 1 and 3, and its new ones
      // become 4 and 5; its faces (0,1,2) and (2,1,3) turn into (1,4,3) and (3,4,5).
      assertArrayEquals(new int[] {0, 2, 1, 3}, merged.faceVertexA);
      assertArrayEquals(new int[] {1, 1, 4, 4}, merged.faceVertexB);
      assertArrayEquals(new int[] {2, 3, 3, 5}, merged.faceVertexC);

      // The copy shares its vertex positions and colours with first, but not its face types.
      Model copy = first.copy();
      assertSame(first.vertexX, copy.vertexX);
      assertNotSame(first.faceType, copy.faceType);
      copy.replaceFaceColor((short)4672, (short)100);
      assertArrayEquals(new short[] {100, 100}, first.faceColor);
      // second shares the colours too but kept its own vertices.
      assertArrayEquals(new short[] {100, 100}, second.faceColor);
      assertEquals(128, second.vertexX[0]);
   }

   @Test
   public void transformsMoveVerticesAndDropCachedNormals() {
      Model model = new Model(squareB());
      // Normals computed here no longer match once the model turns, so the transform must drop
      // them.
      model.computeNormals();
      model.rotateYaw(512);
      assertNull(model.vertexNormals);
      // A quarter turn takes (x, z) to (z, -x), the same as rotateYPlus90.
      assertArrayEquals(new int[] {0, 0, 128, 128}, model.vertexX);
      assertArrayEquals(new int[] {0, -128, 0, -128}, model.vertexZ);
      // 1024 is a half turn, so (x, z) becomes (-x, -z).
      model.rotateYaw(1024);
      assertArrayEquals(new int[] {0, 0, -128, -128}, model.vertexX);
      assertArrayEquals(new int[] {0, 128, 0, 128}, model.vertexZ);
      // Factors are over 128: 256 doubles x, 128 keeps y and 64 halves z.
      model.scale(256, 128, 64);
      assertArrayEquals(new int[] {0, 0, -256, -256}, model.vertexX);
      assertArrayEquals(new int[] {0, 64, 0, 64}, model.vertexZ);
      // mirrorX negates z and swaps each face's first and third vertex, so the old faceVertexC
      // values {2, 3} become faceVertexA.
      model.mirrorX();
      assertArrayEquals(new int[] {0, -64, 0, -64}, model.vertexZ);
      assertArrayEquals(new int[] {2, 3}, model.faceVertexA);
   }

   @Test
   public void fitsToTerrainOnlyWhereTheGroundIsNotFlat() {
      Model model = new Model(squareB());
      int[][] heights = new int[4][4];
      // All-zero heights leave the model as it is, and the same instance is returned.
      assertSame(model, model.conformToTerrain(heights, 128, 0, 128, true, 0));
      heights[2] = new int[] {128, 128, 128, 128};
      // With the x offset of 128, vertices at x 0 stand over column 1 and those at x 128 over
      // column 2, so only vertices 1 and 3 change.
      Model fitted = model.conformToTerrain(heights, 128, 0, 128, true, 0);
      assertNotSame(model, fitted);
      // Vertices over tile column 2 rise by its height; the source keeps its own heights.
      assertArrayEquals(new int[] {0, 128, 0, 128}, fitted.vertexY);
      assertArrayEquals(new int[] {0, 0, 0, 0}, model.vertexY);
      // Out of the height grid the model is returned untouched.
      assertSame(model, model.conformToTerrain(heights, 400, 0, 128, true, 0));
   }

   @Test
   public void terrainVariantsAgreeAndClippedTopsKeepTheirHeight() {
      int[][] heights = new int[4][4];
      heights[2] = new int[] {128, 128, 128, 128};
      Model model = new Model(squareB());
      // Vertices 2 and 3 now sit at y -128.
      model.vertexY[2] = model.vertexY[3] = -128;
      // With clipHeight 65536 the top vertices are not moved; the fresh copy still holds them.
      assertArrayEquals(new int[] {0, 128, -128, -128}, model.conformToTerrain(heights, 128, 0, 128, true, 65536).vertexY);
      for (int clip : new int[] {0, 65536}) {
         // x 160 puts vertices inside tiles, so every variant must interpolate as the base does,
         // for both clip heights.
         int[] expected = model.conformToTerrain(heights, 160, 0, 128, true, clip).vertexY;
         assertArrayEquals(expected, model.conformToTerrainAlt(heights, 160, 0, 128, true, clip).vertexY);
         assertArrayEquals(expected, model.conformToTerrainOther(heights, 160, 0, 128, true, clip).vertexY);
         assertArrayEquals(expected, model.conformToTerrainLast(heights, 160, 0, 128, true, clip).vertexY);
      }
   }

   @Test
   public void formatEReadsEverySectionAndGroupsByLabelAndPriority() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      put(out, 0, 1, 7, 1);
      put(out, INDEX_TYPES);
      // Layers, priorities, face flags (face 1: type 1, label 0), vertex labels, render types.
      put(out, 2, 3, 1, 0, 0, 3, 0, 1, 0, 2, 0, 5);
      put(out, INDICES);
      // Colours (face 1's is its texture), then label 0 = vertices (0, 1, 2).
      put(out, 0x12, 0x40, 0, 5, 0, 0, 0, 1, 0, 2);
      put(out, XS);
      // One y delta byte 0, for vertex 2, whose flag 7 covers all three axes; as a one-byte signed
      // value it is 0 - 64 = -64, and vertex 3 keeps it.
      put(out, 0);
      put(out, ZS);
      put(out, 0, 4, 0, 2, 1, 1, 255, 1, 1, 1, 0, 6, 0, 1, 0, 2, 0, 4);
      Model model = new Model();
      // decodeFormatE fills an empty Model in place.
      model.decodeFormatE(out.toByteArray());
      assertArrayEquals(new int[] {0, 0, -64, -64}, model.vertexY);
      assertArrayEquals(new int[] {2, 3}, model.faceVertexC);
      assertArrayEquals(new byte[] {2, 3}, model.faceLayer);
      assertEquals(0, model.defaultPriority);
      assertArrayEquals(new byte[] {0, 5}, model.faceRenderType);
      assertArrayEquals(new byte[] {0, 1}, model.faceType);
      assertArrayEquals(new byte[] {-1, 0}, model.faceLabel);
      // The textured face 1 takes colour 127 and keeps texture 5, while face 0 has no texture and
      // holds -1.
      assertArrayEquals(new short[] {4672, 127}, model.faceColor);
      assertArrayEquals(new short[] {-1, 5}, model.faceTexture);
      model.buildGroupsAlt();
      assertArrayEquals(new int[][] {{0, 2}, {1}, {3}}, model.vertexGroups);
      assertArrayEquals(new int[][] {{1}, {0}}, model.faceGroups);
   }

   @Test
   public void projectionVariantsLightAndRenumberLabelsLikeProjectModel() {
      Model model = new Model(squareB());
      // Of the three labels, only label 2 is used by a face.
      model.labelCount = 3;
      model.labelType = new byte[3];
      // All three axes share one array, so label 2 holds -1 on each axis.
      model.labelX = model.labelY = model.labelZ = new short[] {0, 0, -1};
      model.faceLabel = new byte[] {-1, 2};
      // Render type -2 makes face 1 type 3: the fixed colour 128.
      model.faceRenderType = new byte[] {0, -2};
      ProjectedModel expected = model.projectModel(64, 768, -50, -10, -50);
      assertArrayEquals(new int[] {4646, 128}, expected.faceColorA);
      for (ProjectedModel lit : new ProjectedModel[] {model.projectModelLast(64, 768, -50, -10, -50),
            model.projectModelFinal(64, 768, -50, -10, -50)}) {
         assertArrayEquals(expected.faceColorA, lit.faceColorA);
         assertArrayEquals(new int[] {4646, 0}, lit.faceColorB);
         assertArrayEquals(new int[] {4646, -1}, lit.faceColorC);
         // Unused labels are dropped, so label 2 is renumbered 0 and only its values remain; its
         // short -1 comes back as 65535.
         assertArrayEquals(new byte[] {-1, 0}, lit.faceLabel);
         assertArrayEquals(new int[][] {{65535}, {65535}, {65535}}, new int[][] {lit.labelX, lit.labelY, lit.labelZ});
      }
   }

   @Test
   public void otherVariantsScaleBoundAndClampLikeTheirBase() {
      Model model = new Model(squareB());
      // Moves y to -64 so the next step has a non-zero value to scale.
      model.translate(0, -64, 0);
      // Factors are over 128 again, so 128 on every axis leaves the vertices unchanged.
      model.scaleOther(128, 128, 128);
      assertArrayEquals(new int[] {-64, -64, -64, -64}, model.vertexY);
      model.computeBoundsOther();
      // maxZ comes out as 128, the square's far edge.
      assertEquals(128, model.maxZ);
      // 4672's low 64 doubled is 128, clamped to 126.
      assertEquals(4734, Model.modulateShadeAlt(4672, 256));
      assertEquals(4734, Model.modulateShadeOther(4672, 256));
      // 200 is above the limit of 126 and is clamped to it.
      assertEquals(126, Model.clampShadeLast(200));
   }

   @Test
   public void frameIndexResolvesEntriesAndRejectsTrailingBytes() {
      FrameOwner owner = new FrameOwner();
      owner.types = new int[] {0, 1, 3};
      byte[] data = {7, 7, 3, 0, 1, 6, 10, 20, 30};
      FrameIndexParser parser = new FrameIndexParser(data, owner);
      // Entry 1 is not type 0, so the type-0 entry 0 before it is inserted with zeros; entry 2 is
      // type 3, so its alpha defaults to 128.
      assertEquals(3, parser.frameCount);
      assertArrayEquals(new int[] {0, 1, 2}, parser.frameIndices);
      assertArrayEquals(new int[] {0, 10, 128}, parser.frameAlphas);
      assertArrayEquals(new int[] {0, 0, 20}, parser.frameTints);
      assertArrayEquals(new int[] {0, 0, 30}, parser.frameFlags);
      try {
         // One extra byte after the last entry must be rejected, not ignored.
         new FrameIndexParser(new byte[] {7, 7, 3, 0, 1, 6, 10, 20, 30, 40}, owner);
         fail();
      } catch (RuntimeException expected) {
      }
   }

   @Test
   public void configEntryReadsItsElevenValues() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      put(out, 1, 9, 9, 9, 9, 2);
      // Eleven big-endian ints 1 to 11 follow the leading bytes, and a 0 byte after them ends the
      // record.
      for (int value = 1; value <= 11; ++value) {
         put(out, 0, 0, 0, value);
      }
      put(out, 0);
      // The record is file 0 of group 1, with group 0 left absent.
      Archive config = archive(null, out.toByteArray());
      ConfigRecord checked = new ConfigRecord(), plain = new ConfigRecord();
      // decodeChecked and decode must read the same eleven values.
      checked.decodeChecked(config, (byte)1);
      plain.decode(config);
      for (ConfigRecord entry : new ConfigRecord[] {checked, plain}) {
         assertArrayEquals(new int[] {1 * 1846466081, 2 * -361674357, 3 * 1830231321, 4 * -1714761613, 5 * -1601013581,
               6 * 2141609931, 7 * -830564673, 8 * 916835477, 9 * -670736525, 10 * -1978723765, 11 * 2065524971},
               new int[] {entry.sizeX, entry.sizeY, entry.sizeZ, entry.offsetX, entry.offsetY, entry.offsetZ,
                  entry.colour, entry.texture, entry.animation, entry.ambient, entry.contrast});
      }
      // A record cut short before its end opcode fails with the method's label.
      Archive cut = archive(null, new byte[] {2, 0, 0});
      try {
         new ConfigRecord().decodeChecked(cut, (byte)1);
         fail();
      } catch (ExceptionWrapper expected) {
         // labels holds the method label of the decode that failed.
         assertEquals("rl.ab()", expected.labels);
      }
   }

   /** A 128 x 128 frame whose first row holds palette entries 1 (grey 0x80) and 2 (0x112233). */
   static byte[] frame(int width) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Only the first row's pixel bytes are written: indices 1 and 2, then width - 2 zeros, so a
      // width below 2 would make the copy length negative.
      put(out, 0, width, 0, 128, 0, 0, 0, 0, 0, width, 0, 1, 2, 0x80, 0x80, 0x80, 0x11, 0x22, 0x33, 1, 2);
      out.write(new byte[width - 2], 0, width - 2);
      return out.toByteArray();
   }

   static AnimatedTexture texture(int frameCount) {
      // duration, looping, frame count, frame id 1, tint 0x03FF8000, scroll mode 1, speed 1
      return new AnimatedTexture(new ByteReader(new byte[] {0, 0, 0, 50, 1, (byte)frameCount, 0, 0, 0, 1,
         3, (byte)0xFF, (byte)0x80, 0, 1, 1}));
   }

   @Test
   public void oneFrameTextureRendersTintedPixelsAndScrolls() throws IOException {
      AnimatedTexture texture = texture(1);
      // At 2.0 each channel c becomes c * c / 256, so 0x11, 0x22 and 0x33 give 1, 4 and 10, the
      // 0x01040A below.
      assertTrue(texture.renderFrames(2.0, 128, archive(null, frame(128))));
      // Grey 0x80 takes the tint, 0xFF7F4000, then every channel is squared: 0xFF3F1000.
      assertEquals(0xFF3F1000, texture.pixels[0]);
      assertEquals(0x01040A, texture.pixels[1]);
      assertEquals(0, texture.pixels[128]);
      // Once drawn, mode 1 moves the rows by one a tick.
      texture.dirty = true;
      texture.scroll(1);
      assertEquals(0, texture.pixels[0]);
      assertEquals(0xFF3F1000, texture.pixels[128]);
      // After one tick offsetX has gone from 0 to 127.
      assertEquals(127, texture.offsetX);
   }

   @Test
   public void textureFaults() throws IOException {
      AnimatedTexture texture = texture(1);
      // A frame not in the archive yet: nothing is built, a later call may retry.
      assertTrue(!texture.renderFrames(1.0, 128, archive()));
      assertNull(texture.pixels);
      try {
         // Size 32 is smaller than the 128-wide frame and is refused.
         texture.renderFrames(1.0, 32, archive(null, frame(128)));
         fail();
      } catch (RuntimeException expected) {
      }
      // Frame counts of 0 and 5 are rejected while the texture is decoded.
      for (int count : new int[] {0, 5}) {
         try {
            texture(count);
            fail();
         } catch (RuntimeException expected) {
         }
      }
   }

   @Test
   public void textureVariantsTintDoubleAndScrollBounded() throws IOException {
      // Each variant tints grey 0x80 as renderFrames does and doubles a 64-wide frame at size 128.
      Archive half = archive(null, frame(64));
      AnimatedTexture texture = null;
      for (int variant = 0; variant < 3; ++variant) {
         texture = texture(1);
         // C, D and E each render the 64-wide frame at size 128, so every source pixel appears
         // twice in a row.
         assertTrue(variant == 0 ? texture.renderFramesC(2.0, 128, half)
               : variant == 1 ? texture.renderFramesD(2.0, 128, half) : texture.renderFramesE(2.0, 128, half));
         assertArrayEquals(new int[] {0xFF3F1000, 0xFF3F1000, 0x01040A, 0x01040A, 0},
               java.util.Arrays.copyOf(texture.pixels, 5));
      }
      // Mode 1 keeps offsetX in 0..127; mode 2 moves each row right by one pixel.
      texture.scrollB(1);
      assertEquals(127, texture.offsetX);
      texture.scrollMode = 2;
      texture.dirty = true;
      // Mode 2 shifts row 0 right, so the first pixel is now 0 and the doubled pixels follow it.
      texture.scrollB(1);
      assertEquals(127, texture.offsetY);
      assertArrayEquals(new int[] {0, 0xFF3F1000, 0xFF3F1000, 0x01040A}, java.util.Arrays.copyOf(texture.pixels, 4));
      // A 255-entry palette whose entry n is colour n; the first pixel is index 200, at full and half size.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // A 128-wide frame with a 255-entry palette, where entry n is stored as the bytes 0, 0, n.
      put(out, 0, 128, 0, 128, 0, 0, 0, 0, 0, 128, 0, 1, 255);
      for (int entry = 1; entry <= 255; ++entry) {
         put(out, 0, 0, entry);
      }
      put(out, 200);
      out.write(new byte[127], 0, 127);
      Archive large = archive(null, out.toByteArray());
      for (int size : new int[] {128, 64}) {
         // At 1.0 the colour passes through unchanged, so index 200 gives 200 both at full size
         // and when shrunk to 64.
         assertTrue(texture.renderFramesD(1.0, size, large));
         assertEquals(200, texture.pixels[0]);
      }
   }
}
