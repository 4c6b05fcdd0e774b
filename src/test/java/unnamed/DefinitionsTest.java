/*
 * Builds a small cache on disk with look data, components, models and one sprite, then checks
 * player appearance models and interface components built from it. The @Before method writes every
 * group with writeGroup, points client.cacheDir at the folder and opens the archives through a
 * client. It then empties the static model and sprite caches, so a build left by an earlier test
 * is never reused. Tests build looks through applyLook or loadEquipment and components through
 * ComponentDefinition.load, and both read the archives the client holds. The helpers at the end
 * produce the byte layouts of parts, models, components and groups.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

/** Player looks and component definitions on hand-made archives. */
public class DefinitionsTest {
   @Before
   public void openArchivesAtStart() throws IOException {
      // The cache: look data (2), components (3), models (7), sprites (8), opened by the client.
      File cache = Files.createTempDirectory("cache").toFile();
      // Group 0 of the look data holds a count of 5, then the same record for each body part; the
      // three shorts after the byte 3 give part 0 three colour choices, which is why cycling back
      // from 0 wraps to 2.
      ByteArrayOutputStream palette = new ByteArrayOutputStream();
      DataOutputStream p = new DataOutputStream(palette);
      p.writeByte(5);
      for(int part = 0; part < 5; ++part) {
         p.writeShort(1000 + part); p.writeShort(2000 + part);
         p.writeByte(3); p.writeShort(10 + part); p.writeShort(20 + part); p.writeShort(30 + part);
         p.writeByte(1); p.writeShort(5);
      }
      // Body parts (slot, model), worn kits (male model 101, colour 50 to 60; model 103, not in the archive).
      group(cache, 2, 0, palette.toByteArray());
      // Entries are used in slots as 256 + index: entries 0 (model 100) and 2 (model 102) are the
      // only enabled slot-0 parts because entry 3 is disabled, and entry 4 points at model 103,
      // which no group holds.
      group(cache, 2, 1, part(0, 100, false), part(1, 100, false), part(0, 102, false), part(0, 100, true), part(2, 103, false));
      // Kits are used as 512 + index: kit 0 uses model 101 and kit 1 uses model 103.
      group(cache, 2, 2, new byte[] {1, 1, 0, 101, 40, 1, 0, 50, 0, 60, 0}, new byte[] {1, 1, 0, 103, 0});
      for(int id = 100; id <= 102; ++id) {
         // Models 100 to 102 are one triangle each, shifted 30 units further along x per id, so
         // two parts never share a vertex.
         group(cache, 7, id, model(id - 100, (short) 50));
      }
      // Components in group 1: a sprite (id 7, recoloured red) and a filled green rectangle.
      group(cache, 3, 1, sprite(), rectangle());
      // A 2 x 2 binary PPM with 0x123456 at top left, two black pixels, and 0x654321 at bottom
      // right.
      ByteArrayOutputStream ppm = new ByteArrayOutputStream();
      ppm.write("P6 2 2 255\n".getBytes());
      ppm.write(new byte[] {0x12, 0x34, 0x56, 0, 0, 0, 0, 0, 0, 0x65, 0x43, 0x21});
      group(cache, 8, 7, ppm.toByteArray());
      client.cacheDir = cache.getPath();
      new client(null, null, null).frameOpenArchives();
      // These caches are static and outlive a single test, so they are emptied once the archives
      // are open.
      PlayerAppearance.modelCache.clear();
      ComponentDefinition.spriteCache.clear();
   }

   PlayerAppearance look() {
      // equipment[8] = 256 picks body entry 0 and equipment[4] = 512 picks kit 0, while the other
      // slots stay 0.
      int[] equipment = new int[12];
      equipment[8] = 256;
      equipment[4] = 512;
      PlayerAppearance look = new PlayerAppearance();
      look.applyLook(equipment, null, false, new int[5], false, -1);
      return look;
   }

