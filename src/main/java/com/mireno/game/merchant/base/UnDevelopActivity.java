/*
 * Placeholder activity that shows a fixed layout with a back bar. It sets the bar's title from the
 * EXTRA_TITLE string extra when the intent carries a non-empty one, and otherwise leaves the
 * layout's own title. Both the bar's back button and the system back key finish the activity.
 */
package com.mireno.game.merchant.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.BackBarView;

public class UnDevelopActivity extends BaseMerchantActivity {
    public static final String EXTRA_TITLE = "extra.title";
    private BackBarView backBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_develop);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        backBar.setBackClickListener(backClickListener);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            backBar.setTitle(title);
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a colour resource ID, not a resolved colour value.
        return R.color.game_2f89ff;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only clicks from the back button view act; any other view routed to this listener is
            // ignored.
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };
}
