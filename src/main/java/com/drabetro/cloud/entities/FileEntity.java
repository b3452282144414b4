package com.drabetro.cloud.entities;

/**
 * An uploaded file as the server describes it.
 */
public class FileEntity {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
