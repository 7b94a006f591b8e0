package com.cyneno;

import java.util.Map;

import app.model.BaseResponse;

/**
 * The pool runs each task as a Runnable, and the reply text is passed back through handleResponse.
 */
public interface IHttpTask<T extends BaseResponse> extends Runnable{


    /**
     * 封装请求的URL
     *
     * @return 请求的URL
     */
    String getUrl();

    /**
     * 处理请求返回的数据
     *
     * @param response json结果
     */
    void handleResponse(String response);

    /**
     * http请求方法
     */
    enum HTTPMETHOD {
        POST, GET, DELETE, PUT,
    }

    HTTPMETHOD getMethod();

    /**
     * 构建http请求的BODY部分
     *
     * @return 请求的BODY string
     */
    String getBody();

    /**
     * 构造http的请求头里面的元素
     *
     * @return Map，请求头的元素
     */
    Map<String, String> getHeaders();
}
