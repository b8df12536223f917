/*
 * For every algorithm and image, concatenates all per-tile feature files, and separately all
 * markup files, into one flat file per image and algorithm in Data.HIVE. The tile x and y are
 * taken from each source file name and appended as columns. In parallel it builds two Hive
 * scripts: _import0.hql LOADs the flat files into feature0/markup0, and _import10.hql copies each
 * partition into feature10/markup10 under Snappy block compression. The second script reads the
 * tables the first one fills, so _import0.hql must run first. Outputs that already exist are not
 * rebuilt, but their statements are still emitted.
 */
package edu.emory.cci.hive.convert;

import edu.emory.cci.hive.Data;
import edu.emory.cci.hive.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.zip.GZIPInputStream;

public class HiveConvert0 {

    
    /**
     * Emits one statement such as LOAD DATA LOCAL INPATH '/abs/F0_I2_A1' OVERWRITE INTO TABLE
     * feature0 PARTITION(image_id=2, algorithm_id=1). OVERWRITE replaces that partition, so
     * running the script twice leaves no duplicate rows.
     */
    private static void appendLoadScript(StringBuilder qb, File file, String tablename, int imageId, int algorithmId) {
        qb.append("LOAD DATA LOCAL INPATH ");
        qb.append("'").append(file.getAbsolutePath()).append("'");
        qb.append(" OVERWRITE INTO TABLE ").append(tablename);
        qb.append(" PARTITION(image_id=").append(imageId);
        qb.append(", algorithm_id=").append(algorithmId);
        qb.append(");\n");
    }
    
    /**
     * The same image and algorithm values appear in both the target PARTITION clause and the WHERE
     * filter, so each statement reads and writes exactly one partition.
     */
    private static void appendMarkup10(StringBuilder sql, String tablenameDst, String tablenameSrc, int imageId, int algorithmId) {
        sql.append("INSERT OVERWRITE TABLE ").append(tablenameDst);
        sql.append(" PARTITION(image_id=").append(imageId).append(",");
        sql.append(" algorithm_id=").append(algorithmId).append(")\n");
        sql.append("SELECT markup_id, outline, tile_x, tile_y");
        sql.append(" FROM ").append(tablenameSrc);
        sql.append(" WHERE image_id=").append(imageId);
        sql.append(" AND algorithm_id=").append(algorithmId);
        sql.append(";\n");
    }
    
    /**
     * The selected column order must match the feature10 table. tile_x and tile_y come last,
     * matching the two fields convertFeatureDir appends to the end of every row.
     */
    private static void appendFeature10(StringBuilder sql, String tablenameDst, String tablenameSrc, int imageId, int algorithmId) {
        sql.append("INSERT OVERWRITE TABLE ").append(tablenameDst);
        sql.append(" PARTITION(image_id=").append(imageId).append(",");
        sql.append(" algorithm_id=").append(algorithmId).append(")\n");
        sql.append("SELECT markup_id, area, perimeter, eccentricity, circularity, major_axis, minor_axis, extent_ratio, mean_intensity, max_intensity, min_intensity, std_intensity, entropy, energy, skewness, kurtosis, mean_gradient_magnitude, std_gradient_magnitude, entropy_gradient_magnitude, energy_gradient_magnitude, skewness_gradient_magnitude, kurtosis_gradient_magnitude, sum_canny_pixel, mean_canny_pixel, cyto_h_meanintensity, cyto_h_meanmediandifferenceintensity, cyto_h_maxintensity, cyto_h_minintensity, cyto_h_stdintensity, cyto_h_entropy, cyto_h_energy, cyto_h_skewness, cyto_h_kurtosis, cyto_h_meangradmag, cyto_h_stdgradmag, cyto_h_entropygradmag, cyto_h_energygradmag, cyto_h_skewnessgradmag, cyto_h_kurtosisgradmag, cyto_h_sumcanny, cyto_h_meancanny, cyto_e_meanintensity, cyto_e_meanmediandifferenceintensity, cyto_e_maxintensity, cyto_e_minintensity, cyto_e_stdintensity, cyto_e_entropy, cyto_e_energy, cyto_e_skewness, cyto_e_kurtosis, cyto_e_meangradmag, cyto_e_stdgradmag, cyto_e_entropygradmag, cyto_e_energygradmag, cyto_e_skewnessgradmag, cyto_e_kurtosisgradmag, cyto_e_sumcanny, cyto_e_meancanny, cyto_g_meanintensity, cyto_g_meanmediandifferenceintensity, cyto_g_maxintensity, cyto_g_minintensity, cyto_g_stdintensity, cyto_g_entropy, cyto_g_energy, cyto_g_skewness, cyto_g_kurtosis, cyto_g_meangradmag, cyto_g_stdgradmag, cyto_g_entropygradmag, cyto_g_energygradmag, cyto_g_skewnessgradmag, cyto_g_kurtosisgradmag, cyto_g_sumcanny, cyto_g_meancanny, tile_x, tile_y");

        sql.append(" FROM ").append(tablenameSrc);
        sql.append(" WHERE image_id=").append(imageId);
        sql.append(" AND algorithm_id=").append(algorithmId);
        sql.append(";\n");
    }

