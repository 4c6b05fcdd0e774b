/*
 * The class declares only fields. The face arrays share an index per face and the vertex arrays an
 * index per vertex, so one face's corners, colours, layer and texture sit at the same position.
 */
package unnamed;

/**
 * A lit model as Model.projectModel builds it: per-face corner colours (faceColorC -1 marks a flat
 * face that uses faceColorA only, -2 a hidden face), the used labels renumbered densely, and the
 * source model's vertex and face arrays. Cached in LinkedEntryCache, hence a LinkedTimer.
 */
public class ProjectedModel extends LinkedTimer {
   int vertexCount;
   int[] vertexX;
   int[] vertexY;
   int[] vertexZ;
   int faceCount;
   int[] faceVertexA;
   int[] faceVertexB;
   int[] faceVertexC;
   int[] faceColorA;
   int[] faceColorB;
   int[] faceColorC;
   byte[] faceLayer;
   byte[] faceRenderType;
   byte[] faceLabel;
   short[] faceTexture;
   byte defaultPriority;
   int labelCount;
   int[] labelX;
   int[] labelY;
   int[] labelZ;
   int[] vertexLabel;
   int[] facePriority;
   int[][] vertexGroups;
   int[][] faceGroups;
}
