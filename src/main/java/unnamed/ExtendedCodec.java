/*
 * Adds no members to BaseCodec, so implementers take on its contract unchanged.
 */
package unnamed;

public interface ExtendedCodec extends BaseCodec {

}
