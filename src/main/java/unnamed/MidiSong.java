/*
 * Converts a compact song format, which stores each field kind in its own section, into a standard
 * MIDI file, and can scan that file to record which keys each bank-and-program plays. The four
 * static loaders differ only in the archive passed and the constant they hand to getFile, and each
 * builds the MidiSong at once. The constructor makes two passes over the input: one counts events
 * to size the output and locate every value section, the other writes the chunks. markNotes and
 * its twins fill cache from data through SequenceReader, and the cache-dropping methods let it be
 * built again.
 */
package unnamed;

/**
 * A packed song expanded into a standard MIDI file (data); cache marks, per program, the keys its
 * notes strike.
 */
public class MidiSong extends Node {

	/**
	 * Maps a program key (bank bits plus program number) to a 128-byte ByteArrayNode of the keys
	 * struck; null until a marking method runs.
	 */
	NodeTable cache;
	/**
	 * The complete MIDI file, sized exactly by the constructor's first pass.
	 */
	byte[] data;

	/**
	 * Returns null when the archive yields no bytes for this group and flags; otherwise the packed
	 * data is expanded at once.
	 */
	static MidiSong loadSong(Archive musicArchive, int group, int flags) {
		// flags is passed to getFile as the file number inside group.
		byte[] payload = musicArchive.getFile(group, flags, -1171561960);
		if (payload == null) {
			return null;
		}

		return new MidiSong(new ByteReader(payload));
	}

	/**
	 * Same as loadSong, reading from the jingles archive.
	 */
	static MidiSong loadJingle(Archive jingles, int group, int flags) {
		byte[] payload = jingles.getFile(group, flags, -637389659);
		if (payload == null) {
			return null;
		}

		return new MidiSong(new ByteReader(payload));
	}

	/**
	 * Same as loadSong, reading from the sound effects archive.
	 */
	static MidiSong loadEffect(Archive soundEffectsArchive, int group, int flags) {
		byte[] payload = soundEffectsArchive.getFile(group, flags, -1903066026);
		if (payload == null) {
			return null;
		}

		return new MidiSong(new ByteReader(payload));
	}

	/**
	 * Same as loadSong, reading from the given archive.
	 */
	static MidiSong loadAmbient(Archive archive, int group, int flags) {
		byte[] payload = archive.getFile(group, flags, -1511141553);
		if (payload == null) {
			return null;
		}

		return new MidiSong(new ByteReader(payload));
	}

