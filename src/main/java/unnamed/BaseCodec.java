package unnamed;

/**
 * Marker for a value codec; ExtendedCodec adds nothing to it.
 */
public interface BaseCodec {
}
