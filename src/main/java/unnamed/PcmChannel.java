/*
 * Mixes one 8-bit PcmSound into a shared int buffer. wrap keeps the position inside the data or
 * loops it back, mixSamples interpolates each output sample and adds it in, and skipSamples
 * advances without output.
 */
package unnamed;

/**
 * Plays a PcmSound into a ChannelMixer: resampled from the sound's rate to outputRate by linear
 * interpolation, scaled by volume (256 is full) onto the mixer's 16-bit scale. A looped sound
 * repeats start..end; otherwise the channel leaves the mixer at the sound's end.
 */
public class PcmChannel extends SoundChannel {

	PcmSound sound;
	int volume;
	/**
	 * Read position in 1/65536 source samples, and its advance per output sample.
	 */
	long position;
	long step;

	PcmChannel(PcmSound sound, int outputRate, int volume) {
		this.sound = sound;
		this.volume = volume;
		// Example: 22050 Hz played at 44100 gives a step of 32768, half a source sample per output
		// sample. outputRate must not be zero.
		this.step = ((long) sound.sampleRate << 16) / outputRate;
	}

	@Override
	protected SoundChannel firstChannel() {
		return null;
	}

	@Override
	protected SoundChannel nextChannel() {
		return null;
	}

	@Override
	protected int getBaseLevel() {
		return this.volume;
	}

	@Override
	public void mixSamples(int[] buffer, int offset, int length) {
		byte[] samples = this.sound.samples;
		for (int i = 0; i < length; i++) {
			if (!this.wrap()) {
				return;
			}
			int index = (int) (this.position >> 16);
			int fraction = (int) (this.position & 65535);
			int a = samples[index];
			int b = index + 1 < samples.length ? samples[index + 1] : 0;
			// Adding the weighted difference to a shifted left by 16, then shifting down by 8,
			// lifts 8-bit samples to 16-bit. Example: a 10 and b 20 halfway (fraction 32768) give
			// 3840, which is 15 * 256.
			int sample = (a << 16) + (b - a) * fraction >> 8;
			// The sample is added, not stored, so other channels' samples already in the buffer
			// are kept. Volume 128 halves it, giving 1920.
			buffer[offset + i] += sample * this.volume >> 8;
			this.position += this.step;
		}
	}

	@Override
	public void skipSamples(int samples) {
		for (int i = 0; i < samples && this.wrap(); i++) {
			this.position += this.step;
		}
	}

	/**
	 * Returns false, after leaving the mixer, once a sound that does not loop has ended.
	 */
	boolean wrap() {
		PcmSound s = this.sound;
		if (s.loop && s.start < s.end && this.position >= (long) s.end << 16) {
			// Looping subtracts one loop length once: with start 100 and end 500, position 500.25
			// goes back to 100.25.
			this.position -= (long) (s.end - s.start) << 16;
		}
		if (this.position >= (long) s.samples.length << 16) {
			this.detach();
			return false;
		}
		return true;
	}
}
