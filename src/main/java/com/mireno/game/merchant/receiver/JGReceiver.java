/*
 * Handles push broadcasts: every intent is logged together with all of its extras, then dispatched
 * by action. Only the notification-received and notification-opened actions do more than log. Both
 * read the JSON in the EXTRA string and act only when its MSGType is 8. A received type 8
 * notification shows a dialog over the current activity when the app is in the foreground and a
 * merchant is logged in, and the dialog's button opens the carried URL in WebViewActivity. An
 * opened type 8 notification opens that page directly.
 */
package com.mireno.game.merchant.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;

import app.notification.detail.AlertDetail;
import app.notification.detail2.AlertDetailParser;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.web.WebViewActivity;
import com.hyphenate.util.EasyUtils;
import com.cyneno.common.Logger;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ui.ActionDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "JGReceiver";
    private NotificationManager notificationManager;
    /**
     * Returned by parseMessageType for a blank extra, malformed JSON or a missing MSGType; no
     * switch case matches it, so such messages do nothing.
     */
    private static final int NO_MESSAGE_TYPE = -1;
    /**
     * The only MSGType value that either handler acts on.
     */
    private static final int ORDER_MESSAGE_TYPE = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched lazily on the first broadcast, then reused on later calls to this receiver
        // instance.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // bundleToString walks every extra, so a broadcast without extras gets an empty bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Logger.logDebug(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // Each comparison puts the constant first, so a null action falls through to the final
        // else branch without throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.logDebug(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.logDebug(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.logDebug(TAG, "接受到推送下来的通知");
            handleNotification(context, bundle);
            EasyUtils.isAppRunningForeground(context);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.logDebug(TAG, "用户点击打开了通知");
            handleOpenedNotification(context, bundle);
        } else {
            Logger.logDebug(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void handleNotification(Context context, Bundle bundle) {
        // Returns early when the app is not in the foreground, so no dialog is built in that case.
        if (!EasyUtils.isAppRunningForeground(context))
            return;
        int messageType = parseMessageType(bundle.getString("cn.jpush.android.EXTRA"));
        Logger.logDebug("getMessageType", messageType + "");
        // The only case is type 8; every other value, including -1, is ignored.
        switch (messageType) {
            case ORDER_MESSAGE_TYPE:
                showOrderDialog(context, bundle);
                break;
        }
    }

    private void showOrderDialog(Context context, Bundle bundle) {
       // No dialog is shown unless a merchant is logged in.
       if(!LoginHelper.isMerchantLoggedIn()){
           return;
       }

      Logger.logDebug(TAG,"showOrderDialog called");

        // The alert text becomes the dialog message, while the extra JSON is parsed into an
        // AlertDetail that supplies the button's URL and title.
        String alert=bundle.getString("cn.jpush.android.ALERT");
        String extra=bundle.getString("cn.jpush.android.EXTRA");

        AlertDetailParser parse=new AlertDetailParser(extra);
        parse.parse();
        // Declared final so the button listener below can read it.
        final AlertDetail detail=parse.getDetail();

        // The dialog needs an activity window, so nothing is shown and nothing further runs when
        // there is no current activity.
        if(MerchantApp.getCurrentActivity()!=null){
            ActionDialog dialog= new ActionDialog (MerchantApp.getCurrentActivity());
            // A final alias so the anonymous listener can dismiss the dialog it belongs to.
            final ActionDialog dialog2=dialog;

            dialog.setMessage(alert)
                    .setTitle(context.getString(R.string.app_name))
                    .setButton(R.string.game_jpush_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity is looked up again at click time. For example, a detail
                            // with an action URL and a title opens WebViewActivity with those
                            // values under the "url" and "title" extras.
                            Intent intent2=new Intent(MerchantApp.getCurrentActivity(),WebViewActivity.class);
                            intent2.putExtra("url", detail.getActionUrl());
                            intent2.putExtra("title", detail.getTitle());
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MerchantApp.getCurrentActivity().startActivity(intent2);

                            dialog2.dismiss();
                        }
                    });
            dialog.show();
            clearPending();
        }
    }

    private void clearPending(){

    }

    private void handleOpenedNotification(Context context, Bundle bundle) {
        // The same extra string is parsed twice: once here for the type, and again in
        // openMessageWebPage for the URL and title.
        String extra= bundle.getString("cn.jpush.android.EXTRA");
        int messageType = parseMessageType(extra);
        Logger.logDebug("getMessageType", messageType+ "");
        switch (messageType) {
            case ORDER_MESSAGE_TYPE:
                openMessageWebPage(context,extra);
                break;
        }
    }

    /**
     * Opens the web page carried by the push message.
     * @param context
     * @param extra
     */
    private void openMessageWebPage(Context context,String extra){

        // parse() has to run before getDetail() is read.
        AlertDetailParser parse=new AlertDetailParser(extra);
        parse.parse();
        final AlertDetail detail=parse.getDetail();

        // fall back to the receiver's context when no activity is in front
        Context launcher = MerchantApp.getCurrentActivity() != null ? MerchantApp.getCurrentActivity() : context;
        Intent intent2=new Intent(launcher,WebViewActivity.class);
        intent2.putExtra("url", detail.getActionUrl());
        intent2.putExtra("title", detail.getTitle());
        // NEW_TASK is what allows startActivity to work when launcher is the receiver's plain
        // context rather than an activity.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(intent2);
    }

    private int parseMessageType(String extra) {
        // A null or blank extra returns -1 without any attempt to parse JSON.
        if (StringUtil.isBlank(extra)) {
            return NO_MESSAGE_TYPE;
        }
        try {

            JSONObject jsonObject = new JSONObject(extra);
            // optInt falls back to -1 when the key is missing or not numeric. For example,
            // {"MSGType":8} and {"MSGType":"8"} both yield 8, because numeric strings are coerced.
            return jsonObject.optInt("MSGType", NO_MESSAGE_TYPE);

        } catch (JSONException e) {
        }

        // Reached only when the extra is not valid JSON; the exception is swallowed.
        return NO_MESSAGE_TYPE;
    }

    private void logExtras(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.logDebug(TAG, " title : " +title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.logDebug(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.logDebug(TAG, "extras : " + extras);
    }

    private void setNotificationSound(Notification notification, boolean allowSound) {
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Each key is read with a getter matched to it: the notification id as an int, the
        // connection flag as a boolean, EXTRA expanded into one line per JSON key, and every other
        // key as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Logger.logInfo(TAG, "This message has no Extra data");
                    // An empty extra is logged at info level and produces no line in the output.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For example, an extra of {"MSGType":8} adds the line "key:<EXTRA key>,
                        // value: [MSGType - 8]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged and left out, and the remaining keys are still
                    // appended.
                    Logger.logError(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Every entry begins with a newline, so an empty bundle yields an empty string.
        return sb.toString();
    }
}
