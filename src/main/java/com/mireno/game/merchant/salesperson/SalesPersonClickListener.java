package com.mireno.game.merchant.salesperson;

import android.app.Activity;
import android.view.View;

import com.mireno.game.merchant.R;

/**
 * Title bar clicks of the sales person list: back leaves the screen, the right text adds a sales
 * person.
 */
public class SalesPersonClickListener implements View.OnClickListener {

    /**
     * Held for the listener's lifetime, so the listener must not outlive the activity.
     */
    private final Activity activity;

    public SalesPersonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                activity.onBackPressed();
                break;
            case R.id.right_text:
                // Only opens the add screen; the list is not reloaded here.
                SalesPersonAddActivity.start(activity);
                break;
            default:
                break;
        }
    }
}
