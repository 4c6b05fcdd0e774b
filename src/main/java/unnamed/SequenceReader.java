/*
 * To read, pick the next track with getPrioritizedTrack, restore its place with gotoTrack, read
 * with readDeltaTime or readMessage, and save the place with markTrackPosition, looping until
 * isDone. All tracks share one ByteReader, so between calls a track's place lives only in
 * trackPositions and must be saved before switching.
 */
package unnamed;

/**
 * Reads a standard MIDI file track by track in time order. Each track keeps its read position
 * (-1 once done), the time in ticks of its next event (trackTimes) and its running status.
 */
public class SequenceReader {

	ByteReader buffer;
	int[] trackPositions;
	int[] trackTimes;
	int[] runningStatus;

	/**
	 * Reads the header chunk and finds where every track chunk's events begin.
	 */
	SequenceReader(byte[] data) {
		this.buffer = new ByteReader(data);
		// Offset 10 of the header chunk holds the track count; the format and division words
		// around it are not read.
		this.buffer.position = 10 * 110612741;
		int trackCount = this.buffer.readUnsignedShort(136793274);
		this.trackPositions = new int[trackCount];
		this.trackTimes = new int[trackCount];
		this.runningStatus = new int[trackCount];
		// Track chunks start at byte 14, right after the header chunk's 8-byte chunk head and 6
		// data bytes.
		this.buffer.position = 14 * 110612741;
		for (int track = 0; track < trackCount; track++) {
			// The chunk tag is read and ignored; each track is located only by its length.
			this.buffer.readInt(-405616510);
			int length = this.buffer.readInt(-405616510);
			// A track's saved position is its first event, and the buffer then jumps the chunk's
			// length to the next chunk head.
			this.trackPositions[track] = this.buffer.position * 89478093;
			this.buffer.position += length * 110612741;
		}
	}

	int getTrackCount() {
		return this.trackPositions.length;
	}

	void gotoTrack(int track) {
		this.buffer.position = this.trackPositions[track] * 110612741;
	}

	void markTrackPosition(int track) {
		this.trackPositions[track] = this.buffer.position * 89478093;
	}

	/**
	 * Adds the delta time before the track's next event to the track's time.
	 */
	void readDeltaTime(int track) {
		// Delta times accumulate, so trackTimes holds absolute ticks since the track's start.
		this.trackTimes[track] += this.buffer.readVarInt(-1883604581);
	}

	/**
	 * The unfinished track whose next event comes first; ties go to the lower index.
	 */
	int getPrioritizedTrack() {
		int best = -1;
		for (int track = 0; track < this.trackPositions.length; track++) {
			// A negative position marks a finished track, which is skipped; when every track is
			// done the result is -1.
			if (this.trackPositions[track] >= 0 && (best < 0 || this.trackTimes[track] < this.trackTimes[best])) {
				best = track;
			}
		}
		return best;
	}

	/**
	 * Reads one event: a channel message comes back as status | data1 << 8 | data2 << 16, a meta
	 * event as 255 | type << 8, a system exclusive as its status, and the end of the track as 1.
	 * A data byte where a status belongs repeats the track's last status.
	 */
	int readMessage(int track) {
		int status = this.buffer.readUnsignedByte((byte) -48);
		if (status < 128) {
			// Running status: the byte just read was data, so the buffer steps back and that byte
			// is read again as data1.
			status = this.runningStatus[track];
			this.buffer.position -= 110612741;
		} else {
			this.runningStatus[track] = status;
		}
		if (status == 255) {
			int type = this.buffer.readUnsignedByte((byte) -48);
			int length = this.buffer.readVarInt(-1883604581);
			this.buffer.position += length * 110612741;
			// Meta events are skipped whole; type 47 is the standard end-of-track meta event.
			return type == 47 ? 1 : 255 | type << 8;
		}
		if (status == 240 || status == 247) {
			this.buffer.position += this.buffer.readVarInt(-1883604581) * 110612741;
			return status;
		}
		int message = status | this.buffer.readUnsignedByte((byte) -48) << 8;
		// Program change (0xC0) and channel pressure (0xD0) carry one data byte, and masking with
		// 224 catches both: 0xC5 & 0xE0 is 0xC0.
		if ((status & 224) != 192) {
			message |= this.buffer.readUnsignedByte((byte) -48) << 16;
		}
		return message;
	}

	/**
	 * Marks the track just read as done, through the position markTrackPosition records next.
	 */
	void setTrackDone() {
		this.buffer.position = -110612741;
	}

	boolean isDone() {
		// True when every position is negative, and also when there are no tracks.
		for (int position : this.trackPositions) {
			if (position >= 0) {
				return false;
			}
		}
		return true;
	}
}
