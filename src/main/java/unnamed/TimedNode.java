/*
 * Starts its channel only once: nextDelay hands the channel to the mixer and clears it, so a
 * second call adds nothing and still retires. reset drops the channel without starting it.
 */
package unnamed;

/**
 * A timer in a ChannelMixer, due once the mix reaches delay samples. When due it starts its
 * channel in that mixer and retires.
 */
public class TimedNode extends Node {

	int delay;
	SoundChannel channel;

	TimedNode(SoundChannel channel, int delay) {
		this.channel = channel;
		this.delay = delay;
	}

	/**
	 * Returns the next delay, or -1 to retire.
	 */
	int nextDelay(ChannelMixer mixer) {
		if (this.channel != null) {
			mixer.addChannel(this.channel);
			this.channel = null;
		}
		return -1;
	}

	void reset() {
		this.channel = null;
	}
}
