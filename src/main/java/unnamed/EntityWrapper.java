package unnamed;

/**
 * An entity in the client's list (client.entities), as the server's entity updates change it
 * (SessionFactory.decodePlayerUpdates). Multiplied fields keep the multipliers of their readers.
 */
public class EntityWrapper {
   /** Read by PlayerAppearance: how far before the end of the focus buffer it seeks back. */
   static int reserveSlots;
}
