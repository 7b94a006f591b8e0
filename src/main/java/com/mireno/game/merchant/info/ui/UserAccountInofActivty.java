/*
 * Shows the merchant's payout account screen for Alipay and WeChat. On every resume it requests
 * account info through HttpTaskManager. refreshViews then reads the accountInfo field and switches
 * each payment method between its bound-account rows and its entry form, and checks the radio for
 * the stored pay type. Click, check-change, dialog, handler and refresh listeners are separate
 * classes built with this activity, and they call back into its package-visible methods such as
 * loadAccountInfo, showSettingDialog, showUnbindDialog, loadRecords and submitAccount. Views are
 * looked up once in onCreate, and one confirmDialog is shared by both dialogs.
 */
package com.mireno.game.merchant.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import model.AccountInfo;
import app.account.request.AccountInfoRequest;
import api.BindAlipayRequest;
import api.BindWechatRequest;
import api.LoadRecordsRequest;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.UserManager;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.info.ConfirmDialog;
import com.mireno.game.merchant.login.view.VerificationEditText;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.TextUtilsHelper;
import com.cyneno.common.ui.PullToRefresh;

/**
 * 类描述：个人中心 -- 账户信息
 */
public class UserAccountInofActivty extends BaseMerchantActivity
{
    // 1 alipay 2 wechatpay
    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;
    private final static int TYPE_THREE = 3;
    private final static int TYPE_FOUR = 4;

    // 返回头
    private BackBarView backBar;
    // 支付方式
    private RadioGroup payTypeGroup;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;

    // 支付宝
    private LinearLayout userNameLayout;
    private LinearLayout alipayLayout;

    // 提示绑定支付宝账户
    private LinearLayout alipayEditLayout;

    // 提示绑定微信账户
    private LinearLayout settingWechatLayout;

    private TextView userNameText;
    private TextView alipayNameText;
    private TextView settingAlipayText;


    private EditText alipayEditUserNameInput;
    private EditText alipayEditNameInput;

    private TextView alipayPhoneText;
    private TextView alipaySettingOkButton;

    // 微信
    private LinearLayout userNameWechatLayout;
    private LinearLayout wechatLayout;

    // wechatid
    private LinearLayout wechatIdLayout;

    private TextView userNameWechatText;
    private TextView wechatNameText;
    private TextView wechatIdText;
    private TextView settingWechatText;
     TextView youyiLejiText;

    private TextView copyButton;
    private VerificationEditText verificationInput;

    // 弹出提示窗
    ConfirmDialog confirmDialog;
     AccountInfo accountInfo;

    // 选中的支付方式
     int selectedType;

    PullToRefresh refreshLayout;

    /**
     * No extras are put in the intent, because all data is loaded over the network in onResume.
     */
    public static void openActivity(Context context)
    {
        Intent intent = new Intent(context, UserAccountInofActivty.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBaseFeatureEnabled()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_inof);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay);

        alipayRadio = (RadioButton) findViewById(R.id.rb_alipay);
        wechatRadio = (RadioButton) findViewById(R.id.rb_wechatpay);

        userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        alipayEditLayout = (LinearLayout) findViewById(R.id.ll_alipay_edit);

        userNameText = (TextView) findViewById(R.id.tv_user_name);
        alipayNameText = (TextView) findViewById(R.id.tv_alipay_name);
        settingAlipayText = (TextView) findViewById(R.id.tv_setting_alipay);

        alipayEditUserNameInput = (EditText) findViewById(R.id.edt_alipay_edit_user_name);
        alipayEditNameInput = (EditText) findViewById(R.id.edt_alipay_edit_name);


        alipayPhoneText = (TextView) findViewById(R.id.alipay_phone_text);
        alipaySettingOkButton = (TextView) findViewById(R.id.btn_alipay_setting_ok);

