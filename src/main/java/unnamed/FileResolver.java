/*
 * Maps numeric ids, optionally with a directory and name, page or version, to File locations for
 * cache, temp, index, data, log and user files, plus a root directory.
 */
package unnamed;

import java.io.File;

public interface FileResolver {
File getCacheFile(int id);

File getTempFile(int id);

File getNamedFile(String directory, String name, int id);

File getIndexFile(int id);

File getRootDirectory();

File getDataFile(int id);

File getPageFile(int id, int page);

File getLogDirectory();

File getVersionedFile(String directory, String name, int id, int version);

File getUserFile(String directory, String name, int id);
}
