/*
 * Runs one HTTP exchange and turns its outcome into a parsed response for a callback. run picks a
 * plain or secure connection from the URL scheme and hands this task to it to connect. It then
 * either reads the whole body or builds a small error JSON with a code and message. Either string
 * goes through onResponse into handleResponse, which parses it and passes the result to the
 * callback on the thread that ran run. Subclasses supply the URL and body, and buildUrl can swap
 * the host for a resolved IP and re-encode query values.
 */
package com.cyneno;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneno.common.Logger;
import com.cyneno.common.ToastUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import connection.HttpConnection;
import connection.PlainHttpConnection;
import connection.SecureHttpConnection;
import app.json.SimpleJsonResponse;
import app.model.BaseResponse;

/**
 * @Description Http网络请求任务
 */
public abstract class BaseHttpTask<T extends BaseResponse> implements IHttpTask<BaseResponse> {
    private static final String TAG = "BaseHttpTask";
    private static final int BUFFER_SIZE = 1024;
    /**
     * May be null, in which case results are still parsed but then dropped.
     */
    private ResponseCallback callback;
    /**
     * Filled lazily by getHost2; it stays null while the URL cannot be parsed, so each later call
     * tries again.
     */
    private String cachedHost;

    public BaseHttpTask(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpConnection connCls = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;
        try {
            connCls = createConnection();
            connCls.connect(this);
            int code = connCls.getResponseCode();
            // Any status other than 200, redirects included, is reported as an error JSON carrying
            // the HTTP code, and no body is read; finally still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                onResponse(buildErrorJson(code, connCls.getResponseMessage()));
                return;
            }

            bis = new BufferedInputStream(connCls.getInputStream());
            byte[] buffer = new byte[BUFFER_SIZE];
            bos = new ByteArrayOutputStream();
            int len;
            // read returns -1 at end of stream, which ends the loop. The bytes become a string
            // only once, with the platform default charset, so multi-byte characters split across
            // buffers stay intact.
            while ((len = bis.read(buffer, 0, BUFFER_SIZE)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            onResponse(bos.toString());
        } catch (MalformedURLException e) {
            onResponse(buildErrorJson(4, e.getMessage()));
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onResponse(buildErrorJson(4, e.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            onResponse(buildErrorJson(3, e.getMessage()));
            e.printStackTrace();
        } finally {
            ToastUtil.closeQuietly(bis);
            ToastUtil.closeQuietly(bos);
            if (connCls != null)
                connCls.disconnect();
        }
    }

    public HttpConnection createConnection() {
        String url = getUrl();
        if(url.startsWith("http://") || url.startsWith("HTTP://"))
        {
            return new PlainHttpConnection();
        }
        else
        {
            return new SecureHttpConnection();
        }
    }

    public String buildUrl() {
        String url = getUrl();
        // A resolver exists only after HttpTaskManager.init has run with the release server type;
        // otherwise the URL keeps its host name.
        if(HttpTaskManager.getInstance().getDnsResolver() != null) {
            url = HttpTaskManager.getInstance().getDnsResolver().resolveUrl(url, getHost2());
            Logger.logDebug(TAG, "url = " + url +"   <===>  host = " + getHost2());
        } else
        {
            Logger.logDebug(TAG, "url = " + url);
        }
        return encodeQueryParams(url);
    }

    private String encodeQueryParams(String url) {
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        Iterator<String> it = params.iterator();
        // The trailing & lets the last value match the same "=value&" pattern as the others. It is
        // stripped again at the end, so a URL without a query comes back unchanged.
        String newUri = url+"&";
        while (it.hasNext()) {
            String key = it.next();
            // returns a single value
            String value = uri.getQueryParameter(key);
            // getQueryParameter returns the decoded value, so only raw text still in the URL is
            // replaced. For example, "?q=a b" becomes "?q=a+b", while "?q=a%20b" decodes to "a b",
            // is not found and stays as it is.
            String tempArray = String.format("=%s&", value);
            if(newUri.indexOf(tempArray) > 0) {
                newUri = newUri.replace(tempArray, String.format("=%s&", URLEncoder.encode(value)));
            }
        }
        int index = newUri.length();
        return newUri.substring(0, index-1);
    }

    public String getHost2() {
        if (TextUtils.isEmpty(cachedHost)) {
            try {
                cachedHost = new URL(getUrl()).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return cachedHost;
    }

    private void onResponse(String body) {
        Logger.logDebug(TAG, "onResponse:" + body);
        handleResponse(body);
    }

    /**
     * If desc is null, put drops the msg key, so the JSON then holds only code.
     */
    private String buildErrorJson(int errorCode, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", errorCode);
            json.put("msg", desc);

            Logger.logDebug(TAG, "errorCode = " + errorCode +",desc:"+desc);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public void deliverResult(final T obj) {
        if (callback != null) {
            callback.onResult(obj);
        }
    }

    @Override
    public void handleResponse(String jsonData) {
        SimpleJsonResponse parser = new SimpleJsonResponse(jsonData);
        parser.parse();
        // Unchecked cast: the parser's result is taken to be the subclass's response type.
        T o = (T) parser.getResponse();
        deliverResult(o);
    }


    @Override
    public HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers by default; subclasses override this to add them.
        return null;
    }
}
