package com.drabetro.cloud.entities;

/**
 * A local file to upload; type "image" is sent whole, any other in chunks.
 */
public class UploadFileEntity {
    private String type;
    private String path;

    /**
     * Both fields are fixed at construction; there are no setters.
     */
    public UploadFileEntity(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
