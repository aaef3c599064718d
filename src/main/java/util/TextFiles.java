/*
 * Reads the file at a path in full and returns its contents as one UTF-8 string.
 */
package util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class TextFiles {
    private TextFiles() {
    }

    /** The whole file as UTF-8 text. */
    public static String read(String path) throws IOException {
        // Malformed UTF-8 bytes become replacement characters instead of throwing.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
