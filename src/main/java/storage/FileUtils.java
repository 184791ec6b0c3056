package storage;

import java.io.File;

/**
 * File helpers of the clear-cache action.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes everything inside dir, sub-folders included, and leaves dir itself. Returns false
     * when something could not be deleted.
     */
    public static boolean deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        boolean deleted = true;
        for (File child : children) {
            if (child.isDirectory()) {
                deleted &= deleteContents(child);
            }
            deleted &= child.delete();
        }
        return deleted;
    }
}
