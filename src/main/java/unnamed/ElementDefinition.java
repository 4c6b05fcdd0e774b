/*
 * Parses one element definition from a byte record into its fields, turns empty action strings
 * into null, and reads the component group only when bytes remain after the actions.
 */
package unnamed;

/**
 * An element definition: its kind (group), its slot (the definition's id), a colour, a label and
 * up to five menu actions (null where there is none), and the component group drawn on it, if any.
 */
public class ElementDefinition {
   int kind;
   int slot;
   int colour;
   String label;
   String[] actions = new String[5];
   int componentGroup = -1;

   // u8 kind, int colour 0xRRGGBB, string label, five strings for the actions ("" for none), then
   // optionally a u16 component group that Zone.renderCell draws on the element.
   ElementDefinition(int id, ByteReader reader) {
      this.slot = id * -237180413;
      this.kind = reader.readUnsignedByte((byte)-18) * 1346605321;
      this.colour = reader.readInt(-378823833);
      this.label = reader.readString((byte)0);

      for (int index = 0; index < this.actions.length; ++index) {
         String action = reader.readString((byte)0);
         this.actions[index] = action.isEmpty() ? null : action;
      }

      // A record that ends after the actions keeps componentGroup at -1; the reader's position is
      // multiplied back before it is compared with the length.
      if (reader.position * 89478093 < reader.bytes.length) {
         this.componentGroup = reader.readUnsignedShort(-1);
      }
   }
}
