package com.cyneno.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入限制：限制最多字数，并可要求整段文字匹配一个正则（如 "^[A-Za-z]*$" 只许字母）。
 *
 * An edit that makes the text too long keeps as much of the newly typed or pasted text as fits;
 * an edit that breaks the pattern is undone and the text goes back to what it was.
 */
public class MaxLengthWatcher implements TextWatcher {

    private EditText editText;
    private Pattern pattern; // 为 null 时不检查格式
    private int maxLength; // 不大于 0 时不限长度

    private String lastText = ""; // 本次修改前的文字
    private int changeStart; // 本次修改的位置
    private int changeCount; // 本次新输入的字数
    private boolean restoring; // 正在改回文字，忽略由此引起的回调

    /**
     * @param editText  输入框
     * @param regex     整段文字须匹配的正则，null 表示不限
     * @param maxLength 最多字数
     */
    public MaxLengthWatcher(EditText editText, String regex, int maxLength) {
        this.editText = editText;
        // Compiled once here; an invalid regex throws from the constructor.
        this.pattern = regex == null ? null : Pattern.compile(regex);
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!restoring) {
            // Skipped while restoring, so lastText stays the text from before the user's edit.
            lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!restoring) {
            changeStart = start;
            changeCount = count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // restoring keeps the edits below from re-entering this check through their own callbacks.
        if (restoring || isValid(s)) {
            return;
        }
        restoring = true;
        try {
            // Example: maxLength 10 with 8 characters, paste 5. The length is 13 and the overflow
            // 3 ≤ 5, so the last 3 pasted characters are cut.
            int overflow = maxLength > 0 ? s.length() - maxLength : 0;
            // If the overflow is larger than what was just entered, the edit is undone completely.
            if (overflow > 0 && overflow <= changeCount) {
                // 超出的部分从本次输入的末尾去掉
                int end = changeStart + changeCount;
                s.delete(end - overflow, end);
                // Trimmed text can still break the pattern; it then falls through to the full
                // undo.
                if (isValid(s)) {
                    return;
                }
            }
            s.replace(0, s.length(), lastText);
            // The cursor returns to where the edit began, clamped to the restored length.
            editText.setSelection(Math.min(changeStart, s.length()));
        } finally {
            restoring = false;
        }
    }

    private boolean isValid(CharSequence text) {
        if (maxLength > 0 && text.length() > maxLength) {
            return false;
        }
        return pattern == null || pattern.matcher(text).matches();
    }
}
