/*
 * Receives log text with a boolean flag; logMessage adds an integer type.
 */
package unnamed;

public interface LogListener {
	void logMessage(String message, boolean mode, int type);

	void logEvent(String message, boolean mode);

	void logWarning(String message, boolean mode);

	void logNotice(String message, boolean mode);
}
