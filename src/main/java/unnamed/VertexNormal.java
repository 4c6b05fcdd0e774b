/*
 * Holds a vertex's summed face normal and face count. The copy constructor takes all four fields
 * as stored, multipliers included.
 */
package unnamed;

/**
 * The sum of the normals of the faces that meet at a vertex, and how many there are. Each field is
 * stored multiplied by its key: x by 347658509, y by 1378234901, z by 362059199, magnitude by
 * 368682535 (read back by their inverses).
 */
public class VertexNormal {
   int x;
   int y;
   int z;
   int magnitude;

   VertexNormal() {
   }

   /**
    * The copy is stored multiplied just like its source, so it is read back with the same
    * inverses.
    */
   VertexNormal(VertexNormal other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
      this.magnitude = other.magnitude;
   }
}
