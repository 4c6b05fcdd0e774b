/*
 * Reads up to two sets of filter sections from a ByteReader and turns them into polynomial
 * coefficients interpolated between a start and an end setting. readFilter fills filterOrders,
 * levelDb and the start and end freqs and gains, and reads Envelope data when any end value
 * differs from its start. computeCoefficients then takes a position t, maps each section's
 * interpolated gain and frequency to a radius and an angle, and multiplies the sections into one
 * polynomial. The result goes into the static coefficients and coefficientsFixed arrays, which all
 * instances share, so each call overwrites the previous result.
 */
package unnamed;

public class BiquadFilter
{

  static final float MAX_OCTAVE = 8.0F;
  static final float BASE_FREQUENCY = 32.703197F;
  /**
   * gainScale in 16.16 fixed point, set only when channel 0 is computed.
   */
  static int gainScaleFixed;
  /**
   * Linear factor 10^(-L/20) from the interpolated levelDb; it is applied to channel 0's
   * coefficients only.
   */
  static float gainScale;
  static final int FILTER_STAGES = 4;
  static final float GAIN_SCALE_DB = 100.0F;

  /**
   * Per channel, up to 2 * FILTER_STAGES coefficients below an implicit leading 1; index i holds
   * the term of degree i + 1.
   */
  static float[][] coefficients = new float[2][8];
  static int[][] coefficientsFixed = new int[2][8];

  /**
   * Section count for each of the two channels, taken from the header nibbles.
   */
  int[] filterOrders;
  /**
   * Indexed [channel][0 = start, 1 = end][stage]; the At methods interpolate between the two with
   * t.
   */
  int[][][] freqs;
  int[][][] gains;
  /**
   * Start and end values of the overall level, interpolated like freqs and gains.
   */
  int[] levelDb;

  BiquadFilter()
  {
    filterOrders = new int[2];
    freqs = new int[2][2][FILTER_STAGES];
    gains = new int[2][2][FILTER_STAGES];
    levelDb = new int[2];
  }

  /**
   * Interpolates the stored gain at t (t = 0 gives the start value, t = 1 the end), scales it to x
   * and returns 1 - 10^(-x/20); a stored 0 gives 0, and larger values approach 1.
   */
  float gainAt(int channel, int stage, float t)
  {
    return 1.0F - (float)Math.pow(10.0D, -((gains[channel][0][stage] + t * (gains[channel][1][stage] - gains[channel][0][stage])) * 0.0015258789F) / 20.0F);
  }

  float gainAtB(int channel, int stage, float t)
  {
    return 1.0F - (float)Math.pow(10.0D, -((gains[channel][0][stage] + t * (gains[channel][1][stage] - gains[channel][0][stage])) * 0.0015258789F) / 20.0F);
  }

  float gainAtC(int channel, int stage, float t)
  {
    return 1.0F - (float)Math.pow(10.0D, -((gains[channel][0][stage] + t * (gains[channel][1][stage] - gains[channel][0][stage])) * 0.0015258789F) / 20.0F);
  }

  /**
   * Returns 2^value * BASE_FREQUENCY * pi / 11025, which equals 2π·f/22050 for f = BASE_FREQUENCY
   * * 2^value; value 0 gives about 0.00932, and each added unit doubles it.
   */
  static float pitchToOmega(float value)
  {
    return (float)Math.pow(2.0D, value) * BASE_FREQUENCY * 3.1415927F / 11025.0F;
  }

  static float pitchToOmegaB(float value)
  {
    return (float)Math.pow(2.0D, value) * BASE_FREQUENCY * 3.1415927F / 11025.0F;
  }

  static float pitchToOmegaC(float value)
  {
    return (float)Math.pow(2.0D, value) * BASE_FREQUENCY * 3.1415927F / 11025.0F;
  }

