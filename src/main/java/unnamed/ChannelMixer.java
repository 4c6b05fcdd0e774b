/*
 * Mixes child sound channels into one int buffer while firing timers at exact sample positions.
 * mixSamples and skipSamples split each requested span at nextTick. They render or skip the
 * channels up to that point, then adjustDelays rebases every delay by pendingSamples. The head
 * timer's nextDelay then either re-queues it in order through enqueueTimer or drops it through
 * removeTimer, and the loop goes on with what is left. Channels and timers live in two separate
 * rings, both walked with the ring's firstSetCursor and nextForward calls, and the public entry
 * points lock the mixer.
 */
package unnamed;

/**
 * Mixes every child channel into one buffer and fires its timers between spans. Timers stay
 * sorted by ascending delay. nextTick is the earliest delay, or -1 when none is queued.
 * pendingSamples counts samples mixed since delays were last rebased.
 */
public class ChannelMixer extends SoundChannel {

	/**
	 * Every add variant pushes onto the front of this ring, so the ring's order decides the order
	 * in which children are rendered or skipped.
	 */
	NodeRing channels = new NodeRing();
	/**
	 * Each delay counts samples from the position where pendingSamples was last reset to zero.
	 */
	NodeRing timers = new NodeRing();
	int pendingSamples = 0;
	int nextTick = -1;

	/**
	 * addChannel, appendChannel, insertChannel, linkChannel and queueChannel all push onto the
	 * front of channels with the same effect.
	 */
	public final synchronized void addChannel(SoundChannel channel) {
		this.channels.pushFront(channel);
	}

	public final synchronized void appendChannel(SoundChannel channel) {
		this.channels.pushFront(channel);
	}

	public final synchronized void insertChannel(SoundChannel channel) {
		this.channels.pushFront(channel);
	}

	public final synchronized void linkChannel(SoundChannel channel) {
		this.channels.pushFront(channel);
	}

	public final synchronized void queueChannel(SoundChannel channel) {
		this.channels.pushFront(channel);
	}

	/**
	 * Each remove variant just calls detach on the channel, which does not check that it belongs
	 * to this mixer; the lock keeps these calls from running in the middle of a mix or skip on
	 * this mixer.
	 */
	public final synchronized void unlinkChannel(SoundChannel channel) {
		channel.detach();
	}

	public final synchronized void removeChannel(SoundChannel channel) {
		channel.detach();
	}

	public final synchronized void releaseChannel(SoundChannel channel) {
		channel.detach();
	}

	public final synchronized void dropChannel(SoundChannel channel) {
		channel.detach();
	}

	public final synchronized void detachChannel(SoundChannel channel) {
		channel.detach();
	}

	public final synchronized void deleteChannel(SoundChannel channel) {
		channel.detach();
	}

	/**
	 * Subtracts pendingSamples from every timer delay and from nextTick, then zeroes
	 * pendingSamples. Example: delays 100 and 250 with pendingSamples 100 become 0 and 150, and
	 * nextTick becomes 0. When pendingSamples is zero, nothing changes.
	 */
	void shiftDelays() {
		if (pendingSamples > 0) {
			for (TimedNode cur = (TimedNode) this.timers.firstSetCursor(); cur != null; cur = (TimedNode) this.timers.nextForward()) {
				cur.delay -= this.pendingSamples;
			}

			this.nextTick -= this.pendingSamples;
			this.pendingSamples = 0;
		}
	}

	/**
	 * Same rebasing as shiftDelays; the mix and skip loops call adjustDelays.
	 */
	void rebaseTimers() {
		if (pendingSamples > 0) {
			for (TimedNode cur = (TimedNode) this.timers.firstSetCursor(); cur != null; cur = (TimedNode) this.timers.nextForward()) {
				cur.delay -= this.pendingSamples;
			}

			this.nextTick -= this.pendingSamples;
			this.pendingSamples = 0;
		}
	}