        userNameWechatLayout = (LinearLayout) findViewById(R.id.ll_user_name_wechat);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);

        settingWechatLayout = (LinearLayout) findViewById(R.id.ll_setting_wechat);

        wechatIdLayout = (LinearLayout) findViewById(R.id.ll_wechat_id);

        settingWechatText = (TextView) findViewById(R.id.tv_setting_wechat);

        userNameWechatText = (TextView) findViewById(R.id.tv_user_name_wechat);
        wechatNameText = (TextView) findViewById(R.id.tv_wechat_name);
        wechatIdText = (TextView) findViewById(R.id.tv_wechat_id);

        youyiLejiText = (TextView) findViewById(R.id.tv_youyileji);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        verificationInput = (VerificationEditText) findViewById(R.id.input_verification);
        refreshLayout = (PullToRefresh)findViewById(R.id.pull_to_refresh);

        // initVerification runs before the setHini call below, so the later hint is the one that
        // stays. The same phone is set on the field twice.
        initVerification();
        initListeners();
        initRefresh();
        verificationInput.setHini(R.string.game_register_empty_verification);
        verificationInput.setPhone(UserManager.getInstance().getPhone());
        // The phone shown with the Alipay form is masked by maskPhone, so an empty or short number
        // gives an empty label.
        alipayPhoneText.setText(maskPhone(UserManager.getInstance().getPhone()));
    }

    private void initRefresh(){
        RefreshUpdateCallback callback = new RefreshUpdateCallback(this);
        refreshLayout.setUpdateHandle(callback);
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*' and copies the rest, so 12345678901
     * becomes 123****8901. Null, empty or inputs of 6 or fewer characters return an empty string,
     * not the input. A 7-character input such as 1234567 becomes 123****.
     */
    public String maskPhone(String phone){
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(phone) && phone.length() > 6){
            for (int i = 0 ; i < phone.length() ; i ++){
                char c = phone.charAt(i);
                if (i >= 3 && i <= 6){
                    builder.append('*');
                }else {
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }

    private void initVerification()
    {
        verificationInput.setHini(R.string.game_phone_code_hint);
        verificationInput.setSendVosicVisibility(View.GONE);
        verificationInput.setPhone(UserManager.getInstance().getPhone());
    }

    private void initListeners()
    {

        /** 支付方式被选中事件监听 **/
        payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));

        // The same clickListener serves the back bar, both setting links, the Alipay OK button and
        // the copy button, so that listener must tell the views apart itself.
        backBar.setBackClickListener(clickListener);

        settingAlipayText.setOnClickListener(clickListener);
        settingWechatText.setOnClickListener(clickListener);
        alipaySettingOkButton.setOnClickListener(clickListener);
        copyButton.setOnClickListener(clickListener);

        // confirmDialog is created here and must exist before showSettingDialog or
        // showUnbindDialog is called.
        confirmDialog = new ConfirmDialog(this);
    }

    /**
     * 类描述：点击事件
     */
    private View.OnClickListener clickListener = new AccountClickListener(this);


    /**
     * Like clickListener above, this handler is built as a field initializer during construction,
     * before onCreate runs.
     */
    Handler accountHandler = new AccountHandler(this);

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloading on every resume means returning to this screen from another one always fetches
        // fresh account data.
        loadAccountInfo();
    }
    /**
     * 载入账户信息
     */
     final void loadAccountInfo()
    {
        // Shows the progress dialog, then hands the same progressDialog to the callback together
        // with two references to this activity.
        showProgress("");
        AccountInfoRequest request = new AccountInfoRequest(new AccountInfoCallback(this, this, progressDialog));
        HttpTaskManager.getInstance().send(request);
    }


    /**
     * 更新绑定支付宝和微信界面
     */
     final void refreshViews()
    {
        // -----------绑定支付宝--------------//
        if (TextUtilsHelper.isEmpty(accountInfo.getAlipayName())
                && TextUtilsHelper.isEmpty(accountInfo.getAlipayUserName()))
        {
            // Empty Alipay name and empty Alipay user name together mean the edit form shows
            // instead of the bound rows. If only one of them is set, the bound rows show and the
            // missing text is blank. accountInfo must be non-null when this runs.
            alipayEditLayout.setVisibility(View.VISIBLE);
            userNameLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            settingAlipayText.setVisibility(View.GONE);

        } else
        {
            alipayEditLayout.setVisibility(View.GONE);
            userNameLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            settingAlipayText.setVisibility(View.VISIBLE);
            userNameText.setText(accountInfo.getAlipayUserName());
            alipayNameText.setText(accountInfo.getAlipayName());

        }
        // -----------绑定微信--------------//
        if (TextUtilsHelper.isEmpty(accountInfo.getWechatId())
                && TextUtilsHelper.isEmpty(accountInfo.getWechatUserName()))
        {
            // WeChat follows the same rule using the WeChat id and user name. The WeChat name is
            // displayed but does not decide which layout appears.
            settingWechatLayout.setVisibility(View.VISIBLE);
            userNameWechatLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            wechatIdLayout.setVisibility(View.GONE);
            settingWechatText.setVisibility(View.GONE);

        } else
        {

            settingWechatLayout.setVisibility(View.GONE);
            userNameWechatLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            wechatIdLayout.setVisibility(View.VISIBLE);
            settingWechatText.setVisibility(View.VISIBLE);
            userNameWechatText.setText(accountInfo.getWechatUserName());
            wechatNameText.setText(accountInfo.getWechatName());
            wechatIdText.setText(accountInfo.getWechatId());
        }

        // A pay type other than 1 or 2 leaves both radios as they were. Checking a radio here also
        // fires the PayTypeCheckListener set on the group in initListeners.
        if (accountInfo.getPayType() == TYPE_ONE)
        {
            alipayRadio.setChecked(true);
        }
        else if(accountInfo.getPayType() == TYPE_TWO)
        {
            wechatRadio.setChecked(true);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * 显示提示窗
     */
     final void showSettingDialog()
    {
        // Reuses the single confirmDialog and replaces its listeners on each call. This variant
        // can be dismissed by touching outside it.
        confirmDialog.setConfirmListener(new ShowDialogClickListener(this))
                .setCancelListener(new SettingDialogListener(this))
                .setCancelableOutside(true).show();
    }

    /**
     * 显示提示窗
     */
     final void showUnbindDialog()
    {
        // Same dialog with the unbind listeners. Touches outside it are ignored, unlike in
        // showSettingDialog.
        confirmDialog.setConfirmListener(new DialogConfirmListener(this))
                .setCancelListener(new DialogCancelListener(this))
                .setCancelableOutside(false).show();
    }

    /**
     * 载入记录
     */
     final void loadRecords(int page)
    {
        // Each call builds a new callback and request for the given page, so the caller tracks
        // which page comes next.
        LoadRecordsCallback listener = new LoadRecordsCallback(this, this, progressDialog);
        LoadRecordsRequest request = new LoadRecordsRequest(listener, page);

        HttpTaskManager.getInstance().send(request);
    }


    private void bindAlipay(String verify, String alipayName)
    {
        BindAlipayCallback listener = new BindAlipayCallback(this, this, progressDialog);
        // The request takes the Alipay name first and the verification code second, which is the
        // reverse of this method's parameter order.
        BindAlipayRequest request = new BindAlipayRequest(listener, alipayName, verify);

        HttpTaskManager.getInstance().send(request);

    }

    /**
     * 保存微信账户
     * @param verify
     * @param alipayEdit_alipay
     * @param alipayEdit_name
     */
    private void saveWechatAccount(String verify, String alipayEdit_alipay, String alipayEdit_name)
    {
        BindWechatCallback listener = new BindWechatCallback(this, this, progressDialog);
        // The request takes the name field, then the account field, then the code, which differs
        // from this method's parameter order.
        BindWechatRequest request = new BindWechatRequest(listener, alipayEdit_name, alipayEdit_alipay, verify);

        HttpTaskManager.getInstance().send(request);

    }

     final void submitAccount()
    {
        // Reads the verification code and the two Alipay edit fields and sends them through
        // saveWechatAccount as a WeChat binding request.
        saveWechatAccount( verificationInput.getText(),alipayEditUserNameInput.getText().toString(), alipayEditNameInput.getText().toString());
    }
}
