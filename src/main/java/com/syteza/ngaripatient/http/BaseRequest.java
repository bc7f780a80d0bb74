package com.syteza.ngaripatient.http;

import android.net.Uri;

import com.syteza.ngaripatient.Config;

/** A call to the server: its path, its query and the class its answer is read into. */
public class BaseRequest {
    private final String path;
    private final Class<? extends BaseResponse> responseClass;
    private final StringBuilder query = new StringBuilder();

    public BaseRequest(String path, Class<? extends BaseResponse> responseClass) {
        this.path = path;
        this.responseClass = responseClass;
    }

    public BaseRequest put(String name, String value) {
        query.append(query.length() == 0 ? '?' : '&').append(name).append('=').append(Uri.encode(value));
        return this;
    }

    public String getUrl() {
        return Config.BASE_HOST + path + query;
    }

    public Class<? extends BaseResponse> getResponseClass() {
        return responseClass;
    }
}
