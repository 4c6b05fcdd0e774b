package unnamed;

/**
 * Exposes dimensions, counts and related Frame objects of a frame provider.
 */
public interface FrameSource {

	int getDepth();
	Frame getFrame(byte n);
	int getHeight();
	int getWidth();
	Frame getPalette();
	int getAlpha();
	Frame getMask();
	int getSpeed();
	int getOffsetY();
	Frame getBorder();
	int getFlags();
	int getIndex(int index);
	int getValue(int n);
	Frame getSource();
	int getCount();
	Frame getTexture();
}
