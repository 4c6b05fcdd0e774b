/*
 * Steps a piecewise-linear curve one sample per call. A readHeaderSet method reads form, start and
 * end and then the points, and nextSample interpolates between the points in fixed point, placing
 * each point at its time as a fraction of the total sample count. reset must run before each pass,
 * because the counter, point index and slope live in fields. The lettered variants repeat the same
 * steps, and every header reader calls readPoints.
 */
package unnamed;

/**
 * A piecewise-linear envelope: times are fractions of the full span out of 65536, and levels are
 * 16-bit values kept as 17.15 fixed point while stepping. Levels 0..65535 map onto start..end;
 * form is the waveform a pitch or rate envelope drives (see Tone).
 */
public class Envelope
{

  int sampleCounter;
  int end;
  int nextPointSample;
  int slope;
  int pointIndex;
  int start;
  int levelFixed;
  int form;
  int pointCount;
  int[] times;
  int[] levels;

  /**
   * The default is a single ramp from level 0 to 65535 across the whole span.
   */
  Envelope()
  {
    pointCount =  2;
    times = new int[2];
    levels = new int[2];
    times[0] = 0;
    times[1] = 65535;
    levels[0] = 0;
    levels[1] = 65535;
  }

  /**
   * Reads one byte of form and two ints, then the points; the B, C and D header readers read
   * exactly the same layout.
   */
  final void readHeaderSetA(ByteReader stream)
  {
    form = stream.readUnsignedByte((byte)-47);
    start = stream.readInt(-1684470826);
    end = stream.readInt(1037122679);
    readPoints(stream);
  }

  final void readHeaderSetB(ByteReader stream)
  {
    form = stream.readUnsignedByte((byte)-56);
    start = stream.readInt(-433209101);
    end = stream.readInt(-2009438126);
    readPoints(stream);
  }

  final void readHeaderSetC(ByteReader stream)
  {
    form = stream.readUnsignedByte((byte)-35);
    start = stream.readInt(313285633);
    end = stream.readInt(276358206);
    readPoints(stream);
  }

  final void readHeaderSetD(ByteReader stream)
  {
    form = stream.readUnsignedByte((byte)-1);
    start = stream.readInt(-1001539919);
    end = stream.readInt(-1888423837);
    readPoints(stream);
  }

  /**
   * Repeats readPoints step for step.
   */
  final void readPointsA(ByteReader stream)
  {
    pointCount = stream.readUnsignedByte((byte)-68);
    times = new int[pointCount];
    levels = new int[pointCount];

    for (int i = 0; i < pointCount; i++)
    {
      times[i] = stream.readSoundValue(-468157319);
      levels[i] = stream.readSoundValue(-2560058);
    }

  }

  final void readPointsB(ByteReader stream)
  {
    pointCount = stream.readUnsignedByte((byte)-47);
    times = new int[pointCount];
    levels = new int[pointCount];

    for (int i = 0; i < pointCount; i++)
    {
      times[i] = stream.readSoundValue(1125004683);
      levels[i] = stream.readSoundValue(119308549);
    }

  }

  final void readPointsC(ByteReader stream)
  {
    pointCount = stream.readUnsignedByte((byte)-70);
    times = new int[pointCount];
    levels = new int[pointCount];

    for (int i = 0; i < pointCount; i++)
    {
      times[i] = stream.readSoundValue(953046901);
      levels[i] = stream.readSoundValue(1630728828);
    }

  }

  /**
   * The point count is one unsigned byte (0..255). nextSample needs at least one point, because it
   * reads levels[0] on its first call.
   */
  final void readPoints(ByteReader stream)
  {
    pointCount = stream.readUnsignedByte((byte)-11);
    // Both arrays are allocated again, so a second read drops the points of the first.
    times = new int[pointCount];
    levels = new int[pointCount];

    for (int i = 0; i < pointCount; i++)
    {
      times[i] = stream.readSoundValue(834324284);
      levels[i] = stream.readSoundValue(1311581204);
    }

  }