   @Test
   public void lookWithTwoPartsBuildsOneCachedModel() {
      PlayerAppearance look = look();
      ProjectedModel model = look.getModel(null, 0, null, 0);
      // Part model 100 and kit model 101 give one triangle each, for 2 faces and 6 vertices, since
      // the triangles sit 30 units apart and share no vertex.
      assertEquals(2, model.faceCount);
      assertEquals(6, model.vertexCount);
      // A second call without an override returns the cached instance.
      assertSame(model, look.getModel(null, 0, null, 0));

      ModelOverride override = new ModelOverride();
      override.frameX = new int[] {5};
      override.frameY = new int[] {0};
      override.frameZ = new int[] {0};
      // An override builds a separate model with its vertices moved by frameX, here 5 along x, and
      // leaves the cached one as it was.
      ProjectedModel moved = look.getModel(override, 0, null, 0);
      assertNotSame(model, moved);
      assertEquals(model.vertexX[1] + 5, moved.vertexX[1]);
      assertSame(model, look.getModel(null, 0, null, 0));
   }

   @Test
   public void cyclingPartsAndColoursSkipsOtherSlotsAndWraps() {
      PlayerAppearance look = look();
      ProjectedModel first = look.getModel(null, 0, null, 0);
      // Moving forward from entry 0 skips entry 1 (slot 1) and lands on entry 2; entry 3 is
      // disabled and entry 4 is slot 2, so the next step wraps back to 256.
      look.cycleItem(0, true);
      assertEquals(258, look.equipment[8]);
      look.cycleItem(0, true);
      assertEquals(256, look.equipment[8]);
      look.cycleItem(0, false);
      assertEquals(258, look.equipment[8]);
      // Part 0 has three colours, so stepping back from 0 wraps to 2 and stepping forward from 2
      // wraps to 0.
      look.cycleBodyColor(0, false);
      assertEquals(2, look.bodyStyles[0]);
      look.cycleBodyColor(0, true);
      assertEquals(0, look.bodyStyles[0]);
      // Any change to the look means the model cached before it is not returned.
      assertNotSame(first, look.getModel(null, 0, null, 0));
   }

   @Test
   public void writesTheLookToABuffer() {
      ByteReader out = new ByteReader(32);
      // The look is read back as 13 signed shorts in a row, so one short too many or too few would
      // shift every later value.
      look().writeAppearanceChecked(out, (byte) 0);
      out.position = 0;
      int[] expected = {0, 0, -1, 256, -1, -1, -1, -1, 0, 0, 0, 0, 0};
      for(int value : expected) {
         assertEquals(value, out.readShort(0));
      }
   }

   @Test
   public void aPartNotInTheModelArchiveGivesNoModel() {
      PlayerAppearance look = look();
      assertNotNull(look.getModel(null, 0, null, 0));
      int[] equipment = look.equipment.clone();
      // Entry 4 names model 103, which is not in the model archive, so the whole model comes back
      // null rather than partial.
      equipment[8] = 256 + 4;
      look.applyLook(equipment, null, false, look.bodyStyles, false, -1);
      assertNull(look.getModel(null, 0, null, 0));
   }

   @Test
   public void defaultKitsAndUncachedBuildsOfAPlainLook() {
      PlayerAppearance look = new PlayerAppearance();
      // With null equipment the defaults put entry 0 in slot 8, entry 1 in slot 11 and entry 4 in
      // slot 4.
      look.loadEquipment(null, new int[5], false, -1);
      assertEquals(256, look.equipment[8]);
      assertEquals(257, look.equipment[11]);
      assertEquals(256 + 4, look.equipment[4]);
      look.loadEquipment(look().equipment, new int[5], false, -1);
      // Both uncached builds give the same two-triangle model that getModel builds.
      assertEquals(2, look.buildPlainModel().faceCount);
      assertEquals(2, look.buildPlainModelOther().faceCount);
      // Kit 1 and entry 4 both point at the missing model 103, and each build returns null when a
      // part it reads has no model.
      look.equipment[4] = 512 + 1;
      assertNull(look.buildPlainModel());
      look.equipment[4] = 256 + 4;
      assertNull(look.buildPlainModelOther());
   }

