/*
 * Application subclass that sets up the shared libraries once per process and keeps two pieces of
 * process-wide state: the application context and the currently resumed activity. The lifecycle
 * callbacks record page analytics, set currentActivity on resume and clear it on pause, so the
 * field is null between a pause and the next resume. The invalid-token callback depends on that
 * field. On the welcome screen it posts bus event 2 so LaunchRouter reopens login. On a screen
 * whose class directly extends UserLoginActivity it does nothing. Anywhere else it logs out and
 * shows one non-dismissible dialog whose button opens login and finishes the reporting activity.
 * Destroying any activity dismisses a showing token dialog.
 */
package com.mireno.game.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.View;

import com.mireno.game.merchant.base.ConfigHolder;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.login.UserLoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.AppSetup;
import com.cyneno.common.ChannelUtil;
import com.cyneno.common.DataHelper;
import com.cyneno.common.Logger;
import com.cyneno.common.PrefsHelper;
import com.cyneno.common.ScreenMetrics;
import com.cyneno.common.StoragePaths;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;
import com.cyneno.imagecache.ImageCacheInitializer;
import com.cyneno.messagepush.PushManager;
import com.cyneno.umeng.Analytics;
import com.cyneno.umeng.CrashHandler;

import app.db.MerchantDbHelper;
import bus.BusEvent;
import bus.EventBus;
import tokencheck.TokenCallback;
import tokencheck.TokenGuard;

public class MerchantApp extends Application{

    public static final String TAG = "MerchantApp";

    /**
     * Static so the token callback can reach it; holds only the resumed activity.
     */
    private static Activity currentActivity;
    private static Context appContext;
    /**
     * Shared across token reports so that only one token dialog shows at a time.
     */
    private static ActionDialog tokenInvalidDialog;
    private DataHelper dataHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ChannelUtil.initDebuggable(this.getApplicationContext());
        ScreenMetrics.init(this);
        MultiDex.install(this);
        CrashHandler.getInstance().init(getApplicationContext());
        Analytics.initAnalytics(this);
        registerInvalidTokenHandler();
        ImageCacheInitializer.init(this);
        initDbHelper();
        PrefsHelper.init(this);
        registerActivityCallbacks();
        AppSetup.init(this);
        PushManager.getInstance().init(this);
        HttpTaskManager.getInstance().init(getApplicationContext());
        ConfigHolder.getInstance();
    }

    /**
     * DataHelper初始化
     */
    private void initDataHelper() {
        // An existing helper is released before the new one is initialised on
        // StoragePaths.ROOT_DIR.
        if (dataHelper != null) {
            dataHelper.release();
        }
        dataHelper = new DataHelper();
        dataHelper.init(StoragePaths.ROOT_DIR);
    }

    private void registerInvalidTokenHandler() {
        TokenGuard.setCallback(new TokenCallback() {
            @Override
            public synchronized void onTokenInvalid(final Context context) {
                if (context != null && context instanceof WelcomeActivity) {
                    // event 2 sends the user back to the login page
                    EventBus.getInstance().post(new BusEvent(2));
                    return;
                }
                // Contexts that are not activities are ignored.
                if (context != null && context instanceof Activity) {
                    String activityName = ToastUtil.getTopActivityName(context);
                    if (!TextUtils.isEmpty(activityName)) {
                        try {
                            // Only the direct superclass of the top activity is compared with
                            // UserLoginActivity.
                            String superName = Class.forName(activityName).getSuperclass().getName();
                            // no dialog while a login page is showing
                            if (!TextUtils.isEmpty(superName) && superName.equals(UserLoginActivity.class.getName())) {
                                return;
                            }
                        } catch (ClassNotFoundException e) {
                            // If the class cannot be loaded, the login-screen check is skipped and
                            // the dialog path continues.
                            e.printStackTrace();
                        }
                    }
                    // The dialog needs a resumed activity to attach to, and a dialog that is
                    // already visible is not replaced.
                    if (currentActivity != null && (tokenInvalidDialog == null || !tokenInvalidDialog.isShowing())) {
                        tokenInvalidDialog = new ActionDialog(currentActivity);
                        // Logout happens as soon as the dialog is created, before the user taps
                        // anything.
                        LoginHelper.logout(context);
                        tokenInvalidDialog.setDismissible(false);
                        tokenInvalidDialog.setMessage(R.string.fire_invalidate_tokne)
                                .setPositiveButton(R.string.game_login_btn_login, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Uses the context that reported the invalid token, and
                                        // closes that context too when it is an activity.
                                        LoginHelper.navigateToLogin(context, false);
                                        tokenInvalidDialog.dismiss();
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                });
                        tokenInvalidDialog.show();
                    }
                }
            }

            @Override
            public boolean isLoggedIn() {
                // Lets the token check ask whether a merchant session currently exists.
                return LoginHelper.isMerchantLoggedIn();
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initDbHelper() {
        // The helper is constructed and the instance is not kept.
        new MerchantDbHelper(this);
    }


    private void registerActivityCallbacks() {

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The crash handler is initialised again with each new activity as well as with
                // the application context.
                CrashHandler.getInstance().init(activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onPageStart(activity.getClass().getSimpleName());
                MobclickAgent.onResume(activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
                MobclickAgent.onPause(activity);
                Logger.logDebug("activitySet", "activity unsetted - " + activity);
                // Cleared on every pause, so the field never refers to a paused activity.
                currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Any activity's destruction closes a showing token dialog.
                if (tokenInvalidDialog != null && tokenInvalidDialog.isShowing()) {
                    tokenInvalidDialog.dismiss();
                }
            }
        });
    }

}
