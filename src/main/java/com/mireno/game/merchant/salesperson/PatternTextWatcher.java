/*
 * Keeps an EditText's text limited to what a regex matches, can cut input past a length limit, and
 * can switch text direction: right-to-left when the field is empty, left-to-right otherwise. Each
 * TextWatcher callback does its own work first and then passes the same arguments to an optional
 * chained watcher. beforeTextChanged records the text, but only when a pattern is set.
 * onTextChanged filters the text, and afterTextChanged applies the length cut and the direction.
 */
package com.mireno.game.merchant.salesperson;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternTextWatcher implements TextWatcher {
    private Pattern pattern;
    /**
     * Text seen in beforeTextChanged; stays null unless a pattern is set.
     */
    private CharSequence previousText;
    private TextWatcher nextWatcher;
    private String patternText;
    private EditText editText;
    // 用于限制长度
    private int selectionStart;
    private int selectionEnd;
    /**
     * Zero or less turns the length check off.
     */
    private int maxLength;
    // 是否根据内容自动切换文字方向
    private boolean adjustTextDirection =false;

    public PatternTextWatcher(EditText editText, String patternText, int maxLength, boolean adjustTextDirection) {
        setup(editText, patternText, maxLength,adjustTextDirection);
    }

    public PatternTextWatcher(EditText editText, String patternText, int maxLength, boolean adjustTextDirection, TextWatcher
            otherTextWatcher) {
        setup(editText, patternText, maxLength,adjustTextDirection);
        setWatcher(otherTextWatcher);
    }

    private void setup(EditText editText, String patternText,int maxLength ,boolean adjustTextDirection) {
        this.editText = editText;
        // A null or empty pattern text leaves pattern null, which turns filtering off; an invalid
        // regex throws PatternSyntaxException here, inside the constructor.
        if (!TextUtils.isEmpty(patternText)) {
            this.patternText = patternText;
            this.pattern = Pattern.compile(patternText);
        }
        this.maxLength = maxLength;
        this.adjustTextDirection = adjustTextDirection;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (pattern != null) {
            String before_text = editText.getText().toString();
            String new_text = filter(before_text.toString());
            if (before_text.equals(new_text)) {
                // do nothing
            } else {
                // setText re-enters this watcher, and the equality check above ends that nested
                // pass once filtering no longer changes the text; the cursor is then put at the
                // end.
                editText.setText(new_text);
                editText.setSelection(new_text.length());
            }
        }

        if (nextWatcher != null) {
            nextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (maxLength > 0) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            if (previousText != null && previousText.length() > maxLength) {
                // Deletes from one character before the cursor to the selection end, which is the
                // last typed character when nothing is selected; e.g. with maxLength 11, a
                // recorded 12-character text and the cursor at 12, delete(11, 12) drops the 12th
                // character and the cursor goes back to 11.
                int selectionStartPos = selectionStart - 1;
                if (selectionStartPos < 0) {
                    selectionStartPos = 0;
                }
                s.delete(selectionStartPos, selectionEnd);
                int tempSelection = selectionStartPos;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }

        if(adjustTextDirection){
            if(TextUtils.isEmpty(s.toString())){
                editText.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                editText.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }

        if (nextWatcher != null) {
            nextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (pattern != null) {
            previousText = s;
        }
        if (nextWatcher != null) {
            nextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * Joins every match found from left to right and drops the rest; with "^\\d*" the anchor
     * matches only at index 0, so "12a3" becomes "12" and "a12" becomes "". Needs a non-null
     * pattern, which onTextChanged checks before calling.
     */
    public String filter(String source) throws PatternSyntaxException {
        String dest = "";
        Matcher matcher = pattern.matcher(source);
        StringBuffer strbuf = new StringBuffer();
        while (matcher.find()) {
            strbuf.append(matcher.group());
        }
        dest = strbuf.toString();
        return dest;
    }

    /**
     * Replaces any watcher given to the constructor; null stops forwarding.
     */
    public void setWatcher(TextWatcher watcher) {
        nextWatcher = watcher;
    }
}
