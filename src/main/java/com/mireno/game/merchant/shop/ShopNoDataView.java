/*
 * Placeholder shown when there is no shop, offering a logout button. The button opens the logout
 * dialog with the given LoadingHelper; handleStatus later receives a bus event and, for type 3,
 * posts a message whose handler hides loading, goes to login and finishes the activity.
 */
package com.mireno.game.merchant.shop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.login.LoginHelper;
import com.cyneno.common.LoadingHelper;

import bus.BusEvent;

public class ShopNoDataView extends LinearLayout {
    private Button logoutButton;

    private Activity activity;
    private LoadingHelper callback;

    private final int MSG_LOGOUT = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOGOUT) {
                callback.hideLoading();
                LoginHelper.navigateToLogin(getContext(), true);
                activity.finish();
            }
        }
    };

    public ShopNoDataView(Activity activity, LoadingHelper callback) {
        super(activity);
        // initView runs before activity and callback are assigned; this works because both are
        // read only when a click or message arrives.
        initView();
        this.activity = activity;
        this.callback = callback;
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_no_data, this, true);

        logoutButton = (Button) rootView.findViewById(R.id.btn_logout);

        logoutButton.setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginHelper.showLogoutDialog(getContext(), callback);
        }
    };

    public void handleStatus(BusEvent event) {
        if (event.getType() == 3) {
            // Going through the handler runs the logout steps on the thread that created this
            // view, whatever thread delivers the event.
            handler.sendEmptyMessage(MSG_LOGOUT);
        }
    }
}
