package edu.emory.cci.hive;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Util {
    
    /**
     * Convenience overload that wraps the path in a File.
     */
    public static void writeFile(String file, String contents) throws IOException {
        writeFile(new File(file),contents);
    }        

    /**
     * Logs the target path, then writes the whole string, replacing any existing content because
     * FileWriter opens in overwrite mode.
     */
    public static void writeFile(File file, String contents) throws IOException {
        System.out.println("writing " + file.getAbsolutePath());
        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        bw.write(contents);
        bw.close();
    }
}
