/*
 * Converts each per-tile markup file into its own output in Data.HIVE, partitioned like
 * HiveConvert2 into table markup6. Each row also gains the bounding box of its polygon, computed
 * by findBB from the same coordinate text that is written as the polygon. Load statements for
 * every tile collect in _import6.hql, and outputs that already exist are skipped.
 */
package edu.emory.cci.hive.convert;

import edu.emory.cci.hive.BB;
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

public class HiveConvert6 {

    /**
     * The table name is fixed to markup6, and the path arrives already resolved to an absolute
     * string.
     */
    private static void appendLoadScript(StringBuilder hql, String path, int imageId, int tileX, int tileY, int algorithmId) {
        hql.append("LOAD DATA LOCAL INPATH ");
        hql.append("'").append(path).append("'");
        hql.append(" OVERWRITE INTO TABLE ").append("markup6");
        hql.append(" PARTITION(image_id=").append(imageId);
        hql.append(", tile_x=").append(tileX);
        hql.append(", tile_y=").append(tileY);
        hql.append(", algorithm_id=").append(algorithmId);
        hql.append(");\n");
    }

    static void convertMarkupDir(StringBuilder hql, File dir, Integer algorithm) throws IOException {

        for (File f : dir.listFiles()) {
            String[] split = f.getName().replace(".gz", "").split("-");
            String image = split[0];
            int tileX = Integer.parseInt(split[1]);
            int tileY = Integer.parseInt(split[2]);
            // Throws NullPointerException on unboxing if the file name's image prefix is not in
            // Data.IMAGES.
            int imageId = Data.IMAGES.get(image);

            File out = new File(Data.HIVE,"M6_I"+imageId+"_X"+tileX+"_Y"+tileY+"_A"+algorithm);
            appendLoadScript(hql, out.getAbsolutePath(), imageId, tileX, tileY, algorithm);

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
                    // The box is computed from exactly the text later wrapped in POLYGON, so box
                    // and polygon always agree.
                    BB bb = findBB(l.substring(34,l.length()-1));
                    // Row layout: the first 31 characters, then minX|minY|maxX|maxY, then
                    // POLYGON((...)), all pipe-delimited.
                    sb.append(l.substring(0, 31))
                            .append("|").append(bb.minX).append("|").append(bb.minY).append("|").append(bb.maxX).append("|").append(bb.maxY)
                            .append("|POLYGON((").append(l.substring(34, l.length() - 1)).append("))").append("\n");
                }
            } finally {
                br.close();
            }

            Util.writeFile(out, sb.toString());
        }

    }
    
    /**
     * Expects points separated by exactly ", " and each point as "x y" with one space and integer
     * values. For example "10 20, 30 5, 15 40" gives minX=10, minY=5, maxX=30, maxY=40. Decimal
     * coordinates throw NumberFormatException.
     */
    static BB findBB(String wkt) {
        
        String[] points = wkt.split(", ");
        
        // Starting from the sentinel extremes lets the first point set all four bounds.
        BB bb = new BB();
        
        //for each point, find min x and y and max x and y
        for (String point : points) {
            // Any extra space, such as a second space inside a point, makes parseInt throw.
            int delim = point.indexOf(" ");
            
            int x = Integer.parseInt(point.substring(0,delim));
            int y = Integer.parseInt(point.substring(delim+1,point.length()));
            
            bb.minX = Math.min(bb.minX, x);
            bb.minY = Math.min(bb.minY, y);
            bb.maxX = Math.max(bb.maxX, x);
            bb.maxY = Math.max(bb.maxY, y);
        }
        
        return bb;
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

                convertMarkupDir(hql, markupDir, algorithm);
            }
        }

        // Written only after all markup directories are converted.
        Util.writeFile(new File(Data.HIVE,"_import6.hql"), hql.toString());

        System.out.println(new Date());
    }
}