   @Test
   public void componentGroupLoadsAndDraws() {
      assertTrue(ComponentDefinition.load(1));
      // Ids put the group in the high 16 bits and the child in the low 16, so 1 << 16 is child 0
      // of group 1, the sprite.
      ComponentDefinition sprite = ComponentDefinition.getDefinition(1 << 16);
      assertEquals(5, sprite.type * 1350141555);
      assertSame(sprite, ComponentDefinition.getDefinition(1 << 16));
      // The PPM's two coloured pixels become 0xFF0000, the colour in the sprite record, while the
      // black ones stay 0.
      assertArrayEquals(new int[] {0xFF0000, 0, 0, 0xFF0000}, sprite.getSprite(false, 0).pixels);

      client.instance = new client(null, null, null);
      // The target is 20 x 20, so pixel (x, y) is at index y * 20 + x.
      client.instance.graphics = new Rasterizer(20, 20);
      ComponentRenderer.draw(ComponentDefinition.definitions[1], -1, 0, 0, 20, 20, 0, 0, (byte) -1);
      int[] pixels = client.instance.graphics.pixels;
      // The rectangle at (0, 0), 10 wide and 1 high, fills row 0 up to x = 9 and nothing in row 1.
      assertEquals(0x00FF00, pixels[9]);
      assertEquals(0, pixels[20 + 9]);
      // The 2 x 2 sprite lands with its top left at (2, 3): (2, 3) and (3, 4) are red, and (3, 3),
      // black in the image, stays 0.
      assertEquals(0xFF0000, pixels[3 * 20 + 2]);
      assertEquals(0, pixels[3 * 20 + 3]);
      assertEquals(0xFF0000, pixels[4 * 20 + 3]);

      // Unloading clears the group's slot in definitions.
      ComponentDefinition.unloadGroup(1);
      assertNull(ComponentDefinition.definitions[1]);
   }

   @Test
   public void missingSpriteOrGroupIsReported() {
      // Archive 3 has no group 0, so load reports false.
      assertFalse(ComponentDefinition.load(0));
      ComponentDefinition.load(1);
      ComponentDefinition sprite = ComponentDefinition.getDefinition(1 << 16);
      // The sprite archive holds only group 7, so sprite 8 cannot be found and the lookup flags
      // the miss.
      sprite.spriteId = 8 * -1274660683;
      assertNull(sprite.getSprite(false, 0));
      assertTrue(ComponentDefinition.lastLookupMissed);
   }

   static byte[] part(int slot, int model, boolean disabled) {
      // The disabled form carries an extra byte 3 ahead of the model list; apart from that, both
      // forms hold the slot and the model as a big-endian short.
      return disabled ? new byte[] {1, (byte) slot, 3, 2, 1, (byte) (model >> 8), (byte) model, 0}
            : new byte[] {1, (byte) slot, 2, 1, (byte) (model >> 8), (byte) model, 0};
   }

