/*
 * Turns the file names in a directory into Cell records of image id and tile x and y. The image id
 * is looked up in Data.IMAGES by the name of the directory's parent.
 */
package edu.emory.cci.hive.qgen;

import edu.emory.cci.hive.Cell;
import edu.emory.cci.hive.Data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class QueryUtil {

public static ArrayList<Cell> getCells(File dir){
    ArrayList<Cell> cells = new ArrayList<Cell>();
    String []files = dir.list();
	// Sorting by name gives a stable order to the returned cells.
	Arrays.sort(files);
    for(int a=0;a<files.length;a++){
    	// Names split on "-". A four-part name uses parts 2 and 3 as the tile coordinates, unless
    	// part 1 is "markup". A three-part name uses parts 1 and 2. For example, "img-12-34.gz"
    	// gives x 12 and y 34. Names with any other shape are skipped.
    	String []parts = files[a].split("-");
    	if(parts.length == 4 && !parts[1].equals("markup")){
            int image = Data.IMAGES.get(dir.getParentFile().getName());
            int x = Integer.parseInt(parts[2]);
            // The ".gz" suffix is stripped so that the last part parses as an integer.
            int y = Integer.parseInt(parts[3].replace(".gz", ""));
            cells.add(new Cell(image, x, y));
    	} else if(parts.length == 3){
            int image = Data.IMAGES.get(dir.getParentFile().getName());
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2].replace(".gz", ""));
            cells.add(new Cell(image, x, y));
    	}
    }
    return cells;
    }

public static ArrayList<Cell> getCells(String dir) throws IOException{
    return getCells(new File(dir));
    }
}
