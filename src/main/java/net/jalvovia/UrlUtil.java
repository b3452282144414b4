package net.jalvovia;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {

    /**
     * Trims the url and gives it "http://" when it names no scheme.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * The url's host, or "" when it is not a url.
     */
    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static String exceptionToString(Throwable e) {
        // For example "java.io.IOException: reset"; a null message prints as "null".
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
