/*
 * Runs the Hive converters on one small feature tile and one gzip markup tile, then checks the
 * rows and HiveQL they write under Data.HIVE. HiveConvert0 appends tile_x and tile_y as columns
 * and builds LOAD statements plus INSERT ... SELECT copies into the 10 tables. HiveConvertAll.main
 * writes one file per tile, puts the tile in the partition, and writes the _import2.hql and
 * _import6.hql scripts. A tile that fails must leave no partial output behind.
 */
package edu.emory.cci.hive.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.emory.cci.hive.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Data.HIVE and Data.BASE are fixed folders: the tests create them and remove their own outputs
 * before and after, since the converters keep an existing output as is.
 */
public class HiveConvertTest {

    // A 31-character markup id, as the converters cut it.
    private static final String ID = "gbm0.1-0000001024-0000002048-01";
    /**
     * Both input lines put a comma and a space after the id; the expected rows join the id to the
     * rest with a bare comma or bar.
     */
    private static final String FEATURE = ID + ", 1.5,2.5";
    /**
     * The outline is a quoted list of x y points, which the converters turn into POLYGON((1 2, 5
     * 0, 3 7)).
     */
    private static final String MARKUP = ID + ", \"1 2, 5 0, 3 7\"";
    private static final String[] OUTPUTS = {"F0_I2_A1", "M0_I2_A1", "F2_I2_X1024_Y2048_A1",
            "M2_I2_X1024_Y2048_A1", "M6_I2_X1024_Y2048_A1", "_import2.hql", "_import6.hql"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before and after each test; File.delete just returns false for a name that is not
     * there, so a clean folder is fine.
     */
    @Before
    @After
    public void removeOutputs() {
        new File(Data.HIVE).mkdirs();
        for (String name : OUTPUTS) {
            new File(Data.HIVE, name).delete();
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private static void write(File f, String line) throws Exception {
        f.getParentFile().mkdirs();
        // A name ending in .gz is written through GZIPOutputStream, as the markup tiles are; any
        // other name gets plain bytes.
        try (OutputStream out = f.getName().endsWith(".gz") ? new GZIPOutputStream(new FileOutputStream(f)) : new FileOutputStream(f)) {
            out.write((line + "\n").getBytes());
        }
    }

    @Test
    public void convert0MergesTilesWithTileColumns() throws Exception {
        File feature = tmp.newFolder("feature");
        File markup = tmp.newFolder("markup");
        // The tile name ends in x 1024 and y 2048, the values the converted rows carry as their
        // last two columns.
        write(new File(feature, "gbm0.1-1024-2048"), FEATURE);
        write(new File(markup, "gbm0.1-1024-2048.gz"), MARKUP);
        StringBuilder load = new StringBuilder();
        StringBuilder sql = new StringBuilder();

        // Both calls append to the same load and sql builders, so the feature statements come
        // before the markup ones.
        HiveConvert0.convertFeatureDir(load, sql, "gbm0.1", feature, 1);
        HiveConvert0.convertMarkupDir(load, sql, "gbm0.1", markup, 1);

        assertEquals(ID + ",1.5,2.5,1024,2048\n", read(new File(Data.HIVE, "F0_I2_A1")));
        assertEquals(ID + "|POLYGON((1 2, 5 0, 3 7))|1024|2048\n", read(new File(Data.HIVE, "M0_I2_A1")));
        assertEquals("LOAD DATA LOCAL INPATH '" + new File(Data.HIVE, "F0_I2_A1").getAbsolutePath()
                + "' OVERWRITE INTO TABLE feature0 PARTITION(image_id=2, algorithm_id=1);\n"
                + "LOAD DATA LOCAL INPATH '" + new File(Data.HIVE, "M0_I2_A1").getAbsolutePath()
                + "' OVERWRITE INTO TABLE markup0 PARTITION(image_id=2, algorithm_id=1);\n", load.toString());
        // After loading the 0 tables, the script copies each one into its 10 table within the same
        // image and algorithm partition.
        assertTrue(sql.toString().endsWith("INSERT OVERWRITE TABLE markup10 PARTITION(image_id=2, algorithm_id=1)\n"
                + "SELECT markup_id, outline, tile_x, tile_y FROM markup0 WHERE image_id=2 AND algorithm_id=1;\n"));
        assertTrue(sql.toString().startsWith("INSERT OVERWRITE TABLE feature10 PARTITION(image_id=2, algorithm_id=1)\nSELECT markup_id, area,"));
    }

    @Test
    public void convert0RemovesPartialOutputWhenATileFails() throws Exception {
        File feature = tmp.newFolder("feature");
        // The text too short has fewer than the 31 characters of an id, so cutting the id throws
        // StringIndexOutOfBoundsException.
        write(new File(feature, "gbm0.1-1024-2048"), "too short");

        try {
            HiveConvert0.convertFeatureDir(new StringBuilder(), new StringBuilder(), "gbm0.1", feature, 1);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // The exception must not leave a half-written F0 file in Data.HIVE.
        assertFalse(new File(Data.HIVE, "F0_I2_A1").exists());
    }

    @Test
    public void convertAllWritesTilesAndBothScripts() throws Exception {
        // Feature and markup folders are made for every algorithm and image that Data lists; only
        // algorithm 1, image gbm0.1 gets a tile.
        for (int algorithm : Data.ALGORITHMS) {
            for (String image : Data.IMAGES.keySet()) {
                new File(Data.BASE, algorithm + "/" + image + "/feature").mkdirs();
                new File(Data.BASE, algorithm + "/" + image + "/markup").mkdirs();
            }
        }
        File feature = new File(Data.BASE, "1/gbm0.1/feature/gbm0.1-1024-2048");
        File markup = new File(Data.BASE, "1/gbm0.1/markup/gbm0.1-1024-2048.gz");
        write(feature, FEATURE);
        write(markup, MARKUP);
        try {
            HiveConvertAll.main(null);
        } finally {
            feature.delete();
            markup.delete();
        }

        // Here the tile goes into the partition, so the rows have no tile columns, unlike
        // HiveConvert0's output.
        assertEquals(ID + ",1.5,2.5\n", read(new File(Data.HIVE, "F2_I2_X1024_Y2048_A1")));
        assertEquals(ID + "|POLYGON((1 2, 5 0, 3 7))\n", read(new File(Data.HIVE, "M2_I2_X1024_Y2048_A1")));
        // The 6 rows add the outline's bounding box: x values 1, 5, 3 and y values 2, 0, 7 give 1,
        // 0, 5, 7 before the polygon.
        assertEquals(ID + "|1|0|5|7|POLYGON((1 2, 5 0, 3 7))\n", read(new File(Data.HIVE, "M6_I2_X1024_Y2048_A1")));
        String partition = " PARTITION(image_id=2, tile_x=1024, tile_y=2048, algorithm_id=1);\n";
        String import2 = read(new File(Data.HIVE, "_import2.hql"));
        // Kind 2 files load through _import2.hql and kind 6 through _import6.hql, each into the
        // partition for image 2, tile 1024 and 2048, and algorithm 1.
        assertTrue(import2.contains(new File(Data.HIVE, "F2_I2_X1024_Y2048_A1").getAbsolutePath() + "' OVERWRITE INTO TABLE feature2" + partition));
        assertTrue(import2.contains(new File(Data.HIVE, "M2_I2_X1024_Y2048_A1").getAbsolutePath() + "' OVERWRITE INTO TABLE markup2" + partition));
        assertTrue(read(new File(Data.HIVE, "_import6.hql")).contains(new File(Data.HIVE, "M6_I2_X1024_Y2048_A1").getAbsolutePath()
                + "' OVERWRITE INTO TABLE markup6" + partition));
    }
}
