/*
 * Declares two ways to obtain a Session: with an int argument or without.
 */
package unnamed;

public interface SessionProvider {

	Session createSession(int magic);

	Session createDefaultSession();
}
