/*
 * Base for upload strategies; each subclass sends its file from execute.
 */
package com.drabetro.cloud.upload;

public abstract class UploadTask {
    protected abstract void execute();
}
