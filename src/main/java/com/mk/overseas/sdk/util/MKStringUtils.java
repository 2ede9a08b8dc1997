/*
 * Hashes strings with MD5 for the SDK and returns the digest as 32 lower-case hex characters.
 */
package com.mk.overseas.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MKStringUtils {

    /**
     * @return the md5 of the string's UTF-8 bytes, as lower-case hex
     */
    public static String md5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff. The
            // %02x format pads values under 16, so 10 becomes 0a, and every byte of the 16-byte
            // digest yields exactly two characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
