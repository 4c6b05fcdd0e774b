/*
 * Reads one paletted frame from an archive entry and wraps it in an ImageBuffer whose sub-raster
 * size and position come from the entry's header.
 */
package unnamed;

/**
 * Decodes a texture frame: file 0 of the archive group named by the frame id, one paletted image.
 * Layout: u16 width, u16 height, u16 offsetX, u16 offsetY, u16 subWidth, u16 subHeight, u8 palette
 * size n, n RGB triples (palette entries 1..n; entry 0 stays 0, transparent), then subWidth x
 * subHeight palette indices row by row.
 */
public class FrameDecoder {

   /**
    * Returns null when the archive lacks the frame.
    */
   static ImageBuffer decodeImage(Archive archive, int frameId, byte magic) {
      byte[] data = archive.getEntry(frameId, -1);
      if(data == null) {
         return null;
      }

      ByteReader reader = new ByteReader(data);
      int width = reader.readUnsignedShort(0);
      int height = reader.readUnsignedShort(0);
      int offsetX = reader.readUnsignedShort(0);
      int offsetY = reader.readUnsignedShort(0);
      int subWidth = reader.readUnsignedShort(0);
      int subHeight = reader.readUnsignedShort(0);
      // The count byte gives n, and the array has n + 1 slots so that index 0 stays 0; a count of
      // 0 yields a one-slot palette holding only the transparent entry.
      int[] palette = new int[reader.readUnsignedByte((byte)0) + 1];

      for(int index = 1; index < palette.length; ++index) {
         // Each colour is 24 bits: the two-byte read fills bits 8 to 23 and the next byte fills
         // bits 0 to 7, so bytes 0x12 0x34 0x56 give 0x123456.
         palette[index] = reader.readUnsignedShort(0) << 8 | reader.readUnsignedByte((byte)0);
      }

      // Only the sub-rectangle is stored here, not the full width by height; packBytes can widen
      // it later.
      byte[] raster = new byte[subWidth * subHeight];
      reader.readBytes(raster, 0, raster.length, (short)0);
      // The constructor sets subWidth and subHeight to the full size, so the header's values must
      // be assigned after it.
      ImageBuffer image = new ImageBuffer(raster, palette, width, height);
      image.offsetX = offsetX;
      image.offsetY = offsetY;
      image.subWidth = subWidth;
      image.subHeight = subHeight;
      return image;
   }
}
