/*
 * Gives the app's activities shared behavior: a LoadingHelper created in onCreate and hidden on
 * every onPause, toasts posted through a Handler, and a status bar colored during the base
 * onCreate from the subclass's getStatusBarColor resource. Touch dispatch first clears focus and
 * the soft keyboard when a press lands outside the focused EditText. It then lets a TouchHandler
 * veto the event, unless a subclass turns interception off. Helpers cover status and navigation
 * bars and reuse pager fragments restored with the activity.
 */
package com.mireno.game.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.mireno.game.merchant.R;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.ScreenMetrics;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.TouchHandler;

import java.lang.reflect.Method;

public abstract class BaseMerchantActivity extends AppCompatActivity {

    public static final int ERROR_CODE = -99;
    private static final int MSG_TOAST = 1;
    /**
     * Null until onCreate runs, and shared with subclasses and helpers such as the logout dialog.
     */
    public LoadingHelper loadingDialog;
    private final String logTag = "BaseMerchantActivity";
    private TouchHandler touchHandler;
    /**
     * Lets the TouchHandler trigger the activity's normal back behavior.
     */
    private TouchHandler.BackPressCallback backPressCallback = new TouchHandler.BackPressCallback() {
        @Override
        public void onBack() {
            onBackPressed();
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so toasts
     * are shown there whichever thread calls showToast.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_TOAST){
                ToastUtil.show(BaseMerchantActivity.this, (String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingHelper(this);
        // The touch handler exists only after onCreate; dispatchTouchEvent checks for null before
        // then.
        touchHandler = new TouchHandler(backPressCallback);
        // getStatusBarColor() is called during the base onCreate, before the subclass onCreate runs, so it must
        // not depend on fields the subclass sets up.
        setStatusBarColor2(getStatusBarColor());
    }

    public void showLoading(String text){
        // A finishing activity skips the dialog instead of showing it over a closing window.
        if(isFinishing()) return;
        loadingDialog.showLoading(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void hideLoading(){
        loadingDialog.hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading indicator whenever the activity leaves the foreground.
        hideLoading();
    }

    protected void showToast(String msg){
        // Null or blank messages are dropped and no message is posted.
        if(StringUtil.isBlank(msg)) return;
        Message message = messageHandler.obtainMessage(MSG_TOAST);
        message.obj = msg;
        messageHandler.sendMessage(message);
    }

    protected void showToastRes(int msgRes){
        Message message = messageHandler.obtainMessage(MSG_TOAST);
        // The string is resolved on the calling thread before posting, and unlike showToast there
        // is no blank check.
        message.obj = getString(msgRes);
        messageHandler.sendMessage(message);
    }

    /**
     * Subclasses return false to bypass the TouchHandler veto in dispatchTouchEvent.
     */
    protected boolean isTouchInterceptEnabled(){
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture can drop focus, so moves and releases never hide
        // the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                ToastUtil.hideSoftInput(this, v);
                v.clearFocus();
            }
        }
        // When handleTouch returns false, the event never reaches the views and dispatch reports
        // it unhandled.
        if(isTouchInterceptEnabled() && touchHandler != null && !touchHandler.handleTouch(ev)){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击届面不是EditText
     */
    private  boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A null or non-EditText focus returns false, so the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict: an EditText at left 100 with width 200 spans 100 to 300, so x 150
            // counts as inside, while x 300 counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void setStatusBarTint(int resColor){
        // Below KitKat this does nothing.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) return;
        Window window = getWindow();
        int statusColor = getResources().getColor(resColor);
        ViewGroup contentView =(ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = ScreenMetrics.getStatusBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        } else {
            // On KitKat each call adds another bar-height colored view to the decor view instead
            // of recoloring one.
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(statusColor);
            decorView.addView(statusBarView,layoutParams);
        }
    }

        public boolean hasNavigationBar(Context mContext){
            boolean hasNavigationBar = false;
            Resources rs = mContext.getResources();
            // getIdentifier returns 0 when the platform lacks the resource, leaving the default
            // false.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                // The qemu.hw.mainkeys property overrides the resource: 1 means no bar, 0 means a
                // bar, and any other value keeps the resource result.
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {
              // When reflection fails, the warning is logged and the resource-based answer is
              // returned.
              Log.w(logTag, e);
            }
            return hasNavigationBar;
        }

    // 要求最低 API 19
    public void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * bgColor is a color resource id, not a color value; failures such as a bad id are printed and
     * leave the bar unchanged.
     */
    public void setStatusBarColor2(int bgColor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(bgColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getStatusBarColor();

    /**
     * The page at this position that the fragment manager restored with the activity, or the new
     * page when there is none. FragmentPagerAdapter tags its pages with the pager id and the item id.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T restoredPage(int position, T page) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        // isInstance(null) is false, so a missing fragment, or one of another class at that tag,
        // returns the fresh page.
        return page.getClass().isInstance(restored) ? (T) restored : page;
    }
}
