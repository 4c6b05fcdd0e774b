/*
 * Turns a model about the vertical axis by whole quarter turns.
 */
package unnamed;

public class Location {
   /**
    * Clears the state that placing shares between calls; place keeps none, so there is nothing
    * to drop.
    */
   static void clear(byte check) {
   }

   /**
    * A copy of model turned orientation quarter turns (0 to 3) about the vertical axis.
    */
   public ProjectedModel place(ProjectedModel model, int orientation, int check) {
      ProjectedModel placed = ModelOverride.copy(model);
      for(int i = 0; i < placed.vertexCount; ++i) {
         // orientation & 3 keeps only the low two bits, so 5 acts as 1 and -1 acts as 3.
         for(int turn = 0; turn < (orientation & 3); ++turn) {
            int x = placed.vertexX[i];
            placed.vertexX[i] = placed.vertexZ[i];
            // Each turn maps (x, z) to (z, -x) and leaves y alone: (1, 0) goes to (0, -1), then to
            // (-1, 0).
            placed.vertexZ[i] = -x;
         }
      }

      return placed;
   }
}
