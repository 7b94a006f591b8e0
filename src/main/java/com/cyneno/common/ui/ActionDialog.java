/*
 * Builds a rounded white dialog entirely in code: an optional title, an optional message and a
 * button row under a one-pixel line. The set methods only record titles, texts, listeners and
 * colour resource ids. show() turns the recorded buttons into views, shows the dialog and sizes
 * its window to a fraction of the screen width. Each show() rebuilds the row, so buttons changed
 * between two calls appear the next time.
 */
package com.cyneno.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示对话框：标题、内容和一排按钮（左取消、右确定，或单个按钮），用链式 set 方法搭好后 show()。
 *
 * Colours are passed as colour resource ids. A button click only calls its listener; the caller
 * dismisses the dialog there. A button given no listener just closes the dialog.
 */
public class ActionDialog {

    private static final int TITLE_COLOR = 0xFF323C47;
    private static final int MESSAGE_COLOR = 0xFF666666;
    private static final int POSITIVE_COLOR = 0xFF323C47;
    private static final int NEGATIVE_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFE5E5E5;
    /**
     * Example: with a widthPixels of 1080, the window is (int)(1080 * 0.8) = 864 px wide.
     */
    private static final float WIDTH_RATIO = 0.8f; // 对话框宽度占屏宽的比例

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonBar;
    private View buttonLine;

    private ButtonItem positiveButton; // 右侧按钮
    private ButtonItem negativeButton; // 左侧按钮
    /**
     * They sit between the left and right buttons; with neither of those set, they fill the row
     * alone.
     */
    private List<ButtonItem> buttons = new ArrayList<ButtonItem>(); // 中间按钮，只有它时独占一行
    /**
     * When non-zero, buildButtons writes it into every middle button, overriding their own colour.
     */
    private int buttonColorRes; // 中间按钮文字颜色，0 为默认

