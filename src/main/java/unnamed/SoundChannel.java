/*
 * Subclasses implement mixSamples, skipSamples, the two traversal methods and getBaseLevel. Every
 * Alt, Last, Safe, Buf, Offset and Gain variant simply forwards to one of these. render chooses
 * between mixing and skipping on the active flag.
 */
package unnamed;

/**
 * A source of samples in a ChannelMixer's ring. mixSamples adds length samples into buffer from
 * offset on; skipSamples advances as far without output. The variants run the same work.
 */
public abstract class SoundChannel extends Node {

	/**
	 * New channels start active. volatile makes a change written by another thread visible to the
	 * thread running render.
	 */
	volatile boolean active = true;

	protected abstract SoundChannel firstChannel();

	protected abstract SoundChannel nextChannel();

	protected SoundChannel firstChannelAlt() {
		return this.firstChannel();
	}

	protected SoundChannel firstChannelLast() {
		return this.firstChannel();
	}

	protected SoundChannel nextChannelAlt() {
		return this.nextChannel();
	}

	protected SoundChannel nextChannelLast() {
		return this.nextChannel();
	}

	protected SoundChannel nextChannelSafe() {
		return this.nextChannel();
	}

	public abstract void mixSamples(int[] buffer, int offset, int length);

	public void mixSamplesAlt(int[] buffer, int offset, int length) {
		this.mixSamples(buffer, offset, length);
	}

	public abstract void skipSamples(int samples);

	public void skipSamplesAlt(int samples) {
		this.skipSamples(samples);
	}

	public void skipSamplesBuf(int samples) {
		this.skipSamples(samples);
	}

	protected abstract int getBaseLevel();

	protected int getOffsetLevel() {
		return this.getBaseLevel();
	}

	protected int getGainLevel() {
		return this.getBaseLevel();
	}

	/**
	 * An inactive channel keeps its place in time without adding to the mix.
	 */
	final void render(int[] buffer, int offset, int length) {
		// active is read once per call, so a change made during a call takes effect on the next
		// block of length samples.
		if (this.active) {
			this.mixSamples(buffer, offset, length);
		} else {
			this.skipSamples(length);
		}
	}
}
