/*
 * Turns a file, given as a File or as a path or file: URI string, into the Base64 text of the
 * SHA-1 digest of its bytes. Each digest is computed once and kept in one static map that both
 * lookup methods share, keyed by canonical path. The string method also stores the value under the
 * caller's string.
 */
package edu.emory.cci.utils.common;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FileUniqueIdUtil {
    private static Map<String, String> fileToSHA1 = new HashMap<String, String>();

    /**
     * @deprecated use getUniqueId(String)
     * @param f
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    @Deprecated
    public static String getUniqueId(File f) throws IOException, NoSuchAlgorithmException {
        String fn = f.getCanonicalPath();

        if (!fileToSHA1.containsKey(fn)) {
            if (f.exists() && f.canRead()) {
            	System.out.println("computing and storing sha1 for file " + fn);
                byte[] result = DataUtils.computeSHA1(FileUtils.readBinaryFile(f));
                fileToSHA1.put(fn, new String(DataUtils.base64Encode(result)));
            }
            else {
                // Storing null marks the file as missing or unreadable, so later calls return null
                // from the cache even if the file appears afterwards.
                fileToSHA1.put(fn, null);
            }
        }

        return fileToSHA1.get(fn);
    }

    /**
     * @param url result of File.toString()
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws URISyntaxException 
     */
    public static String getUniqueId(String url) throws IOException, URISyntaxException, NoSuchAlgorithmException {
        if (!fileToSHA1.containsKey(url)) {
            File f = null;
            // Strings starting with file:/ are parsed as URIs, so percent escapes are decoded; any
            // other string is taken as a plain path.
            if (url.startsWith("file:/")) {
                f = new File(new URI(url));
            }
            else {
                f = new File(url);
            }
            String fn = f.getCanonicalPath();            
            
            if (!fileToSHA1.containsKey(fn)) {
                if (f.exists() && f.canRead()) {
                    System.out.println("computing and storing sha1 for file " + fn);
                    byte[] result = DataUtils.computeSHA1(FileUtils.readBinaryFile(f));
                    fileToSHA1.put(fn, new String(DataUtils.base64Encode(result)));
                }
                else {
                    fileToSHA1.put(fn, null);
                }
            }
            // Caching under the raw string lets a repeat call skip building the File and resolving
            // its canonical path.
            fileToSHA1.put(url, fileToSHA1.get(fn));
        }

        return fileToSHA1.get(url);
    }
    
    /**
     * Package-private, so only code in this package can empty the cache.
     */
    static void clearCacheForTesting() {
        fileToSHA1.clear();
    }
 
}
