/*
 * Uploads one local file as a signed multipart POST and reports back through an optional
 * UploadCallback. upload builds the query string from addCommonParams, the module and the file
 * descriptors, signs a copy of those pairs with the current time, attaches the file and posts it
 * asynchronously. The anonymous callback maps cancellation, errors and unusable replies to
 * onError, forwards progress, and turns a good reply into a FileEntity.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.xutils.common.Callback;
import com.xutils.common.util.KeyValue;
import com.xutils.http.RequestParams;
import com.xutils.x;

import java.io.File;
import java.util.HashMap;

public class FileUploader {
    public static void upload(final Context context, String fileType, String fileIdentifier, final String filePath, boolean siteId, final UploadCallback callback, int module) {
        RequestParams params = new RequestParams("http://m-api.news-site.example/v2/upload");
        addCommonParams(context, params);
        // For example, module 3 is sent as common:3.
        params.addQueryStringParameter("modules", "common:" + module);
        if (siteId) {
            params.addQueryStringParameter("appid", "210");
        }
        params.addQueryStringParameter("file_type", fileType);
        params.addQueryStringParameter("file_identifier", fileIdentifier);
        HashMap<String, String> map = new HashMap<>();
        // Copies every query pair added so far, for the signer; a null value becomes the text null
        // through string concatenation.
        for (KeyValue keyValue : params.getQueryStringParams()) {
            map.put(keyValue.key, "" + keyValue.value);
        }
        long millis = System.currentTimeMillis();
        // sign and time are added after the copy, so neither is among the signed pairs; one millis
        // string serves both, so the sent time equals the one the signature was made with.
        params.addQueryStringParameter("sign", SignUtils.sign(map, "" + millis));
        params.addQueryStringParameter("time", "" + millis);
        // Multipart is set before the file is added, so the file goes as a form part named file
        // while the other fields stay in the query string.
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath));
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation is reported like any failure, since UploadCallback has no separate
                // cancel notice.
                if (callback != null) {

                    callback.onError();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean
                    isDownloading) {
                if (callback != null) {
                    // The library's isDownloading flag is negated to give isUploading; filePath
                    // tells the caller which upload the progress belongs to.
                    callback.onProgress(total, current, !isDownloading, filePath);
                }
            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String response) {
                try {
                    BaseResultEntity result = FastJsonTools.createJsonBean(response, BaseResultEntity.class);
                    // Success needs state true plus non-null data and common; any other reply, or
                    // a parse exception, falls through to the onError call below.
                    if (result.isState() && result.getData() != null && result.getData().getCommon() != null) {
                        FileEntity fileEntity = FastJsonTools.createJsonBean(result.getData().getCommon(), FileEntity.class);
                        if (callback != null) {
                            callback.onSuccess(fileEntity);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static void addCommonParams(Context context, RequestParams params) {
        params.addQueryStringParameter("device_id", DeviceUtils.getDeviceId(context));
        params.addQueryStringParameter("siteid", "10032");
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppUtil.getLocalIP());
        params.addQueryStringParameter("system_name", "1.0.0");
        params.addQueryStringParameter("type", "android");
    }

    public interface UploadCallback {

        void onError();

        void onProgress(long total, long current, boolean isUploading, String local);

        void onSuccess(FileEntity entity);
    }

}
