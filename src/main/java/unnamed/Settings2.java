package unnamed;

/**
 * The settings PacketBuffer2.settings holds.
 */
public class Settings2 {
}
