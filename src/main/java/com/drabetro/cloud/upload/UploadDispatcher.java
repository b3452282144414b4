/*
 * Picks and runs the upload strategy for one file: type image goes through ImageUploadTask, every
 * other type through VmsUploadTask.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

public class UploadDispatcher {
    private Context context;
    private UploadFileEntity fileEntity;
    private int apiVersion;
    private UploadSubscriber subscriber;
    private UploadTask task;

    public UploadDispatcher(Context context, UploadFileEntity fileEntity, int apiVersion,
            UploadSubscriber subscriber) {
        this.context = context;
        this.fileEntity = fileEntity;
        this.apiVersion = apiVersion;
        this.subscriber = subscriber;
    }

    public void start() {
        // The task is built on the first start and then reused, so the chunked task keeps its id
        // and offset across starts. The image task reads its own api version.
        if (task == null) {
            if ("image".equals(fileEntity.getType())) {
                task = new ImageUploadTask(context, fileEntity, subscriber);
            } else {
                task = new VmsUploadTask(context, fileEntity, apiVersion, subscriber);
            }
        }
        task.execute();
    }

}
