/*
 * Uploads an image in a single request through CTMediaCloudRequest, passing the entity's type and
 * path and delivering the parsed FileEntity or failure to the given subscriber.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

public class ImageUploadTask extends UploadTask {

    private UploadFileEntity fileEntity;
    private int apiVersion;
    private UploadSubscriber<FileEntity> subscriber;

    public ImageUploadTask(Context context, UploadFileEntity fileEntity, UploadSubscriber
            subscriber) {
        this.fileEntity = fileEntity;
        // The api version is read once, at construction, so a later change in TemplateManager
        // doesn't reach a task already built.
        this.apiVersion = TemplateManager.getApiVersion(context);
        this.subscriber = subscriber;
    }

    @Override
    public void execute() {
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(), fileEntity.getPath(),
                apiVersion, FileEntity.class, subscriber);
    }
}
