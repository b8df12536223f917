/*
 * Shared constants for the converters. They walk BASE/<algorithm>/<image>/{markup,feature} for
 * each entry in ALGORITHMS and IMAGES and write their outputs and scripts into HIVE.
 */
package edu.emory.cci.hive;

import java.util.HashMap;

public class Data {

    public static final String BASE = "/media/bulk/dataset";
    public static final String HIVE = "/media/bulk/hive";
    /**
     * Each value becomes both a dataset subdirectory name and an algorithm_id partition value.
     */
    public static final int[] ALGORITHMS = new int[] {1,2};
    /**
     * Maps image names to the ids used as image_id partition values. HiveConvert2 and HiveConvert6
     * also look up the prefix of each tile file name here, and an unknown name makes get return
     * null, which throws NullPointerException when unboxed to int. HashMap iteration order is
     * unspecified, so the converters visit images in no fixed order.
     */
    public static final HashMap<String,Integer> IMAGES = new HashMap<String, Integer>();
    static { 
        IMAGES.put("astroII.1",0);
        IMAGES.put("astroII.2",1);
        IMAGES.put("gbm0.1",2);
        IMAGES.put("gbm0.2",3);
        IMAGES.put("gbm1.1",4);
        IMAGES.put("gbm1.2",5);
        IMAGES.put("gbm2.1",6);
        IMAGES.put("gbm2.2",7);
        IMAGES.put("normal.2",8);
        IMAGES.put("normal.3",9);
        IMAGES.put("oligoastroII.1",10);
        IMAGES.put("oligoastroII.2",11);
        IMAGES.put("oligoastroIII.1",12);
        IMAGES.put("oligoastroIII.2",13);
        IMAGES.put("oligoII.1",14);
        IMAGES.put("oligoII.2",15);
        IMAGES.put("oligoIII.1",16);
        IMAGES.put("oligoIII.2",17);
    }

    public static void main(String[] args) {
    }
}