	/**
	 * Expands the packed input into MIDI bytes in data. The input holds one opcode byte per event,
	 * then every delta time, then the controller numbers, then one value section per field kind,
	 * then a three-byte trailer. The first pass sizes the output and finds each section; the
	 * second writes the output.
	 */
	MidiSong(ByteReader input) {
		// the trailer holds the track count and the header's third value
		input.position = (input.bytes.length - 3) * 110612741;
		// Read from the trailer first, because the counting pass needs the number of end-of-track
		// opcodes to wait for.
		int trackCount = input.readUnsignedByte((byte) -48);
		int division = input.readUnsignedShort(136793274);
		// Back to the start, where the opcode section begins.
		input.position = 0;
		// 14 covers the five header fields (4+4+2+2+2). Each track adds 10: a four-byte tag, a
		// four-byte length, and the two bytes after the end-of-track status.
		int outputLength = 14 + trackCount * 10;
		int tracksRead = 0;
		int tempoCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int controllerCount = 0;
		int pitchBendCount = 0;
		int keyPressureCount = 0;
		int channelPressureCount = 0;
		int programChangeCount = 0;

		// first pass: count the events of each type
		while (tracksRead < trackCount) {
			// Reset per track so the first event of every track gets a status byte.
			int lastType = -1;

			while (true) {
				// Opcodes are read one after another from offset 0, so when the last track ends
				// the position sits at the first delta time.
				int opcode = input.readUnsignedByte((byte) -79);
				// A status byte is written only when the opcode differs from the last type, so
				// this count must follow exactly the rule used when writing below. An opcode with
				// a nonzero high nibble never equals the masked lastType, so it always counts. An
				// end of track always counts: meta events take no running status.
				if (opcode != lastType || opcode == 7) {
					outputLength += 1;
				}
				// Only the low nibble is kept, so the next opcode repeats the type only when its
				// high nibble is 0: 0x10 then 0x00 counts one status, while 0x00 then 0x10 counts
				// two. A zero high nibble also leaves the channel unchanged in the writer, which
				// is what lets the status be omitted.
				lastType = opcode & 15;
				// Opcode 7 ends a track and 23 is a tempo event. Otherwise the low nibble picks
				// the event kind, and any other value rejects the data.
				if (opcode == 7) {
					tracksRead += 1;
					break;
				}
				// 23 has low nibble 7 but is tested first. It leaves lastType at 7, which only
				// opcode 7 can equal, and 7 always counts, so every tempo event and the event
				// after it get a status byte.
				if (opcode == 23) {
					tempoCount += 1;
				} else if (lastType == 0) {
					noteOnCount += 1;
				} else if (lastType == 1) {
					noteOffCount += 1;
				} else if (lastType == 2) {
					controllerCount += 1;
				} else if (lastType == 3) {
					pitchBendCount += 1;
				} else if (lastType == 4) {
					channelPressureCount += 1;
				} else if (lastType == 5) {
					keyPressureCount += 1;
				} else if (lastType == 6) {
					programChangeCount += 1;
				} else {
					// Any opcode whose low nibble is 7 or more, apart from 7 and 23, ends up here
					// and aborts the whole load.
					throw new RuntimeException();
				}
			}
		}

		// noteCount feeds both the output size and the length of the shared key section further
		// down.
		int noteCount = noteOnCount + noteOffCount;
		int twoByteCount = noteCount + controllerCount + pitchBendCount + keyPressureCount;
		int tempoBytes = tempoCount * 5;
		// After the status, a tempo event takes five bytes. Notes, controllers, pitch bends and
		// key pressure take two; channel pressure and program change take one.
		outputLength += tempoBytes + twoByteCount * 2 + (channelPressureCount + programChangeCount);
		// The position is now just past the opcode section, where the delta times begin.
		int deltaTimesStart = input.position * 89478093;
		// Every event, including each track end, is preceded by one delta time.
		int eventCount = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;

		int index;
		// Each delta time is a variable-length number, so the only way to find the section's end
		// is to read them all; the writing pass reads them again from deltaTimesStart.
		for (index = 0; index < eventCount; index++) {
			input.readVarInt(-1883604581);
		}

		// The delta times are copied one for one, so their encoded span in the input is charged to
		// the output length.
		outputLength += input.position * 89478093 - deltaTimesStart;
		int controllerNumberPosition = input.position * 89478093;
		// The same running number that the writer rebuilds in currentController; both start at 0.
		int controllerNumber = 0;
		int switchCount = 0;
		int modulationCount = 0;
		int modulationFineCount = 0;
		int volumeCount = 0;
		int volumeFineCount = 0;
		int panCount = 0;
		int panFineCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int otherControllerCount = 0;

		for (index = 0; index < controllerCount; index++) {
			// Controller numbers are delta coded modulo 128. Since + binds before &, 120 followed
			// by 10 gives 2.
			controllerNumber = controllerNumber + input.readUnsignedByte((byte) -5) & 127;
			if (controllerNumber != 0 && controllerNumber != 32) {
				if (controllerNumber == 1) {
					modulationCount += 1;
				} else if (controllerNumber == 33) {
					modulationFineCount += 1;
				} else if (controllerNumber == 7) {
					volumeCount += 1;
				} else if (controllerNumber == 39) {
					volumeFineCount += 1;
				} else if (controllerNumber == 10) {
					panCount += 1;
				} else if (controllerNumber == 42) {
					panFineCount += 1;
				} else if (controllerNumber == 99) {
					nrpnMsbCount += 1;
				} else if (controllerNumber == 98) {
					nrpnLsbCount += 1;
				} else if (controllerNumber == 101) {
					rpnMsbCount += 1;
				} else if (controllerNumber == 100) {
					rpnLsbCount += 1;
				} else if (controllerNumber != 64 && controllerNumber != 65 && controllerNumber != 120 && controllerNumber != 121 && controllerNumber != 123) {
					otherControllerCount += 1;
				} else {
					switchCount += 1;
				}
			} else {
				// Bank-select values (controllers 0 and 32) share the program section. This runs
				// after outputLength was summed, so it only widens that section and adds no output
				// bytes.
				programChangeCount += 1;
			}
		}

		// start offsets of the value sections that follow the controller numbers
		int switchPosition = input.position * 89478093;
		// Sections must be laid out in exactly this order, each starting where the previous one
		// ends.
		input.position += switchCount * 110612741;
		int keyPressurePosition = input.position * 89478093;
		input.position += keyPressureCount * 110612741;
		int channelPressurePosition = input.position * 89478093;
		input.position += channelPressureCount * 110612741;
		int pitchBendMsbPosition = input.position * 89478093;
		// Pitch bends use two sections of equal length: the high seven bits here, and the low
		// seven bits after the program section.
		int pitchBendStep = pitchBendCount * 110612741;
		input.position += pitchBendStep;
		int modulationPosition = input.position * 89478093;
		input.position += modulationCount * 110612741;
		int volumePosition = input.position * 89478093;
		input.position += volumeCount * 110612741;
		int panPosition = input.position * 89478093;
		input.position += panCount * 110612741;
		int keyPosition = input.position * 89478093;
		// One shared key section serves note-on, note-off and key pressure events in event order.
		input.position += (noteCount + keyPressureCount) * 110612741;
		// Velocities are split into a note-on section here and a note-off section further on, each
		// with its own running value.
		int noteOnVelocityPosition = input.position * 89478093;
		input.position += noteOnCount * 110612741;
		int otherControllerPosition = input.position * 89478093;
		input.position += otherControllerCount * 110612741;
		int noteOffVelocityPosition = input.position * 89478093;
		input.position += noteOffCount * 110612741;
		int modulationFinePosition = input.position * 89478093;
		input.position += modulationFineCount * 110612741;
		int volumeFinePosition = input.position * 89478093;
		input.position += volumeFineCount * 110612741;
		int panFinePosition = input.position * 89478093;
		input.position += panFineCount * 110612741;
		// Program changes and bank-select values both advance programPosition, so the packed data
		// must interleave them in event order.
		int programPosition = input.position * 89478093;
		input.position += programChangeCount * 110612741;
		int pitchBendLsbPosition = input.position * 89478093;
		input.position += pitchBendStep;
		int nrpnMsbPosition = input.position * 89478093;
		input.position += nrpnMsbCount * 110612741;
		int nrpnLsbPosition = input.position * 89478093;
		input.position += nrpnLsbCount * 110612741;
		int rpnMsbPosition = input.position * 89478093;
		input.position += rpnMsbCount * 110612741;
		int rpnLsbPosition = input.position * 89478093;
		input.position += rpnLsbCount * 110612741;
		// Tempo bytes come last and are copied raw.
		int tempoPosition = input.position * 89478093;
		// 331838223 is three times 110612741, so each tempo takes three bytes, matching the three
		// reads below.
		input.position += tempoCount * 331838223;

		// For one track that holds only its end, outputLength is 14 + 10 + 1 status byte + 1 delta
		// byte = 26, and the writing pass fills exactly that many bytes.
		this.data = new byte[outputLength];
		ByteReader output = new ByteReader(data);
		// The header chunk: the four-byte tag, then length 6, format, track count and division.
		output.writeInt(1297377380, -2132618101);
		output.writeInt(6, 957905617);
		// Format 1 when there are several tracks, format 0 for a single one.
		output.writeShort((trackCount > 1 ? 1 : 0), 1025956743);
		output.writeShort(trackCount, 183096435);
		// division passes through unchanged as the last header field.
		output.writeShort(division, -202048890);
		// Rewind to the delta times. Opcodes are read separately through opcodeIndex, starting at
		// offset 0.
		input.position = 110612741 * deltaTimesStart;

		// The running values below are not reset between tracks, so deltas carry across track
		// boundaries.
		int[] controllerValues = new int[128];
		int track = 0;
		int currentController = 0;
		// opcodeIndex walks the opcode section from offset 0 while input.position walks the delta
		// times, so two cursors share input.bytes.
		int opcodeIndex = 0;
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int keyPressure = 0;

		while (track < trackCount) {
			// The track chunk's tag.
			output.writeInt(1297379947, -1315695046);
			// leave room for the track length, written when the track ends
			output.position += 442450964;
			// trackStart is the first byte after the reserved length field, so the length written
			// at the track's end counts only the event bytes.
			int trackStart = output.position * 89478093;
			int lastType = -1;

			while (true) {
				// One delta time is copied before every event, including the track end, matching
				// the count made in the first pass.
				output.writeVarInt(input.readVarInt(-1883604581), -342504187);
				int opcode = input.bytes[opcodeIndex++] & 255;
				int typeChanged = 0;
				if (opcode != lastType || opcode == 7) {
					typeChanged = 1;
				}

				lastType = opcode & 15;
				// As in the first pass, 255 is written only when the type changed, and always
				// before an end of track.
				if (opcode == 7) {
					if (typeChanged != 0) {
						output.writeByte(255, 199501808);
					}

					// Together with the 255 status, 47 and a length of 0 form the standard
					// end-of-track meta event.
					output.writeByte(47, 158382745);
					output.writeByte(0, 1174839074);
					output.writeLengthInt(output.position * 89478093 - trackStart, 1061690464);
					track += 1;
					break;
				}

				if (opcode == 23) {
					if (typeChanged != 0) {
						output.writeByte(255, 2089828730);
					}

					// 81 with length 3 is the set-tempo meta event; its three bytes are copied
					// raw, not delta coded.
					output.writeByte(81, 1574416949);
					output.writeByte(3, 830778148);
					output.writeByte(input.bytes[tempoPosition++], 916366178);
					output.writeByte(input.bytes[tempoPosition++], 1232826318);
					output.writeByte(input.bytes[tempoPosition++], 1065179353);
				} else {
					// The channel is delta coded by XOR with the opcode's high nibble and persists
					// across events and tracks.
					channel ^= opcode >> 4;
					if (lastType == 0) {
						if (typeChanged != 0) {
							// The channel is added to the status base: 144 note-on here, and
							// further down 128 note-off, 176 controller, 224 pitch bend, 208
							// channel pressure, 160 key pressure and 192 program change.
							output.writeByte(channel + 144, 317626028);
						}

						// The key is one running value shared by note-on, note-off and key
						// pressure. Signed bytes let it move both ways, and only the low seven
						// bits are written.
						key += input.bytes[keyPosition];
						// Velocity is a running sum too: 64 followed by 4 writes 64 and then 68.
						noteOnVelocity += input.bytes[noteOnVelocityPosition];
						// & 127 keeps each data byte within 0 to 127, so a running key of 130
						// writes 2 and one of -1 writes 127.
						output.writeByte(key & 127, 1766559695);
						output.writeByte(noteOnVelocity & 127, 999286336);
						keyPosition += 1;
						noteOnVelocityPosition += 1;
					} else if (lastType == 1) {
						if (typeChanged != 0) {
							output.writeByte(channel + 128, 1093998006);
						}

						key += input.bytes[keyPosition];
						noteOffVelocity += input.bytes[noteOffVelocityPosition];
						output.writeByte(key & 127, 409196334);
						output.writeByte(noteOffVelocity & 127, 862586456);
						keyPosition += 1;
						noteOffVelocityPosition += 1;
					} else if (lastType == 2) {
						if (typeChanged != 0) {
							output.writeByte(channel + 176, 896645614);
						}

						// Same modulo-128 delta as the counting pass, so both passes walk the
						// controller numbers identically.
						currentController = currentController + input.bytes[controllerNumberPosition] & 127;
						controllerNumberPosition += 1;
						output.writeByte(currentController, 1474653295);
						byte value;
						// The branch order matches the counting pass, so each value is taken from
						// the section that pass sized.
						if (currentController != 0 && currentController != 32) {
							if (currentController == 1) {
								value = input.bytes[modulationPosition];
								modulationPosition++;
							} else if (currentController == 33) {
								value = input.bytes[modulationFinePosition];
								modulationFinePosition++;
							} else if (currentController == 7) {
								value = input.bytes[volumePosition];
								volumePosition++;
							} else if (currentController == 39) {
								value = input.bytes[volumeFinePosition];
								volumeFinePosition++;
							} else if (currentController == 10) {
								value = input.bytes[panPosition];
								panPosition++;
							} else if (currentController == 42) {
								value = input.bytes[panFinePosition];
								panFinePosition++;
							} else if (currentController == 99) {
								value = input.bytes[nrpnMsbPosition];
								nrpnMsbPosition++;
							} else if (currentController == 98) {
								value = input.bytes[nrpnLsbPosition];
								nrpnLsbPosition++;
							} else if (currentController == 101) {
								value = input.bytes[rpnMsbPosition];
								rpnMsbPosition++;
							} else if (currentController == 100) {
								value = input.bytes[rpnLsbPosition];
								rpnLsbPosition++;
							} else if (currentController != 64 && currentController != 65 && currentController != 120 && currentController != 121 && currentController != 123) {
								value = input.bytes[otherControllerPosition];
								otherControllerPosition += 1;
							} else {
								value = input.bytes[switchPosition];
								switchPosition += 1;
							}
						} else {
							value = input.bytes[programPosition];
							programPosition += 1;
						}

						// Each controller number keeps its own running value. For example, values
						// 10 then -3 for controller 7 write 10 then 7.
						controllerValues[currentController] += value;
						// Only the low seven bits of the running value are written, so the stored
						// sum itself may leave 0 to 127.
						output.writeByte(controllerValues[currentController] & 127, 21255735);
					} else if (lastType == 3) {
						if (typeChanged != 0) {
							output.writeByte(channel + 224, 313586278);
						}

						// Adds a 14-bit delta: low part 5 and high part 2 add 5 + (2 << 7) = 261,
						// written as 5 then 2.
						pitchBend = pitchBend + input.bytes[pitchBendLsbPosition] + (input.bytes[pitchBendMsbPosition] << 7);
						output.writeByte(pitchBend & 127, 915133590);
						output.writeByte(pitchBend >> 7 & 127, 1264680881);
						// Both pitch-bend cursors move together, one byte from each section per
						// event.
						pitchBendLsbPosition += 1;
						pitchBendMsbPosition += 1;
					} else if (lastType == 4) {
						if (typeChanged != 0) {
							output.writeByte(channel + 208, 122166437);
						}

						channelPressure += input.bytes[channelPressurePosition];
						output.writeByte(channelPressure & 127, 418416814);
						channelPressurePosition += 1;
					} else if (lastType == 5) {
						if (typeChanged != 0) {
							output.writeByte(channel + 160, 964269896);
						}

						// Key pressure advances the shared key cursor just as notes do, so note
						// keys and key-pressure keys must be interleaved in event order.
						key += input.bytes[keyPosition];
						keyPressure += input.bytes[keyPressurePosition];
						output.writeByte(key & 127, 627256763);
						output.writeByte(keyPressure & 127, 154673890);
						keyPosition += 1;
						keyPressurePosition += 1;
					} else {
						if (lastType != 6) {
							// Input that got through the counting pass never reaches this throw,
							// because that pass rejects the same nibbles.
							throw new RuntimeException();
						}

						if (typeChanged != 0) {
							output.writeByte(channel + 192, 815405985);
						}

						// Program numbers are copied raw, not delta coded, although bank-select
						// values from the same section are.
						output.writeByte(input.bytes[programPosition], 2074309376);
						programPosition += 1;
					}
				}
			}
		}

	}

