/*
 * Each constant pairs an opcode with a fixed payload length, and the package-private constructor
 * keeps new kinds inside the package. LOGIN's 52 bytes are 4 for the revision and 8 for the long,
 * which leaves 40 for the session record.
 */
package unnamed;

/**
 * A client-to-server packet kind: its opcode and the size of its payload in bytes.
 */
public class ClientOpcode {
   /** A tile picked on the world map: the tile's id as one int. */
   public static final ClientOpcode MAP_CLICK = new ClientOpcode(21, 4);
   /** The login: revision int, the challenge's answer (a long), then the session's record. */
   public static final ClientOpcode LOGIN = new ClientOpcode(16, 52);

   final int id;
   final int size;

   ClientOpcode(int id, int size) {
      this.id = id;
      this.size = size;
   }
}
