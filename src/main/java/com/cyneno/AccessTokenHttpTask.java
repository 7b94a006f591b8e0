/*
 * Extends the base HTTP task so each request carries an access-token header, whose value every
 * concrete subclass supplies through getAccessToken.
 */
package com.cyneno;

import java.util.HashMap;
import java.util.Map;

public abstract class AccessTokenHttpTask<Response> extends BaseHttpTask{

    public static final String DEFAULT_HOST = "www.service.example";

    public AccessTokenHttpTask(ResponseCallback callback) {
        super(callback);
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AccessToken-With", getAccessToken());
        return headers;
    }

    public abstract String getAccessToken();
}
