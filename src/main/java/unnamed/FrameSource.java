/*
 * Declares what a frame provider exposes: image buffers for frame, palette, mask, border, source
 * and texture, plus integer properties.
 */
package unnamed;

public interface FrameSource {

	int getDepth();
	ImageBuffer getFrame(byte n);
	int getHeight();
	int getWidth();
	ImageBuffer getPalette();
	int getAlpha();
	ImageBuffer getMask();
	int getSpeed();
	int getOffsetY();
	ImageBuffer getBorder();
	int getFlags();
	int getIndex(int index);
	int getValue(int n);
	ImageBuffer getSource();
	int getCount();
	ImageBuffer getTexture();
}
