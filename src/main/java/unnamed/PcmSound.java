/*
 * Holds one sound's samples with their rate and loop span. The five-argument constructor chains to
 * the four-argument one and then sets loop, which otherwise stays false.
 */
package unnamed;

/**
 * Signed 8-bit mono samples at sampleRate. start and end bound the loop; a looped sound repeats
 * that span once it reaches end.
 */
public class PcmSound {

	int sampleRate;
	byte[] samples;
	int start;
	int end;
	boolean loop;

	PcmSound(int sampleRate, byte[] samples, int start, int end) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.start = start;
		this.end = end;
	}

	PcmSound(int sampleRate, byte[] samples, int start, int end, boolean loop) {
		this(sampleRate, samples, start, end);
		this.loop = loop;
	}
}
