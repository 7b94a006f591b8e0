package com.mireno.game.merchant.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;

/**
 * 标题栏：左侧返回按钮，中间标题，右侧文字或图标按钮。
 * <p>
 * The children are built in code so the bar works both from a layout and from code. Clicks are
 * reported with the child's own id (R.id.back_btn, R.id.right_text, R.id.right_img), not with the
 * id of the bar, so one listener can serve the bar and the rest of the screen. Without a back
 * listener the back button calls onBackPressed of the hosting activity.
 * <p>
 * Layout attributes: barTitle (text), barRightText (text), barRightImg (drawable) and
 * barBackVisible (boolean, default true). The right controls stay hidden until given a text or an
 * icon.
 */
public class BackBarView extends RelativeLayout {

    /**
     * The same height is used for the bar's minimum, each child's height and the title padding.
     * For example, at density 2 it is 96px, and the title padding is (48 + 12)dp = 120px per side.
     */
    private static final int BAR_HEIGHT_DP = 48;
    private static final int SIDE_PADDING_DP = 12;

    private ImageView backButton;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;

    private OnClickListener backClickListener;
    private OnClickListener rightClickListener;

    /**
     * Back falls back to the activity when the screen set no listener of its own; the right
     * controls do nothing until a listener is set.
     */
    private final OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are routed by child id, so these ids must match the ones set in initViews.
            int id = v.getId();
            if (id == R.id.back_btn) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    // With no back listener the activity handles back; with no activity found the
                    // click does nothing.
                    Activity activity = findActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            } else if (id == R.id.right_text || id == R.id.right_img) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        }
    };

    /**
     * Built from code, the bar reads no attributes: the back button shows, the title is empty and
     * the right controls stay hidden.
     */
    public BackBarView(Context context) {
        super(context);
        initViews();
    }

    public BackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because the attribute setters write into the child views it
        // creates.
        initViews();
        readAttributes(attrs);
    }

    public BackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(attrs);
    }

    private void initViews() {
        // The super constructor has already applied any background declared in the layout, so the
        // check below keeps it.
        int sidePadding = dpToPx(SIDE_PADDING_DP);
        // A bar declared without a background gets the app's title colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.game_2f89ff);
        }
        setMinimumHeight(dpToPx(BAR_HEIGHT_DP));

        backButton = new ImageView(getContext());
        backButton.setId(R.id.back_btn);
        backButton.setImageResource(R.drawable.back_bar_back);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setPadding(sidePadding, 0, sidePadding, 0);
        backButton.setOnClickListener(innerClickListener);
        // The buttons are a fixed 48dp tall and are centred vertically if the bar is made taller.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);

        rightText = new TextView(getContext());
        rightText.setId(R.id.right_text);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(sidePadding, 0, sidePadding, 0);
        rightText.setVisibility(GONE);
        rightText.setOnClickListener(innerClickListener);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);

        rightImage = new ImageView(getContext());
        rightImage.setId(R.id.right_img);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setPadding(sidePadding, 0, sidePadding, 0);
        rightImage.setVisibility(GONE);
        rightImage.setOnClickListener(innerClickListener);
        LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        // The icon sits left of the text when a bar shows both, and at the right edge when the
        // text is hidden.
        rightImageParams.addRule(LEFT_OF, R.id.right_text);
        rightImageParams.alignWithParent = true;
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(rightImage, rightImageParams);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Side margins keep a long title clear of the buttons while it stays centred on the bar.
        titleView.setPadding(dpToPx(BAR_HEIGHT_DP + SIDE_PADDING_DP), 0, dpToPx(BAR_HEIGHT_DP + SIDE_PADDING_DP), 0);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(BAR_HEIGHT_DP));
        titleParams.addRule(CENTER_VERTICAL);
        // Index 0 puts the full-width title first in drawing order, so it is drawn beneath the
        // buttons it spans.
        addView(titleView, 0, titleParams);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BackBarView);
        try {
            String title = a.getString(R.styleable.BackBarView_barTitle);
            // An empty title is still set; only a missing attribute leaves the title alone.
            if (title != null) {
                setTitle(title);
            }
            String right = a.getString(R.styleable.BackBarView_barRightText);
            if (!TextUtils.isEmpty(right)) {
                setRightText(right);
            }
            int rightIcon = a.getResourceId(R.styleable.BackBarView_barRightImg, 0);
            if (rightIcon != 0) {
                setRightImage(rightIcon);
            }
            // This always runs, so a layout without barBackVisible keeps the back button visible.
            setBackBtnVisible(a.getBoolean(R.styleable.BackBarView_barBackVisible, true));
        } finally {
            // Recycling in finally returns the TypedArray even when a setter throws.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * titleRes is a string resource id.
     */
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Shows the right text button; an empty text hides it again.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(int textRes) {
        // Unlike setRightImage, 0 does not hide the button here; the resource lookup fails for an
        // unknown id.
        setRightText(getResources().getString(textRes));
    }

    /**
     * Shows the right icon button; 0 hides it again.
     */
    public void setRightImage(int iconRes) {
        if (iconRes == 0) {
            rightImage.setImageDrawable(null);
            rightImage.setVisibility(GONE);
        } else {
            rightImage.setImageResource(iconRes);
            rightImage.setVisibility(VISIBLE);
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        // Passing null restores the default, which calls onBackPressed on the activity.
        this.backClickListener = listener;
    }

    /**
     * One listener serves both right controls; it tells them apart by R.id.right_text and
     * R.id.right_img.
     */
    public void setRightClickListener(OnClickListener listener) {
        // Passing null makes both right controls ignore clicks.
        this.rightClickListener = listener;
    }

    /**
     * A disabled right button ignores clicks and is drawn at half opacity.
     */
    public void setRightBtnEnable(boolean enable) {
        // Both controls change together, whichever of them is visible.
        rightText.setEnabled(enable);
        rightImage.setEnabled(enable);
        float alpha = enable ? 1.0f : 0.5f;
        rightText.setAlpha(alpha);
        rightImage.setAlpha(alpha);
    }

    public void setBackBtnVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    private Activity findActivity() {
        // The search stops at the first context that is not a wrapper. It returns null when no
        // activity is found, for example with an application context.
        Context context = getContext();
        // Views inflated with a themed context hold a wrapper around the activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dpToPx(float dp) {
        // The result is truncated, not rounded. For example, 12dp at density 1.33 gives 15.96,
        // which becomes 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
