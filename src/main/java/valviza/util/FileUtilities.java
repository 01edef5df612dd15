package valviza.util;

import java.io.File;
import java.io.IOException;

public final class FileUtilities {

    private FileUtilities() {
    }

    /**
     * A new temporary file, deleted when the JVM exits. A null directory means the system's
     * temporary folder.
     */
    public static File createTempFile(String prefix, String suffix, File directory) throws IOException {
        File file = File.createTempFile(prefix, suffix, directory);
        file.deleteOnExit();
        return file;
    }
}
