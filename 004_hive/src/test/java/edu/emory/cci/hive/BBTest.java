/*
 * Checks BB's tile arithmetic on one box, and which file names BZip2FileFilter accepts.
 */
package edu.emory.cci.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BBTest {

    @Test
    public void tileSnapsMidpointDownAndPads() {
        // The x midpoint (3+8)/2 = 5 snaps down to tile 0, and the y midpoint (500+1600)/2 = 1050
        // snaps down to 1024; the padded forms are ten digits wide.
        BB bb = new BB(3, 500, 8, 1600);
        assertEquals(5, bb.midX());
        assertEquals(0, bb.tileX(512));
        assertEquals(1024, bb.tileY(512));
        assertEquals("0000000000", bb.tileXPad(512));
        assertEquals("0000001024", bb.tileYPad(512));
    }

    @Test
    public void bzip2FilterSkipsHiveFiles() {
        BZip2FileFilter filter = new BZip2FileFilter();
        assertTrue(filter.accept(null, "tile.bz2"));
        // A name containing -hive is refused even though it ends in .bz2.
        assertFalse(filter.accept(null, "tile-hive.bz2"));
        assertFalse(filter.accept(null, "tile.gz"));
    }
}
