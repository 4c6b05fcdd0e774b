/*
 * read loads a voice's envelopes and settings, and render then synthesises the voice. For each
 * sample, render takes frequency and amplitude from the pitch and volume envelopes, bends them
 * with vibrato and tremolo, and zeroes the amplitude under the gate. It then sums every harmonic
 * voice at its own phase and delay. Echo, the optional filter and clipping to +-32767 follow in
 * that order over the whole buffer. read must run before render, which uses pitch and volume
 * without null checks.
 */
package unnamed;

import java.util.Random;

/**
 * One synth voice of a SoundEffect. Its bytes, in order (u8 = unsigned byte, u16 = readSoundValue,
 * s32 = readInt):
 * <pre>
 * envelope  = form u8, start s32, end s32, point count u8, then per point time u16, level u16
 * tone      = pitch envelope      form is the waveform (1 square, 2 sine, 3 saw, 4 noise), so the
 *                                 tone's first byte is nonzero; start/end are frequencies in Hz
 *             volume envelope     start/end are amplitudes on the 0..32767 scale
 *             vibrato             optional: rate envelope (form = waveform, start/end in Hz), then
 *                                 depth envelope (start/end: pitch swing in Hz)
 *             tremolo             optional: rate envelope (as vibrato), then depth envelope
 *                                 (start/end: volume swing in percent)
 *             gate                optional: one envelope; the tone is silent while its level is
 *                                 below 32768
 *             harmonics           up to 10 of: volume u16 (percent; 0 ends the list), semitones s32
 *                                 (in tenths of a semitone), delay u16 (ms). None means a single
 *                                 voice at 100%.
 *             echo delay u16 (ms), echo feedback u16 (percent)
 *             duration u16 (ms), offset u16 (ms)
 *             filter              BiquadFilter.readFilter's bytes (a single 0 for none)
 * </pre>
 * An optional part is absent when its first byte is 0; otherwise that byte is the form byte of
 * its first envelope. An envelope's levels run from 0 (start) to 65535 (end).
 */
public class Tone {

	/**
	 * A noise table built from a fixed seed, so noise sounds the same on every run.
	 */
	static final float[] NOISE = new float[32768];

	static {
		Random random = new Random(0);
		for (int i = 0; i < NOISE.length; i++) {
			NOISE[i] = random.nextBoolean() ? 1.0F : -1.0F;
		}
	}

	Envelope pitch;
	Envelope volume;
	Envelope vibratoRate;
	Envelope vibratoDepth;
	Envelope tremoloRate;
	Envelope tremoloDepth;
	Envelope gate;
	int harmonics;
	int[] harmonicVolumes = new int[10];
	int[] harmonicSemitones = new int[10];
	int[] harmonicDelays = new int[10];
	int echoDelay;
	int echoFeedback;
	int duration;
	int offset;
	BiquadFilter filter = new BiquadFilter();
	Envelope filterEnvelope = new Envelope();

	final void read(ByteReader stream) {
		this.pitch = readEnvelope(stream);
		this.volume = readEnvelope(stream);
		if (present(stream)) {
			this.vibratoRate = readEnvelope(stream);
			this.vibratoDepth = readEnvelope(stream);
		}
		if (present(stream)) {
			this.tremoloRate = readEnvelope(stream);
			this.tremoloDepth = readEnvelope(stream);
		}
		if (present(stream)) {
			this.gate = readEnvelope(stream);
		}
		// Reading stops at the first zero volume or after 10 entries; after the tenth entry no
		// terminating zero is read.
		for (this.harmonics = 0; this.harmonics < 10; this.harmonics++) {
			int harmonicVolume = stream.readSoundValue(834324284);
			if (harmonicVolume == 0) {
				break;
			}
			this.harmonicVolumes[this.harmonics] = harmonicVolume;
			this.harmonicSemitones[this.harmonics] = stream.readInt(-1684470826);
			this.harmonicDelays[this.harmonics] = stream.readSoundValue(834324284);
		}
		this.echoDelay = stream.readSoundValue(834324284);
		this.echoFeedback = stream.readSoundValue(834324284);
		this.duration = stream.readSoundValue(834324284);
		this.offset = stream.readSoundValue(834324284);
		this.filter.readFilter(stream, this.filterEnvelope);
	}

