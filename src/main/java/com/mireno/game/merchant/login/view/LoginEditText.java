/*
 * Wraps an inflated row of icon, text input and note label into one login field. Each constructor
 * inflates the row first, and the ones that take attributes then apply the XML values, so the
 * child views exist before any setter runs. A focus change on the inner input clears the note and
 * is then passed to a listener stored through setOnFocusChangeListener, with this layout, not the
 * inner input, as the reported view.
 */
package com.mireno.game.merchant.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.ToastUtil;

public class LoginEditText extends LinearLayout {

    /**
     * Kept here instead of being registered on the layout itself, so it is called only from
     * focusListener, which fires on focus changes of the inner input.
     */
    private View.OnFocusChangeListener externalFocusListener = null;

    private EditText editText;
    private ImageView iconView;
    private TextView noteView;

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_edittext, this, true);
        editText = (EditText) view.findViewById(R.id.input);
        iconView = (ImageView) view.findViewById(R.id.icon);
        noteView = (TextView) view.findViewById(R.id.note);

        // focusListener is a field initializer, which Java runs right after super() returns, so it
        // is already set when a constructor calls this method.
        editText.setOnFocusChangeListener(focusListener);
    }

    public void setInputNumber() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Reads four resource ids by raw index into the styleable; a missing attribute yields the
        // default 0, and the > 0 checks below then leave that part unchanged.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.LoginEditText);
        int icon = arr.getResourceId(2, 0);
        int text = arr.getResourceId(3, 0);
        int note = arr.getResourceId(0, 0);
        int hint = arr.getResourceId(1, 0);
        if (icon > 0) setIcon(icon);
        if (text > 0) setText(text);
        if (note > 0) setNote(note);
        if (hint > 0) setHini(hint);
    }

    public LoginEditText(Context context) {
        super(context);
        initViews();
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    @TargetApi(21)
    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        applyAttributes(attrs);
    }

    public void setText(String text) {
        ToastUtil.setEditText(text,editText);
    }

    public void setText(int res) {
        setText(getContext().getString(res));
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        externalFocusListener = listener;
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setNote(int res) {
        setNote(getContext().getString(res));
    }

    public void setHini(int res) {
        editText.setHint(res);
    }
    public void setNote(String text) {
        if (TextUtils.isEmpty(text)) {
            noteView.setVisibility(GONE);
        } else {
            noteView.setVisibility(VISIBLE);
            noteView.setText(text);
        }
    }

    /**
     * Returns the content with leading and trailing whitespace removed, so input of only spaces
     * comes back as an empty string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public EditText getEditText(){
        return editText;
    }

    /**
     * Gaining focus hides any error note, because setNote treats empty text as a request to hide
     * the label; losing focus leaves the note as it is.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setNote("");
            }

            if (externalFocusListener != null) {
                externalFocusListener.onFocusChange(LoginEditText.this, hasFocus);
            }
        }
    };

}
