package unnamed;

/**
 * The settings MapEvent.settings holds.
 */
public class EventSettings {
}
