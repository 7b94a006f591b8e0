/*
 * Filter screen where the user picks sex, VIP role, birthday and register date, all gathered into
 * one UserFilter. The radio groups write into the filter through checkedListener, which also moves
 * the check icon, and the two date dialogs write dates into it and post a message that redraws the
 * date labels. Done returns the filter to the caller under EXTRA_FILTER with RESULT_OK, and back
 * returns RESULT_CANCELED. The screen must be opened from UserListActivity, because start casts
 * its context to that class.
 */
package com.mireno.game.merchant.userlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.userlist.bean.UserFilter;
import com.cyneno.common.DateUtil;
import com.cyneno.common.StringUtil;

public class UserListFilterActivity extends BaseMerchantActivity {
    /**
     * Intent key under which the finished UserFilter is returned to the caller.
     */
    public static final String EXTRA_FILTER = "extra.filter";
    /**
     * The only message the handler acts on; any other what value is ignored.
     */
    private static final int MSG_REFRESH_LABELS = 1;

    private BackBarView backBar;

    private RadioGroup sexGroup;

    private RadioButton sexAllRadio;

    private RadioButton manRadio;

    private RadioButton womenRadio;

    private RadioGroup roleGroup;

    private RadioButton roleAllRadio;

    private RadioButton vipRadio;

    private RadioButton noVipRadio;

    private LinearLayout birthdayButton;

    private TextView birthdayText;

    private LinearLayout registerTimeButton;

    private TextView registerTimeText;

    /**
     * A new dialog is built on each tap; the field lets the dialog's own listeners reach it to
     * read the value and dismiss it.
     */
    private RegisterTimeSelectDialog registerTimeDialog;

    private BirthdaySelectDialog birthdayDialog;

    /**
     * Last value picked in the register dialog; it is also written into the filter as the end
     * date.
     */
    private String registerTime;

    /**
     * Last value picked in the birthday dialog; it is also written into the filter as the start
     * date.
     */
    private String birthday;

    private UserFilter filter;

    /**
     * A Handler built without a Looper binds to the creating thread, here the main thread, so
     * refreshTimeLabels runs on the UI thread once the current click handling has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REFRESH_LABELS:
                    refreshTimeLabels();
                    break;
            }
        }
    };

    /**
     * Labels are read back from the filter: birthday from getStartDate and register time from
     * getEndDate. A blank value leaves its label untouched, so a label is never cleared here. Only
     * the register time passes through DateUtil.formatDate before display.
     */
    private void refreshTimeLabels() {
        String birthday = filter.getStartDate();
        String registerTime = filter.getEndDate();
        if (!StringUtil.isBlank(birthday)){
            this.birthdayText.setText(birthday);
        }

        if (!StringUtil.isBlank(registerTime)){
            registerTime = DateUtil.formatDate(registerTime);
            this.registerTimeText.setText(registerTime);
        }
    }

    /**
     * The context must be a UserListActivity or the cast throws ClassCastException; the result
     * arrives in that activity's onActivityResult under requestCode.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, UserListFilterActivity.class);
        ((UserListActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_filter);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        sexAllRadio = (RadioButton) findViewById(R.id.rb_sex_all);
        manRadio = (RadioButton) findViewById(R.id.rb_sex_man);
        womenRadio = (RadioButton) findViewById(R.id.rb_sex_women);
        roleGroup = (RadioGroup) findViewById(R.id.rg_role);
        roleAllRadio = (RadioButton) findViewById(R.id.rb_role_all);
        vipRadio = (RadioButton) findViewById(R.id.rb_role_vip);
        noVipRadio = (RadioButton) findViewById(R.id.rb_role_no_vip);
        birthdayButton = (LinearLayout) findViewById(R.id.btn_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        registerTimeButton = (LinearLayout) findViewById(R.id.btn_register_time);
        registerTimeText = (TextView) findViewById(R.id.tv_register_time);


        sexGroup.setOnCheckedChangeListener(checkedListener);
        roleGroup.setOnCheckedChangeListener(checkedListener);
        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);
        birthdayButton.setOnClickListener(clickListener);
        registerTimeButton.setOnClickListener(clickListener);

        // Runs after the listeners are attached, so checking the all buttons goes through
        // checkedListener.
        resetFilter();
    }

    /**
     * The new UserFilter comes first, because checking the "all" buttons fires checkedListener,
     * which writes the same defaults into it and shows their check marks.
     */
    private void resetFilter() {
        filter = new UserFilter();
        roleAllRadio.setChecked(true);
        sexAllRadio.setChecked(true);
    }

