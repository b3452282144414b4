package com.drabetro.cloud.entities;

/**
 * An uploaded file as the server describes it.
 */
public class FileEntity {
    /**
     * Null until setUrl is called; there is no default.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
