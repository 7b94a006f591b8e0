/*
 * Signs the user in with a phone number and password, and routes to home through a LaunchRouter
 * built from the launching intent. The router is called either when a bus event of type 1 arrives
 * while the screen is resumed, or when the register or password-reset screen comes back with
 * RESULT_OK. Login responses go to LoginHelper, and bus events move UI work to the main thread
 * through a Handler. A DataLoader started in onCreate is released in onDestroy, and storage
 * permissions are requested when the screen is created.
 */
package com.mireno.game.merchant.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.TextView;

import app.account.request2.LoginRequest;
import app.common.TextResult;
import app.user.model.LoginToken;

import com.mireno.game.merchant.LaunchRouter;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.login.view.LoginEditText;
import com.mireno.game.merchant.login.view.LoginPassWord;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import db.DataLoader;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class UserLoginActivity extends BaseMerchantActivity implements BusListener { 
    private LoginEditText phoneInput;
    private LoginPassWord passwordInput;
    private Button loginButton;
    private TextView forgetButton;
    private TextView registerButton;
    /**
     * The message codes and the request codes share the values 1 and 2, but they are read in
     * separate switches (handleMessage and onActivityResult), so they never clash.
     */
    private final int MSG_LOGIN_SUCCESS = 1;
    private final int MSG_LOGIN_ERROR = 2;
    private final int REQUEST_REGISTER = 1;
    private final int REQUEST_RESET_PASSWORD = 2;
    /**
     * loginFlow is created in onCreate; the null checks before routeToHome cover calls that come
     * in before it exists.
     */
    private LaunchRouter loginFlow;
    private DataLoader dataLoader;
    /**
     * Bus events can arrive on any thread, so onEvent only posts here, and the toast and routing
     * run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    ToastUtil.showLong(UserLoginActivity.this, R.string.game_login_login_success);
                    // In onCreate the router is given a finish listener that closes this screen
                    // whenever the router calls it.
                    if (loginFlow != null) {
                        loginFlow.routeToHome();
                    }
                    break;
                case MSG_LOGIN_ERROR:
                    ToastUtil.showShort(UserLoginActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_forget:
                    Intent resetIntent = new Intent(UserLoginActivity.this, PasswordResetActivity.class);
                    // Both child screens are started for a result so that a RESULT_OK from either
                    // can route home in onActivityResult.
                    startActivityForResult(resetIntent, REQUEST_RESET_PASSWORD);
                    break;
                case R.id.btn_login:
                    submitLogin();
                    break;
                case R.id.btn_register:
                    Intent registerIntent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                    startActivityForResult(registerIntent, REQUEST_REGISTER);
                    break;
            }
        }
    };

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.input_user_name:
                    // The check runs only when the field loses focus and is not empty; an empty
                    // field is reported only when the user submits.
                    if (!hasFocus
                            && !TextUtils
                                    .isEmpty(phoneInput.getText()
                                            .toString())) {
                        if (!StringUtil
                                .isMoreThanFiveChars(phoneInput.getText())) {
                            phoneInput
                                    .setNote(R.string.game_login_error_phone_error);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        phoneInput = (LoginEditText) findViewById(R.id.input_user_name);
        passwordInput = (LoginPassWord) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetButton = (TextView) findViewById(R.id.btn_forget);
        registerButton = (TextView) findViewById(R.id.btn_register);

        passwordInput.setIcon(R.mipmap.icon_login_edit_icon_lock);
        // Turns on the password field's toggle, and sets its hint to the same string that is used
        // as its empty-field note.
        passwordInput.enableToggle();
        passwordInput.setHini(R.string.game_login_error_pwd_empty);
        phoneInput.setInputNumber();

        forgetButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        
        phoneInput.setOnFocusChangeListener(focusListener);
        
        // The router is built from the intent that launched this screen, so routing can depend on
        // how the screen was started.
        loginFlow = new LaunchRouter(this, getIntent());
        loginFlow.setOnFinishListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The loader must be created here, because onDestroy calls release on it with no null
        // check.
        initLoader();
        AppUtils.requestStoragePermissions(this);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        // The screen registers in onResume and unregisters in onPause, so it gets bus events only
        // while it is in the foreground.
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataLoader.release();
    }

    /**
     * The checks run in order: empty phone, empty password, then phone format. For example, the
     * phone "123" with an empty password shows the password note first, and the phone is
     * format-checked only on a later attempt.
     */
    private void submitLogin() {
        String phoneText = phoneInput.getText();
        String password = passwordInput.getText();

        if (TextUtils.isEmpty(phoneText)) {
            phoneInput.setNote(R.string.game_login_error_user_empty);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            passwordInput.setNote(R.string.game_login_error_pwd_empty);
            return;
        }
        if (!StringUtil.isMoreThanFiveChars(phoneText.toString())) {
            phoneInput.setNote(R.string.game_login_error_phone_error);
            return;
        }

        // The loading indicator is shown just before the request, and the same loadingDialog is
        // passed to the callback.
        showLoading("");
        LoginRequest request = new LoginRequest(
                new ResponseCallback(UserLoginActivity.this, loadingDialog) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The response is cast to LoginToken, so the login request has to return
                        // that type for the cast to succeed.
                        onLoginSuccess((LoginToken) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A request error shows only a toast, and no routing happens.
                        ToastUtil.showLong(getApplicationContext(), errorMessage);
                    }

                    public void onLoginSuccess(LoginToken loginToken) {
                        LoginHelper.loginWithUser(UserLoginActivity.this, loginToken);
                    }
                }, phoneText, password);

        HttpTaskManager.getInstance().submitTask(request);
    }
    
    @Override
    public void onEvent(BusEvent event) {
        // Type 1 posts a success message that leads to routing. Type 2 is cast to TextResult, and
        // its value is posted as the error text. Other types are ignored.
        switch (event.getType()) {
        case 1:
            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            break;
        case 2:
            TextResult result = (TextResult) event;
            handler.sendMessage(handler.obtainMessage(MSG_LOGIN_ERROR,
                    result.getValue()));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Registering and resetting a password both route home only on RESULT_OK. A cancelled
        // child screen, such as the reset screen's back path, leaves the user here.
        switch (requestCode) {
            case REQUEST_REGISTER:
                if (resultCode == RESULT_OK) {
                    if (loginFlow != null) {
                        loginFlow.routeToHome();
                    }
                }
                break;
            case REQUEST_RESET_PASSWORD:
                if (resultCode == RESULT_OK) {
                    if (loginFlow != null) {
                        loginFlow.routeToHome();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    private void initLoader() {
        // The loader is built with this activity and started right away, and onDestroy releases
        // it.
        dataLoader = new DataLoader(this);
        dataLoader.load(this, false, null);
    }
}
