/*
 * Receives each upload's progress, success, or error code and message, by key.
 */
package app.upload;

public interface UploadCallback {
    void onSuccess(String key);

    void onProgress(String key, double percent);

    void onError(String key, int errorCode, String msg);
}