	static Envelope readEnvelope(ByteReader stream) {
		Envelope envelope = new Envelope();
		envelope.readHeaderSetA(stream);
		return envelope;
	}

	/**
	 * Reads an optional part's first byte; when it is nonzero, steps back so that its envelope
	 * reads it as its form byte.
	 */
	static boolean present(ByteReader stream) {
		if (stream.readUnsignedByte((byte) -47) == 0) {
			return false;
		}
		stream.position -= 110612741;
		return true;
	}

	/**
	 * The envelope's next level mapped onto its start..end range.
	 */
	static double next(Envelope envelope, int sampleCount) {
		// The level from nextSample (0..65535) is scaled onto start..end: level 32768 on a 100 to
		// 300 Hz envelope gives 200 Hz.
		return envelope.start + (double) (envelope.end - envelope.start) * envelope.nextSample(sampleCount) / 65536.0;
	}

	/**
	 * One waveform value in -1..1 at phase (in cycles, 0..1).
	 */
	static double wave(int form, double phase) {
		if (form == 1) {
			return phase < 0.5 ? 1.0 : -1.0;
		}
		if (form == 2) {
			return Math.sin(2.0 * Math.PI * phase);
		}
		if (form == 3) {
			return phase * 2.0 - 1.0;
		}
		if (form == 4) {
			// Noise picks one of 32768 table entries by phase, so one cycle walks the whole table.
			return NOISE[(int) (phase * 32768.0) & 32767];
		}
		// Any other form, including 0, is silent.
		return 0.0;
	}