	void adjustDelays() {
		if (pendingSamples > 0) {
			for (TimedNode cur = (TimedNode) this.timers.firstSetCursor(); cur != null; cur = (TimedNode) this.timers.nextForward()) {
				cur.delay -= this.pendingSamples;
			}

			this.nextTick -= this.pendingSamples;
			this.pendingSamples = 0;
		}
	}

	void rebaseDelays() {
		if (pendingSamples > 0) {
			for (TimedNode cur = (TimedNode) this.timers.firstSetCursor(); cur != null; cur = (TimedNode) this.timers.nextForward()) {
				cur.delay -= this.pendingSamples;
			}

			this.nextTick -= this.pendingSamples;
			this.pendingSamples = 0;
		}
	}

	/**
	 * Inserts node after every timer whose delay is less than or equal to its own, so the ring
	 * stays ascending and equal delays fire in insertion order. Start must be a node of
	 * timers or its sentinel, since the scan only moves forward from it.
	 */
	void enqueueTimer(Node start, TimedNode node) {
		Node cursor;
		for (cursor = start; cursor != this.timers.sentinel && ((TimedNode) cursor).delay <= node.delay; cursor = cursor.next) {
		}

		NodeRing.placeBefore(node, cursor);
		// The ring holds at least node at this point, so nextTick always takes the earliest delay
		// after an insertion.
		this.nextTick = ((TimedNode) this.timers.sentinel.next).delay;
	}

	/**
	 * Same ordered insertion and nextTick refresh as enqueueTimer.
	 */
	void insertTimer(Node start, TimedNode node) {
		Node cursor;
		for (cursor = start; cursor != this.timers.sentinel && ((TimedNode) cursor).delay <= node.delay; cursor = cursor.next) {
		}

		NodeRing.placeBefore(node, cursor);
		this.nextTick = ((TimedNode) this.timers.sentinel.next).delay;
	}

	void insertTimerSorted(Node start, TimedNode node) {
		Node cursor;
		for (cursor = start; cursor != this.timers.sentinel && ((TimedNode) cursor).delay <= node.delay; cursor = cursor.next) {
		}

		NodeRing.placeBefore(node, cursor);
		this.nextTick = ((TimedNode) this.timers.sentinel.next).delay;
	}

	/**
	 * Unlinks and resets node, then takes nextTick from the new first timer, or -1 when the
	 * sentinel links back to itself, which the mix and skip loops read as no timer pending.
	 */
	void removeTimerSafe(TimedNode node) {
		node.detach();
		node.reset();
		Node head = this.timers.sentinel.next;
		if (head == this.timers.sentinel) {
			this.nextTick = -1;
		} else {
			this.nextTick = ((TimedNode) head).delay;
		}

	}

	/**
	 * Same removal and nextTick recompute as removeTimerSafe.
	 */
	void removeTimerChecked(TimedNode node) {
		node.detach();
		node.reset();
		Node head = this.timers.sentinel.next;
		if (head == this.timers.sentinel) {
			this.nextTick = -1;
		} else {
			this.nextTick = ((TimedNode) head).delay;
		}

	}

	/**
	 * The form the mix and skip loops call when a timer's nextDelay is negative.
	 */
	void removeTimer(TimedNode node) {
		node.detach();
		node.reset();
		Node head = this.timers.sentinel.next;
		if (head == this.timers.sentinel) {
			this.nextTick = -1;
		} else {
			this.nextTick = ((TimedNode) head).delay;
		}

	}

	/**
	 * These overrides give the base class iteration over the channels ring through the same cursor
	 * calls that renderSamples and skipChannels use.
	 */
	@Override
	protected SoundChannel firstChannelLast() {
		return (SoundChannel) this.channels.firstSetCursor();
	}

	@Override
	protected SoundChannel nextChannelLast() {
		return (SoundChannel) this.channels.nextForward();
	}

	@Override
	protected SoundChannel firstChannelAlt() {
		return (SoundChannel) this.channels.firstSetCursor();
	}