    /**
     * Appends the load and copy statements before checking whether the output exists, so both
     * scripts always cover every image and algorithm pair even on a resumed run. The directory
     * must exist, because listFiles returns null otherwise.
     */
    static void convertFeatureDir(StringBuilder load, StringBuilder sql, String image, File dir, Integer algorithm) throws IOException {
        // Unboxing to int throws NullPointerException if image is not a key of Data.IMAGES.
        int imageId = Data.IMAGES.get(image);

        // The output name encodes image id and algorithm, for example image id 2 with algorithm 1
        // gives F0_I2_A1.
        File out = new File(Data.HIVE,"F0_I"+imageId+"_A"+algorithm);
        appendLoadScript(load, out, "feature0", imageId, algorithm);
        appendFeature10(sql, "feature10","feature0",imageId,algorithm);

        // An existing output is treated as finished and reused.
        if (out.exists()) return;
        System.out.println("writing " + out.getAbsolutePath());

        BufferedWriter bw = new BufferedWriter(new FileWriter(out));
        // Set only after every input has been copied; the finally block uses it to remove a
        // half-written output.
        boolean complete = false;
        try {
            // Rows are appended in listFiles order, which the platform does not guarantee.
            for (File f : dir.listFiles()) {
                BufferedReader br;
                // Compression is decided by extension only; any other file is read as plain text.
                if (f.getName().endsWith(".gz")) {
                    br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(f))));
                } else {
                    br = new BufferedReader(new FileReader(f));
                }

                StringBuilder buff = new StringBuilder();
                try {
                    // Names are expected as <name>-<x>-<y> with an optional .gz, so
                    // "a-4096-8192.gz" gives x=4096 and y=8192. A name with fewer than three
                    // dash-separated parts throws ArrayIndexOutOfBoundsException. The values are
                    // kept as text and are not parsed.
                    String[] split = f.getName().replace(".gz", "").split("-");
                    String x = split[1];
                    String y = split[2];

                    String l = null;

                    while ((l = br.readLine()) != null) {
                        // Keeps characters 0 to 30, drops characters 31 and 32, keeps the rest
                        // from index 33, then adds x and y as comma-separated fields. A line
                        // shorter than 33 characters throws StringIndexOutOfBoundsException.
                        buff.append(l.substring(0, 31)).append(",").append(l.substring(33)).append(",").append(x).append(",").append(y).append("\n");
                    }
                } finally {
                    br.close();
                }

                // Each input file is buffered fully and written only after its reader is closed.
                bw.write(buff.toString());
            }
            complete = true;
        } finally {
            bw.close();
            // A partial file would pass as complete on the next run, so it is removed.
            if (!complete) {
                out.delete();
            }
        }
    }

    static void convertMarkupDir(StringBuilder load, StringBuilder sql, String image, File dir, Integer algorithm) throws IOException {
        int imageId = Data.IMAGES.get(image);

        // Same naming scheme with an M0 prefix, for example M0_I2_A1.
        File out = new File(Data.HIVE,"M0_I"+imageId+"_A"+algorithm);
        appendLoadScript(load, out, "markup0", imageId, algorithm);
        appendMarkup10(sql, "markup10","markup0",imageId,algorithm);

        if (out.exists()) return;

        System.out.println("writing " + out.getAbsolutePath());

        BufferedWriter bw = new BufferedWriter(new FileWriter(out));
        boolean complete = false;
        try {
            // Same per-file loop as convertFeatureDir, but the rows are pipe-delimited.
            for (File f : dir.listFiles()) {
                BufferedReader br;
                if (f.getName().endsWith(".gz")) {
                    br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(f))));
                } else {
                    br = new BufferedReader(new FileReader(f));
                }

                StringBuilder buff = new StringBuilder();
                try {
                    String[] split = f.getName().replace(".gz", "").split("-");
                    String x = split[1];
                    String y = split[2];

                    String l = null;

                    while ((l = br.readLine()) != null) {
                        // Keeps characters 0 to 30, then wraps the text from index 34 up to but
                        // excluding the final character in POLYGON((...)), then adds x and y. For
                        // a 50-character line the polygon body is substring(34, 49).
                        buff.append(l.substring(0, 31)).append("|POLYGON((").append(l.substring(34,l.length()-1)).append("))").append("|").append(x).append("|").append(y).append("\n");
                    }
                } finally {
                    br.close();
                }

                bw.write(buff.toString());
            }
            complete = true;
        } finally {
            bw.close();
            if (!complete) {
                out.delete();
            }
        }
    }

    public static void main(String[] args) throws IOException {
    
        System.out.println(new Date());
        
        File dataset = new File(Data.BASE);
        
        StringBuilder load = new StringBuilder();
        StringBuilder sql = new StringBuilder();

        // These settings appear only in the copy script, so only the INSERT OVERWRITE output into
        // the *10 tables is compressed.
        sql.append("SET hive.exec.compress.output = true;\n");
        sql.append("SET io.seqfile.compression.type = BLOCK;\n");
        sql.append("SET mapred.output.compression.codec = org.apache.hadoop.io.compress.SnappyCodec;\n");

        for (Integer algorithm : Data.ALGORITHMS) {
            
            File algorithmFile = new File(dataset,""+algorithm);
            
            for (String image : Data.IMAGES.keySet()) {
                File imageFile = new File(algorithmFile,image);
                
                File markupDir = new File(imageFile, "markup");
                File featureDir = new File(imageFile, "feature");

                // Features are processed before markups for each image, which fixes the statement
                // order within each algorithm.
                convertFeatureDir(load, sql, image, featureDir, algorithm);
                convertMarkupDir(load, sql, image, markupDir, algorithm);
            }
        }
        
        // Both scripts are written only after every conversion finishes, so an exception earlier
        // leaves no scripts behind.
        Util.writeFile(new File(Data.HIVE,"_import0.hql"), load.toString());
        Util.writeFile(new File(Data.HIVE,"_import10.hql"), sql.toString());
        System.out.println(new Date());
    }
}