	/**
	 * Builds cache once, only while it is null.
	 */
	void markNotesWide() {
		if (this.cache != null) {
			return;
		}

		// Same scan as markNotes, with the same bank arithmetic and channel 9 start.
		this.cache = new NodeTable(16);
		int[] channelBanks = new int[16];
		int[] channelPrograms = new int[16];
		channelPrograms[9] = 128;
		channelBanks[9] = 128;
		SequenceReader reader = new SequenceReader(data);
		int trackCount = reader.getTrackCount();

		for (int track = 0; track < trackCount; ++track) {
			reader.gotoTrack(track);
			reader.readDeltaTime(track);
			reader.markTrackPosition(track);
		}

		while (true) {
			int trackIndex = reader.getPrioritizedTrack();
			int time = reader.trackTimes[trackIndex];

			while (reader.trackTimes[trackIndex] == time) {
				reader.gotoTrack(trackIndex);
				int message = reader.readMessage(trackIndex);
				if (message == 1) {
					reader.setTrackDone();
					reader.markTrackPosition(trackIndex);
					if (!reader.isDone()) {
						break;
					}

					return;
				}

				int status = message & 240;
				int channel;
				int number;
				int value;
				if (status == 176) {
					channel = message & 15;
					number = message >> 8 & 127;
					value = (message >> 16 & 127) << 14;
					if (number == 0) {
						channelBanks[channel] = (channelBanks[channel] & ~0x1fc000) + value;
					}

					value = (message >> 16 & 127) << 7;
					if (number == 32) {
						channelBanks[channel] = (channelBanks[channel] & ~0x3f80) + value;
					}
				}

				if (status == 192) {
					channel = message & 15;
					number = message >> 8 & 127;
					channelPrograms[channel] = channelBanks[channel] + number;
				}

				if (status == 144) {
					channel = message & 15;
					number = message >> 8 & 127;
					if ((message >> 16 & 127) > 0) {
						long program = channelPrograms[channel];
						ByteArrayNode patch = (ByteArrayNode) this.cache.getNode(program);
						if (patch == null) {
							patch = new ByteArrayNode(new byte[128]);
							this.cache.putNode(patch, program);
						}

						patch.value[number] = 1;
					}
				}

				reader.readDeltaTime(trackIndex);
				reader.markTrackPosition(trackIndex);
			}
		}
	}