  final void readPointsD(ByteReader stream)
  {
    pointCount = stream.readUnsignedByte((byte)-98);
    times = new int[pointCount];
    levels = new int[pointCount];

    for (int i = 0; i < pointCount; i++)
    {
      times[i] = stream.readSoundValue(1766680409);
      levels[i] = stream.readSoundValue(1053210410);
    }

  }

  /**
   * This must run before replaying. Zeroing nextPointSample makes the next call load point 0.
   */
  final void reset()
  {
    nextPointSample = 0;
    pointIndex = 0;
    // If the second point also maps to sample 0, nextSample skips its slope update, so without
    // this line the slope of the previous pass would carry over.
    slope = 0;
    levelFixed = 0;
    sampleCounter = 0;
  }

  // Linear interpolation between envelope points, level kept in fixed point (<< 15)
  final int nextSample(int totalSamples)
  {	
    // totalSamples is the number of samples the whole envelope spans. For example, a point at time
    // 32768 with totalSamples 1000 is reached at sample 500.
    if (sampleCounter >= nextPointSample)
    {
      // For example, with levels 0 and 65535 at times 0 and 65535 over 100 samples, the first call
      // loads level 0, sets nextPointSample to 99 and slope to (65535 << 15) / 99, and returns 0.
      levelFixed = levels[pointIndex++] << 15;

      // Past the last point the index sticks there, so the level holds at the final value.
      if (pointIndex >= pointCount)
        pointIndex = pointCount - 1;

      // This is an absolute sample index, not a count from now.
      nextPointSample = (int)(times[pointIndex] / 65536.0D * totalSamples);

      // If the target time is not later than the counter, the slope from the previous segment is
      // left unchanged.
      if (nextPointSample > sampleCounter)
        slope = ((levels[pointIndex] << 15) - levelFixed) / (nextPointSample - sampleCounter);
    }

    levelFixed += slope;
    sampleCounter++;
    // This returns the level before this call's step, so the first sample of a segment equals the
    // point's level exactly.
    return (levelFixed - slope >> 15);
  }

  /**
   * Same stepping as nextSample; all four variants share the counter, index, level and slope
   * fields, so mixing them in one pass continues the same walk.
   */
  final int nextSampleB(int totalSamples)
  {	
    if (sampleCounter >= nextPointSample)
    {
      levelFixed = levels[pointIndex++] << 15;

      if (pointIndex >= pointCount)
        pointIndex = pointCount - 1;

      nextPointSample = (int)(times[pointIndex] / 65536.0D * totalSamples);

      if (nextPointSample > sampleCounter)
        slope = ((levels[pointIndex] << 15) - levelFixed) / (nextPointSample - sampleCounter);
    }

    levelFixed += slope;
    sampleCounter++;
    return (levelFixed - slope >> 15);
  }

  /**
   * Same as nextSample, on the same shared fields.
   */
  final int nextSampleC(int totalSamples)
  {	
    if (sampleCounter >= nextPointSample)
    {
      levelFixed = levels[pointIndex++] << 15;

      if (pointIndex >= pointCount)
        pointIndex = pointCount - 1;

      nextPointSample = (int)(times[pointIndex] / 65536.0D * totalSamples);

      if (nextPointSample > sampleCounter)
        slope = ((levels[pointIndex] << 15) - levelFixed) / (nextPointSample - sampleCounter);
    }

    levelFixed += slope;
    sampleCounter++;
    return (levelFixed - slope >> 15);
  }

  /**
   * Same as nextSample, on the same shared fields.
   */
  final int nextSampleD(int totalSamples)
  {	
    if (sampleCounter >= nextPointSample)
    {
      levelFixed = levels[pointIndex++] << 15;

      if (pointIndex >= pointCount)
        pointIndex = pointCount - 1;

      nextPointSample = (int)(times[pointIndex] / 65536.0D * totalSamples);

      if (nextPointSample > sampleCounter)
        slope = ((levels[pointIndex] << 15) - levelFixed) / (nextPointSample - sampleCounter);
    }

    levelFixed += slope;
    sampleCounter++;
    return (levelFixed - slope >> 15);
  }

}
