/*
 * Decides where the app goes after launch and calls the finish listener whenever it has handed off
 * to another screen. checkLoginAndRoute either sends the user to login or starts an automatic
 * login, and handleEvent then routes from the bus event: type 1 goes to home and type 2 goes back
 * to login. routeToHome picks a screen first by the current user's kind, then by intent extras,
 * and last by a shop id stored locally for the user. WelcomeActivity supplies the intent and
 * closes itself from the finish listener.
 */
package com.mireno.game.merchant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mireno.game.merchant.assistant.MainAssistantActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.main.ShopListActivity;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.partner.MainPartnerActivity;
import com.cyneno.common.Logger;

import app.db.UserLoginDao;
import bus.BusEvent;

public class LaunchRouter {
    /**
     * Intent extra holding an external action code that is read in routeToHome.
     */
    public static final String EXTRA_ACTION = "merchant.action";
    /**
     * Intent extra holding a URL handed to AppUtils.handleUrl in place of the normal home screen.
     */
    public static final String EXTRA_BACK_PAGE = "merchant.back.page";

    /**
     * Means no external action was requested; any other action value stops routing.
     */
    public static final int DEFAULT_ACTION = 0;

    private Context context;
    private Intent intent;
    private String tag = "AppInitHelper";

    private View.OnClickListener finishListener;

    public LaunchRouter(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }

    public void checkLoginAndRoute() {
        // With no saved login the login screen opens and the router finishes at once. Otherwise
        // autoLogin runs and routing waits for an event to reach handleEvent.
        if (!LoginHelper.isLoginInPreference()) {
            LoginHelper.navigateToLogin(context, false);
            notifyFinished();
        } else {
            LoginHelper.autoLogin(context);
        }
    }

    public void routeToHome() {
        if (AppState.getCurrentUser().isShareable()) {
            // 客户经理
            Intent intent = new Intent(context, MainAssistantActivity.class);
            context.startActivity(intent);
            notifyFinished();
        } else if (AppState.getCurrentUser().isPinned()) {
            // 合作人
            Intent intent = new Intent(context, MainPartnerActivity.class);
            context.startActivity(intent);
            notifyFinished();
        } else {
            // 1.判断是否相应外部动作
            int action = this.intent.getIntExtra(EXTRA_ACTION, DEFAULT_ACTION);
            // A non-default action is only logged and notifyFinished is not called, so the hosting
            // screen stays open.
            if (action != DEFAULT_ACTION) {
                Logger.logDebug(tag, "login action has not accept");
            } else {
                // 2.判断backpage
                String backPage = this.intent.getStringExtra(EXTRA_BACK_PAGE);
                // A back page takes precedence over the stored shop id.
                if (!TextUtils.isEmpty(backPage)) {
                    // 去往backpage表示的页面
                    AppUtils.handleUrl(backPage, context);
                    notifyFinished();
                } else {
                    // 3.根据本地的绑定shopid
                    int shopId =
                            UserLoginDao.getInstance().getShopId(
                                    AppState.getCurrentUser().getTotal());
                    // A positive id means a shop is stored for this user, and it is passed to
                    // LoginHelper.setMerchantState before that shop's main screen opens; otherwise
                    // the shop list opens. Example: a stored id of 12 opens ShopMainActivity, and
                    // 0 opens ShopListActivity.
                    if (shopId > 0) {
                        LoginHelper.setMerchantState(shopId, false);
                        Intent intent = new Intent(context, ShopMainActivity.class);
                        context.startActivity(intent);
                        notifyFinished();
                    } else {
                        Intent intent = new Intent(context, ShopListActivity.class);
                        context.startActivity(intent);
                        notifyFinished();
                    }
                }
            }
        }
    }

    public void handleEvent(BusEvent e) {
        switch (e.getType()) {
            case 1:
                routeToHome();
                break;
            case 2:
                // Reopens login with true, unlike the false passed when no saved login exists.
                LoginHelper.navigateToLogin(context, true);
                notifyFinished();
                break;
            default:
                break;
        }
    }

    private void notifyFinished() {
        if (finishListener != null) {
            // The listener is used only as a callback, so it receives null as its view.
            finishListener.onClick(null);
        }
    }

    public void setOnFinishListener(View.OnClickListener finishListener) {
        this.finishListener = finishListener;
    }

}
