/*
 * Shared base for file uploads that run on ProviderRegistry's executor. run hands the stored path
 * and key to the subclass's upload. That method passes progressHandler, completionHandler and this
 * task, as the SDK's cancellation signal, into the upload call. The completion handler routes each
 * result to onSuccess or onError. onError may refresh the token and resubmit the same instance
 * once before the callback hears of the failure.
 */
package app.upload;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import org.json.JSONObject;

public abstract class BaseUploadTask implements UpCancellationSignal, Runnable {

    private static final String TAG = "BaseUploadTask";

    private UploadCallback callback;

    private String filePath;

    private String key;

    /**
     * Set by cancel and read by the SDK through isCancelled; the task never clears it.
     */
    private boolean cancelled = false;

    /**
     * Lives on the instance, so it stays set when onError resubmits this same task, and a second
     * token failure goes to the callback.
     */
    private boolean tokenRetried = false;

    public BaseUploadTask(UploadCallback callback, String key, String filePath) {
        this.key = key;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        upload(filePath, key);
    }

    public abstract void upload(String filePath, String key);

    /**
     * The upload SDK's settings. A run on this machine points its upload host elsewhere, e.g. at
     * the backend stand-in, with the setting merchant.uploadHost (such as http://127.0.0.1:8080);
     * without it the SDK finds its own host.
     */
    protected static Configuration.Builder configuration() {
        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty("merchant.uploadHost");
        if (host != null && host.length() > 0) {
            // The scheme only picks useHttps; the rest of the value, host and any port, becomes
            // the fixed zone's single host.
            boolean https = host.startsWith("https://");
            builder.zone(new FixedZone(new String[]{host.replaceFirst("^https?://", "")})).useHttps(https);
        }
        return builder;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            Log.d(TAG, "progress,key = " + key + ",percent = " + percent);
            onProgress(key, percent);
        }
    };

    UpCompletionHandler completionHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            Log.d(TAG, "complete,key = " + key + ",response = " + response);
            // Any result the SDK does not report as OK goes through onError with the response's
            // status code and error text, so token failures can be retried.
            if (info.isOK()) {
                onSuccess(key);
            } else {
                onError(key, info.statusCode, info.error);
            }
        }
    };

    protected void onSuccess(String key) {
        if (callback != null) {
            callback.onSuccess(key);
        }
    }

    /**
     * -5 (no token) and 401 refresh the token and resubmit this same task once. Other codes, a
     * repeated token failure, or a refresh that yields no token, go to the callback.
     */
    protected void onError(String key, int errorCode, String message) {
        // The flag is set before refreshing, so a refresh that yields nothing or a resubmitted run
        // that fails again ends at the callback.
        if ((errorCode == -5 || errorCode == 401) && !tokenRetried) {
            tokenRetried = true;
            ProviderRegistry.getInstance().refreshToken();
            if (ProviderRegistry.getInstance().getToken() != null) {
                ProviderRegistry.getInstance().execute(this);
            } else if (callback != null) {
                callback.onError(key, errorCode, message);
            }
        } else if (callback != null) {
            callback.onError(key, errorCode, message);
        }
    }


    void onProgress(String key, double percent) {
        if (callback != null) {
            callback.onProgress(key, percent);
        }
    }

}
