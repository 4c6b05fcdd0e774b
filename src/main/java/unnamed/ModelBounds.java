package unnamed;

/**
 * The optional bounds record at the end of a model's data. The decoders skip its values.
 */
public class ModelBounds {
}
