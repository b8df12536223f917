/*
 * Checks that FileUniqueIdUtil derives the same id from a file's bytes whether the file is named
 * by path, by file URI or by File, and gives null for a missing file.
 */
package edu.emory.cci.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUniqueIdUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearCache() {
        // Each test writes its own data.txt in a new folder, so any id cached by an earlier test
        // is cleared first.
        FileUniqueIdUtil.clearCacheForTesting();
    }

    @Test
    public void idIsBase64Sha1OfFileBytes() throws Exception {
        File f = tmp.newFile("data.txt");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));

        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileUniqueIdUtil.getUniqueId(f.getPath()));
        // The file URI string of the same file must give the same id as its plain path.
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileUniqueIdUtil.getUniqueId(f.toURI().toString()));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void fileOverloadGivesTheSameBase64Id() throws Exception {
        File f = tmp.newFile("data.txt");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));

        // The deprecated File overload must agree with the path form.
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileUniqueIdUtil.getUniqueId(f));
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileUniqueIdUtil.getUniqueId(f.getPath()));
    }

    @Test
    public void missingFileGivesNull() throws Exception {
        // A path with no file behind it yields null rather than an exception.
        assertNull(FileUniqueIdUtil.getUniqueId(new File(tmp.getRoot(), "missing").getPath()));
    }
}
