/*
 * Manages the merchant session through static state shared by every caller. A login, whether from
 * a fresh token or from saved preferences, stores the user id and token in preferences, installs a
 * FlaggedEntity as the current user in AppState, turns on push with the user id as alias, and then
 * fetches the profile with requestLoginFromServer. The profile callback fills in the current user
 * and posts EmptyResult, or posts TextResult after repeated failures. loginState goes from 1 to 2
 * when credentials are applied and to 3 once the profile arrives; clearing login data sets it back
 * to 1.
 */
package com.mireno.game.merchant.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.account.request2.UserInfoRequest;
import app.base.model.FlaggedEntity;
import app.db.UserLoginDao;
import app.user.model.LoginToken;
import app.user.model.UserInfo;

import cn.jpush.android.api.JPushInterface;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.Logger;
import com.cyneno.common.PrefsHelper;
import com.cyneno.messagepush.PushManager;

import app.common.EmptyResult;
import app.common.TextResult;

import bus.BusEvent;
import bus.EventBus;

import callback.ResponseCallback;
import app.model.BaseResponse;

import java.util.HashSet;
import java.util.Set;

public class LoginHelper {
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_LOGOUT = 3;

    /**
     * Session stage read through getLoginState: 1 before login or after logout, 2 while
     * credentials are applied, 3 after the profile is loaded.
     */
    private static int loginState = 1;
    /**
     * Set while a profile request is outstanding, so requestLoginFromServer starts at most one
     * request at a time.
     */
    private static boolean loginInProgress = false;
    /**
     * Attempts made in the current login; requestLoginFromServer increments it and its error
     * callback compares it with 5.
     */
    private static int loginRetryCount = 0;

