/*
 * Accepts file names ending in ".bz2" unless they end in "-hive.bz2".
 */
package edu.emory.cci.hive;

import java.io.File;
import java.io.FilenameFilter;

public class BZip2FileFilter implements FilenameFilter {

    public BZip2FileFilter() {
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".bz2") && !filename.endsWith("-hive.bz2");
    }
}
