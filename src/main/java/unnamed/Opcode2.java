package unnamed;

/**
 * A client-to-server packet kind: its opcode and the size of its payload in bytes.
 */
public class Opcode2 {
   /** A tile picked on the world map: the tile's id as one int. */
   public static final Opcode2 MAP_CLICK = new Opcode2(21, 4);
   /** The login: revision int, the challenge's answer (a long), then the session's record. */
   public static final Opcode2 LOGIN = new Opcode2(16, 52);

   final int id;
   final int size;

   Opcode2(int id, int size) {
      this.id = id;
      this.size = size;
   }
}
