/*
 * Builds a request signature from a parameter map and a time string with MD5. Sorting by key makes
 * the result independent of the map's iteration order.
 */
package com.drabetro.cloud.upload;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * MD5, in lower-case hex, of the parameters sorted by name as "name=value" joined by "&amp;",
     * followed by the time.
     */
    public static String sign(Map<String, String> params, String time) {
        StringBuilder builder = new StringBuilder();
        // For example, {b=2, a=1} with time "9" gives the hashed text "a=1&b=29".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(time);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number, and %032x pads with leading zeros, so
            // the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
