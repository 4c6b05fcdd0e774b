/*
 * A fixed table of four layer types, built once and shared.
 */
package unnamed;

/**
 * The kind of a zone layer: the type byte of a layer in the stream picks one of these, and its
 * index picks the class Zone.readLayer builds (0 PlainLayer, 1 MovedRegionsLayer, 2 MovedChunkLayer, 3 MovedTilesLayer).
 */
public class LayerType {
   static final LayerType[] types = {new LayerType(0), new LayerType(1), new LayerType(2), new LayerType(3)};
   int index;

   LayerType(int index) {
      // index is stored multiplied by a constant, not as given, so code that reads it must undo it
      // the same way.
      this.index = index * -1057726741;
   }

   /**
    * In type byte order, so ByteSource.findById finds a type at its byte.
    */
   static LayerType[] getTypes(int guard) {
      // Returns the shared array itself, so changing its entries changes every later lookup.
      return types;
   }
}
