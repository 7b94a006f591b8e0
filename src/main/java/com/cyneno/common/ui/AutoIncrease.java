/*
 * A number stepper built from an inflated layout with a minus image, an editable number field and
 * a plus image. A click steps the parsed value by one, but only if the result stays within
 * minValue..maxValue. Every change to the field passes through the text watcher, whether typed,
 * stepped or set with setNum. The watcher clamps the number, writes it back and reports the
 * clamped value to the listener.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneno.common.R;

public class AutoIncrease extends LinearLayout {

    /**
     * The defaults give a range of 0 to 99; the XML attributes replace a bound only when they are
     * positive.
     */
    private int maxValue = 99;
    private int minValue = 0;
    private ImageView minusButton;
    private EditText numberView;
    private ImageView plusButton;

    private OnValueChangeListener valueChangeListener = null;

    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    /**
     * Writing the clamped text back re-enters afterTextChanged. lastText then matches, so the else
     * branch ends the cycle. Example with max 99: typing "150" after "15" writes "99". The nested
     * call sees "99" differ from "150" and writes "99" again. The third call matches and stops, so
     * the listener hears 99 twice.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        private String lastText = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputText = s.toString();
            // Empty text always takes this branch. getValue then gives -1, which is clamped up to
            // minValue, so clearing the field puts the minimum back.
            if(TextUtils.isEmpty(inputText) || !inputText.equals(lastText)) {
                lastText = inputText;
                int curValue = getValue();
                if (curValue > maxValue) {
                    curValue = maxValue;
                } else if (curValue < minValue) {
                    curValue = minValue;
                }
                String fixString = String.valueOf(curValue);
                numberView.setText(fixString);
                numberView.setSelection(fixString.length());
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(curValue);
                }
            } else {
                lastText = inputText;
            }
        }
    };

    /**
     * The only constructor takes attributes, so the view is meant to be inflated from XML. A -1
     * default marks a bound attribute as absent.
     */
    public AutoIncrease(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        LayoutInflater.from(paramContext).inflate(R.layout.common_auto_increase, this);
        minusButton = (ImageView) findViewById(R.id.minus);
        numberView = (EditText) findViewById(R.id.numview);
        plusButton = (ImageView) findViewById(R.id.plus);
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.AutoIncrease);
        int i = typedArray.getInt(R.styleable.AutoIncrease_max_value, -1);
        int j = typedArray.getInt(R.styleable.AutoIncrease_min_value, -1);
        // A max_value or min_value of zero or below is ignored, so the minimum can only be raised
        // above 0.
        if (i > 0) {
            maxValue = i;
        }
        if (j > 0) {
            minValue = j;
        }
        setupListeners();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    private void setupListeners() {
        numberView.addTextChangedListener(inputWatcher);
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
    }

    /**
     * Returns -1 when the text is not an int, for example when it is empty or has too many digits.
     */
    public int getValue() {
        try {
            return Integer.parseInt(numberView.getText().toString());
        } catch (Exception localException) {
        }
        return -1;
    }

    /**
     * The new text goes through the watcher, so num is clamped to the range and the listener is
     * notified.
     */
    public void setNum(int num) {
        numberView.setText(num + "");
    }

    private void increase() {
        // If the field holds no valid number, getValue is -1 and a press of plus writes 0.
        int value = getValue() + 1;
        if (value <= maxValue) {
            numberView.setText(value + "");
        }
    }

    private void decrease() {
        int value = getValue() - 1;
        if (value >= minValue) {
            numberView.setText(value + "");
        }
    }

    /**
     * One listener serves both images and tells them apart by view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
            if (paramAnonymousView.getId() == R.id.plus) {
                increase();
            }
            if (paramAnonymousView.getId() == R.id.minus) {
                decrease();
            }
        }
    };
}
