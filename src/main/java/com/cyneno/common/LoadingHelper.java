/*
 * One ProgressDialog is built on first show and then reused. showLoading and hideLoading both go
 * through runOnMain, so every dialog access happens on the main thread whichever thread calls
 * them. Showing is refused unless the context unwraps to an Activity that is not finishing. Hiding
 * does nothing when nothing is shown.
 */
package com.cyneno.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

/**
 * 请求时的加载框。会交给请求回调，在收到回复后关闭，所以 showLoading/hideLoading 可在任意线程调用，
 * 非主线程时转到主线程执行。Context 须是 Activity（或包装了 Activity 的 Context），否则不显示。
 */
public class LoadingHelper {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily in showLoading and kept for later calls; it is only touched on the main
     * thread.
     */
    private ProgressDialog dialog;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    /**
     * 显示加载框；text 为空时只显示进度圈。已显示时只更新文字。
     */
    public void showLoading(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so the Activity state is read on the main thread at the
                // moment of showing.
                if (!canShowDialog()) {
                    return;
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(context);
                    dialog.setIndeterminate(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // Reusing the dialog means a second call only replaces the message; the isShowing
                // check avoids calling show twice.
                dialog.setMessage(StringUtil.isBlank(text) ? null : text);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A call before any show, or after the dialog was dismissed, does nothing.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在窗口已销毁
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean canShowDialog() {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing();
    }

    /**
     * View 的 Context 可能是包装了 Activity 的 ContextWrapper
     */
    private static Activity findActivity(Context ctx) {
        // Walks getBaseContext until it finds an Activity. An Application context or a non-wrapper
        // context ends the walk and gives null.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs at once; otherwise it is queued, so it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