    /**
     * Groups are told apart by id, and any group other than rg_sex is treated as the role group.
     * Each case clears the icons on the other two buttons and shows its own, so a group shows at
     * most one check mark.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (group.getId() == R.id.rg_sex) {
                // Sex maps to filter state: man is 1, women is 2, and all or any unknown id is -1.
                switch (checkedId) {
                    case R.id.rb_sex_man:
                        clearCheckIcon(womenRadio);
                        clearCheckIcon(sexAllRadio);
                        showCheckIcon(manRadio);
                        filter.setState(1);
                        break;
                    case R.id.rb_sex_women:
                        clearCheckIcon(manRadio);
                        clearCheckIcon(sexAllRadio);
                        showCheckIcon(womenRadio);
                        filter.setState(2);
                        break;
                    case R.id.rb_sex_all:
                    default:
                        clearCheckIcon(manRadio);
                        clearCheckIcon(womenRadio);
                        showCheckIcon(sexAllRadio);
                        filter.setState(-1);
                        break;
                }
            }else {
                // Role maps to filter sort type: VIP is 1, non-VIP is 0, and all or any unknown id
                // is -1.
                switch (checkedId) {
                    case R.id.rb_role_vip:
                        clearCheckIcon(noVipRadio);
                        clearCheckIcon(roleAllRadio);
                        showCheckIcon(vipRadio);
                        filter.setSortType(1);
                        break;
                    case R.id.rb_role_no_vip:
                        clearCheckIcon(vipRadio);
                        clearCheckIcon(roleAllRadio);
                        showCheckIcon(noVipRadio);
                        filter.setSortType(0);
                        break;
                    case R.id.rb_role_all:
                    default:
                        clearCheckIcon(noVipRadio);
                        clearCheckIcon(vipRadio);
                        showCheckIcon(roleAllRadio);
                        filter.setSortType(-1);
                        break;
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two back-bar listeners and both date buttons share this dispatcher; ids not
            // listed do nothing.
            switch (v.getId()){
                case R.id.btn_register_time:    // 注册时间选择
                    showRegisterTimeDialog();
                    break;
                case R.id.btn_birthday: // 生日时间选择
                    showBirthdayDialog();
                    break;
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_text:   // 完成
                    // The filter object itself goes into the result, carrying the radio choices
                    // and any dates picked so far.
                    Intent data = new Intent();
                    data.putExtra(EXTRA_FILTER, filter);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };

    private void showRegisterTimeDialog() {
        registerTimeDialog = new RegisterTimeSelectDialog(this);
        // Stores the picked value as the filter's end date, then posts the label refresh instead
        // of calling it inline.
        registerTimeDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTime = registerTimeDialog.getSelectedTime();
                filter.setEndDate(registerTime);
                handler.sendEmptyMessage(MSG_REFRESH_LABELS);
                registerTimeDialog.dismiss();
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTimeDialog.dismiss();
            }
        }).show();

    }

    private void showBirthdayDialog() {
        birthdayDialog = new BirthdaySelectDialog(this);
        // Stores the picked value as the filter's start date and posts the same label refresh
        // before closing the dialog.
        birthdayDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthday = birthdayDialog.getSelectedTime();
                filter.setStartDate(birthday);
                handler.sendEmptyMessage(MSG_REFRESH_LABELS);
                birthdayDialog.dismiss();
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        }).show();

    }

    /**
     * 清除选中后的对勾标志
     */
    private void clearCheckIcon(RadioButton button){
        // Passing null for all four sides removes the check icon from the right of the button.
        button.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 显示选中后的对勾标志
     */
    private void showCheckIcon(RadioButton button){
        // The drawable is loaded anew on each call and sized to its minimum width and height.
        Drawable img = getResources().getDrawable(
                R.mipmap.icon_turnover_filter_checked);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        img.setBounds(new Rect(0, 0, img.getMinimumWidth(), img
                .getMinimumHeight()));
        // Only the right slot is filled, so the check mark sits after the label.
        button.setCompoundDrawables(null, null, img, null);
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED with no data, so any choices made here are dropped.
        // The activity finishes directly without calling the superclass method.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
