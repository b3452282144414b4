/*
 * Uploads a non-image file in pieces of up to 1,048,576 bytes. execute first asks for a file id
 * when none is held. Once the id arrives, the first piece is sent on a new thread, and each
 * successful piece triggers the next until the file length is covered. The last piece's FileEntity
 * then goes to the subscriber, while any failure, including a missing id, goes to onFailure.
 */
package com.drabetro.cloud.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VmsFileIdEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;

public class VmsUploadTask extends UploadTask {
    private Context context;
    private UploadFileEntity fileEntity;
    private UploadSubscriber<FileEntity> subscriber;
    /**
     * Id from the id request; empty until then, and kept afterwards so execute can skip that
     * request.
     */
    private String uniqueId = null;
    private int apiVersion;
    private final int chunkSize = 1024 * 1024;
    private long totalSize;
    private long uploadedBytes;

    public VmsUploadTask(Context context, UploadFileEntity fileEntity, int apiVersion,
            UploadSubscriber subscriber) {
        this.fileEntity = fileEntity;
        this.subscriber = subscriber;
        this.context = context;
        this.apiVersion = apiVersion;
        // The file length is read once here; later changes to the file are not seen.
        this.totalSize = new File(fileEntity.getPath()).length();
    }

    @Override
    public void execute() {
        // A repeat execute once the id is known continues from the current uploadedBytes offset
        // instead of starting over.
        if (TextUtils.isEmpty(uniqueId)) {
            requestUniqueId();
        } else {
            uploadChunk(uniqueId);
        }
    }

    private void requestUniqueId() {
        CTMediaCloudRequest.getInstance().getVmsFileId(FileUtils.getFileWithNoSuffix
                (fileEntity.getPath()), fileEntity.getType(), VmsFileIdEntity.class, new
                CmsBackgroundSubscriber<VmsFileIdEntity>(context) {
            @Override
            public void onSuccess(VmsFileIdEntity entity) {
                // No chunk can be sent without an id, so a missing or empty one fails the upload.
                if (entity == null || TextUtils.isEmpty(entity.unique)) {
                    subscriber.onFailure(new Throwable("no file id"));
                    return;
                }
                uniqueId = entity.unique;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadChunk(entity.unique);
                    }
                }).start();
            }

            @Override
            public void onFailure(String msg) {
                subscriber.onFailure(new Throwable(msg));
            }
        });
    }

    private void uploadChunk(String uniqueId) {
        // The last piece takes only the remainder. Example: a 2,621,440-byte file gives pieces of
        // 1,048,576, 1,048,576 and 524,288; at offset 2,097,152 the test 2,097,152 >= 1,572,864
        // holds.
        int currentSize = uploadedBytes >= totalSize - chunkSize ? (int) (totalSize -
                uploadedBytes) : chunkSize;
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(),
                fileEntity.getPath(), 3, uniqueId, totalSize, uploadedBytes, FileUtils
                        .getFileWithNoSuffix(fileEntity.getPath()), FileUtils.getFileSuffix(fileEntity
                        .getPath()),
                currentSize, apiVersion, FileEntity.class, new UploadSubscriber<FileEntity>() {
                    @Override
                    public void onSuccess(FileEntity o) {
                        onChunkUploaded(o);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        // Adds the bytes of earlier pieces to the in-piece count, e.g. 200,000
                        // bytes into the second piece reports 1,248,576 of the total.
                        subscriber.onLoading(uploadedBytes + current, totalSize);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        subscriber.onFailure(e);
                    }

                    public void onChunkUploaded(FileEntity o) {
                        // A full chunkSize is added even after a short last piece, so the offset
                        // can pass totalSize, which is what ends the loop.
                        uploadedBytes = uploadedBytes + chunkSize;
                        if (uploadedBytes < totalSize) {
                            uploadChunk(uniqueId);
                        } else {
                            subscriber.onSuccess(o);
                        }
                    }
                });
    }
}