    public ActionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The frame's own title bar is turned off; the title is the TextView in the content
        // instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is cleared so that only the rounded GradientDrawable shows as
            // the dialog's shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        // Title and message start hidden and are shown only once non-empty text is set.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(MESSAGE_COLOR);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setLineSpacing(dp(3), 1f);
        messageView.setPadding(dp(20), dp(12), dp(20), 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 文字区和按钮之间留白
        root.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20)));

        buttonLine = new View(context);
        buttonLine.setBackgroundColor(LINE_COLOR);
        // A fixed 1 px line, not converted from dp; buildButtons hides it together with an empty
        // row.
        root.addView(buttonLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // The row is a fixed 48dp tall; each button in it gets an equal share of the width through
        // weight.
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    public ActionDialog setTitle(String title) {
        titleView.setText(title);
        // Empty or null text hides the view again, so setting "" removes a title set earlier.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionDialog setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public ActionDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    /** 同 setMessage(String) */
    public ActionDialog setContent(String content) {
        return setMessage(content);
    }

    /** 同 setMessage(int) */
    public ActionDialog setMessageRes(int messageRes) {
        return setMessage(messageRes);
    }

    /** 右侧按钮 */
    public ActionDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        // A text colour set earlier through setPositiveTextColor is carried over to the new
        // button; its text and listener are replaced.
        int colorRes = positiveButton == null ? 0 : positiveButton.colorRes;
        positiveButton = new ButtonItem(textRes, listener, colorRes);
        return this;
    }

    /** 左侧按钮 */
    public ActionDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        int colorRes = negativeButton == null ? 0 : negativeButton.colorRes;
        negativeButton = new ButtonItem(textRes, listener, colorRes);
        return this;
    }

    /** 右侧按钮文字颜色（颜色资源 id），可在 setPositiveButton 前后调用 */
    public ActionDialog setPositiveTextColor(int colorRes) {
        // Called before setPositiveButton, this creates a placeholder with textRes 0. buildButtons
        // skips it until a real text is set, and setPositiveButton keeps its colour.
        if (positiveButton == null) {
            positiveButton = new ButtonItem(0, null, colorRes);
        } else {
            positiveButton.colorRes = colorRes;
        }
        return this;
    }

    /** 左侧按钮文字颜色（颜色资源 id） */
    public ActionDialog setNegativeTextColor(int colorRes) {
        if (negativeButton == null) {
            negativeButton = new ButtonItem(0, null, colorRes);
        } else {
            negativeButton.colorRes = colorRes;
        }
        return this;
    }

    /** 同 setPositiveTextColor */
    public ActionDialog setPositiveColor(int colorRes) {
        return setPositiveTextColor(colorRes);
    }

    /** 同 setNegativeTextColor */
    public ActionDialog setNegativeColor(int colorRes) {
        return setNegativeTextColor(colorRes);
    }

    /** 只留一个中间按钮（替换此前 setButton/addButton 加的按钮） */
    public ActionDialog setButton(int textRes, View.OnClickListener listener) {
        // Clearing first leaves exactly one middle button, whatever addButton calls came before.
        buttons.clear();
        return addButton(textRes, listener);
    }

    /** 加一个中间按钮 */
    public ActionDialog addButton(int textRes, View.OnClickListener listener) {
        buttons.add(new ButtonItem(textRes, listener, 0));
        return this;
    }

    /** 中间按钮文字颜色（颜色资源 id） */
    public ActionDialog setButtonTextColor(int colorRes) {
        buttonColorRes = colorRes;
        return this;
    }

    /** 同 setButtonTextColor */
    public ActionDialog setButtonColor(int colorRes) {
        return setButtonTextColor(colorRes);
    }

    /**
     * 是否可以用返回键或点对话框外面关掉
     */
    public ActionDialog setDismissible(boolean dismissible) {
        // One flag controls both the back key and touches outside the window.
        dialog.setCancelable(dismissible);
        dialog.setCanceledOnTouchOutside(dismissible);
        return this;
    }

    /**
     * Builds the button row and shows the dialog at 80% of the screen width. Does nothing when the
     * context is an activity that is finishing, since its window can take no dialog.
     */
    public void show() {
        // A finishing activity's window cannot host a new dialog, so the call is silently skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The buttons are rebuilt on every show, so set calls made after an earlier show() take
        // effect now.
        buildButtons();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is written into the window attributes after dialog.show(). The height
            // wraps the content.
            params.width = (int) (metrics.widthPixels * WIDTH_RATIO);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void dismiss() {
        // Checking isShowing first makes repeated or early dismiss calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** 按钮从左到右：左侧按钮、中间按钮、右侧按钮，中间用竖线隔开 */
    private void buildButtons() {
        buttonBar.removeAllViews();
        // A button whose textRes is 0, such as a colour-only placeholder, is not added.
        if (negativeButton != null && negativeButton.textRes != 0) {
            addButtonView(negativeButton, NEGATIVE_COLOR);
        }
        for (ButtonItem item : buttons) {
            if (buttonColorRes != 0) {
                // This overwrites the item's own colour permanently, so it persists even if
                // setButtonTextColor later goes back to 0.
                item.colorRes = buttonColorRes;
            }
            addButtonView(item, POSITIVE_COLOR);
        }
        if (positiveButton != null && positiveButton.textRes != 0) {
            addButtonView(positiveButton, POSITIVE_COLOR);
        }
        // With no buttons at all, both the row and its top line are hidden, leaving just the text
        // and the 20dp gap.
        int visibility = buttonBar.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        buttonBar.setVisibility(visibility);
        buttonLine.setVisibility(visibility);
    }

    private void addButtonView(final ButtonItem item, int defaultColor) {
        // A 1 px vertical divider goes before every button except the first, so n buttons get n-1
        // dividers.
        if (buttonBar.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(LINE_COLOR);
            buttonBar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(item.textRes);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A non-zero colorRes is resolved from resources; otherwise the default passed in is used,
        // grey for the left button and dark for the others.
        button.setTextColor(item.colorRes != 0 ? context.getResources().getColor(item.colorRes) : defaultColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until the listener dismisses it. Without
                // one, the click just closes it.
                if (item.listener != null) {
                    item.listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly; two buttons and one divider leave each
        // button half of the remaining width.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private int dp(float value) {
        // Converts using the context's display metrics, and the int cast truncates rather than
        // rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** 一个按钮：文字资源、点击监听、文字颜色资源（0 为默认） */
    private static class ButtonItem {
        final int textRes;
        final View.OnClickListener listener;
        /**
         * Left mutable so the colour setters and buildButtons can change it after the item has
         * been created.
         */
        int colorRes;

        ButtonItem(int textRes, View.OnClickListener listener, int colorRes) {
            this.textRes = textRes;
            this.listener = listener;
            this.colorRes = colorRes;
        }
    }
}
