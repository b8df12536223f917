/*
 * Converts each per-tile feature and markup file into its own output file in Data.HIVE, one per
 * image, tile and algorithm. Tile coordinates become partition keys rather than columns. It
 * collects one LOAD statement per tile into _import2.hql, and the image id comes from the tile
 * file name rather than the directory being walked. Outputs that already exist are skipped, but
 * their statements are still written.
 */
package edu.emory.cci.hive.convert;

import edu.emory.cci.hive.Data;
import edu.emory.cci.hive.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.zip.GZIPInputStream;

public class HiveConvert2 {

    /**
     * Partitions on four keys, for example PARTITION(image_id=2, tile_x=4096, tile_y=8192,
     * algorithm_id=1).
     */
    private static void appendLoadScript(StringBuilder sql, File file, String tablename, int imageId, int tileX, int tileY, int algorithmId) {
        sql.append("LOAD DATA LOCAL INPATH ");
        sql.append("'").append(file.getAbsolutePath()).append("'");
        sql.append(" OVERWRITE INTO TABLE ").append(tablename);
        sql.append(" PARTITION(image_id=").append(imageId);
        sql.append(", tile_x=").append(tileX);
        sql.append(", tile_y=").append(tileY);
        sql.append(", algorithm_id=").append(algorithmId);
        sql.append(");\n");
    }

    /**
     * Each file in dir yields one output file and one LOAD statement; dir must exist, or listFiles
     * returns null.
     */
    static void convertFeatureDir(StringBuilder hql, File dir, Integer algorithm) throws IOException {

        for (File f : dir.listFiles()) {
            // The name must be <image>-<x>-<y> with an optional .gz. Non-numeric tile parts throw
            // NumberFormatException, and an image prefix missing from Data.IMAGES throws
            // NullPointerException on unboxing.
            String[] split = f.getName().replace(".gz", "").split("-");
            String image = split[0];
            int tileX = Integer.parseInt(split[1]);
            int tileY = Integer.parseInt(split[2]);
            int imageId = Data.IMAGES.get(image);

            // For example image id 2, tile 4096/8192 and algorithm 1 give F2_I2_X4096_Y8192_A1.
            File out = new File(Data.HIVE,"F2_I" + imageId + "_X" + tileX + "_Y" + tileY + "_A" + algorithm);
            // The statement is added before the existence check so the script stays complete on
            // reruns.
            appendLoadScript(hql, out, "feature2", imageId, tileX, tileY, algorithm);

            if (out.exists()) {
                continue;
            }

            BufferedReader br;
            if (f.getName().endsWith(".gz")) {
                br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(f))));
            } else {
                br = new BufferedReader(new FileReader(f));
            }

            StringBuilder sb = new StringBuilder();

            String l = null;

            try {
                while ((l = br.readLine()) != null) {
                    // Uses the same column cut as HiveConvert0 (characters 0 to 30, then from 33
                    // on) but adds no tile fields, since they are partition keys here.
                    sb.append(l.substring(0, 31)).append(",").append(l.substring(33)).append("\n");
                }
            } finally {
                br.close();
            }

            // The whole tile is read into memory first, so a read failure creates no output and a
            // rerun retries that tile.
            Util.writeFile(out, sb.toString());
        }
    }

    static void convertMarkupDir(StringBuilder hql, File dir, Integer algorithm) throws IOException {

        for (File f : dir.listFiles()) {
            String[] split = f.getName().replace(".gz", "").split("-");
            String image = split[0];
            int tileX = Integer.parseInt(split[1]);
            int tileY = Integer.parseInt(split[2]);
            int imageId = Data.IMAGES.get(image);

            // Same naming with an M2 prefix, for example M2_I2_X4096_Y8192_A1.
            File out = new File(Data.HIVE,"M2_I"+imageId+"_X"+tileX+"_Y"+tileY+"_A"+algorithm);
            appendLoadScript(hql, out, "markup2", imageId, tileX, tileY, algorithm);

            if (out.exists()) {
                continue;
            }

            BufferedReader br;
            if (f.getName().endsWith(".gz")) {
                br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(f))));
            } else {
                br = new BufferedReader(new FileReader(f));
            }

            StringBuilder sb = new StringBuilder();

            String l = null;

            try {
                while ((l = br.readLine()) != null) {
                    // The polygon body is the text from index 34 up to but excluding the last
                    // character, wrapped as POLYGON((...)), with no tile fields.
                    sb.append(l.substring(0, 31)).append("|POLYGON((").append(l.substring(34, l.length() - 1)).append("))").append("\n");
                }
            } finally {
                br.close();
            }

            Util.writeFile(out, sb.toString());
        }

    }

    public static void main(String[] args) throws IOException {

        System.out.println(new Date());

        File dataset = new File(Data.BASE);
        
        StringBuilder hql = new StringBuilder();

        for (Integer algorithm : Data.ALGORITHMS) {

            File algorithmFile = new File(dataset,""+algorithm);

            for (String image : Data.IMAGES.keySet()) {
                File imageFile = new File(algorithmFile,image);

                File markupDir = new File(imageFile, "markup");
                File featureDir = new File(imageFile, "feature");

                convertFeatureDir(hql, featureDir, algorithm);
                convertMarkupDir(hql, markupDir, algorithm);
            }
        }
        
        // Written only after every directory has been converted.
        Util.writeFile(new File(Data.HIVE,"_import2.hql"), hql.toString());

        System.out.println(new Date());
    }
}
