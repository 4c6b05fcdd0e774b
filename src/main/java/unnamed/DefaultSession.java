package unnamed;

/**
 * The session SessionFactory makes: a SessionRecord that the client fills in while it logs in and
 * sends with its login.
 */
public class DefaultSession extends SessionRecord implements Session {
}
