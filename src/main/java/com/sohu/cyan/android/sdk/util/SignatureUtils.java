/*
 * Signs a string with HMAC-SHA1 and returns the digest as Base64 without line breaks, or an empty
 * string if signing fails.
 */
package com.sohu.cyan.android.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
    public static String hmacSha1(String source, String secretKey) {
        try {
            // The key is URL-encoded first, so the UTF-8 bytes of its encoded form are the HMAC
            // key.
            secretKey=UrlUtils.urlEncode(secretKey);
            Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HMACSHA1"));
            byte[] hmacBytes = mac.doFinal(source.getBytes("UTF-8"));
            return Base64.encodeToString(hmacBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        // Reached after an InvalidKeyException, which is printed rather than rethrown.
        return "";
    }
}