  /**
   * Interpolates the stored frequency at t the same way gainAt does, then scales it into the
   * exponent passed to pitchToOmegaC.
   */
  float frequencyAt(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  float frequencyAtB(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  float frequencyAtC(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  float frequencyAtD(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  float frequencyAtE(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  float frequencyAtF(int channel, int stage, float t)
  {
    return pitchToOmegaC((freqs[channel][0][stage] + t * (freqs[channel][1][stage] - freqs[channel][0][stage])) * 0.00012207031F);
  }

  // Multiplies the second-order sections into one polynomial and stores it as float and 16.16 fixed point
  int computeCoefficients(int channel, float t)
  {
    // gainScale is refreshed before the zero-order return, so channel 0's level updates even when
    // it has no sections.
    if (channel == 0)
    {
      gainScale = (float)Math.pow(0.1D, (levelDb[0] + (levelDb[1] - levelDb[0]) * t) * 0.0030517578F / 20.0F);
      gainScaleFixed = (int)(gainScale * 65536.0F);
    }
    if (filterOrders[channel] == 0)
      return 0;
    // The first section seeds 1 + c0·z^-1 + c1·z^-2 with c0 = -2r·cos(w) and c1 = r².
    float gain = gainAt(channel, 0, t);
    coefficients[channel][0] = (gain * -2.0F * (float)Math.cos(frequencyAtE(channel, 0, t)));
    coefficients[channel][1] = (gain * gain);

    // Each further section multiplies the polynomial by 1 + linearTerm·z^-1 + squaredTerm·z^-2,
    // raising the degree by 2; filterOrders[channel] must stay within FILTER_STAGES so that idx +
    // 1 fits the 8 slots.
    for (int stage = 1; stage < filterOrders[channel]; stage++)
    {
      gain = gainAt(channel, stage, t);
      float linearTerm = gain * -2.0F * (float)Math.cos(frequencyAtE(channel, stage, t));
      float squaredTerm = gain * gain;
      int idx = stage * 2;
      // The two new top terms come only from the old top terms.
      coefficients[channel][(idx + 1)] = (coefficients[channel][(idx - 1)] * squaredTerm);
      coefficients[channel][idx] = (coefficients[channel][(idx - 1)] * linearTerm + coefficients[channel][(idx - 2)] * squaredTerm);

      // Walking downward reads the lower slots before they change. Example with sections (l1, s1)
      // and (l2, s2): c0 = l1 + l2, c1 = s1 + l1·l2 + s2, c2 = s1·l2 + l1·s2, c3 = s1·s2.
      for (int j = idx - 1; j >= 2; j--)
        coefficients[channel][j] += coefficients[channel][(j - 1)] * linearTerm + coefficients[channel][(j - 2)] * squaredTerm;

      // The implicit leading 1 contributes squaredTerm to c1 and linearTerm to c0.
      coefficients[channel][1] += coefficients[channel][0] * linearTerm + squaredTerm;
      coefficients[channel][0] += linearTerm;
    }
    if (channel == 0)
    {
      for (int stage = 0; stage < filterOrders[0] * 2; stage++)
        coefficients[0][stage] *= gainScale;
    }
    // Converts to 16.16 fixed point, truncating toward zero; e.g. 0.5 becomes 32768.
    for (int stage = 0; stage < filterOrders[channel] * 2; stage++)
      coefficientsFixed[channel][stage] = (int)(coefficients[channel][stage] * 65536.0F);
    // Number of coefficients written.
    return filterOrders[channel] * 2;
  }

  final void readFilter(ByteReader stream, Envelope envelope)
  {
    // The high nibble is channel 0's section count and the low nibble channel 1's; e.g. 0x21 gives
    // 2 and 1.
    int header = stream.readUnsignedByte((byte)-14);

    filterOrders[0] = (header >> 4);
    filterOrders[1] = (header & 0xF);

    // A zero header means no sections and no further bytes; both levelDb entries are then set to
    // 0, while freqs and gains keep their old values.
    if (header != 0)
    {
      levelDb[0] = stream.readSoundValue(1220232698);
      levelDb[1] = stream.readSoundValue(59508499);

      // Bit pair*4 + stage marks a section whose end values are stored; e.g. bit 5 is channel 1,
      // stage 1.
      int flags = stream.readUnsignedByte((byte)-65);

      // All start values come first, channel 0 before channel 1, and the end values only after,
      // matching the stream order.
      for (int pair = 0; pair < 2; pair++)
        for (int stage = 0; stage < filterOrders[pair]; stage++)
        {
          freqs[pair][0][stage] = stream.readSoundValue(1838655084);
          gains[pair][0][stage] = stream.readSoundValue(-428113389);
        }

      for (int pair = 0; pair < 2; pair++)
        for (int stage = 0; stage < filterOrders[pair]; stage++)
          if ((1 << pair * 4 << stage & flags) != 0)
          {
            freqs[pair][1][stage] = stream.readSoundValue(1779768851);
            gains[pair][1][stage] = stream.readSoundValue(222586435);
          }
          else
          {
            // An unflagged section copies its start values, so interpolation at any t returns them
            // unchanged.
            freqs[pair][1][stage] = freqs[pair][0][stage];
            gains[pair][1][stage] = gains[pair][0][stage];
          }

      // Envelope data follows only when some value changes between start and end.
      if (flags != 0 || levelDb[1] != levelDb[0])
        envelope.readPoints(stream);
    }
    else
      levelDb[(levelDb[1] = 0)] = 0;
  }

  /**
   * Parses the same layout as readFilter.
   */
  final void readFilterB(ByteReader stream, Envelope envelope)
  {
    int header = stream.readUnsignedByte((byte)-56);

    filterOrders[0] = (header >> 4);
    filterOrders[1] = (header & 0xF);

    if (header != 0)
    {
      levelDb[0] = stream.readSoundValue(380566250);
      levelDb[1] = stream.readSoundValue(1462582484);

      int flags = stream.readUnsignedByte((byte)-43);

      for (int pair = 0; pair < 2; pair++)
        for (int stage = 0; stage < filterOrders[pair]; stage++)
        {
          freqs[pair][0][stage] = stream.readSoundValue(2127775390);
          gains[pair][0][stage] = stream.readSoundValue(1855462200);
        }

      for (int pair = 0; pair < 2; pair++)
        for (int stage = 0; stage < filterOrders[pair]; stage++)
          if ((1 << pair * 4 << stage & flags) != 0)
          {
            freqs[pair][1][stage] = stream.readSoundValue(1652047107);
            gains[pair][1][stage] = stream.readSoundValue(644004832);
          }
          else
          {
            freqs[pair][1][stage] = freqs[pair][0][stage];
            gains[pair][1][stage] = gains[pair][0][stage];
          }

      if (flags != 0 || levelDb[1] != levelDb[0])
        envelope.readPoints(stream);
    }
    else
      levelDb[(levelDb[1] = 0)] = 0;
  }

}