	@Override
	protected SoundChannel nextChannelAlt() {
		return (SoundChannel) this.channels.nextForward();
	}

	@Override
	protected SoundChannel nextChannelSafe() {
		return (SoundChannel) this.channels.nextForward();
	}

	@Override
	protected SoundChannel firstChannel() {
		return (SoundChannel) this.channels.firstSetCursor();
	}

	@Override
	protected SoundChannel nextChannel() {
		return (SoundChannel) this.channels.nextForward();
	}

	/**
	 * Same splitting loop as mixSamples.
	 */
	@Override
	public final synchronized void mixSamplesAlt(int[] buffer, int offset, int length) {
		while (true) {
			int remaining;
			if (this.nextTick >= 0) {
				if (this.pendingSamples + length >= this.nextTick) {
					// Mix up to the earliest pending timer, fire it, then go on with the rest.
					remaining = this.nextTick - this.pendingSamples;
					this.renderSamples(buffer, offset, remaining);
					offset += remaining;
					length -= remaining;
					this.pendingSamples += remaining;
					this.adjustDelays();
					TimedNode head = (TimedNode) this.timers.firstSetCursor();
					synchronized (head) {
						int newDelay = head.nextDelay(this);
						if (newDelay < 0) {
							head.delay = 0;
							this.removeTimer(head);
						} else {
							head.delay = newDelay;
							this.enqueueTimer(head.next, head);
						}
					}

					if (length != 0) {
						continue;
					}
				} else {
					this.pendingSamples += length;
					this.renderSamples(buffer, offset, length);
				}
			} else {
				this.renderSamples(buffer, offset, length);
			}

			return;
		}
	}

	/**
	 * Same loop as renderSamples.
	 */
	void renderSamplesAlt(int[] buffer, int offset, int length) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.render(buffer, offset, length);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	void renderSamplesBuf(int[] buffer, int offset, int length) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.render(buffer, offset, length);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	/**
	 * Same timer-splitting loop as skipSamples.
	 */
	@Override
	public final synchronized void skipSamplesAlt(int samples) {
		while (true) {
			int remaining;
			if (this.nextTick >= 0) {
				if (this.pendingSamples + samples >= this.nextTick) {
					remaining = this.nextTick - this.pendingSamples;
					this.skipChannels(remaining);
					samples -= remaining;
					this.pendingSamples += remaining;
					this.adjustDelays();
					TimedNode head = (TimedNode) this.timers.firstSetCursor();
					synchronized (head) {
						int newDelay = head.nextDelay(this);
						if (newDelay < 0) {
							head.delay = 0;
							this.removeTimer(head);
						} else {
							head.delay = newDelay;
							this.enqueueTimer(head.next, head);
						}
					}
					if (samples != 0) {
						continue;
					}
				} else {
					this.pendingSamples += samples;
					this.skipChannels(samples);
				}
			} else {
				this.skipChannels(samples);
			}

			return;
		}
	}

	void skipChannelsAlt(int samples) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.skipSamples(samples);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	@Override
	public final synchronized void skipSamplesBuf(int samples) {
		while (true) {
			int remaining;
			if (this.nextTick >= 0) {
				if (this.pendingSamples + samples >= this.nextTick) {
					remaining = this.nextTick - this.pendingSamples;
					this.skipChannels(remaining);
					samples -= remaining;
					this.pendingSamples += remaining;
					this.adjustDelays();
					TimedNode head = (TimedNode) this.timers.firstSetCursor();
					synchronized (head) {
						int newDelay = head.nextDelay(this);
						if (newDelay < 0) {
							head.delay = 0;
							this.removeTimer(head);
						} else {
							head.delay = newDelay;
							this.enqueueTimer(head.next, head);
						}
					}
					if (samples != 0) {
						continue;
					}
				} else {
					this.pendingSamples += samples;
					this.skipChannels(samples);
				}
			} else {
				this.skipChannels(samples);
			}

			return;
		}
	}

