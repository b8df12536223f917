/*
 * Runs HiveConvert2 then HiveConvert6; an IOException from HiveConvert2 prints and skips
 * HiveConvert6 entirely.
 */
package edu.emory.cci.hive.convert;

import java.io.IOException;

public class HiveConvertAll {
    
    public static void main(String[] args) {
    
        try {
            HiveConvert2.main(null);
            HiveConvert6.main(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