    /**
     * With clearTask set, the login screen opens in a new task. Android needs the NEW_TASK flag
     * when the context is not an Activity.
     */
    public static final void navigateToLogin(Context context, boolean clearTask) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP is added alongside the NEW_TASK flag added just above, so both stay in
            // effect.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static final void navigateToLoginWithAction(Context context, int targetId,
            String targetPage) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        // The login screen receives the target id and page under these two keys.
        intent.putExtra("merchant.action", targetId);
        intent.putExtra("merchant.back.page", targetPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static final void loginWithUser(Context context, LoginToken loginToken) {
        onUserLogined(context, loginToken, false);
    }

    /**
     * The steps run in a fixed order: persist the credentials, record the login time, install the
     * current user, set up push, and only then fetch the profile.
     */
    public static final void onUserLogined(Context context, LoginToken loginToken,
            boolean triggerByLogin) {

        loginState = 2;

        // The entity's total field holds the user id and its title holds the token;
        // isMerchantLoggedIn and setMerchantState read the id back from total.
        FlaggedEntity salesman = new FlaggedEntity();
        salesman.setTotal(loginToken.getUserId());
        salesman.setTitle(loginToken.getToken());
        PrefsHelper.putInt("user.id", loginToken.getUserId());
        PrefsHelper.putString("user.token", loginToken.getToken());

        UserLoginDao.getInstance().saveLoginTime(salesman.getTotal());

        Logger.logDebug("LoginHelper", "onUserLogined - " + loginToken.getUserId());

        AppState.setCurrentUser(salesman);

        PushManager.getInstance().setPushEnabled(context, true);
        // AppState must already hold the new user, because the alias is read from it. It is the
        // user id as a decimal string, and null tags skip the "all" default in setPushAlias.
        setPushAlias(context, AppState.getCurrentUser().getTotal() + "", null);

        // The counter is reset before the first attempt, so each login gets up to 5 server tries:
        // a failure with the counter at 1 to 4 is retried, and the 5th failure is reported.
        loginRetryCount = 0;
        requestLoginFromServer(context, triggerByLogin);
    }

    public static int getLoginState() {
        return loginState;
    }

    public static final void autoLogin(Context context) {
        loginFromPreference(context, false);
    }

    public static final void loginFromPreference(Context context, boolean triggerByLogin) {
        loginState = 2;
        int userId = PrefsHelper.getInt2("user.id");
        String token = PrefsHelper.getString2("user.token");
        // After logout, clearLoginData has stored id 0 and an empty token, so the id check sends
        // the user to the login screen even though the token is not null.
        if (userId <= 0 || token == null) {
            setPushAlias(context, "", new HashSet<String>());
            navigateToLogin(context, true);
        } else {
            LoginToken loginToken = new LoginToken();
            loginToken.setUserId(userId);
            loginToken.setToken(token);
            onUserLogined(context, loginToken, triggerByLogin);
        }
    }

    /**
     * An empty tag set is filled in place with "all" before it is sent, so the caller's set is
     * changed. A null set is passed on unchanged.
     */
    public static void setPushAlias(Context context, String aliasName, Set<String> tags) {
        if (tags != null && tags.size() == 0) {
            tags.add("all");
        }
        JPushInterface.setAliasAndTags(context, aliasName, tags, null);
    }

    public static final void logout(Context context) {
        // The push alias is cleared before the session data is dropped.
        setPushAlias(context, "", new HashSet<String>());
        clearLoginData();
    }

    /**
     * True only when the current user's total, the user id set at login, is positive.
     */
    public static final boolean isMerchantLoggedIn() {
        return AppState.getCurrentUser().getTotal() > 0;
    }

    public static final boolean isLoginInPreference() {
        long userId = PrefsHelper.getInt2("user.id");
        Logger.logDebug("LoginHelper", "isLoginInPreference - " + userId);
        return userId > 0;
    }

    /**
     * Passes target id 0 and no page, so the login screen gets no return destination.
     */
    public static final boolean checkLogin(Context context) {
        return requireLogin(context, 0, null);
    }

    /**
     * Returns true when logged in. Otherwise it opens the login screen with the target and returns
     * false, so callers should stop on false.
     */
    public static final boolean requireLogin(Context context, int targetId, String targetPage) {
        if (!LoginHelper.isMerchantLoggedIn()) {
            LoginHelper.navigateToLoginWithAction(context, targetId, targetPage);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the current user with a blank entity and resets the stored agreement flag, id and
     * token. It then posts a bus event of type 3 so listeners can react to the logout.
     */
    private static final void clearLoginData() {
        AppState.setCurrentUser(new FlaggedEntity());
        PrefsHelper.putBoolean("agree.service.agreement", false);
        PrefsHelper.putInt("user.id", 0);
        PrefsHelper.putString("user.token", "");

        EventBus.getInstance().post(new BusEvent(3));

        loginState = 1;
    }

    public static final void requestLoginFromServer(final Context context,
            final boolean triggerByLogin) {

        // The counter is incremented before the in-progress check, so a call that finds a request
        // already running still counts as an attempt.
        loginRetryCount++;
        // The flag stops concurrent profile fetches. It is reset in onFinish, and in onError before
        // a retry, as onFinish runs only after onError.
        if (!loginInProgress) {
            loginInProgress = true;
            UserInfoRequest request = new UserInfoRequest(new ResponseCallback(context) {
                @Override
                public void onSuccess(BaseResponse obj) {
                    // The response is cast to UserInfo. Name, avatar, phone and user type code go
                    // into the message, detail, tag and index fields of the current user.
                    UserInfo userInfo = (UserInfo) obj;
                    AppState.getCurrentUser().setMessage(userInfo.getName());
                    AppState.getCurrentUser().setDetail(userInfo.getAvatar());
                    AppState.getCurrentUser().setTag(userInfo.getPhone());
                    AppState.getCurrentUser().setIndex(userInfo.getUserTypeCode());
                    // Store id, store name and type are copied only when the current user reports
                    // shareable or pinned.
                    if (AppState.getCurrentUser().isShareable() || AppState.getCurrentUser().isPinned()) {
                        AppState.getCurrentUser().setLevel(userInfo.getStoreId());
                        AppState.getCurrentUser().setSummary(userInfo.getStoreName());
                        AppState.getCurrentUser().setRank(userInfo.getType());
                    }
                    EventBus.getInstance().post(new EmptyResult());
                    loginState = 3;
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (loginRetryCount < 5) {
                        loginInProgress = false;
                        // The retry is sent straight from the error callback, with no delay
                        // between attempts.
                        requestLoginFromServer(context, triggerByLogin);
                        return;
                    } else {
                        // After the last attempt fails, the server message reaches listeners as a
                        // TextResult.
                        EventBus.getInstance().post(new TextResult(message));
                    }
                }

                @Override
                public void onFinish(BaseResponse obj) {
                    loginInProgress = false;
                    super.onFinish(obj);
                }
            });
            // The request runs through HttpTaskManager, and the callbacks above report its result.
            HttpTaskManager.getInstance().submitTask(request);

        }
    }

    /**
     * Confirming shows the loading indicator and runs logout on a new thread. Nothing here hides
     * the indicator again.
     */
    public static void showLogoutDialog(Context context, final LoadingHelper loading) {
        AppUtils.showActionDialog(
                context,
                context.getString(R.string.fire_logout_dialog_content),
                R.string.fire_dialog_title_order,
                R.string.fire_ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading.showLoading("");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LoginHelper.logout(context);
                            }
                        }).start();
                    }
                });
    }

    /**
     * Stores the merchant type in the current user's level. When setLogin is true, it also records
     * a shop login for the current user id.
     */
    public static void setMerchantState(int merchantType, boolean setLogin) {
        AppState.getCurrentUser().setLevel(merchantType);
        if (setLogin) {
            UserLoginDao.getInstance().saveShopLogin(AppState.getCurrentUser().getTotal(), merchantType);
        }
    }
}
