/*
 * Static helpers that the app's screens call directly. The many show* overloads funnel into
 * showRes and showText: a resource id is turned into text, blank text is dropped, and the toast is
 * posted to the main thread through a lazily created shared Handler. Other groups cover dp-to-px
 * conversion, the soft keyboard, MD5 and DES request signing, version and system-bar sizes, the
 * clipboard, and filling an EditText. parseRoute splits a jump link into a RouteInfo of scheme,
 * path and decoded query parameters. When a Context argument is null, the toast and dp paths fall
 * back to AppSetup's application context.
 */
package com.cyneno.common;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import route.RouteInfo;

/**
 * 常用工具：Toast 提示、dp/px 换算、软键盘、请求签名、版本与系统栏高度、剪贴板、输入框赋值、跳转链接解析。
 */
public class ToastUtil {

    /**
     * One or more ASCII digits, and nothing else: no sign, no decimal point, no spaces.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+$");
    /**
     * Lookup table for the lowercase hex output of encrypt(String).
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Created on the first off-main-thread toast and then reused for every later post to the main
     * looper.
     */
    private static Handler mainHandler;

    // ---------------------------------------------------------------- Toast

    public static void show(Context context, String msg) {
        // Every short-toast overload below differs only in name; each goes through showText or
        // showRes with LENGTH_SHORT, except showLong.
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showTextToast(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastText(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The resource lookup happens here, on the calling thread. Only a missing resource id is
     * caught, so the toast is skipped and the stack trace printed.
     */
    private static void showRes(Context context, int resId, int duration) {
        Context ctx = resolveContext(context);
        if (ctx == null) {
            return;
        }
        try {
            showText(ctx, ctx.getString(resId), duration);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 唯一真正弹出 Toast 的地方。空白文字不提示；可在任意线程调用（如网络回调），非主线程时转到主线程。
     * 使用应用 Context，页面关闭后提示仍可显示且不持有页面。
     */
    private static void showText(Context context, final String msg, final int duration) {
        if (StringUtil.isBlank(msg)) {
            return;
        }
        Context ctx = resolveContext(context);
        if (ctx == null) {
            return;
        }
        // The toast is made from the application context when there is one, so the Runnable queued
        // for the main thread does not hold the caller's page context.
        final Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, duration).show();
            }
        });
    }

    private static Context resolveContext(Context context) {
        return context != null ? context : AppSetup.getAppContext();
    }

    /**
     * On the main thread the task runs at once and in order with the caller. From any other thread
     * it is queued, so it runs later.
     */
    private static void runOnMain(Runnable task) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            task.run();
            return;
        }
        // The lock only guards lazy creation, so two background threads cannot each create a
        // Handler. post itself runs outside the lock.
        synchronized (ToastUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(mainLooper);
            }
        }
        mainHandler.post(task);
    }

    // ---------------------------------------------------------------- dp -> px

    /**
     * dp 转 px，四舍五入取整
     */
    public static int dpToPx(Context context, float dp) {
        Context ctx = resolveContext(context);
        // With no usable context, the density comes from ScreenMetrics instead of the resources.
        float density = ctx != null ? ctx.getResources().getDisplayMetrics().density : ScreenMetrics.getDensity();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // ---------------------------------------------------------------- 软键盘

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showKeyboard(Context context, View view) {
        // Null context or view makes this a no-op. Focus is requested first so the IME has a
        // focused view to attach to.
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so any view in the same window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    // ---------------------------------------------------------------- 流

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only an IOException from close is swallowed; runtime exceptions still propagate.
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }

    // ---------------------------------------------------------------- 请求签名

    /**
     * 单参数：MD5，32 位小写十六进制。找回密码直接用它生成 encryption（phone:code:password），
     * 注册与验证码请求用它把手机号变成签名密钥。
     */
    public static String encrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string instead of failing. The UTF-8 bytes are
            // digested to 16 bytes, which give 32 hex characters.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The & 0x0f masks away the sign extension of negative bytes. Byte 0xAB (-85)
                // shifted right gives 0x...FA, and the mask leaves 0xA, which maps to 'a'. The low
                // nibble 0xB gives 'b'.
                hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this only wraps the checked
            // exceptions as unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 由手机号得到签名密钥：手机号的 MD5，与注册请求中 encrypt(phone) 相同
     */
    public static String deriveKey(String phone) {
        return encrypt(phone);
    }

    /**
     * 双参数：用 key 对 text 做 DES 加密，结果为 Base64 再 URL 编码（见 DesCrypto）。
     * 服务端用同一密钥解密后校验其中的时间戳与固定后缀。
     */
    public static String encrypt(String key, String text) {
        // The arguments are passed to DesCrypto in reverse order: text first, key second.
        return DesCrypto.encrypt(text, key);
    }

    /**
     * 注册与验证码请求的签名：sign(encrypt(phone), 时间戳 + 后缀)，与 encrypt(deriveKey(phone), ...) 相同
     */
    public static String sign(String key, String text) {
        return encrypt(key, text);
    }

    // ---------------------------------------------------------------- 应用与系统信息

    /**
     * 版本名，读取由 AppInfo 完成；读取失败时为空串
     */
    public static String getVersionName(Context context) {
        // AppInfo is loaded lazily, only while its versionName is still blank and a context is
        // available. After a failed load, each call tries again.
        if (StringUtil.isBlank(AppInfo.versionName) && context != null) {
            AppInfo.init(context);
        }
        return AppInfo.versionName == null ? "" : AppInfo.versionName;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // The system dimen is looked up by name in the "android" package. getIdentifier returns 0
        // when it does not exist, and that gives height 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 虚拟导航栏高度；设备没有虚拟导航栏时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // If the framework flag exists and says there is no navigation bar, the answer is 0 even
        // though a navigation_bar_height dimen may still be defined.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 本应用当前任务栈顶 Activity 的完整类名；取不到时为 null
     */
    public static String getTopActivityName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            // Only the single most recent task is requested. Its topActivity may be null, and so
            // may the returned list; both cases give null.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty()) {
                return null;
            }
            ComponentName top = tasks.get(0).topActivity;
            return top != null ? top.getClassName() : null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        // Null text is ignored, but empty text is still copied. The clip label is fixed as "text".
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ---------------------------------------------------------------- 输入

    /**
     * 非空的纯数字串（不含符号和小数点）
     */
    public static boolean isNumber(String str) {
        // Example: "007" matches; "", "-1", "1.5" and " 12" do not.
        return str != null && NUMBER_PATTERN.matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        return isNumber(str);
    }

    /**
     * 给输入框赋值（null 视为空串），光标移到末尾
     */
    public static void setEditText(String text, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText(text == null ? "" : text);
        // 输入框的长度过滤器可能截断了文字，以实际长度为准
        editText.setSelection(editText.getText().length());
    }

    public static void setInputText(String text, EditText editText) {
        setEditText(text, editText);
    }

    public static void fillText(String text, EditText editText) {
        setEditText(text, editText);
    }

    // ---------------------------------------------------------------- 跳转链接

    /**
     * 解析 "scheme://类名或主机路径?k=v&k2=v2" 形式的链接，如
     * "merchant://com.mireno.game.merchant.xxx.XxxActivity?id=12&needlogin=true"。
     * scheme 含 "://" 并转为小写；参数值做 URL 解码，无值的参数为空串；"#" 之后的部分忽略。
     * url 为空或没有 "://" 时返回 null。
     */
    public static RouteInfo parseRoute(String url) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        String link = url.trim();
        int schemeEnd = link.indexOf("://");
        // A result of 0 means an empty scheme such as "://x", which is rejected like a link with
        // no "://" at all.
        if (schemeEnd <= 0) {
            return null;
        }
        // The scheme keeps its "://" and is lower-cased with Locale.US, so locale-specific case
        // rules cannot change it.
        String scheme = link.substring(0, schemeEnd + 3).toLowerCase(Locale.US);
        String rest = link.substring(schemeEnd + 3);

        // The fragment is removed before looking for '?', so a '?' that appears only after '#'
        // does not start a query.
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }

        String className = rest;
        HashMap<String, String> params = new HashMap<String, String>();
        int query = rest.indexOf('?');
        if (query >= 0) {
            className = rest.substring(0, query);
            // Empty pairs from "&&" or a trailing "&" are skipped below. When a key repeats, put
            // keeps the last value.
            String[] pairs = rest.substring(query + 1).split("&");
            for (String pair : pairs) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                // Only the text before the first '=' is the key, so "a=b=c" gives key "a" and
                // value "b=c".
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                if (key.length() > 0) {
                    params.put(key, value);
                }
            }
        }
        return new RouteInfo(scheme, className, params);
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space. A malformed escape such as "%zz" throws
            // IllegalArgumentException, which is caught below.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // 编码不合法时保留原文
            return s;
        }
    }
}
