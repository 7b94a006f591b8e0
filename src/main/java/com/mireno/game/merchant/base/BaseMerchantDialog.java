/*
 * Dialog base class that keeps a reference to its owning merchant activity when it is built from
 * one, and hides the soft keyboard when a tap lands outside the focused text field. Subclasses use
 * that reference to reach the activity's loading helper and its status bar height. The static
 * setStatusBarColor colours any dialog's status bar on API 21 and above.
 */
package com.mireno.game.merchant.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cyneno.common.LoadingHelper;
import com.cyneno.common.Logger;
import com.cyneno.common.ScreenMetrics;
import com.cyneno.common.ToastUtil;

public class BaseMerchantDialog extends Dialog {
    /**
     * Stays null when the constructing context is not a BaseMerchantActivity, such as a themed
     * wrapper context; clearTitle and getMerchantHeader check for that.
     */
    private BaseMerchantActivity activity;

    public BaseMerchantDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        bindActivity(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, so the keyboard is hidden as a finger goes down outside
        // the field. The event is still forwarded to super in every case, so normal touch handling
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText focus, so view is a non-null
            // EditText whenever clearFocus is reached.
            if (isTouchOutside(view, ev)) {
                ToastUtil.hideKeyboard(getContext(), view);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's window-relative bounds, using strict inequalities,
     * so a touch exactly on an edge counts as outside. Example: an EditText at (20,100) sized
     * 200x48 treats only x in 21..219 and y in 101..147 as inside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom)) {
                // 点击的是当前的 EditText
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected void bindActivity(Context context) {
        if (context instanceof BaseMerchantActivity) {
            activity = (BaseMerchantActivity) context;
        }
    }

    public BaseMerchantActivity getActivity() {
        return activity;
    }

    /**
     * Shows the activity's loading indicator with an empty message. Does nothing when no activity
     * is bound.
     */
    protected void clearTitle() {
        if (activity != null) {
            activity.showLoading("");
        }
    }

    protected LoadingHelper getMerchantHeader() {
        if (activity != null) {
            // Hands out the activity's shared loadingDialog instance rather than a new helper, so
            // a subclass drives the same indicator the activity uses.
            return activity.loadingDialog;
        }
        return null;
    }

    protected void applyStatusPadding(View container) {
        if (container != null) {
            Logger.logDebug("xxfxxf", "setStatusPadding - "+ScreenMetrics.getStatusBarHeight(activity));
            // Pads only the top by the status bar height so the container's content starts below
            // the bar.
            container.setPadding(0, ScreenMetrics.getStatusBarHeight(activity), 0, 0);
        }
    }

    /**
     * 改变Dialog状态栏的颜色，5.0或以上设置颜色，否则不設置
     *
     * @param dialog  Dialog对象
     * @param colorId 颜色资源ID
     */
    public static void setStatusBarColor(Dialog dialog, int colorId) {
        // Any exception, such as a missing window or colour resource, is printed and swallowed.
        // Below API 21 the method does nothing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialog.getWindow();
                // setStatusBarColor only takes effect when the window draws its own system bar
                // backgrounds, so this flag must be set first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(dialog.getContext().getResources().getColor(colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
