// Stand-in for the karics ZXing Android library's com.karics.library.zxing.android.CaptureActivity (no registry serves it): the code is typed in instead of scanned.
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The code reading screen. The user types the content of the code and confirms; the screen
 * finishes with RESULT_OK and the text under {@link #EXTRA_CODED_CONTENT}. Going back finishes
 * with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_CODED_CONTENT = "codedContent";

    private EditText codeInput;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        setResult(RESULT_CANCELED);
    }

    private View buildContentView() {
        int padding = dp(16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        hintView = new TextView(this);
        hintView.setText("请输入二维码内容");
        hintView.setTextColor(Color.DKGRAY);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = dp(8);
        root.addView(codeInput, inputParams);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        root.addView(confirm, buttonParams);

        return root;
    }

    /**
     * Returns the typed code; an empty one keeps the screen open with a hint.
     */
    private void submit() {
        // The typed text is trimmed here, while a scan in the library hands back the decoded text
        // as it was read.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            hintView.setText("内容不能为空");
            hintView.setTextColor(Color.RED);
            return;
        }
        // Only the text extra is set here, while the library's screen also returns the scanned
        // image as a bitmap extra.
        Intent data = new Intent();
        data.putExtra(EXTRA_CODED_CONTENT, code);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
