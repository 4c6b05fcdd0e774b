package unnamed;

/**
 * The owner and parent a PacketBuffer2 points to.
 */
public class Entity {
}
