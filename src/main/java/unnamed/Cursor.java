/*
 * Declares operations to seek to an offset and report position and length.
 */
package unnamed;

public interface Cursor {

	int seek(int offset);

	int getPosition();

	int getLength();

}
