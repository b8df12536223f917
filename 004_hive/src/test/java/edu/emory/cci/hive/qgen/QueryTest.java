/*
 * Checks the query generators. Generator.main writes one file per query case into
 * QueryGenerator.QUERY_DIR, and Hive queries refuse some table kinds before writing anything.
 * Postgres file names end in .SQL, and QueryUtil.getCells turns tile file names into cells.
 */
package edu.emory.cci.hive.qgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import edu.emory.cci.hive.Cell;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(QueryGenerator.QUERY_DIR, name).toPath()));
    }

    @Test
    public void generatorWritesQueryFiles() throws Exception {
        // QUERY_DIR is a static field, so every file goes to this test's temporary folder; it
        // stays changed afterwards, which is why each test sets it again.
        QueryGenerator.QUERY_DIR = tmp.getRoot().getPath();
        Generator.main(null);

        String[] names = tmp.getRoot().list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("FIA_feature0.HQL", "FIA_feature0_I0_A1.HQL", "FIA_feature10.HQL",
                "MICSI_markup10_I0_A1.HQL", "MICSI_markup10_I4_A1.HQL", "MICTBB_markup6_I0_X0_Y0_A1.HQL",
                "MICT_markup2_I0_X0_Y0_A1.HQL", "MIC_markup0_I0_A1.HQL", "MIC_markup2_I0_A1.HQL"), Arrays.asList(names));
        assertTrue(read("FIA_feature10.HQL").endsWith(" FROM feature10 GROUP BY image_id, algorithm_id;\n"));
        // The bounding-box query joins markup6 to itself within one tile; A.markup_id <
        // B.markup_id keeps each pair once and drops self pairs before the boxes are compared.
        assertTrue(read("MICTBB_markup6_I0_X0_Y0_A1.HQL").contains(" AND A.tile_x=0 AND B.tile_x=0 AND A.tile_y=B.tile_y"
                + " AND A.tile_y=0 AND B.tile_y=0 AND A.algorithm_id=1 AND B.algorithm_id=1 WHERE A.markup_id < B.markup_id"
                + " AND A.min_x <= B.max_x"));
    }

    @Test
    public void hiveTablesAreCheckedAndPostgresNamesEndInSql() throws Exception {
        QueryGenerator.QUERY_DIR = tmp.getRoot().getPath();
        assertThrows(IllegalArgumentException.class, () -> QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature2", 0, 1));
        assertThrows(IllegalArgumentException.class, () -> QueryGenerator.outputMictbbQuery(QueryType.HIVE, "markup2", 0, 0, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> QueryGenerator.outputMictQuery(QueryType.HIVE, "markup10", 0, 0, 0, 1));
        // Every refusal comes before a file is written, so the folder is still empty.
        assertEquals(0, tmp.getRoot().list().length);

        QueryGenerator.outputFiaQuery(QueryType.POSTGRES, "feature2", null, 1);
        assertTrue(read("FIA_feature2_A1.SQL").endsWith(" FROM feature2 WHERE algorithm_id=1 GROUP BY image_id;\n"));
    }

    @Test
    public void cellsComeFromTileNames() throws Exception {
        File dir = tmp.newFolder("gbm1.1", "feature");
        for (String name : new String[] {"gbm1.1-1024-2048.gz", "gbm1.1-f-0-512", "gbm1.1-markup-0-512", "notes"}) {
            new File(dir, name).createNewFile();
        }

        // Only two of the four names yield cells; gbm1.1 comes out as image 4, and the .gz ending
        // is not read as part of tile y.
        ArrayList<Cell> cells = QueryUtil.getCells(dir.getPath());
        assertEquals(2, cells.size());
        List<Integer> first = Arrays.asList(cells.get(0).imageId, cells.get(0).tileX, cells.get(0).tileY);
        List<Integer> second = Arrays.asList(cells.get(1).imageId, cells.get(1).tileX, cells.get(1).tileY);
        assertEquals(Arrays.asList(4, 1024, 2048), first);
        assertEquals(Arrays.asList(4, 0, 512), second);
    }
}
