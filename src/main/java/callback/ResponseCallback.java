package callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyneno.common.LoadingHelper;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import tokencheck.TokenGuard;

/**
 * Base of the screens' request callbacks. The reply is handed over on the main thread: the
 * loading view is hidden, code 0 goes to onSuccess, any other code to onError (an unknown session
 * token goes to TokenGuard instead), then onFinish runs.
 */
public abstract class ResponseCallback<T extends BaseResponse> implements com.cyneno.ResponseCallback<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final LoadingHelper loading;

    public ResponseCallback(Context context) {
        this(context, null);
    }

    public ResponseCallback(Context context, LoadingHelper loading) {
        this.context = context;
        this.loading = loading;
    }

    @Override
    public void onResult(final T result) {
        // A reply from a worker thread is reposted, so every hook below runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            });
            return;
        }
        // The loading view is hidden before any hook runs, whatever the outcome.
        if (loading != null) {
            loading.hideLoading();
        }
        // A missing reply is reported as code -1 with a null message.
        if (result == null) {
            onError(-1, null);
        } else if (result.getCode() == 0) {
            onSuccess(result);
        } else if (!TokenGuard.check(context, result.getCode())) {
            onError(result.getCode(), result.getMessage());
        }
        // onFinish runs in every branch, including a null result, so overrides must accept null.
        onFinish(result);
    }

    public void onSuccess(T result) {
    }

    /**
     * Shows the reply's message; callers that handle the error themselves override this.
     */
    public void onError(int code, String message) {
        ToastUtil.showMessage(context, message);
    }

    public void onFinish(T result) {
    }
}
