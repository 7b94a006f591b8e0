/*
 * Base for requests that send the current session token from ServerConfig as a header; the token
 * is read when the headers are built, so later changes apply.
 */
package com.cyneno;

import java.util.HashMap;
import java.util.Map;

import app.model.BaseResponse;

public abstract class SessionHttpTask<T extends BaseResponse> extends BaseHttpTask<BaseResponse> {

    public SessionHttpTask(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-SessionToken-With", ServerConfig.getSessionToken());
        return headers;
    }
}
