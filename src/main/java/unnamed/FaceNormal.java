/*
 * A plain holder of three multiplied ints with no behaviour of its own.
 */
package unnamed;

/**
 * A flat face's own normal, scaled to length 256. Stored multiplied: x by -676150827, y by
 * 42370501, z by -160210899.
 */
public class FaceNormal {
   int x;
   int y;
   int z;
}
