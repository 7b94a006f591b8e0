/*
 * Static helpers used across the merchant app: dialogs, link routing, tab sizing, animation and
 * vibration, input checks and parsing, image loading, a profile refresh and permission requests.
 * handleUrl is the central piece. It parses a link into a route and applies a login gate, then
 * either starts a named Activity with typed extras or opens WebViewActivity. Several helpers read
 * the shared user from AppState. The parse helpers report their outcome as a status code in
 * ParseResult or FloatParseResult.
 */
package com.mireno.game.merchant.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bus.EventBus;
import image.ImageLoader;
import app.model.BaseResponse;
import callback.ResponseCallback;
import app.notification.http.ProfileRequest;
import route.RouteInfo;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.notification.NotificationItemType;
import com.mireno.game.merchant.web.WebViewActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils{
	/**
	 * Same as showActionDialog, with the message fixed to the order dialog text; label is the
	 * string resource id for the single button.
	 */
	public static void showConfirmDialog(Context context, String title, int label, View.OnClickListener listener){
		showActionDialog(context, title, R.string.fire_dialog_title_order, label, listener);
	}

	public static void showActionDialog(Context context, String title, int msg, int actionLabel, final View.OnClickListener listener){
		final ActionDialog dialog = new ActionDialog(context);

		dialog.setTitle(title)
				.setMessageRes(msg)
				.setButtonColor(R.color.game_4da1ff)
				.setButtonTextColor(R.color.game_4da1ff)
				.addButton(actionLabel, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The caller's listener is optional, and the dialog is dismissed after it
						// runs either way.
						if(listener != null){
							listener.onClick(v);
						}

						dialog.dismiss();
					}
				});

		dialog.show();
	}

    /**
     * Tries an app store through the market: scheme first; if no app handles it,
     * ActivityNotFoundException leads to opening a web page instead.
     */
    public static void openMarket(Context context, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        try{
            context.startActivity(marketIntent);
        } catch(ActivityNotFoundException ex) {
            uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");

            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(webIntent);
        }
    }

    /**
     * 处理url
     */
    public static void handleUrl(final String urlStr, final Context context){
        if(context == null) {
            return;
        }
        String url = urlStr;
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
        }
        // The trimmed link is parsed into a route; a link that gives no route returns with no
        // action.
        RouteInfo route = ToastUtil.parseRoute(url);
        if(route == null) {
            return;
        }
        HashMap<String, String> params = route.getParams();
        // If the link carries needlogin=true and preferences show no login, the login screen opens
        // and the link is dropped, not resumed afterwards.
        if(params != null && params.containsKey("needlogin")) {
            String value = params.get("needlogin").toString();
            if ("true".equals(value) && !LoginHelper.isLoginInPreference()) {
                LoginHelper.navigateToLogin(context, false);
                return;
            }
        }
        String scheme = route.getScheme();
        if (("merchant://").equals(scheme)) {
            try {
                // The route's class name is loaded by reflection; an unknown name is caught below
                // and printed, and nothing starts.
                Intent intent = new Intent(context, Class.forName(route.getClassName()));
                if (params != null && params.size() > 0) {
                    Iterator iterator = params.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = params.get(key);
                        // Each query value becomes an extra with an inferred type: "12_as_str"
                        // gives the String "12", "3.5" a double, "42" an int, "true" or "false" a
                        // boolean, and anything else the raw String.
                        if(value.endsWith("_as_str")) {
                            intent.putExtra(key, value.substring(0, value.length() - "_as_str".length()));
                        }else if(value.matches( "^(\\d+\\.)?\\d+$")) {
                            if(value.indexOf(".") > -1) {
                                intent.putExtra(key, Double.valueOf(value).doubleValue());
                            }else{
                                // A digit run too large for an int, such as "99999999999", matches
                                // the number pattern but fails Integer.valueOf, so it is kept as a
                                // String.
                                try {
                                    intent.putExtra(key, Integer.valueOf(value).intValue());
                                } catch (NumberFormatException e) {
                                    intent.putExtra(key, value);
                                }
                            }
                        }else if("true".equals(value)) {
                            intent.putExtra(key, true);
                        }else if("false".equals(value)) {
                            intent.putExtra(key, false);
                        }else{
                            intent.putExtra(key, value);
                        }
                    }
                }
                // Starting an Activity from a non-Activity context such as an Application needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if(("http://").equals(scheme) || ("https://").equals(scheme)){
            Intent intent = new Intent(context, WebViewActivity.class);
            // The web view gets the full link, query included. Its title comes from a title
            // parameter if one is present, otherwise from a default string resource.
            intent.putExtra("url", url);
            if(params != null && params.size() > 0 && params.containsKey("title")){
                intent.putExtra("title", params.get("title").toString());
            }else{
                intent.putExtra("title", context.getResources().getString(R.string.fire_notification_title_webview_activity));
            }
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Sizes each tab to the width of its text, with a 10 dp margin on each side. It reaches the
     * support TabLayout's private fields mTabStrip and mTextView through reflection. If a field is
     * missing, the exception is printed, and tabs already handled keep their new sizes.
     */
    public static void adjustTabWidths(TabLayout tabLayout, Context context) {
        try {
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) field.get(tabLayout);
            int dp_20 = ToastUtil.dpToPx(context, 10);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                Field textViewField = tabView.getClass().getDeclaredField("mTextView");

                textViewField.setAccessible(true);
                TextView mTextView = (TextView) textViewField.get(tabView);

                tabView.setPadding(0, 0, 0, 0);

                int width = mTextView.getWidth();
                // Before the first layout the text width is 0, so measure(0, 0), an unspecified
                // spec, supplies the text's natural width instead.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                params.leftMargin = dp_20;
                params.rightMargin = dp_20;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the view up to 1.5 times and back on both axes over 300 ms.
     */
    public static void playPulseAnimation(final View view) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, x, y).setDuration(300).start();
    }

    public static void vibrate2(Context context, long ms) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vib.vibrate(ms);
    }

    /**
     * In the Vibrator API, repeat is the index in pattern to loop from, and -1 plays the pattern
     * once.
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vib.vibrate(pattern, repeat);
    }

    public static void cancelVibrate(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vib.cancel();
    }

    /**
     * Returns true only when str holds at least one digit and at least one letter, stopping as
     * soon as both are found: "a1" gives true, while "abc" or "" give false. str must not be null.
     */
    public static boolean isAlphanumeric(String str) {
        boolean hasLetter = false;
        boolean hasDigit = false;

        for(int i=0;i<str.length();i++) {
            if(!hasDigit && Character.isDigit(str.charAt(i))) {
                hasDigit = true;
            } else if(!hasLetter && Character.isLetter(str.charAt(i))) {
                hasLetter = true;
            }

            if(hasDigit && hasLetter) {
                return true;
            }
        }

        return false;
    }

    public static void loadImage(String url, ImageView imageView, ImageLoader mImageLoader) {
        loadImage(url, imageView, mImageLoader, R.mipmap.bg_default_view);
    }

    /**
     * With no loader or an empty url, only the placeholder pid is shown. Otherwise the placeholder
     * fills an empty view during loading, and the thumbnail crop suffix from AppState is appended
     * to the url.
     */
    public static void loadImage(String url, ImageView imageView, ImageLoader mImageLoader, int pid) {
        if (mImageLoader == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(pid);
            return;
        }
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(pid);
        }

        mImageLoader.display(url + AppState.THUMBNAIL_SUFFIX, imageView);
    }

    /**
     * The id is the current user's getTotal value (the id saved by setCurrentUser) joined to the
     * current millisecond; for example, user 57 at time 123456789 gives "57_123456789".
     */
    public static synchronized String generateUniqueId(String phone) {
        return AppState.getCurrentUser().getTotal() + "_" + System.currentTimeMillis();
    }

    public static String buildMetadataUrl(String url) {
        // Absolute http or https links pass through unchanged; a relative path like "a/b.png"
        // becomes host + "/a/b.png".
        if (url.startsWith("https://") || url.startsWith("http://")) {
            return url;
        }

        // A run on this machine points the file host elsewhere, e.g. at the backend stand-in.
        return System.getProperty("merchant.fileHost", "https://metadata.example") + "/" + url;
    }

    /**
     * Sends a profile request only when a merchant is logged in and at least 5000 ms have passed
     * since the current user's timestamp; the request's callbacks do nothing here. Otherwise a
     * NotificationItemType event is posted on the bus. For example, a timestamp 1000 ms old posts
     * the event and sends no request.
     */
    public static void syncIfNeeded(Context context) {
        if (LoginHelper.isMerchantLoggedIn()
                && System.currentTimeMillis() - AppState.getCurrentUser().getTimestamp() >= 5000) {
            ProfileRequest task = new ProfileRequest(new ResponseCallback(context) {
                @Override
                public void onSuccess(BaseResponse resp) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
            HttpTaskManager.getInstance().submitTask(task);
        } else {
            EventBus.getInstance().post(new NotificationItemType());
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // Pattern.matches requires the whole string to match: exactly 11 digits with a leading 1,
        // so "12345678901" passes and "+12345678901" fails.
        String regex = "[1][\\d]{10}";
        return Pattern.matches(regex, phone);
    }

    /**
     * Status 0 means a nonzero int was parsed, 1 means empty input or zero, and 2 means not an
     * int. For example, "-5" gives 0 with value -5, "0" gives 1, and "12a" gives 2 with value left
     * at 0.
     */
    public static ParseResult parseIntInput(String text) {
        ParseResult result = new ParseResult();

        if (TextUtils.isEmpty(text)) {
            result.status = 1;
            return result;
        }

        result.value = 0;

        boolean valid = true;

        try {
            result.value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            valid = false;
        }

        if (!valid) {
            result.status = 2;
            return result;
        }

        if (result.value == 0) {
            result.status = 1;
            return result;
        }

        result.status = 0;
        return result;
    }

    /**
     * Uses the same status codes as parseIntInput, but for floats: "1e3" gives 0 with value 1000,
     * "0.0" gives 1, and "abc" gives 2.
     */
    public static FloatParseResult parseFloatInput(String text) {
        FloatParseResult result = new FloatParseResult();

        if (TextUtils.isEmpty(text)) {
            result.status = 1;
            return result;
        }

        result.value = 0f;

        boolean valid = true;

        try {
            result.value = Float.parseFloat(text);
        } catch(NumberFormatException e) {
            e.printStackTrace();

            valid = false;
        }

        if (!valid) {
            result.status = 2;
            return result;
        }

        if (result.value == 0f) {
            result.status = 1;
            return result;
        }

        result.status = 0;
        return result;
    }

    /**
     * Requests only those of write storage, camera and read storage that are not yet granted, in
     * that order, with request code 10. The answer arrives in the activity's
     * onRequestPermissionsResult. Nothing is requested when all three are already granted.
     */
    public static void requestStoragePermissions(Activity activity) {
        int permissionStoreage = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionReadPhoneState = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        int permissionCamera = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");

        List<String> permissions = new ArrayList<String>();

        if (permissionStoreage != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (permissionCamera != PackageManager.PERMISSION_GRANTED){
            permissions.add("android.permission.CAMERA");
        }

        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        if (!permissions.isEmpty()) {
            String[] array = new String[permissions.size()];
            ActivityCompat.requestPermissions(activity, permissions.toArray(array), 10);
        }
    }
}
