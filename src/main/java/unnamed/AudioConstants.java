/*
 * Declares the stereo channel count, two, as a shared constant.
 */
package unnamed;

public interface AudioConstants {

	int STEREO_CHANNELS = 2;
}
