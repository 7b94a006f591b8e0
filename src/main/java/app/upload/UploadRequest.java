/*
 * Uploads one file in a single call with no progress record. It first makes the same checks as the
 * persistent task: a blank path, no token, then a missing file or a directory.
 */
package app.upload;

import android.util.Log;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyneno.common.StringUtil;

import java.io.File;

public class UploadRequest extends BaseUploadTask {

    private static final String TAG = "NormalUploadTask";

    public UploadRequest(UploadCallback callback, String key, String filePath) {
        super(callback, key, filePath);
    }

    @Override
    public void upload(String filePath, String key) {
        try {
            Log.d(TAG, "upload,filePath = " + filePath + ",key = " + key);
            if (StringUtil.isBlank(filePath)) {
                onError(key, -3, filePath);
                return;
            }

            filePath = filePath.trim();
            // Code -5 makes onError refresh the token and resubmit this task once.
            if (ProviderRegistry.getInstance().getToken() == null) {
                onError(key, -5, "token error");
                return;
            }

            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                onError(key, -3, "文件不存在");
                return;
            }

            UploadManager uploadManager = new UploadManager(configuration().build());
            UploadOptions options = new UploadOptions(null, null, false, progressHandler, this);
            uploadManager.put(file, key, ProviderRegistry.getInstance().getToken(), completionHandler, options);
        } catch (Exception e) {
            onError(key, -3, e.getMessage());
        }
    }

}
