/*
 * Builds URL-encoded strings from a map, sends them with HttpURLConnection and returns the whole
 * answer as UTF-8 text. Both get and post pass through encode and then request. request checks the
 * HTTP status first, then the error_code of any answer that looks like a JSON object. Each failure
 * comes out as CyanException carrying the underlying message, which can be null.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the comment server; a parameter with a null value is not sent. An answer is JSON text;
 * one with a non-zero error_code, an HTTP error or a failed connection throws CyanException.
 */
public class HttpClient {

    public static String get(String url, Map<String, String> params) throws CyanException {
        String query = encode(params);
        return request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
    }

    public static String post(String url, Map<String, String> params) throws CyanException {
        // The encoded string is never null, so a POST always writes a body, even an empty one.
        return request("POST", url, encode(params));
    }

    private static String encode(Map<String, String> params) throws CyanException {
        StringBuilder builder = new StringBuilder();
        try {
            // Pairs follow the map's own iteration order, so a HashMap gives no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // The '&' goes only between pairs, so skipped nulls leave no stray separators.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // URLEncoder can only fail here with UnsupportedEncodingException, an IOException,
            // which is passed on as a CyanException.
            throw new CyanException(e.getMessage());
        }
        return builder.toString();
    }

    private static String request(String method, String url, String form) throws CyanException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            // Only a non-null form turns on output and the form content type; get passes null, so
            // it sends no body.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // The status is checked before reading because HttpURLConnection.getInputStream throws
            // on error codes.
            if (code >= 400) {
                throw new CyanException("HTTP " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
            }
            String text = answer.toString("UTF-8");
            // Only text starting with "{" is parsed. Arrays and plain text are returned unchecked.
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                // optInt gives 0 when error_code is missing, so an object without it counts as
                // success.
                if (json.optInt("error_code") != 0) {
                    throw new CyanException(json.optString("error_msg"));
                }
            }
            return text;
        } catch (IOException | JSONException e) {
            throw new CyanException(e.getMessage());
        }
    }
}
