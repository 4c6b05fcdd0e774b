/*
 * Pairs readable sign-in response text with a per-frame model move. applyTo bounds-checks the
 * frame against frameX, builds a copy whose vertex arrays alone are new, and adds that frame's
 * three offsets to every vertex. combineWith passes one override's result through another's. Only
 * the copy's arrays are written, so the input model's vertices never change.
 */
package unnamed;

/**
 * Changes a look's model while it shows: slot5Override and slot3Override (stored multiplied,
 * read with 1610899203 and -595588463; -1 keeps the slot) replace two equipment slots, and each
 * frame moves the whole model by frameX/frameY/frameZ[frame].
 */
public class ModelOverride {
   /** Readable text for each response code the sign-in services give. */
   public static String describeResponseCode(int code, byte check) {
      switch(code) {
         case 0:
            return "Signed in.";
         case 1401:
            return "Invalid username or password.";
         case 1402:
            return "Sign-in was cancelled.";
         case 1403:
            return "Your session has ended. Please sign in again.";
         case 1410:
            return "Sign-in could not be completed. Please try again.";
         default:
            // Any other code falls through to here with its number shown, so 999 gives "Unexpected
            // sign-in response (999)."
            return "Unexpected sign-in response (" + code + ").";
      }
   }

   public int slot5Override = 1865251925;
   public int slot3Override = 300616079;
   /**
    * frameY and frameZ are read at the same index as frameX, and only frameX is bounds-checked, so
    * they need at least its length.
    */
   public int[] frameX;
   public int[] frameY;
   public int[] frameZ;

   /**
    * A copy of model moved by this override's frame; model itself when the frame does not exist.
    */
   public ProjectedModel applyTo(ProjectedModel model, int frame, int check) {
      if(this.frameX == null || frame < 0 || frame >= this.frameX.length) {
         // This is the input object itself, not a copy, so a caller must not change it expecting
         // the original to stay as it was.
         return model;
      }

      ProjectedModel moved = copy(model);
      for(int i = 0; i < model.vertexCount; ++i) {
         // Example: frameX {0, 4, 8} with frame 2 adds 8 to every x. The loop runs to vertexCount,
         // so the vertex arrays must hold that many entries.
         moved.vertexX[i] += this.frameX[frame];
         moved.vertexY[i] += this.frameY[frame];
         moved.vertexZ[i] += this.frameZ[frame];
      }

      return moved;
   }

   /**
    * model moved by this override's frame, then by second's frame.
    */
   public ProjectedModel combineWith(ProjectedModel model, int frame, ModelOverride second, int secondFrame, byte check) {
      // The offsets add: x +4 here and -1 in second give +3. A missing frame on either side only
      // skips that shift, and when both are missing the input object itself comes back.
      return second.applyTo(this.applyTo(model, frame, 1562176302), secondFrame, 1562176302);
   }

   /**
    * A copy of model with its own vertex arrays; the face data is shared.
    */
   static ProjectedModel copy(ProjectedModel model) {
      ProjectedModel moved = new ProjectedModel();
      moved.faceColorA = model.faceColorA;
      moved.faceColorB = model.faceColorB;
      moved.faceColorC = model.faceColorC;
      moved.labelCount = model.labelCount;
      moved.labelX = model.labelX;
      moved.labelY = model.labelY;
      moved.labelZ = model.labelZ;
      moved.faceLabel = model.faceLabel;
      moved.faceCount = model.faceCount;
      moved.faceVertexA = model.faceVertexA;
      moved.faceVertexB = model.faceVertexB;
      moved.faceVertexC = model.faceVertexC;
      moved.faceLayer = model.faceLayer;
      moved.faceRenderType = model.faceRenderType;
      moved.defaultPriority = model.defaultPriority;
      moved.vertexGroups = model.vertexGroups;
      moved.faceGroups = model.faceGroups;
      moved.vertexLabel = model.vertexLabel;
      moved.facePriority = model.facePriority;
      moved.faceTexture = model.faceTexture;
      moved.vertexCount = model.vertexCount;
      // Labels, groups, priorities and textures are shared as well, so edits to those arrays show
      // in both models.
      moved.vertexX = model.vertexX.clone();
      moved.vertexY = model.vertexY.clone();
      moved.vertexZ = model.vertexZ.clone();
      return moved;
   }
}