	/**
	 * Replays the sequence in the order SequenceReader chooses and, for each program, marks which
	 * keys a note-on with nonzero velocity strikes. Runs only while cache is null; clearing cache
	 * allows a rebuild.
	 */
	void markNotes() {
		if (this.cache != null) {
			return;
		}

		this.cache = new NodeTable(16);
		int[] channelBanks = new int[16];
		// Indexed by MIDI channel 0 to 15; both start at 0, so a channel with no bank or program
		// change marks under program key 0.
		int[] channelPrograms = new int[16];
		// Bank-0 programs on other channels stay at or below 127, so channel 9's start of 128
		// never shares their key.
		channelPrograms[9] = 128;
		channelBanks[9] = 128;
		SequenceReader reader = new SequenceReader(data);
		int trackCount = reader.getTrackCount();

		// Prime every track before the time-ordered loop.
		for (int track = 0; track < trackCount; ++track) {
			reader.gotoTrack(track);
			// Every track's first delta time is read before any message, so the tracks' times can
			// be compared from the start.
			reader.readDeltaTime(track);
			reader.markTrackPosition(track);
		}

		while (true) {
			int trackIndex = reader.getPrioritizedTrack();
			int time = reader.trackTimes[trackIndex];

			while (reader.trackTimes[trackIndex] == time) {
				reader.gotoTrack(trackIndex);
				int message = reader.readMessage(trackIndex);
				// A message of 1 ends the current track. The method returns only once every track
				// is done.
				if (message == 1) {
					reader.setTrackDone();
					reader.markTrackPosition(trackIndex);
					// A finished track breaks out to pick another track; the method returns once
					// isDone reports every track finished.
					if (!reader.isDone()) {
						break;
					}

					return;
				}

				int status = message & 240;
				int channel;
				int number;
				int value;
				// Messages carry the status in the low byte and the data bytes in bits 8-15 and
				// 16-23. Controller 0 sets bank bits 14-20 and controller 32 sets bits 7-13.
				if (status == 176) {
					channel = message & 15;
					number = message >> 8 & 127;
					value = (message >> 16 & 127) << 14;
					if (number == 0) {
						// Masking with ~0x1fc000 clears bits 14 to 20 before adding, so a second
						// bank select replaces the first rather than adding to it; an MSB of 3
						// gives 3 << 14 = 49152.
						channelBanks[channel] = (channelBanks[channel] & ~0x1fc000) + value;
					}

					value = (message >> 16 & 127) << 7;
					if (number == 32) {
						// ~0x3f80 clears bits 7 to 13 in the same way for the LSB.
						channelBanks[channel] = (channelBanks[channel] & ~0x3f80) + value;
					}
				}

				if (status == 192) {
					channel = message & 15;
					number = message >> 8 & 127;
					// The cache key is bank plus program: bank values 1 and 2 with program 5 give
					// (1 << 14) + (2 << 7) + 5 = 16645.
					channelPrograms[channel] = channelBanks[channel] + number;
				}

				if (status == 144) {
					channel = message & 15;
					number = message >> 8 & 127;
					// By MIDI convention a note-on with velocity 0 is a note-off, so it marks
					// nothing.
					if ((message >> 16 & 127) > 0) {
						long program = channelPrograms[channel];
						ByteArrayNode patch = (ByteArrayNode) this.cache.getNode(program);
						if (patch == null) {
							// One byte per key; 1 marks a key played with this program.
							patch = new ByteArrayNode(new byte[128]);
							this.cache.putNode(patch, program);
						}

						// Repeated notes leave the byte at 1, so marking the same key twice
						// changes nothing.
						patch.value[number] = 1;
					}
				}

				reader.readDeltaTime(trackIndex);
				reader.markTrackPosition(trackIndex);
			}
		}
	}

