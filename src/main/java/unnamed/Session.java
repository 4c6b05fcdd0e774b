package unnamed;

/**
 * A login session (SessionProvider makes them); DefaultSession keeps its timing record.
 */
public interface Session {
}
