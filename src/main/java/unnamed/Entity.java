package unnamed;

/**
 * The owner and parent a MapEvent points to.
 */
public class Entity {
}