	/**
	 * Does the same work as markNotes.
	 */
	void markNotesNarrow() {
		if (this.cache != null) {
			return;
		}

		// Same scan as markNotes.
		this.cache = new NodeTable(16);
		int[] channelBanks = new int[16];
		int[] channelPrograms = new int[16];
		channelPrograms[9] = 128;
		channelBanks[9] = 128;
		SequenceReader reader = new SequenceReader(data);
		int trackCount = reader.getTrackCount();

		for (int track = 0; track < trackCount; ++track) {
			reader.gotoTrack(track);
			reader.readDeltaTime(track);
			reader.markTrackPosition(track);
		}

		while (true) {
			int trackIndex = reader.getPrioritizedTrack();
			int time = reader.trackTimes[trackIndex];

			while (reader.trackTimes[trackIndex] == time) {
				reader.gotoTrack(trackIndex);
				int message = reader.readMessage(trackIndex);
				if (message == 1) {
					reader.setTrackDone();
					reader.markTrackPosition(trackIndex);
					if (!reader.isDone()) {
						break;
					}

					return;
				}

				int status = message & 240;
				int channel;
				int number;
				int value;
				if (status == 176) {
					channel = message & 15;
					number = message >> 8 & 127;
					value = (message >> 16 & 127) << 14;
					if (number == 0) {
						channelBanks[channel] = (channelBanks[channel] & ~0x1fc000) + value;
					}

					value = (message >> 16 & 127) << 7;
					if (number == 32) {
						channelBanks[channel] = (channelBanks[channel] & ~0x3f80) + value;
					}
				}

				if (status == 192) {
					channel = message & 15;
					number = message >> 8 & 127;
					channelPrograms[channel] = channelBanks[channel] + number;
				}

				if (status == 144) {
					channel = message & 15;
					number = message >> 8 & 127;
					if ((message >> 16 & 127) > 0) {
						long program = channelPrograms[channel];
						ByteArrayNode patch = (ByteArrayNode) this.cache.getNode(program);
						if (patch == null) {
							patch = new ByteArrayNode(new byte[128]);
							this.cache.putNode(patch, program);
						}

						patch.value[number] = 1;
					}
				}

				reader.readDeltaTime(trackIndex);
				reader.markTrackPosition(trackIndex);
			}
		}
	}

	/**
	 * Dropping cache lets the next marking call rebuild it.
	 */
	void clearCache() {
		cache = null;
	}

	/**
	 * Same as clearCache.
	 */
	void flushCache() {
		cache = null;
	}

	/**
	 * Same as clearCache.
	 */
	void resetCache() {
		cache = null;
	}

	/**
	 * Same as clearCache.
	 */
	void purgeCache() {
		cache = null;
	}

	/**
	 * Same as clearCache.
	 */
	void emptyCache() {
		cache = null;
	}

	/**
	 * Same as clearCache.
	 */
	void invalidateCache() {
		cache = null;
	}

}
