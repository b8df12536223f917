package edu.emory.cci.utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * file functions
 */
public class FileUtils {

    /**
     * @param f
     * @return the whole contents of the file
     * @throws IOException
     */
    public static byte[] readBinaryFile(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

}
