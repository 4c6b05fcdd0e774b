/*
 * Holds up to ten Tone tracks plus a start and an end time in milliseconds, parsed from a
 * ByteReader or from a file in an Archive. The render methods mix every present track into one
 * signed 8-bit buffer at 22050 samples per second, placing each track at its offset and clamping
 * the sum. The toSound methods wrap that buffer in a PcmSound, with the start and end converted to
 * sample positions. trimSilence changes the object itself, moving every track and the start and
 * end earlier in whole 20 ms steps, so it has to run before rendering for the shift to show in the
 * output.
 */
package unnamed;

public class SoundEffect
{

  /**
   * Millisecond values convert to samples as ms * 22050 / 1000; e.g. 100 ms gives 2205.
   */
  static final int SAMPLE_RATE = 22050;

  /**
   * Ten slots; null marks a slot whose marker byte was 0.
   */
  Tone[] tracks;
  /**
   * trimSilence treats startMs and endMs as a range only when startMs < endMs.
   */
  int startMs;
  int endMs;

  SoundEffect(ByteReader stream)
  {
    
    tracks = new Tone[10];

    for (int i = 0; i < 10; i++)
    {
      // A nonzero byte marks a present track; a zero byte is consumed and the slot stays null.
      if (stream.readUnsignedByte((byte)-4) != 0)
      {
        // step back so the tone reads its data from the marker byte on
        stream.position -= 110612741;
        tracks[i] = new Tone();
        tracks[i].read(stream);
      }
    }

    // These are read after all ten slots, so the stream must hold them in that order.
    startMs = stream.readSoundValue(2010866195);
    endMs = stream.readSoundValue(1173087491);
  }

  public static SoundEffect loadFromArchive(Archive archive, int group, int member)
  {
    // A null result from the archive is returned as null instead of being parsed.
    byte[] data = archive.readFile(group, member, -964317284);

    if (data == null)
      return null;

    return new SoundEffect(new ByteReader(data));
  }

  public static SoundEffect loadFromArchiveB(Archive archive, int group, int member)
  {
    byte[] data = archive.readFile(group, member, -1392249598);

    if (data == null)
      return null;

    return new SoundEffect(new ByteReader(data));
  }

  public static SoundEffect loadFromArchiveC(Archive archive, int group, int member)
  {
    byte[] data = archive.readFile(group, member, -1641905768);

    if (data == null)
      return null;

    return new SoundEffect(new ByteReader(data));
  }

  public PcmSound toSoundA()
  {
    // Converts start and end from milliseconds to samples, e.g. 500 ms gives 11025; the int
    // product stays in range only up to 97391 ms.
    return new PcmSound(SAMPLE_RATE, renderF(), startMs * SAMPLE_RATE / 1000, endMs * SAMPLE_RATE / 1000);
  }

  public PcmSound toSoundB()
  {
    return new PcmSound(SAMPLE_RATE, renderF(), startMs * SAMPLE_RATE / 1000, endMs * SAMPLE_RATE / 1000);
  }

  public PcmSound toSoundC()
  {
    return new PcmSound(SAMPLE_RATE, renderF(), startMs * SAMPLE_RATE / 1000, endMs * SAMPLE_RATE / 1000);
  }

  public PcmSound toSoundD()
  {
    return new PcmSound(SAMPLE_RATE, renderF(), startMs * SAMPLE_RATE / 1000, endMs * SAMPLE_RATE / 1000);
  }

  public final int trimSilence()
  {
    // 9999999 means nothing was found; it remains when no track is present and startMs >= endMs.
    int min = 9999999;

    // Offsets are compared in whole 20 ms steps, rounded down; e.g. offset 45 counts as 2.
    for (int i = 0; i < 10; i++)
      if (tracks[i] != null && tracks[i].offset / 20 < min)
        min = tracks[i].offset / 20;

    // The start time counts only when it forms a range with endMs.
    if (startMs < endMs && startMs / 20 < min)
      min = startMs / 20;

    // Example: offsets 45 and 130 with no range give min 2, so the offsets become 5 and 90 and 2
    // is returned; a min of 0 changes nothing.
    if (min != 9999999 && min != 0)
    {
      for (int i = 0; i < 10; i++)
        if (tracks[i] != null)
          tracks[i].offset -= min * 20;

      // startMs and endMs move together, so the length of the range is kept.
      if (startMs < endMs)
      {
        startMs -= min * 20;
        endMs -= min * 20;
      }

      // The result is the shift in 20 ms steps, not in milliseconds.
      return min;
    }
    return 0;
  }

