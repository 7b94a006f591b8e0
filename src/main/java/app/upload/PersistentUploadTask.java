/*
 * Uploads one file with a progress record kept under StoragePaths.QINIU_RECORD_DIR, so the SDK can
 * resume an interrupted upload. Checks run in order: a blank path, no token, then a missing file
 * or a directory. Each of them ends in onError without contacting the server.
 */
package app.upload;

import android.util.Log;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.cyneno.common.StoragePaths;
import com.cyneno.common.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PersistentUploadTask extends BaseUploadTask {

    private static final String TAG = "PersistentUploadTask";

    public PersistentUploadTask(UploadCallback callback, String key, String filePath) {
        super(callback, key, filePath);
    }

    @Override
    public void upload(String filePath, String key) {
        try {
            Log.d(TAG, "persitentUpload,filePath = " + filePath + ",key = " + key);
            if (StringUtil.isBlank(filePath)) {
                onError(key, -3, filePath);
                return;
            }

            filePath = filePath.trim();
            // Code -5 here lets onError fetch a token and run the task again once.
            if (ProviderRegistry.getInstance().getToken() == null) {
                onError(key, -5, "");
                return;
            }

            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                onError(key, -3, "文件不存在");
                return;
            }

            FileRecorder fileRecorder = new FileRecorder(StoragePaths.QINIU_RECORD_DIR);
            UploadManager uploadManager = new UploadManager(configuration().recorder(fileRecorder).build());
            HashMap<String, String> params = new HashMap<>();
            // Empty custom params, no mime type and no CRC check; this task is passed as the
            // cancellation signal.
            UploadOptions options = new UploadOptions(params, null, false, progressHandler, this);
            uploadManager.put(file, key, getToken(), completionHandler, options);
        } catch (IOException e) {
            // Only an IOException, such as one from creating the recorder, is turned into code -3.
            onError(key, -3, e.getMessage());
        }
    }

    protected String getToken() {
        return ProviderRegistry.getInstance().getToken();
    }
}
