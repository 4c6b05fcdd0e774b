/*
 * A single static slot, null until something stores a session in it.
 */
package unnamed;

/**
 * The session PlayerAppearance.resetSession releases.
 */
public class SessionState {
   public static Object activeSession;
}