  public final int trimSilenceB()
  {
    int min = 9999999;

    for (int i = 0; i < 10; i++)
      if (tracks[i] != null && tracks[i].offset / 20 < min)
        min = tracks[i].offset / 20;

    if (startMs < endMs && startMs / 20 < min)
      min = startMs / 20;

    if (min != 9999999 && min != 0)
    {
      for (int i = 0; i < 10; i++)
        if (tracks[i] != null)
          tracks[i].offset -= min * 20;

      if (startMs < endMs)
      {
        startMs -= min * 20;
        endMs -= min * 20;
      }

      return min;
    }
    return 0;
  }

  public final int trimSilenceC()
  {
    int min = 9999999;

    for (int i = 0; i < 10; i++)
      if (tracks[i] != null && tracks[i].offset / 20 < min)
        min = tracks[i].offset / 20;

    if (startMs < endMs && startMs / 20 < min)
      min = startMs / 20;

    if (min != 9999999 && min != 0)
    {
      for (int i = 0; i < 10; i++)
        if (tracks[i] != null)
          tracks[i].offset -= min * 20;

      if (startMs < endMs)
      {
        startMs -= min * 20;
        endMs -= min * 20;
      }

      return min;
    }
    return 0;
  }

  public final int trimSilenceD()
  {
    int min = 9999999;

    for (int i = 0; i < 10; i++)
      if (tracks[i] != null && tracks[i].offset / 20 < min)
        min = tracks[i].offset / 20;

    if (startMs < endMs && startMs / 20 < min)
      min = startMs / 20;

    if (min != 9999999 && min != 0)
    {
      for (int i = 0; i < 10; i++)
        if (tracks[i] != null)
          tracks[i].offset -= min * 20;

      if (startMs < endMs)
      {
        startMs -= min * 20;
        endMs -= min * 20;
      }

      return min;
    }
    return 0;
  }

  final byte[] render()
  {
    // The output length in ms is the latest end, duration + offset, of any present track.
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    // With no tracks, or only tracks ending at 0 ms, the buffer is empty.
    if (length == 0)
      return new byte[0];

    // For nonnegative durations and offsets, floor(a·k) + floor(b·k) ≤ floor((a+b)·k), so offset +
    // sampleCount never exceeds this size and index stays in bounds.
    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      // The track renders sampleCount samples that span its duration in ms.
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        // Each track is added to the bytes already in the buffer; the shift drops the low 8 bits,
        // e.g. 12800 becomes 50.
        int sample = buffer[index] + (samples[s] >> 8);

        // clamp to the signed byte range
        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        // After the clamp the sample lies in -128..127: the mask test is nonzero only outside that
        // range, and sample >> 31 ^ 127 gives 127 for an overflow upward and -128 for one
        // downward, e.g. 200 becomes 127 and -300 becomes -128.
        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

  final byte[] renderB()
  {
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    if (length == 0)
      return new byte[0];

    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        int sample = buffer[index] + (samples[s] >> 8);

        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

  final byte[] renderC()
  {
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    if (length == 0)
      return new byte[0];

    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        int sample = buffer[index] + (samples[s] >> 8);

        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

  final byte[] renderD()
  {
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    if (length == 0)
      return new byte[0];

    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        int sample = buffer[index] + (samples[s] >> 8);

        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

  final byte[] renderE()
  {
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    if (length == 0)
      return new byte[0];

    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        int sample = buffer[index] + (samples[s] >> 8);

        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

  /**
   * The toSound methods call this one; its steps match render.
   */
  final byte[] renderF()
  {
    int length = 0;

    for (int track = 0; track < 10; track++)
      if (tracks[track] != null && tracks[track].duration + tracks[track].offset > length)
        length = tracks[track].duration + tracks[track].offset;

    if (length == 0)
      return new byte[0];

    byte[] buffer = new byte[length * SAMPLE_RATE / 1000];

    for (int track = 0; track < 10; track++)
    {
      if (tracks[track] == null)
        continue;

      int sampleCount = tracks[track].duration * SAMPLE_RATE / 1000;
      int offset = tracks[track].offset * SAMPLE_RATE / 1000;
      int[] samples = tracks[track].render(sampleCount, tracks[track].duration);

      for (int s = 0; s < sampleCount; s++)
      {
        int index = s + offset;
        int sample = buffer[index] + (samples[s] >> 8);

        if ((sample + 128 & -256) != 0)
          sample = sample >> 31 ^ 127;

        buffer[index] = (byte)sample;
      }
    }

    return buffer;
  }

}
