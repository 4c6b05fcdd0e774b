/*
 * Tests that launch the activity first write archive groups into a temporary cache folder and pass
 * its path as the cacheDir extra, then advance the main looper while a Robolectric listener
 * collects every byte sent to audio output. output() turns those bytes back into 16-bit samples,
 * so timing is checked in samples at 22050 Hz and pitch by counting sign changes. The other tests
 * build mixers, effects, Vorbis decoders and packed songs directly and inspect their fields and
 * results.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.allabex.oldscape.android.AndroidLauncher;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Sound: effects synthesized from their archive, the mixer and its timers, Vorbis samples and
 * packed songs, run from the app where it joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   ByteArrayOutputStream written = new ByteArrayOutputStream();
   /**
    * Every buffer any audio track writes is appended here in order, so output() returns the whole
    * stream since the test began.
    */
   ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.write(data, 0, data.length);

   @Before
   public void setUp() {
      ShadowAudioTrack.addAudioDataListener(listener);
   }

   @After
   public void tearDown() {
      // Listeners are registered through a static method, so each test removes its own; otherwise
      // earlier tests' buffers would keep growing.
      ShadowAudioTrack.removeAudioDataListener(listener);
   }

   /** Writes file 0 of group as an uncompressed group file of an archive folder (README, cache). */
   static void writeGroup(File archive, int group, byte[] data) throws IOException {
      // mkdirs lets several groups share one folder, as the Vorbis test does with groups 0 and 1
      // in folder 14.
      archive.mkdirs();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeByte(0);
      // This length counts everything after it: two shorts and an int (8 bytes) plus the data, so
      // 100 bytes of data give 108.
      out.writeInt(8 + data.length);
      out.writeShort(1);
      out.writeShort(0);
      out.writeInt(data.length);
      out.write(data);
      Files.write(new File(archive, group + ".dat").toPath(), bytes.toByteArray());
   }

   void launch(File cache) {
      Intent intent = new Intent().putExtra("cacheDir", cache.getPath());
      Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
   }

   void frames(int count) {
      // Time advances in one step of 20 ms per frame; frames(20) is 400 ms.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
   }

   /** The 16-bit samples written to the audio output so far. */
   short[] output() {
      byte[] b = written.toByteArray();
      short[] s = new short[b.length / 2];
      for (int i = 0; i < s.length; i++) {
         // Samples are little-endian: the low byte is masked to 0 to 255 and the high byte keeps
         // its sign, so 0x00, 0x40 gives 16384 and 0x00, 0xC0 gives -16384; an odd trailing byte
         // is dropped.
         s[i] = (short) (b[i * 2] & 255 | b[i * 2 + 1] << 8);
      }
      return s;
   }

   /** A square-wave tone of constant pitch and volume 16384 (Tone's byte layout). */
   static void tone(DataOutputStream out, int hz, int durationMs, int offsetMs) throws IOException {
      out.writeByte(1);
      out.writeInt(hz);
      out.writeInt(hz);
      out.writeByte(1);
      out.writeShort(0);
      out.writeShort(0);
      out.writeByte(0);
      out.writeInt(16384);
      out.writeInt(16384);
      out.writeByte(1);
      out.writeShort(0);
      out.writeShort(0);
      out.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0});
      out.writeShort(durationMs);
      out.writeShort(offsetMs);
      out.writeByte(0);
   }

   static int signChanges(short[] s, int from, int to) {
      int changes = 0;
      for (int i = from + 1; i < to; i++) {
         // Zero counts as non-negative; a square wave changes sign twice per cycle, which the
         // pitch checks below rely on.
         if ((s[i] < 0) != (s[i - 1] < 0)) {
            changes++;
         }
      }
      return changes;
   }

   @Test
   public void soundEffectWithTwoTonesPlaysTrimmedAtItsPitch() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      tone(out, 441, 100, 40);
      tone(out, 882, 60, 140);
      // Eight zero bytes fill the tone slots left empty after two tones, as nine do after one tone
      // in the next test, for ten slots in all; the two shorts are start and end times in ms, both
      // 0 here.
      out.write(new byte[8]);
      out.writeShort(0);
      out.writeShort(0);
      File cache = folder.newFolder("cache");
      writeGroup(new File(cache, "4"), 3, bytes.toByteArray());
      launch(cache);
      frames(2);
      int start = output().length;
      // the game server's sound message: effect 3 after 100 ms
      client.loginState = client.LOGGED_IN;
      // Message 5 carries effect 3 and a delay of 100 ms as two big-endian shorts.
      client.handleMessage(5, new byte[] {0, 3, 0, 100});
      frames(20);
      short[] s = output();
      // 100 ms of delay, then the 40 ms of leading silence is trimmed away
      int first = start;
      while (s[first] == 0) {
         first++;
      }
      // 100 ms at 22050 Hz is 2205 samples; the first tone's 40 ms offset adds nothing because
      // leading silence is trimmed.
      assertEquals(start + 2205, first);
      int last = s.length - 1;
      while (s[last] == 0) {
         last--;
      }
      // The sound runs from 40 ms to 200 ms, where the 882 Hz tone that starts at 140 ms ends
      // after 60 ms: 160 ms, or 3528 samples.
      assertEquals(160 * 22050 / 1000, last - first + 1);
      // The first rendered byte, 64, reaches the output shifted left by 8.
      assertEquals(64 << 8, s[first]);
      // 441 Hz for 100 ms is 44.1 cycles, then 882 Hz for 60 ms is 52.9 cycles
      assertEquals(88, signChanges(s, first, first + 2205), 1);
      assertEquals(105, signChanges(s, first + 2205, last + 1), 1);
   }

   @Test
   public void soundEffectVariantsRenderAndPlaceTheirTimesLikeTheOneThePlayerUses() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      tone(out, 441, 100, 40);
      out.write(new byte[9]);
      out.writeShort(60);
      out.writeShort(120);
      SoundEffect effect = new SoundEffect(new ByteReader(bytes.toByteArray()));
      byte[] rendered = effect.render();
      assertArrayEquals(rendered, effect.renderC());
      assertArrayEquals(rendered, effect.renderE());
      PcmSound a = effect.toSoundA();
      for (PcmSound other : new PcmSound[] {effect.toSoundB(), effect.toSoundC()}) {
         // 60 ms and 120 ms at 22050 Hz are 1323 and 2646 samples.
         assertEquals(1323, other.start);
         assertEquals(2646, other.end);
         assertArrayEquals(a.samples, other.samples);
      }
   }

   static PcmChannel constant(int value, int length) {
      byte[] samples = new byte[length];
      java.util.Arrays.fill(samples, (byte) value);
      // The mixer tests show each byte value reaching the mix shifted left by 8, so 10 becomes
      // 2560.
      return new PcmChannel(new PcmSound(22050, samples, 0, 0), 22050, 256);
   }

   @Test
   public void mixerSumsChannelsAndFiresTimerAtItsSample() {
      ChannelMixer mixer = new ChannelMixer();
      mixer.addChannel(constant(10, 1000));
      mixer.addChannel(constant(20, 1000));
      // Inserting after the sentinel puts the timer first in the list; at sample 100 it adds its
      // channel to the two already playing.
      mixer.enqueueTimer(mixer.timers.sentinel.next, new TimedNode(constant(40, 1000), 100));
      int[] buffer = new int[300];
      mixer.mixSamples(buffer, 0, 300);
      assertEquals(30 << 8, buffer[0]);
      assertEquals(30 << 8, buffer[99]);
      // 10 + 20 = 30 before the timer and 30 + 40 = 70 from sample 100 on.
      assertEquals(70 << 8, buffer[100]);
      assertEquals(70 << 8, buffer[299]);
      // With its only timer fired the mixer has no next tick left.
      assertEquals(-1, mixer.nextTick);
   }

   @Test
   public void channelLeavesTheMixerAtItsEndAndLoopsWhenAsked() {
      ChannelMixer mixer = new ChannelMixer();
      PcmChannel once = constant(10, 50);
      mixer.addChannel(once);
      byte[] ramp = {1, 2, 3, 4};
      mixer.addChannel(new PcmChannel(new PcmSound(22050, ramp, 1, 3, true), 22050, 256));
      int[] buffer = new int[60];
      mixer.mixSamples(buffer, 0, 60);
      // The 50-sample channel runs out within the 60 mixed samples and is unlinked from the mixer.
      assertFalse(once.isLinked());
      assertEquals(11 << 8, buffer[0]);
      assertEquals(12 << 8, buffer[1]);
      assertEquals(13 << 8, buffer[2]);
      assertEquals(12 << 8, buffer[3]);
      // The ramp plays 1, 2, 3, then returns to index 1, so from sample 1 odd positions play 2 and
      // even ones 3; at 54 the first channel is gone, leaving 3 << 8.
      assertEquals(3 << 8, buffer[54]);
   }

   static byte[] resource(String name) throws IOException {
      try (InputStream in = SoundTest.class.getResourceAsStream("/sound/" + name)) {
         return in.readAllBytes();
      }
   }

   /** setup.bin and sample.bin: 0.25 s of a 441 Hz sine at half scale, 22050 Hz, made with
    * `oggenc -q 0` and scripts/ogg2sound.py. */
   @Test
   public void vorbisSampleDecodesCloseToItsSourceThroughTheMixer() throws IOException {
      File cache = folder.newFolder("cache");
      writeGroup(new File(cache, "14"), 0, resource("setup.bin"));
      writeGroup(new File(cache, "14"), 1, resource("sample.bin"));
      launch(cache);
      frames(1);
      int start = output().length;
      assertTrue(client.instance.playVorbis(1));
      // 14 frames are 280 ms, more than the 250 ms sample.
      frames(14);
      short[] s = output();
      double error = 0;
      // 5512 samples is 0.25 s at 22050 Hz, each compared with the half-scale sine the sample was
      // made from.
      for (int i = 0; i < 5512; i++) {
         double source = 16384 * Math.sin(2 * Math.PI * 441 * i / 22050.0);
         error += (s[start + i] - source) * (s[start + i] - source);
      }
      // An RMS error below 512 allows two steps of an 8-bit value shifted into 16 bits.
      assertTrue(Math.sqrt(error / 5512) < 2 * 256);
      // Sample 5600 lies past the 5512-sample sound and must be silent.
      assertEquals(0, s[start + 5600]);
   }

   @Test
   public void vorbisSampleWaitsForItsSetup() throws IOException {
      File empty = folder.newFolder("vorbis");
      // The flag is global and an earlier launch may have set it, so it is cleared first; an empty
      // archive must then yield no sound and leave it false.
      VorbisDecoder.setupLoaded = false;
      assertNull(VorbisDecoder.loadSound(new Archive(empty), 1, 0));
      assertFalse(VorbisDecoder.setupLoaded);
   }

   /**
    * A packed song of two tracks: a tempo track, and program 5 then notes 60 and 64 on channel 0.
    */
   static byte[] packedSong() {
      return new byte[] {
         // opcodes: tempo, end; program, on, off, on, off, end
         23, 7, 6, 0, 1, 0, 1, 7,
         // delta times
         0, 0, 0, 0, 96, 0, 96, 0,
         // keys (deltas), note-on velocities, note-off velocities, programs, tempo
         60, 0, 4, 0, 100, -10, 64, 0, 5, 7, -95, 32,
         // track count, division
         2, 0, 96};
   }

   @Test
   public void packedSongExpandsToMidiWhoseNotesAreMarkedAndPlayed() throws Exception {
      File cache = folder.newFolder("cache");
      writeGroup(new File(cache, "6"), 2, packedSong());
      // The shadowed media player needs a known duration for its source before it can prepare and
      // start.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
      launch(cache);
      MidiSong song = client.instance.playSong(2);
      javax.sound.midi.Sequence midi = MidiSystem.getSequence(new ByteArrayInputStream(song.data));
      assertEquals(96, midi.getResolution());
      assertEquals(2, midi.getTracks().length);
      Track notes = midi.getTracks()[1];
      StringBuilder keys = new StringBuilder();
      for (int i = 0; i < notes.size(); i++) {
         MidiEvent event = notes.get(i);
         if (event.getMessage() instanceof ShortMessage) {
            ShortMessage m = (ShortMessage) event.getMessage();
            keys.append(event.getTick()).append(':').append(m.getCommand()).append(',').append(m.getData1()).append(' ');
         }
      }
      // Ticks count in the division 96: program 5 (192) and note-on 60 (144) at 0, note-off 60
      // (128) and note-on 64 at 96, off at 192; key 64 is 60 plus the delta 4.
      assertEquals("0:192,5 0:144,60 96:128,60 96:144,64 192:128,64 ", keys.toString());
      // Node 5 belongs to program 5 and holds one byte per key, 1 where a note played.
      byte[] marked = ((ByteArrayNode) song.cache.getNode(5)).value;
      for (int key = 0; key < 128; key++) {
         assertEquals(key == 60 || key == 64 ? 1 : 0, marked[key]);
      }
      ShadowMediaPlayer player = shadowOf(client.instance.songPlayer);
      assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
      assertEquals(DataSource.toDataSource(client.instance.songFile.getPath()), player.getDataSource());
      assertArrayEquals(song.data, Files.readAllBytes(client.instance.songFile.toPath()));
   }

   /** markNotesWide keys each program by its bank (controllers 0 and 32) and channel 9 by 128. */
   @Test
   public void markNotesWideKeysNotesByBankAndProgram() {
      MidiSong song = new MidiSong(new ByteReader(new byte[] {
         // opcodes: controller 0, controller 32, program, on, on (channel ^= 9), end
         2, 2, 6, 0, (byte) 0x90, 7,
         // delta times
         0, 0, 0, 0, 0, 0,
         // controller numbers (deltas), keys (deltas), note-on velocities, bank values and program
         0, 32, 60, -22, 64, 0, 2, 1, 5,
         // track count, division
         1, 0, 96}));
      song.markNotesWide();
      // The key packs both bank values with the program: (2 << 14) + (1 << 7) + 5 = 32768 + 128 +
      // 5 = 32901.
      byte[] marked = ((ByteArrayNode) song.cache.getNode((2 << 14) + (1 << 7) + 5)).value;
      // Notes on channel 9 go under key 128; their key 38 is 60 plus the delta -22.
      byte[] drums = ((ByteArrayNode) song.cache.getNode(128)).value;
      assertEquals(128, marked.length);
      for (int key = 0; key < 128; key++) {
         assertEquals(key == 60 ? 1 : 0, marked[key]);
         assertEquals(key == 38 ? 1 : 0, drums[key]);
      }
   }

   @Test
   public void packedSongWithAnUnknownEventIsRejected() {
      byte[] data = packedSong();
      // Index 3 holds the first note-on opcode; 8 replaces it with an event the parser does not
      // accept.
      data[3] = 8;
      try {
         new MidiSong(new ByteReader(data));
         // fail() throws an AssertionError, which the catch below does not take, so the test still
         // fails if the song is accepted.
         fail();
      } catch (RuntimeException expected) {
      }
   }
}
