/*
 * Holds one animated texture: the constructor reads frame ids, per-frame blend modes, blend alphas
 * and tints, and a scroll mode and speed from a ByteReader. A renderFrames method later turns
 * those frames into a square ARGB pixel buffer. Rendering waits until every frame entry is present
 * in the Archive. It then decodes each frame, recolours grey palette entries by the frame tint,
 * applies gamma, and copies or rescales the indexed raster into pixels. The scroll methods advance
 * offsetX or offsetY on each call and, while dirty is set, rotate a 128 by 128 buffer by swapping
 * it with the static sharedPixels scratch array.
 */
package unnamed;

public class AnimatedTexture extends Node {

	/**
	 * Values that scrollMode is compared against; the within-row branch of each scroll method also
	 * accepts the literal 4, which has no constant.
	 */
	final static int	 MODE_STILL		 = 0;
	final static int	 MODE_SCROLL_X_NEGATIVE = 1;
	final static int	 MODE_SCROLL_Y_NEGATIVE = 2;
	final static int	 MODE_SCROLL_X_POSITIVE = 3;
	/**
	 * Scratch buffer shared by every instance: each pixel shift writes into it and then swaps it
	 * with that texture's pixels, so it then holds the previous array, and the next shift by any
	 * instance overwrites it.
	 */
	static int[]		 sharedPixels;
	int[]				 blendAlphas;
	int[]				 blendModes;
	/**
	 * Gates the pixel shift in the scroll methods: the shift runs only while this is true and
	 * clears it, while the offsets advance on every call regardless.
	 */
	boolean				 dirty			 = false;
	int[]				 frameIds;
	int[]				 frameTints;
	boolean				 looping;
	/**
	 * Square ARGB buffer of size*size entries built by a render method; null after construction,
	 * after a render that found a frame missing before any render succeeded, and after clearPixels
	 * or resetPixels.
	 */
	int[]				 pixels;
	int					 scrollMode;
	int					 scrollSpeed;
	int					 duration;
	/**
	 * Accumulated scroll offsets, kept in 0..127 by masking with 127 in the scroll methods.
	 */
	int offsetX;
	int offsetY;
    /**
     * Reads texture animation metadata from a buffer.
     */
    AnimatedTexture(ByteReader reader) {
        // Fields are read in a fixed order: duration, looping flag, frame count, frame ids, blend
        // modes, blend alphas, tints, scroll mode and speed; changing the order of any read
        // misaligns every later field.
        this.duration = reader.readInt(721243713);
        // Only a byte of exactly 1 sets looping; 0 or any other value leaves it false.
        this.looping = reader.readUnsignedByte((byte) -63) == 1;
		int frameCount = reader.readUnsignedByte((byte) -59);
		// Counts outside 1..4, including 0, throw before any array is allocated, so a constructed
		// texture has one to four frame ids.
		if (frameCount < 1 ||frameCount > 4) {
			throw new RuntimeException();
		}
		this.frameIds = new int[frameCount];
		for (int i = 0; i < frameCount; i++) {
            this.frameIds[i] = reader.readInt(-357576231);
        }
		// Blend modes and alphas exist only for frames after the first: with 3 frames, 2 bytes are
		// read for each; with 1 frame none are read and both arrays stay null.
		if (frameCount > 1) {
			this.blendModes = new int[frameCount - 1];
			for (int i = 0; i < frameCount - 1; i++) {
                this.blendModes[i] = reader.readUnsignedByte((byte) -125);
            }
		}
		if (frameCount > 1) {
			this.blendAlphas = new int[frameCount - 1];
			for (int i = 0; i < frameCount - 1; i++) {
                this.blendAlphas[i] = reader.readUnsignedByte((byte) -121);
            }
		}
		this.frameTints = new int[frameCount];
		for (int i = 0; i < frameCount; i++) {
            this.frameTints[i] = reader.readTint(-820783808);
        }
		// scrollMode picks a branch in scroll (1 and 3 shift whole rows, 2 and 4 shift within
		// rows, any other value does nothing), and scrollSpeed is multiplied by the tick count
		// there.
		this.scrollMode = reader.readUnsignedByte((byte) -33);
		this.scrollSpeed = reader.readUnsignedByte((byte) -43);
		this.pixels = null;
    }
	/**
	 * Builds the texture pixels from its frames, tinting each frame palette.
	 * Returns false if a frame is not loaded yet.
	 */
	boolean renderFrames(double gamma, int size, Archive archive) {
		// Every frame must be present before anything is allocated; on a missing entry it returns
		// false and leaves pixels as it was, so the caller can try again later.
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 1195094373) == null) {
				return false;
			}
		}
		// size is the side length of the square output: 64 gives 4096 pixels, 128 gives 16384.
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -24);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			// recolour grey palette entries with the frame tint
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					// An entry is grey when red, green and blue are equal: the low 16 bits hold
					// green and blue, the shifted 16 bits hold red and green, so equality needs
					// R=G and G=B. Entries equal to 0 are left alone.
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						// Example: tint 0x03FF8040 gives r=0xFF0040 and g=0x80; grey 0x808080 has
						// intensity 128, so r*128>>8 masked is 0x7F0020 and g*128 masked by 0xFF00
						// is 0x4000, giving 0xFF7F4020 once the alpha byte is set.
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			// This gamma pass runs on every entry, recoloured or not. It must come after
			// recolouring so the grey test sees the raw palette.
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			// Frame 0 always uses blend 0; frame f uses blendModes[f-1]. Only blend 0 writes
			// pixels, and it overwrites every entry, so the last blend-0 frame decides the output;
			// frames with other modes are decoded and palette-adjusted without changing pixels.
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				// When the width equals size, the raster is copied index by index, each byte
				// masked with 0xff so that indices above 127 do not go negative.
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					// Any other pairing of width and size throws, after pixels has already been
					// replaced by the new array.
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Same steps as renderFrames, differing only in the arguments passed to getEntry and
	 * decodeImage.
	 */
	boolean renderFramesB(double gamma, int size, Archive archive) {
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 2029699734) == null) {
				return false;
			}
		}
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -120);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Same steps as renderFrames, with its own getEntry and decodeImage arguments.
	 */
	boolean renderFramesC(double gamma, int size, Archive archive) {
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 1704910609) == null) {
				return false;
			}
		}
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -121);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Same steps as renderFrames, with its own getEntry and decodeImage arguments.
	 */
	boolean renderFramesD(double gamma, int size, Archive archive) {
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 1833880995) == null) {
				return false;
			}
		}
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -36);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Same steps as renderFrames, with its own getEntry and decodeImage arguments.
	 */
	boolean renderFramesE(double gamma, int size, Archive archive) {
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 2034021353) == null) {
				return false;
			}
		}
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -127);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Same steps as renderFrames, with its own getEntry and decodeImage arguments.
	 */
	boolean renderFramesF(double gamma, int size, Archive archive) {
		for (int i = 0; i < this.frameIds.length; i++) {
			if (archive.getEntry(this.frameIds[i], 1734279885) == null) {
				return false;
			}
		}
		int pixelCount = size * size;
		this.pixels = new int[pixelCount];
		for (int f = 0; f < this.frameIds.length; f++) {
			ImageBuffer img = FrameDecoder.decodeImage(archive, this.frameIds[f], (byte) -123);
			img.packBytes();
			byte[] raster = img.raster;
			int[] palette = img.palette;
			int color = this.frameTints[f];
			if ((color & 0xff000000) == 0x3000000) {
				int r = (color & 0xff00ff);
				int g = (color >> 8 & 0xff);
				for (int p = 0; p < palette.length; p++) {
					int pixel = palette[p];
					if (pixel != 0 && (pixel & 0xffff) == (pixel >> 8 & 0xffff)) {
						int intensity = (pixel & 0xff);
						pixel = (r * intensity >> 8 & 0xff00ff) | (g * intensity) & 0xff00;
						pixel |= 0xff000000;
						palette[p] = pixel;
					}
				}
			}
			for (int p = 0; p < palette.length; p++) {
				palette[p] = MovedChunkLayer.tint(palette[p], gamma);
			}
			int blend = f == 0? 0: this.blendModes[f - 1];
			if (blend == 0) {
				if (img.width == size) {
					for (int p = 0; p < pixelCount; p++) {
						int colorIndex = raster[p] & 0xff;
						this.pixels[p] = palette[colorIndex];
					}
				} else if (img.width == 64 && size == 128) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x >> 1) + ((y >> 1) << 6)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else if (img.width == 128 && size == 64) {
					int p = 0;
					for (int y = 0; y < size; y++) {
						for (int x = 0; x < size; x++) {
							int colorIndex = raster[(x << 1) + ((y << 1) << 7)] & 0xff;
							this.pixels[p] = palette[colorIndex];
							p++;
						}

					}
				} else {
					throw new RuntimeException();
				}
			}
		}
		return true;
	}
	/**
	 * Sets pixels back to null, as after construction, so the scroll shift skips this texture
	 * until a render runs again.
	 */
	void clearPixels() {
		this.pixels = null;
	}
	/**
	 * Same effect as clearPixels.
	 */
	void resetPixels() {
		this.pixels = null;
	}
	/**
	 * Scrolls animation pixels vertically and horizontally based on elapsed ticks.
	 */
	void scroll(int ticks) {
		// Modes 1 and 3: pixelOffset is speed times ticks, negated for mode 1. Multiplying it by
		// 128 turns it into whole rows, so this branch moves rows through the 128 by 128 buffer
		// rather than pixels within a row.
		if (this.scrollMode == MODE_SCROLL_X_NEGATIVE || this.scrollMode == MODE_SCROLL_X_POSITIVE) {
			int pixelOffset = this.scrollSpeed * ticks;
			if (this.scrollMode == MODE_SCROLL_X_NEGATIVE) pixelOffset = -pixelOffset;

			int rowOffset = pixelOffset * 128;
			// Addition binds before &, so the offset wraps into 0..127: from 0, with speed 2 and 3
			// ticks in mode 1, pixelOffset is -6 and offsetX becomes 122.
			this.offsetX = this.offsetX + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				// The scratch grows only when it is shorter than pixels; the loops below use 16384
				// either way, so pixels needs at least 16384 entries, as a size-128 render gives.
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				// Masking with 16383 wraps the source index: with rowOffset -768, entry 0 reads
				// pixels[15616], the start of row 122, so rows rotate instead of falling off the
				// edge.
				for (int i = 0; i < 16384; i++) {
					sharedPixels[i] = this.pixels[i + rowOffset & 16383];
				}
				// Swapping the references instead of copying back avoids a second pass; the old
				// array becomes the shared scratch.
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
		// Modes 2 and 4 use the same speed times ticks, negated for mode 2, but shift pixels
		// within each row.
		if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE || this.scrollMode == 4) {
			int pixelOffset = ticks * this.scrollSpeed;
			if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE) pixelOffset = -pixelOffset;

			this.offsetY = this.offsetY + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				// shift each 128-pixel row, wrapping within the row
				for (int i = 0; i < 16384; i+= 128) {
					for (int x = 0; x < 128; x++) {
						// x plus the offset wraps within the row: with pixelOffset 5, column 0
						// takes column 5 and column 125 takes column 2.
						sharedPixels[i + x] = this.pixels[(x + pixelOffset & 127) + i];
					}
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
	}
	/**
	 * Same steps as scroll; only the operand order of the offset wrap differs, which gives the
	 * same value.
	 */
	void scrollB(int ticks) {
		if (this.scrollMode == MODE_SCROLL_X_NEGATIVE || this.scrollMode == MODE_SCROLL_X_POSITIVE) {
			int pixelOffset = this.scrollSpeed * ticks;
			if (this.scrollMode == MODE_SCROLL_X_NEGATIVE) pixelOffset = -pixelOffset;

			int rowOffset = pixelOffset * 128;
			this.offsetX = 127 & this.offsetX + pixelOffset;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i++) {
					sharedPixels[i] = this.pixels[i + rowOffset & 16383];
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
		if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE || this.scrollMode == 4) {
			int pixelOffset = ticks * this.scrollSpeed;
			if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE) pixelOffset = -pixelOffset;

			this.offsetY = 127 & this.offsetY + pixelOffset;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i+= 128) {
					for (int x = 0; x < 128; x++) {
						sharedPixels[i + x] = this.pixels[(x + pixelOffset & 127) + i];
					}
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
	}
	/**
	 * Identical steps to scroll.
	 */
	void scrollC(int ticks) {
		if (this.scrollMode == MODE_SCROLL_X_NEGATIVE || this.scrollMode == MODE_SCROLL_X_POSITIVE) {
			int pixelOffset = this.scrollSpeed * ticks;
			if (this.scrollMode == MODE_SCROLL_X_NEGATIVE) pixelOffset = -pixelOffset;

			int rowOffset = 128 * pixelOffset;
			this.offsetX = this.offsetX + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i++) {
					sharedPixels[i] = this.pixels[i + rowOffset & 16383];
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
		if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE || this.scrollMode == 4) {
			int pixelOffset = ticks * this.scrollSpeed;
			if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE) pixelOffset = -pixelOffset;

			this.offsetY = this.offsetY + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i+= 128) {
					for (int x = 0; x < 128; x++) {
						sharedPixels[i + x] = this.pixels[(x + pixelOffset & 127) + i];
					}
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
	}
	/**
	 * Identical steps to scroll.
	 */
	void scrollD(int ticks) {
		if (this.scrollMode == MODE_SCROLL_X_NEGATIVE || this.scrollMode == MODE_SCROLL_X_POSITIVE) {
			int pixelOffset = this.scrollSpeed * ticks;
			if (this.scrollMode == MODE_SCROLL_X_NEGATIVE) pixelOffset = -pixelOffset;

			int rowOffset = pixelOffset * 128;
			this.offsetX = this.offsetX + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i++) {
					sharedPixels[i] = this.pixels[i + rowOffset & 16383];
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
		if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE || this.scrollMode == 4) {
			int pixelOffset = ticks * this.scrollSpeed;
			if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE) pixelOffset = -pixelOffset;

			this.offsetY = this.offsetY + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i+= 128) {
					for (int x = 0; x < 128; x++) {
						sharedPixels[i + x] = this.pixels[(x + pixelOffset & 127) + i];
					}
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
	}
	/**
	 * Identical steps to scroll.
	 */
	void scrollE(int ticks) {
		if (this.scrollMode == MODE_SCROLL_X_NEGATIVE || this.scrollMode == MODE_SCROLL_X_POSITIVE) {
			int pixelOffset = this.scrollSpeed * ticks;
			if (this.scrollMode == MODE_SCROLL_X_NEGATIVE) pixelOffset = -pixelOffset;

			int rowOffset = pixelOffset * 128;
			this.offsetX = this.offsetX + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i++) {
					sharedPixels[i] = this.pixels[i + rowOffset & 16383];
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
		// If scrollMode is 0 or above 4, neither branch matches and the call changes nothing.
		if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE || this.scrollMode == 4) {
			int pixelOffset = ticks * this.scrollSpeed;
			if (this.scrollMode == MODE_SCROLL_Y_NEGATIVE) pixelOffset = -pixelOffset;

			this.offsetY = this.offsetY + pixelOffset & 127;
			if (this.dirty && this.pixels != null) {
				if (sharedPixels == null || sharedPixels.length < this.pixels.length) {
					sharedPixels = new int[this.pixels.length];
				}
				for (int i = 0; i < 16384; i+= 128) {
					for (int x = 0; x < 128; x++) {
						sharedPixels[i + x] = this.pixels[(x + pixelOffset & 127) + i];
					}
				}
				int[] temp = this.pixels;
				this.pixels = sharedPixels;
				sharedPixels = temp;
				this.dirty = false;
			}
		}
	}
}
