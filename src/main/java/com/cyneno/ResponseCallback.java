/*
 * Receives the parsed response of a finished HTTP task, typed by the caller.
 */
package com.cyneno;

import app.model.BaseResponse;

public interface ResponseCallback<T extends BaseResponse> {

    void onResult(final T result);
}
