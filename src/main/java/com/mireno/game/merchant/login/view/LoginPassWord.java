/*
 * Builds a password login field from an inflated row of icon, input, note label and a toggle
 * button that switches the input between masked and plain text. The passwordHidden flag holds that
 * state: updateToggleIcon reads it to pick both the toggle image and the input type, and runs once
 * at inflation and again after each toggle click. Focus handling matches the plain login field,
 * clearing the note on focus and forwarding the event to a stored external listener.
 */
package com.mireno.game.merchant.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.ToastUtil;

public class LoginPassWord extends LinearLayout {

    private View.OnFocusChangeListener externalFocusListener = null;

    private EditText editText;
    private ImageView iconView;
    private ImageView toggleView;
    private TextView noteView;
    /**
     * When true, updateToggleIcon shows the secret icon and plain visible-password text; when
     * false, it shows the visible icon and masked text. It starts false, so a new field is masked.
     */
    private boolean passwordHidden = false;

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_password_edittext, this, true);
        editText = (EditText) view.findViewById(R.id.input);
        iconView = (ImageView) view.findViewById(R.id.icon);
        noteView = (TextView) view.findViewById(R.id.note);
        toggleView = (ImageView) view.findViewById(R.id.btn_method);

        toggleView.setOnClickListener(toggleClickListener);
        editText.setOnFocusChangeListener(focusListener);
        // Applies the initial masked state; without this call the input would keep the layout's
        // own input type until the first toggle click.
        updateToggleIcon();
    }

    private void updateToggleIcon() {
        if (passwordHidden) {
            toggleView.setImageResource(R.mipmap.icon_login_pwd_secret);

            // TYPE_CLASS_TEXT is combined with the variation because a variation flag alone does
            // not set the input class.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            toggleView.setImageResource(R.mipmap.icon_login_pwd_visible);

            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public LoginPassWord(Context context) {
        super(context);
        initViews();
    }

    public LoginPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoginPassWord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public LoginPassWord(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Hides only the button; the current input type stays in effect, so a field already switched
     * to plain text stays plain.
     */
    public void hideToggle(){
        toggleView.setVisibility(GONE);
    }
    /**
     * Shows the toggle button.
     */
    public void enableToggle(){
        toggleView.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        ToastUtil.setEditText(text, editText);
    }

    public void setText(int res) {
        setText(getContext().getString(res));
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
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

    public void setNote(String text) {
        if (TextUtils.isEmpty(text)) {
            noteView.setVisibility(GONE);
        } else {
            noteView.setVisibility(VISIBLE);
            noteView.setText(text);
        }
    }

    public void setHini(int res) {
        editText.setHint(res);
    }

    /**
     * Trimmed before return, so spaces typed at either end of a password are dropped from the
     * result.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag first and then reapplies it, so each click moves the field to the
            // other of its two states.
            if (v.getId() == R.id.btn_method) {
                passwordHidden = !passwordHidden;
                updateToggleIcon();
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setNote("");
            }

            if (externalFocusListener != null) {
                externalFocusListener.onFocusChange(LoginPassWord.this, hasFocus);
            }
        }
    };

}
