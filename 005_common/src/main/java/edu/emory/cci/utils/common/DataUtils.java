package edu.emory.cci.utils.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * data functions
 *
 *
 */
public class DataUtils {

    /**
     * Compute the SHA-1 hash value of a byte array.
     * 
     * @param content
     * @return the SHA-1 hash of the byte array
     * @throws NoSuchAlgorithmException
     */
    public static byte[] computeSHA1(byte[] content) throws NoSuchAlgorithmException {
        // Lookup goes through the installed providers and raises NoSuchAlgorithmException if none
        // offers it.
        MessageDigest md = MessageDigest.getInstance("SHA1");

        md.update(content);

        return md.digest();
    }
    
    /**
     * @param content
     * @return base64 encoding of the byte array
     */
    public static byte[] base64Encode(byte[] content) {
        // A 20-byte SHA-1 hash encodes to 28 bytes, ending in one '='.
        return Base64.encodeBase64(content);
    }

}