	/**
	 * Renders sampleCount samples spanning durationMs on a +-32767 scale.
	 */
	final int[] render(int sampleCount, int durationMs) {
		int[] out = new int[sampleCount];
		// Zero samples or zero duration returns an empty or all-zero buffer, which also avoids
		// dividing by zero in perMs.
		if (sampleCount == 0 || durationMs == 0) {
			return out;
		}
		double perMs = (double) sampleCount / durationMs;
		// rate is samples per second: 22050 samples over 1000 ms give perMs 22.05 and rate 22050.
		double rate = perMs * 1000.0;
		Envelope[] envelopes = {this.pitch, this.volume, this.vibratoRate, this.vibratoDepth, this.tremoloRate, this.tremoloDepth, this.gate, this.filterEnvelope};
		for (Envelope envelope : envelopes) {
			if (envelope != null) {
				// Envelopes are reset so that each render starts at their beginning, which lets
				// one Tone render more than once.
				envelope.reset();
			}
		}
		int voices = this.harmonics == 0 ? 1 : this.harmonics;
		double[] phases = new double[voices];
		double[] ratios = new double[voices];
		double[] gains = new double[voices];
		int[] delays = new int[voices];
		for (int v = 0; v < voices; v++) {
			// Semitones are stored in tenths, so 120 is one octave: 120 doubles the frequency and
			// 70 multiplies it by about 1.5.
			ratios[v] = this.harmonics == 0 ? 1.0 : Math.pow(2.0, this.harmonicSemitones[v] / 120.0);
			gains[v] = this.harmonics == 0 ? 1.0 : this.harmonicVolumes[v] / 100.0;
			// Delays are converted from ms to samples: 10 ms at perMs 22.05 shifts a voice by 220
			// samples.
			delays[v] = this.harmonics == 0 ? 0 : (int) (this.harmonicDelays[v] * perMs);
		}
		double vibratoPhase = 0.0;
		double tremoloPhase = 0.0;
		for (int s = 0; s < sampleCount; s++) {
			double frequency = next(this.pitch, sampleCount);
			double amplitude = next(this.volume, sampleCount);
			if (this.vibratoRate != null) {
				// The modulator's phase advances by its frequency over the sample rate, in cycles
				// per sample.
				double step = next(this.vibratoRate, sampleCount) / rate;
				frequency += next(this.vibratoDepth, sampleCount) * wave(this.vibratoRate.form, vibratoPhase);
				vibratoPhase = (vibratoPhase + step) % 1.0;
			}
			if (this.tremoloRate != null) {
				double step = next(this.tremoloRate, sampleCount) / rate;
				// Depth is a percentage: depth 50 with wave +1 gives 1.5 times the amplitude, and
				// with -1 it gives half.
				amplitude *= 1.0 + next(this.tremoloDepth, sampleCount) / 100.0 * wave(this.tremoloRate.form, tremoloPhase);
				tremoloPhase = (tremoloPhase + step) % 1.0;
			}
			// The gate tests the raw envelope level, not its start..end mapping.
			if (this.gate != null && this.gate.nextSample(sampleCount) < 32768) {
				amplitude = 0.0;
			}
			for (int v = 0; v < voices; v++) {
				// A delayed voice writes ahead of s, and writes that fall past the end are
				// dropped; its phase still advances.
				if (s + delays[v] < sampleCount) {
					out[s + delays[v]] += (int) (amplitude * gains[v] * wave(this.pitch.form, phases[v]));
				}
				phases[v] += frequency * ratios[v] / rate;
				// Wrapping keeps the phase in 0..1, the range wave expects.
				phases[v] -= Math.floor(phases[v]);
			}
		}
		if (this.echoDelay > 0 && this.echoFeedback > 0) {
			int delay = (int) (this.echoDelay * perMs);
			for (int s = delay; s < sampleCount; s++) {
				// Feedback reads samples that already hold echoes, so echoes repeat and decay:
				// feedback 50 adds half of out[s-delay], which may itself contain an earlier echo.
				out[s] += out[s - delay] * this.echoFeedback / 100;
			}
		}
		// The filter runs only when either channel has a nonzero order.
		if (this.filter.filterOrders[0] + this.filter.filterOrders[1] > 0) {
			this.applyFilter(out, sampleCount);
		}
		for (int s = 0; s < sampleCount; s++) {
			// Clipping comes last, so overshoot from the echo and the filter is clamped too.
			out[s] = Math.max(-32767, Math.min(32767, out[s]));
		}
		return out;
	}

	/**
	 * Runs the filter in blocks of 128 samples, recomputing the coefficients for each block at the
	 * filter envelope's level: the feed-forward part (channel 0, its leading term gainScaleFixed)
	 * over the input, less the feedback part (channel 1) over the output.
	 */
	void applyFilter(int[] out, int sampleCount) {
		// The unfiltered copy feeds the feed-forward taps, while out is overwritten with the
		// result and feeds the feedback taps.
		int[] input = out.clone();
		for (int block = 0; block < sampleCount; block += 128) {
			// The filter envelope steps once per block, with the block count standing in for its
			// sample count.
			float t = this.filterEnvelope.nextSample(sampleCount / 128 + 1) / 65536.0F;
			int forward = this.filter.computeCoefficients(0, t);
			int feedback = this.filter.computeCoefficients(1, t);
			for (int s = block; s < block + 128 && s < sampleCount; s++) {
				long sum = (long) input[s] * BiquadFilter.gainScaleFixed;
				// k < s keeps taps from reading before the start of the buffer, so the earliest
				// samples use fewer taps.
				for (int k = 0; k < forward && k < s; k++) {
					sum += (long) input[s - k - 1] * BiquadFilter.coefficientsFixed[0][k];
				}
				for (int k = 0; k < feedback && k < s; k++) {
					sum -= (long) out[s - k - 1] * BiquadFilter.coefficientsFixed[1][k];
				}
				// The shift by 16 brings the sum back to sample scale, since the coefficients
				// carry 16 fractional bits.
				out[s] = (int) (sum >> 16);
			}
		}
	}
}
