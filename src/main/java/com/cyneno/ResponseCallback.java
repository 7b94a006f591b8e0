package com.cyneno;

import response.BaseResponse;

public interface ResponseCallback<T extends BaseResponse> {

    void onResult(final T result);
}
