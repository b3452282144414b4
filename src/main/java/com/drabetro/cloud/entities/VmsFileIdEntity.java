package com.drabetro.cloud.entities;

/**
 * The id under which the video server collects the chunks of one file.
 */
public class VmsFileIdEntity {
    /**
     * Public field with no default; it is null until filled.
     */
    public String unique;
}