	void skipChannelsBuf(int samples) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.skipSamples(samples);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	@Override
	public final synchronized void mixSamples(int[] buffer, int offset, int length) {
		while (true) {
			int remaining;
			if (this.nextTick >= 0) {
				// Example: nextTick 300, pendingSamples 200, length 256 gives 456, which reaches
				// 300. So 100 samples render, length drops to 156, and the timer fires before the
				// loop mixes the rest. Because the test is >=, a timer due exactly at the end of
				// the span fires in this call.
				if (this.pendingSamples + length >= this.nextTick) {
					// Mix up to the earliest pending timer, fire it, then go on with the rest.
					remaining = this.nextTick - this.pendingSamples;
					this.renderSamples(buffer, offset, remaining);
					offset += remaining;
					length -= remaining;
					this.pendingSamples += remaining;
					// pendingSamples now equals nextTick, so rebasing leaves the head timer at
					// delay 0 and every other delay measured from this sample.
					this.adjustDelays();
					TimedNode head = (TimedNode) this.timers.firstSetCursor();
					// The timer's own lock is held while nextDelay runs and its delay changes. A
					// negative result drops the timer; otherwise it is re-queued that many samples
					// ahead, scanning from its successor.
					synchronized (head) {
						int newDelay = head.nextDelay(this);
						if (newDelay < 0) {
							head.delay = 0;
							this.removeTimer(head);
						} else {
							head.delay = newDelay;
							this.enqueueTimer(head.next, head);
						}
					}

					// A second timer due at the same sample gives remaining 0 on the next pass, so
					// it fires without any samples being rendered.
					if (length != 0) {
						continue;
					}
				} else {
					// No timer falls inside this span, so the samples are only counted and the
					// next call measures against the same nextTick.
					this.pendingSamples += length;
					this.renderSamples(buffer, offset, length);
				}
			} else {
				// With no timers queued, pendingSamples is not advanced; it was zeroed when the
				// last timer fired.
				this.renderSamples(buffer, offset, length);
			}

			return;
		}
	}

	/**
	 * Calls render on each child with the same buffer, offset and length.
	 */
	void renderSamples(int[] buffer, int offset, int length) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.render(buffer, offset, length);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	/**
	 * Advances every child without producing output but fires timers at the same sample positions
	 * mixSamples would, so timer timing does not depend on whether audio is rendered or skipped.
	 */
	@Override
	public final synchronized void skipSamples(int samples) {
		while (true) {
			int remaining;
			if (this.nextTick >= 0) {
				if (this.pendingSamples + samples >= this.nextTick) {
					remaining = this.nextTick - this.pendingSamples;
					this.skipChannels(remaining);
					samples -= remaining;
					this.pendingSamples += remaining;
					this.adjustDelays();
					TimedNode head = (TimedNode) this.timers.firstSetCursor();
					synchronized (head) {
						int newDelay = head.nextDelay(this);
						if (newDelay < 0) {
							head.delay = 0;
							this.removeTimer(head);
						} else {
							head.delay = newDelay;
							this.enqueueTimer(head.next, head);
						}
					}
					if (samples != 0) {
						continue;
					}
				} else {
					this.pendingSamples += samples;
					this.skipChannels(samples);
				}
			} else {
				this.skipChannels(samples);
			}

			return;
		}
	}

	void skipChannels(int samples) {
		SoundChannel cur = (SoundChannel) this.channels.firstSetCursor();

		while (cur != null) {
			cur.skipSamples(samples);
			cur = (SoundChannel) this.channels.nextForward();
		}

	}

	/**
	 * The mixer reports 0 for each of the three levels.
	 */
	@Override
	protected int getBaseLevel() {
		return 0;
	}

	@Override
	protected int getOffsetLevel() {
		return 0;
	}

	@Override
	protected int getGainLevel() {
		return 0;
	}
}