   /** One triangle at x offset 30 * n, face colour color (the 18-byte footer layout). */
   static byte[] model(int n, short color) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(out);
      d.write(new byte[] {1, 1, 3});                       // vertex flags
      d.write(1);                                          // index type
      d.write(new byte[] {64, 65, 65});                    // indices 0, 1, 2
      d.writeShort(color);
      d.write(new byte[] {(byte) (64 + 30 * n), 74, 54});
      d.write(74);
      // The footer opens with vertex count 3 and face count 1.
      d.writeShort(3); d.writeShort(1);
      d.write(new byte[] {0, 0, 0, 0, 0, 0});
      d.writeShort(3); d.writeShort(1); d.writeShort(0); d.writeShort(3);
      return out.toByteArray();
   }

   static byte[] component(int type, int x, int y, int w, int h, byte[] body) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(out);
      // Fixed header: the byte 255 and the type, then position and size as shorts.
      d.write(255); d.write(type); d.writeShort(0); d.writeShort(x); d.writeShort(y); d.writeShort(w); d.writeShort(h);
      d.write(new byte[] {0, 0, 0, 0});
      d.writeShort(65535); d.write(0);
      // The type's own body sits between the fixed header and a fixed trailer of zeros.
      d.write(body);
      d.writeInt(0); d.write(0); d.write(0); d.write(0); d.write(0); d.write(0); d.write(0);
      d.write(new byte[21]);
      return out.toByteArray();
   }

   static byte[] sprite() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(out);
      // Sprite id 7, followed later by the recolour 0xFF0000 that the draw test expects.
      d.writeInt(7); d.writeShort(0); d.write(0); d.write(0); d.write(0); d.writeInt(0xFF0000); d.write(0); d.write(0);
      return component(5, 2, 3, 4, 4, out.toByteArray());
   }

   static byte[] rectangle() throws IOException {
      // The body's first four bytes form 0x0000FF00, the green that the draw test finds in row 0.
      return component(3, 0, 0, 10, 1, new byte[] {0, 0, (byte) 0xFF, 0, 1, 0});
   }

   static void group(File cache, int archive, int group, byte[]... files) throws IOException {
      // The archive number names the folder and the group number names the .dat file, the layout
      // the client reads from cacheDir.
      File folder = new File(cache, String.valueOf(archive));
      folder.mkdirs();
      writeGroup(new File(folder, group + ".dat"), files);
   }

   static void writeGroup(File file, byte[][] files) throws IOException {
      ByteArrayOutputStream table = new ByteArrayOutputStream();
      DataOutputStream t = new DataOutputStream(table);
      // File ids are the positions 0, 1, 2 and so on, each with its length, followed by all the
      // data in that order.
      t.writeShort(files.length);
      for(int i = 0; i < files.length; ++i) {
         t.writeShort(i); t.writeInt(files[i].length);
      }
      for(byte[] f : files) {
         t.write(f);
      }
      try(DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
         // Compression 0 and the size of the table come first.
         out.write(0); out.writeInt(table.size()); out.write(table.toByteArray());
      }
   }

   @Test
   public void lookupVariantsFindWhatTheCheckedOnesFind() throws IOException {
      ComponentDefinition.load(1);
      // get and getDefinition return the same instance for the same id.
      ComponentDefinition sprite = ComponentDefinition.get(1 << 16);
      assertSame(ComponentDefinition.getDefinition(1 << 16), sprite);
      sprite.mirrored = true;
      sprite.borderWidth = 2 * -1657529419;
      int[] expected = sprite.getSprite(false, 0).pixels;
      // Emptying the sprite cache makes getSpriteB build the image again; the next getSprite
      // returns the very same instance, so getSpriteB stored it back under the same key.
      ComponentDefinition.spriteCache.clear();
      DecodedImage image = sprite.getSpriteB(false);
      assertArrayEquals(expected, image.pixels);
      assertSame(image, sprite.getSprite(false, 0));

      File fonts = Files.createTempDirectory("fonts").toFile();
      // Group 4 of font archive 13 holds one file of 97 zero bytes, enough for getFontC to build a
      // Font.
      group(fonts, 13, 4, new byte[97]);
      FontArchive.fontArchive = new Archive(new File(fonts, "13"));
      sprite.fontId = 4 * 326939675;
      Font font = sprite.getFontC();
      assertNotNull(font);
      // getFont then finds the instance that getFontC cached.
      assertSame(font, sprite.getFont((byte) 0));
   }

   @Test
   public void outlineVariantsShareTheOutlinesKey() {
      ComponentDefinition.load(1);
      ComponentDefinition sprite = ComponentDefinition.getDefinition(1 << 16);
      sprite.mirrored = true;
      sprite.borderWidth = 1 * -1657529419;
      sprite.alternateSpriteId = -1 * -1620911227;
      // getOutline and getOutlineD give the same cached shape for these settings.
      CollisionShape shape = sprite.getOutline(true, (byte) 0);
      assertNotNull(shape);
      assertSame(shape, sprite.getOutlineD(true));
      // Sprite 7 as the alternate, with no sprite 8 behind spriteId.
      sprite.spriteId = 8 * -1274660683;
      sprite.alternateSpriteId = 7 * -1620911227;
      // With spriteId set to the missing sprite 8, B and C still return the shape cached above, so
      // with true they key it by the alternate sprite 7.
      assertSame(shape, sprite.getOutlineB(true));
      assertSame(shape, sprite.getOutlineC(true));
   }
}
