package db;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.AppInfo;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

import app.model.BaseResponse;
import app.version.AppVersionRequest;
import app.version.model.AppVersionInfo;
import callback.ResponseCallback;

/**
 * 启动时加载版本信息（AppVersionRequest）：低于服务器要求的最低版本时必须更新，
 * 有更新的版本时提示可以更新。
 * <p>
 * Started by the first screens (login, shop list, shop main) and released in their onDestroy;
 * a reply that arrives after release is dropped.
 */
public class DataLoader {

    private Activity activity;
    private ActionDialog updateDialog;
    private OnLoadListener listener;
    private boolean released = false;

    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param activity     the screen that shows the update prompt; null keeps the one given to
     *                     the constructor
     * @param showUpToDate true to say so when this build is already the newest (a check the user
     *                     asked for); false stays silent
     * @param listener     told of the version record once loaded; may be null
     */
    public void load(Activity activity, boolean showUpToDate, OnLoadListener listener) {
        // A null activity keeps the earlier one, so the constructor's activity stays in use.
        if (activity != null) {
            this.activity = activity;
        }
        this.listener = listener;
        // Copied into a final local so the anonymous callback can read it.
        final boolean notifyLatest = showUpToDate;
        AppVersionRequest request = new AppVersionRequest(new ResponseCallback(this.activity) {
            @Override
            public void onSuccess(BaseResponse response) {
                onVersionLoaded((AppVersionInfo) response, notifyLatest);
            }
        });
        HttpTaskManager.getInstance().submitTask(request);
    }

    private void onVersionLoaded(AppVersionInfo info, boolean notifyLatest) {
        // Drops a reply that arrives after release or while the screen is finishing. The listener
        // is then not told either.
        if (released || activity == null || activity.isFinishing()) {
            return;
        }
        // A required update is checked first, so it is never offered as optional. For example,
        // with this build at 12 and the server's current version at 13, the optional prompt shows;
        // at 12 and 12, a toast appears only when showUpToDate was true.
        if (info.isUpdateRequired()) {
            showUpdateDialog(info, true);
        } else if (AppInfo.versionCode < info.getCurVersion()) {
            showUpdateDialog(info, false);
        } else if (notifyLatest) {
            ToastUtil.show(activity, R.string.game_update_latest);
        }
        // The listener hears of the record whether or not a prompt was shown.
        if (listener != null) {
            listener.onLoaded(info);
        }
    }

    /**
     * A required update can't be dismissed: its only button opens the download, and the prompt
     * stays until the user leaves.
     */
    private void showUpdateDialog(final AppVersionInfo info, final boolean required) {
        // Only one prompt at a time; a second load while one is showing adds nothing.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        String message = info.getMessage();
        if (TextUtils.isEmpty(message)) {
            // A null version name becomes empty text, so the message never shows "null".
            message = activity.getString(required ? R.string.game_update_required : R.string.game_update_available,
                    info.getVersionName() == null ? "" : info.getVersionName());
        }
        updateDialog = new ActionDialog(activity)
                .setTitle(R.string.game_update_title)
                .setMessage(message)
                .setDismissible(!required)
                .setPositiveButton(R.string.game_update_now, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A required prompt stays open after the tap, so the user still faces it
                        // on coming back from the download.
                        if (!required) {
                            updateDialog.dismiss();
                        }
                        openDownload(info.getUrl());
                    }
                });
        if (!required) {
            // Only an optional update gets a button to put it off.
            updateDialog.setNegativeButton(R.string.game_update_later, null);
        }
        updateDialog.show();
    }

    /**
     * Opens the download page in the browser, or the app market when the server gave no address.
     */
    private void openDownload(String url) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppUtils.openMarket(activity, activity.getPackageName());
            return;
        }
        try {
            // Without an app to open the address, this falls back to the market as well.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppUtils.openMarket(activity, activity.getPackageName());
        }
    }

    public void release() {
        // Set first, so a reply still in flight is dropped; the activity is cleared so this object
        // no longer holds the screen.
        released = true;
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        listener = null;
        activity = null;
    }

    public interface OnLoadListener {
        void onLoaded(AppVersionInfo info);
    }
}
