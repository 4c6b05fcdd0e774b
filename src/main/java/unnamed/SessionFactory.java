/*
 * Builds DefaultSession objects for SessionProvider and holds static helpers: a SecureRandom
 * builder, a routine that nulls a set of static scene caches, and an entity update decoder.
 * decodePlayerUpdates walks client.pendingIndices and reads a flag mask for each entity. It then
 * reads the optional fields gated by each bit in one fixed order, so the reads must follow the
 * writer's layout exactly. Every method except createDefaultSession rethrows a RuntimeException
 * through ExceptionWrapper.wrap with a fixed tag.
 */
package unnamed;

import com.kodai.oldscape.android.R;

import java.security.SecureRandom;

public class SessionFactory implements SessionProvider {

	static final int SECRET_KEY = 24624;
	public static final int CLIENT_REVISION = 1004;

	/**
	 * Builds a fresh DefaultSession on each call.
	 */
	@Override
	public Session createSession(int magic) {
		try {
			return new DefaultSession();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hm.ab(" + ')');
		}
	}

	@Override
	public Session createDefaultSession() {
		return new DefaultSession();
	}

	/**
	 * Calling nextInt once and discarding the result makes the generator seed itself now rather
	 * than on its first real use.
	 */
	static SecureRandom createSecureRandom(int magic) {
		try {
			SecureRandom random = new SecureRandom();
			random.nextInt();
			return random;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hm.ab(" + ')');
		}
	}

	/**
	 * Nulls the static scene, lighting, flag, overlay, region and scratch fields; code reading
	 * them afterwards sees null until they are assigned again.
	 */
	static void clearCaches(int magic) {
		try {
			SceneTiles.tiles = null;
			SceneLighting.shadowMap = null;
			SceneLighting.lightMap = null;
			SceneLighting.fogMap = null;
			SceneTileFlags.tileFlags = null;
			SceneOverlays.overlays = null;
			SceneFlagGrid.flagGrid = null;
			SceneLighting.ambientCache = null;
			SceneLighting.colorCache = null;
			RegionCache.cache = null;
			ScratchSpace.scratchInts = null;
			SceneBuffer.buffer = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hm.at(" + ')');
		}
	}

	static final void decodePlayerUpdates(PacketReader buf, int magic) {
		try {
			// Each pending index selects an entity in client.entities, and that entity's update
			// block is read in full before the next one.
			for (int i = 0; i < client.pendingCount * -1923893855; ++i) {
				if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();
				EntityWrapper entity = client.entities[client.pendingIndices[i]];
				// Under modernProtocol, bit 0x1 means a second byte follows as the high byte.
				// Example: 0x05 then 0x02 gives flags 0x205, which sets 0x200.
				int flags = buf.readUByte((byte) -27);
				if (ProtocolFlags.modernProtocol) {
					if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

					if ((flags & 0x1) != 0) {
						if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

						flags += buf.readUByte((byte) -127) << 8;
					}
				}

				// Bit 0x2 stores a signed byte in animFrame.
				if ((flags & 0x2) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

					entity.animFrame = buf.readByte(0);
					entity.animStamp = 568063348;
				}

				sequence: {
					// Bit 0x80 carries a sequence id and a delay, and the delay is always read,
					// even when the sequence is then ignored.
					if ((flags & 0x80) != 0) {
						if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

						int seqId = buf.readUShort(998341010);
						// 65535 on the wire means no sequence and is stored as -1.
						if (seqId == 65535) {
							if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

							seqId = -1;
						}

						int seqDelay = buf.readSmart(1130588306);
						// When the sequence is the one already running, kind 1 restarts it from
						// zero with the new delay, kind 2 only clears seqState, and other kinds
						// change nothing.
						if (seqId == entity.sequenceId * -1049003125) {
							if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

							if (seqId != -1) {
								if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

								int seqKind = SequenceInfo.lookup(seqId, -2019634339).kind * 2111081263;
								if (seqKind == 1) {
									entity.seqA = 0;
									entity.seqB = 0;
									entity.seqTime = seqDelay * -1054098385;
									entity.seqState = 0;
								}

								if (2 == seqKind) {
									if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

									entity.seqState = 0;
								}
								break sequence;
							}
						}

						// A new id of -1 always replaces the current sequence. Any other id
						// replaces it only when nothing is running or its priority is not lower.
						if (-1 != seqId) {
							if (magic == R.layout.mtrl_layout_snackbar) return;

							if (-1 != entity.sequenceId * -1049003125) {
								if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

								// A running sequence with a higher priority is kept.
								if (SequenceInfo.lookup(seqId, -1362590507).priority * 142630903 < SequenceInfo.lookup(entity.sequenceId * -1049003125, 1898309871).priority * 142630903) {
									break sequence;
								}

								if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();
							}
						}

						// A replacement sequence starts from zero with the new delay.
						entity.sequenceId = seqId * 2095043619;
						entity.seqA = 0;
						entity.seqB = 0;
						entity.seqTime = seqDelay * -1054098385;
						entity.seqState = 0;
						entity.currentDelay = entity.defaultDelay * -1164425695;
					}
				}

				boolean moved;
				// The movement bit is 0x200 under modernProtocol and 0x1 otherwise.
				if (ProtocolFlags.modernProtocol) {
					if (magic == R.layout.mtrl_layout_snackbar) return;

					moved = (flags & 0x200) != 0;
				} else {
					if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

					moved = (flags & 0x1) != 0;
				}

				if (ProtocolFlags.modernProtocol ? moved : (flags & 0x1) != 0) {
					// Reads start and end offsets, two tick values taken relative to
					// client.tickCounter, and a speed.
					entity.moveStartX = buf.readShort(0) * -2055810605;
					entity.moveStartY = buf.readShort(-6) * -2134837857;
					entity.moveEndX = buf.readInt(-2101477601) * 1448221973;
					entity.moveEndY = buf.readInt(-1389166229) * 1096526991;
					entity.moveStartTick = (buf.readUSmart(1535561114) + client.tickCounter * 2075883673) * -1876410475;
					entity.moveEndTick = (buf.readUShort(140739414) + client.tickCounter * 2075883673) * -1770654573;
					entity.speed = buf.readUSmart(1179656526) * -1353720381;
					entity.defaultDelay = 750212447;
					entity.currentDelay = 0;
					// The offsets read above are shifted by the entity's first trail coordinate.
					entity.moveStartX += entity.trailX[0] * -2055810605;
					entity.moveStartY += entity.trailY[0] * -2134837857;
					entity.moveEndX += entity.trailX[0] * 1448221973;
					entity.moveEndY += entity.trailY[0] * 1096526991;
				}

				// Bit 0x4 gives a target position; the entity turns toward it only when the
				// difference is nonzero on some axis.
				if ((flags & 0x4) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

					int baseX = buf.readUShort(-57916418);
					int baseY = buf.readUShortB(584509719);
					if (ProtocolFlags.modernProtocol) {
						entity.clipped = buf.readFlag((byte) 1) == 1;
					}

					int dx = entity.baseX * 426666969 - (baseX - MapOriginX.originX * 1966450211 - MapOriginX.originX * 1966450211) * 64;
					int dy = entity.baseY * -589360889 - (baseY - MapOriginY.originY * 770072201 - MapOriginY.originY * 770072201) * 64;
					if (dx == 0) {
						if (magic == R.layout.mtrl_layout_snackbar) return;

						if (dy != 0) {
							if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

							// 325.949 is about 2048/(2π), so the radians from atan2 become an
							// angle from 0 to 2047 after the mask. Example: dx 64, dy 0 gives π/2,
							// about 512.
							entity.orientation = ((int) (Math.atan2(dx, dy) * 325.949) & 2047) * -376812657;
						}
					} else {
						entity.orientation = ((int) (Math.atan2(dx, dy) * 325.949) & 2047) * -376812657;
					}
				}

				// Bit 0x100 only advances the buffer through skip, and nothing is stored.
				if ((flags & 256) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) return;

					buf.skip(490478458);
				}

				if ((flags & 0x10) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) return;

					entity.modelId = buf.readUShort(-1116778797) * -909383745;
					// 65535 is read as a sentinel and replaced with a fixed value.
					if (65535 == entity.modelId * -1922299841) {
						if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

						entity.modelId = 909383745;
					}
				}

				if ((flags & 0x8) != 0) {
					entity.animId = buf.readUSmart(-1933757700) * -1251980305;
					// The high 16 bits give startTick and the low 16 bits a delay. Example:
					// 0x0003000A gives start 3 and endTick equal to tickCounter plus 10.
					int startAndDelay = buf.readUIntPacked(1805799337);
					entity.startTick = (startAndDelay >> 16) * 595636699;
					entity.endTick = ((0xFFFF & startAndDelay) + client.tickCounter * 2075883673) * 1046074781;
					entity.phase = 0;
					entity.phaseCounter = 0;
					// phase is set only while endTick is still in the future.
					if (entity.endTick * 921065653 > client.tickCounter * 2075883673) {
						entity.phase = -693436569;
					}

					if (65535 == entity.animId * 4473615) {
						entity.animId = 1251980305;
					}
				}

				if ((flags & 64) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

					// Bit 64 looks up a profile and copies each of its model ids onto the entity.
					entity.profile = ClientFlags.lookupProfile(buf.readUShortAlt((byte) 121), 1520165624);
					entity.baseModelId = entity.profile.baseModel * 1692410361;
					entity.altModelId = entity.profile.altModel * -1498860533;
					entity.headModelId = entity.profile.headModel * -630832391;
					entity.legModelId = entity.profile.legModel * 1033366797;
					entity.handModelId = entity.profile.handModel * 911899173;
					entity.bodyModelId = entity.profile.bodyModel * 1685871175;
					entity.hairModelId = entity.profile.hairModel * -2116075861;
					entity.bootModelId = entity.profile.bootModel * -612195643;
					entity.capeModelId = entity.profile.capeModel * -1219285435;
				}

				if ((flags & 0x20) != 0) {
					if (magic == R.layout.mtrl_layout_snackbar) return;

					// Bit 0x20 carries a list of effects followed by a list of bars, each prefixed
					// by its count.
					int effectCount = buf.readSmart(1648643446);
					if (effectCount > 0) {
						if (magic == R.layout.mtrl_layout_snackbar) return;

						for (int effect = 0; effect < effectCount; ++effect) {
							if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

							int effectType = buf.readShortSmart((byte) 62);
							int effectValue;
							int extraType;
							int extraValue;
							// A type of 32767 is followed by its own four values, 32766 gives -1
							// for all four, and any other type is followed by one value with both
							// extras set to -1.
							if (effectType == 32767) {
								if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

								effectType = buf.readShortSmart((byte) 36);
								effectValue = buf.readShortSmart((byte) 53);
								extraType = buf.readShortSmart((byte) 46);
								extraValue = buf.readShortSmart((byte) 88);
							} else if (32766 == effectType) {
								effectType = -1;
								effectValue = -1;
								extraType = -1;
								extraValue = -1;
							} else {
								if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

								effectValue = buf.readShortSmart((byte) 105);
								extraType = -1;
								extraValue = -1;
							}

							int effectDelay = buf.readShortSmart((byte) 47);
							entity.addEffect(effectType, effectValue, extraType, extraValue, client.tickCounter * 2075883673, effectDelay, (byte) 92);
						}
					}

					// Bar count is one unsigned byte, so at most 255 bars per update.
					int barCount = buf.readUByte((byte) -34);
					if (barCount > 0) {
						for (int bar = 0; bar < barCount; ++bar) {
							if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

							int barType = buf.readShortSmart((byte) 81);
							int barDuration = buf.readShortSmart((byte) 84);
							// A duration of 32767 removes bars of that type and reads no more
							// fields for the entry.
							if (32767 != barDuration) {
								if (magic == R.layout.mtrl_layout_snackbar) return;

								int barDelay = buf.readShortSmart((byte) 49);
								int barStart = buf.readSmart(2056628218);
								int barEnd;
								// The end value is read only when the duration is positive;
								// otherwise it equals the start.
								if (barDuration > 0) {
									if (magic == R.layout.mtrl_layout_snackbar) throw new IllegalStateException();

									barEnd = buf.readSmart(1447007295);
								} else {
									barEnd = barStart;
								}

								entity.addBar(barType, client.tickCounter * 2075883673, barDuration, barDelay, barStart, barEnd, (byte) -106);
							} else {
								entity.removeBars(barType, -876995380);
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hm.en(" + ')');
		}
	}
}
