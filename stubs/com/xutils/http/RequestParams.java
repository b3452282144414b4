/*
 * Stand-in for xUtils' request parameters (the library is not served under this package): the
 * url, its query parameters and the file parts of a multipart body.
 */
package com.xutils.http;

import com.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<KeyValue> queryStringParams = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new KeyValue(name, value));
    }

    public List<KeyValue> getQueryStringParams() {
        return queryStringParams;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }
}
