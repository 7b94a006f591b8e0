/*
 * Shows one user's details fetched by id. start puts the id into the intent, and each onResume
 * reads it and submits a UserDetailRequest through HttpTaskManager. The callback stores the
 * response as user and posts a message to handler. The handler, bound to the looper of the thread
 * that created the activity, runs bindUser, which writes each field into its view and shows a
 * placeholder for blank or unknown values. The back bar and the back key both end the activity.
 */
package com.mireno.game.merchant.userlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.userlist.bean.UserListItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.DateUtil;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ui.ImageRoundCornerView;

import callback.ResponseCallback;
import image.ImageLoader;
import merchant.user.request.UserDetailRequest;
import app.model.BaseResponse;

public class UserDetailsActivity extends BaseMerchantActivity {
    /**
     * Intent extra key under which start passes the id and loadUser reads it.
     */
    public static final String EXTRA_USER_ID = "user.id";
    public static final int REQUEST_CODE = 1;
    private TextView nickNameView, userIdView, realNameView, sexView, roleView, birthdayView, phoneView, registerTimeView,
            logonTimeView, rechargeMoneyView, surplusCoinView, surplusTicketView;
    private ImageRoundCornerView headImageView;
    private BackBarView backBar;
    private UserListItem user;
    /**
     * Created along with the activity on its thread, so handleMessage, and with it bindUser, runs
     * there; the message content is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bindUser();
        }
    };
    private int userId;

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        nickNameView = (TextView) findViewById(R.id.user_nick_name);
        userIdView = (TextView) findViewById(R.id.user_id);
        headImageView = (ImageRoundCornerView) findViewById(R.id.iv_user_head);
        realNameView = (TextView) findViewById(R.id.user_name);
        sexView = (TextView) findViewById(R.id.tv_sex);
        roleView = (TextView) findViewById(R.id.tv_role);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        phoneView = (TextView) findViewById(R.id.tv_iphone);
        rechargeMoneyView = (TextView) findViewById(R.id.tv_recharge_money);
        surplusCoinView = (TextView) findViewById(R.id.tv_surplus_Coin);
        surplusTicketView = (TextView) findViewById(R.id.tv_surplus_ticket_num);
        logonTimeView = (TextView) findViewById(R.id.tv_logon_time);
        registerTimeView = (TextView) findViewById(R.id.tv_register_time);

        setupBackBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the user again each time the screen returns
        // to the foreground.
        loadUser();
    }

    private void loadUser() {
        // A missing extra gives 0, which is still sent as the request id.
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);

        UserDetailRequest request = new UserDetailRequest(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The response is cast to UserListItem; a response of another type would throw
                // ClassCastException here.
                onUserLoaded((UserListItem)response);
            }

            public void onUserLoaded(UserListItem user) {
                UserDetailsActivity.this.user = user;
                // The view update is posted to handler, so the callback itself does not touch the
                // views.
                handler.sendEmptyMessage(1);
            }
        }, userId);
        HttpTaskManager.getInstance().submitTask(request);

    }

    /**
     * Getter names do not match the fields they fill: getTotal is the user id, getAvatar the avatar
     * URL, getTitle the real name, getStatus the sex, getType the VIP flag, getRemark the
     * birthday, getAddress the phone, getCount the coins, getRank the tickets.
     */
    private void bindUser() {
        // A null response leaves user null, and nothing is bound then.
        if (user == null) {
            return;
        }

        nickNameView.setText(user.getName());
        userIdView.setText(getString(R.string.game_user_id, String.valueOf(user.getTotal())));
        if(!StringUtil.isBlank(user.getAvatar())){
            // A fixed query suffix is appended to the avatar URL before loading; with a blank URL
            // the image view keeps its previous content.
            ImageLoader.getInstance().display(user.getAvatar()+"?imageView2/1/w/150", headImageView);
        }

        if(StringUtil.isBlank(user.getTitle())){
            // Two U+2015 characters are the placeholder used for each blank or unknown text field
            // below.
            realNameView.setText(getString(R.string.game_user_real_name, "\u2015\u2015"));
        } else {
            realNameView.setText(getString(R.string.game_user_real_name, String.valueOf(user.getTitle())));
        }

        // Sex is coded 1 for man and 2 for woman; any other value shows the placeholder.
        if (user.getStatus() == 1) {
            sexView.setText(getString(R.string.game_user_sex, getString(R.string.game_user_sex_man)));
        } else if (user.getStatus() == 2) {
            sexView.setText(getString(R.string.game_user_sex, getString(R.string.game_user_sex_woman)));
        } else {
            sexView.setText(getString(R.string.game_user_sex, "\u2015\u2015"));
        }

        // Only 1 counts as VIP; every other value is shown as non-VIP.
        if(user.getType() == 1) {
            roleView.setText(getString(R.string.game_user_role, getString(R.string.game_user_vip)));
        } else {
            roleView.setText(getString(R.string.game_user_role, getString(R.string.game_user_no_vip)));
        }
        if(StringUtil.isBlank(user.getRemark())) {
            birthdayView.setText(getString(R.string.game_user_Birthday, "\u2015\u2015"));
        } else {
            birthdayView.setText(getString(R.string.game_user_Birthday, user.getRemark()));
        }
        if(StringUtil.isBlank(user.getAddress())) {
            phoneView.setText(getString(R.string.game_user_phone, "\u2015\u2015"));
        } else {
            phoneView.setText(getString(R.string.game_user_phone, user.getAddress()));
        }
        rechargeMoneyView.setText(getString(R.string.game_user_recharge_money, String.valueOf(user.getAmount())));
        surplusCoinView.setText(String.valueOf(user.getCount()));
        surplusTicketView.setText(String.valueOf(user.getRank()));
        // The login time comes from getStartTime and the registration time from getEndTime, both
        // passed to DateUtil.formatTimestamp as strings.
        logonTimeView.setText(DateUtil.formatTimestamp(String.valueOf(user.getStartTime())));
        registerTimeView.setText(DateUtil.formatTimestamp(String.valueOf(user.getEndTime())));
    }

    private void setupBackBar(){
        backBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows super.onBackPressed, so the activity closes when the back key is pressed
        // or the back bar is tapped.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }



}
