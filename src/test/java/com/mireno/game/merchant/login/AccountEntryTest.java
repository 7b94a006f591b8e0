/*
 * Robolectric tests for the account entry flows: login, registration with SMS and voice codes,
 * password reset, auto-login from the welcome screen, logout and the expired-session dialog. The
 * server starts once per class, and TestBackend.newStart before each test returns the app to a
 * start with no saved login. The helpers below the tests act out what the system does between
 * screens. openLogin follows the welcome screen to login, while openFromLogin and backToLogin
 * pause login and pass a screen's result back to it. close runs a finished controller through
 * pause, stop and destroy, and nextScreen reads the class of the next intent a screen started.
 * loginCode sends the app's LoginRequest directly, so a test can check which password the server
 * accepts without the UI.
 */
package com.mireno.game.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.cyneno.ServerConfig;
import com.cyneno.common.PrefsHelper;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.WelcomeActivity;
import com.mireno.game.merchant.assistant.MainAssistantActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.login.view.LoginEditText;
import com.mireno.game.merchant.login.view.LoginPassWord;
import com.mireno.game.merchant.login.view.VerificationEditText;
import com.mireno.game.merchant.main.ShopListActivity;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.partner.MainPartnerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.account.request2.LoginRequest;
import app.user.model.LoginToken;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

    /**
     * Static because it is started once in the class setup and shared by every test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void newStart() throws Exception {
        // Runs before each test so that no login, preference or current user carries over from an
        // earlier test.
        TestBackend.newStart();
    }

    @Test
    public void loginOpensTheHomeThatFitsTheUser() {
        // Each account lands on its own home: ...0001 on the shop list, ...0002 on the assistant
        // home and ...0003 on the partner home.
        assertEquals(ShopListActivity.class.getName(), logIn(openLogin(), "13800000001", "123456"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The current user's getMessage holds the display name, as the register test also checks.
        assertEquals("王建国", AppState.getCurrentUser().getMessage());
        // The user id is saved in preferences under user.id, 1001 for this account; the
        // wrong-password and logout tests expect 0 there.
        assertEquals(1001, PrefsHelper.getInt2("user.id"));

        // loginScreen() opens login with a plain intent, as after a logout, over the session just
        // made.
        assertEquals(MainAssistantActivity.class.getName(), logIn(loginScreen(), "13800000002", "123456"));
        assertEquals(2001, AppState.getCurrentUser().getLevel());
        assertEquals(MainPartnerActivity.class.getName(), logIn(loginScreen(), "13800000003", "123456"));
    }

    @Test
    public void wrongPasswordShowsTheBackendMessageAndEmptyFieldsAreRefused() {
        UserLoginActivity login = openLogin().get();
        type(login, R.id.input_user_name, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // With the password empty, the click is refused on the screen, and the password field's
        // note shows the prompt.
        assertEquals("请输入密码", note(login, R.id.input_password));

        type(login, R.id.input_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The toast carries the server's message for a bad password, and nothing is opened or
        // saved.
        TestBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, PrefsHelper.getInt2("user.id"));
    }

    @Test
    public void registerWithSmsAndVoiceCodesLogsTheNewUserIn() {
        ActivityController<UserLoginActivity> loginScreen = openLogin();
        UserRegisterActivity register = openFromLogin(loginScreen, R.id.btn_register, UserRegisterActivity.class);
        String phone = "13900000009";
        type(register, R.id.input_phone, phone);
        Button sms = (Button) register.findViewById(R.id.btn_send_sms);
        TextView voice = (TextView) register.findViewById(R.id.btn_send_vosic);
        sms.performClick();
        // The send button turns disabled once the code request succeeds and the countdown starts.
        TestBackend.waitFor(() -> !sms.isEnabled());
        String smsCode = backend.smsCode(phone);
        // Only the code's length of six is checked, not its value.
        assertEquals(6, smsCode.length());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The first tick shows 59 seconds, and the voice button stays disabled while the countdown
        // runs.
        assertEquals("59 秒后重发", sms.getText().toString());
        assertFalse(voice.isEnabled());

        // Advancing the main looper by 61 seconds runs the whole countdown, which re-enables both
        // buttons and restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(sms.isEnabled() && voice.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());
        voice.performClick();
        TestBackend.waitFor(() -> !voice.isEnabled());
        assertEquals("语音验证码已发送，请注意接听", ShadowToast.getTextOfLatestToast());
        // The code is read again after the voice request, and the later steps use this one.
        String code = backend.smsCode(phone);

        type(register, R.id.input_nick_name, "新店主");
        type(register, R.id.input_password, "abcdef");
        type(register, R.id.input_confirm, "abcdef");
        // A value certain to differ from the code is sent first, and it must be refused with the
        // error toast.
        type(register, R.id.input_verification, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_register).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        type(register, R.id.input_verification, code);
        register.findViewById(R.id.btn_register).performClick();
        TestBackend.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新店主", AppState.getCurrentUser().getMessage());
        // The register screen's OK result goes back to login, which routes the new user to the
        // shop list.
        assertEquals(ShopListActivity.class.getName(), backToLogin(loginScreen, register));
        // 0 is the success code, so the new account logs in with the password it registered.
        assertEquals(0, loginCode(phone, "abcdef"));
    }

    @Test
    public void resetPasswordLogsInWithTheNewPasswordOnly() {
        ActivityController<UserLoginActivity> loginScreen = openLogin();
        PasswordResetActivity reset = openFromLogin(loginScreen, R.id.btn_forget, PasswordResetActivity.class);
        type(reset, R.id.input_phone, "13800000001");
        reset.findViewById(R.id.btn_send_sms).performClick();
        // The reset screen has no disabled-button state to wait on, so the test waits for the
        // server to hold a code for the number.
        TestBackend.waitFor(() -> backend.smsCode("13800000001") != null);
        type(reset, R.id.input_password, "654321");
        type(reset, R.id.input_confirm, "654321");
        type(reset, R.id.input_verification, backend.smsCode("13800000001"));
        reset.findViewById(R.id.btn_reset).performClick();
        TestBackend.waitFor(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopListActivity.class.getName(), backToLogin(loginScreen, reset));
        // After the reset, the old password gets CODE_BAD_LOGIN and the new one is accepted.
        assertEquals(BackendServer.CODE_BAD_LOGIN, loginCode("13800000001", "123456"));
        assertEquals(0, loginCode("13800000001", "654321"));
    }

    @Test
    public void autoLoginRoutesTheSavedUserToTheBoundShop() {
        // The third argument binds the login to store 2001, so the welcome screen routes to the
        // store home instead of the shop list.
        TestBackend.loginAs("13800000001", "123456", 2001);
        // Clearing the name makes the assertion below prove that the welcome screen loads the
        // profile again.
        AppState.getCurrentUser().setMessage(null);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(() -> welcome.get().isFinishing());
        assertEquals(ShopMainActivity.class.getName(), nextScreen(welcome.get()));
        assertEquals("王建国", AppState.getCurrentUser().getMessage());
        assertEquals(2001, AppState.getCurrentUser().getLevel());
    }

    @Test
    public void autoLoginGoesToLoginWhenTheProfileCannotBeHad() {
        TestBackend.loginAs("13800000001", "123456", 0);
        String host = ServerConfig.apiHost;
        // Port 1 on localhost makes the profile request fail; apiHost is a static field, so the
        // finally block restores it for later tests.
        ServerConfig.apiHost = "http://127.0.0.1:1/API";
        try {
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            TestBackend.waitFor(() -> welcome.get().isFinishing());
            assertEquals(UserLoginActivity.class.getName(), nextScreen(welcome.get()));
        } finally {
            ServerConfig.apiHost = host;
        }
    }

    @Test
    public void logoutClearsTheLoginAndTheNextStartLandsOnLogin() {
        TestBackend.loginAs("13800000002", "123456", 0);
        MainAssistantActivity home = Robolectric.buildActivity(MainAssistantActivity.class).setup().get();
        home.findViewById(R.id.btn_logout).performClick();
        // The logout asks for confirmation in a dialog, and click idles the main looper so the
        // button's handler runs.
        click(ShadowDialog.getLatestDialog(), "确定");
        TestBackend.waitFor(home::isFinishing);
        assertEquals(UserLoginActivity.class.getName(), nextScreen(home));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsHelper.getInt2("user.id"));
        // The saved token becomes the empty string rather than being left in place.
        assertEquals("", PrefsHelper.getString2("user.token"));

        // With no saved login, the welcome screen starts login during setup, with no wait needed.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(UserLoginActivity.class.getName(), nextScreen(welcome));
    }

    @Test
    public void expiredSessionShowsTheDialogWhoseButtonLeadsToLogin() {
        TestBackend.loginAs("13800000001", "123456", 0);
        // After the sessions expire, the saved token no longer serves, and the shop list's next
        // request must bring up the session dialog.
        backend.expireSessions();
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        // the store list's version prompt may show before or after it
        Dialog dialog = TestBackend.waitForDialog(d -> text(d.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        click(dialog, "去登录");
        // The dialog's button both closes the dialog and finishes the screen under it, then opens
        // login and clears the saved id.
        assertFalse(dialog.isShowing());
        assertTrue(shops.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), nextScreen(shops));
        assertEquals(0, PrefsHelper.getInt2("user.id"));
    }

    @Test
    public void expiredSessionOnTheWelcomeScreenGoesToLogin() {
        TestBackend.loginAs("13800000001", "123456", 0);
        backend.expireSessions();
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitFor(() -> welcome.get().isFinishing());
        assertEquals(UserLoginActivity.class.getName(), nextScreen(welcome.get()));
    }

    // ------------------------------------------------------------------ steps a user takes

    /** A start with no saved login, as the launcher does: the welcome screen opens login. */
    private static ActivityController<UserLoginActivity> openLogin() {
        // With no saved login, the welcome screen starts login during setup; it is closed as the
        // system would after finishing, and login is built from that same intent.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        close(welcome);
        return loginScreen(next);
    }

    /** Login opened as LoginHelper.navigateToLogin opens it (after a logout, or over an old login). */
    private static ActivityController<UserLoginActivity> loginScreen() {
        // Builds login from a plain intent to its class, with no extras.
        return loginScreen(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
    }

    private static ActivityController<UserLoginActivity> loginScreen(Intent intent) {
        // setup runs create, start and resume; clearing the intents started then leaves nextScreen
        // to see only the screen login opens after a login.
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup();
        // the storage permission request made on entry
        shadowOf(login.get()).clearNextStartedActivities();
        return login;
    }

    /** Types and taps login; returns the screen it opens, closing login. */
    private static String logIn(ActivityController<UserLoginActivity> screen, String phone, String password) {
        UserLoginActivity login = screen.get();
        type(login, R.id.input_user_name, phone);
        type(login, R.id.input_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only after the server answers and the home is started.
        TestBackend.waitFor(login::isFinishing);
        // The controller is closed before the next intent is read; the started intent stays
        // recorded on the shadow.
        close(screen);
        return nextScreen(login);
    }

    /** A finished screen goes away, as the system does with it. */
    private static void close(ActivityController<?> screen) {
        // A controller must pass through pause and stop before destroy, in that order.
        screen.pause().stop().destroy();
    }

    /** Taps a link of the login screen, which goes to the background while the opened screen runs. */
    private static <T extends Activity> T openFromLogin(ActivityController<UserLoginActivity> login, int button,
            Class<T> screen) {
        login.get().findViewById(button).performClick();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Pausing login puts it behind the opened screen, so that the resume in backToLogin is a
        // real return to the front.
        login.pause();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The opened screen's result goes back to login, which comes to the front and routes home. */
    private static String backToLogin(ActivityController<UserLoginActivity> login, Activity closed) {
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        // peek leaves the request in place; its intent lets receiveResult match the request code
        // login used.
        Intent request = shadowOf(login.get()).peekNextStartedActivityForResult().intent;
        // Passes RESULT_OK with no data, and login then routes home from the result code.
        shadowOf(login.get()).receiveResult(request, Activity.RESULT_OK, null);
        login.resume();
        // After an OK result and a resume, login finishes and starts the home for the logged-in
        // user.
        assertTrue(login.get().isFinishing());
        return nextScreen(login.get());
    }

    private static int loginCode(String phone, String password) {
        AtomicReference<LoginToken> reply = new AtomicReference<>();
        HttpTaskManager.getInstance().submitTask(new LoginRequest(new com.cyneno.ResponseCallback<LoginToken>() {
            @Override
            public void onResult(LoginToken result) {
                reply.set(result);
            }
        }, phone, password));
        TestBackend.waitFor(() -> reply.get() != null);
        // The code is 0 on success, or an error such as BackendServer.CODE_BAD_LOGIN.
        return reply.get().getCode();
    }

    private static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        // The login fields are custom views with their own setText; any other view here is cast to
        // VerificationEditText, so an unexpected type throws a ClassCastException.
        if (field instanceof LoginEditText) {
            ((LoginEditText) field).setText(text);
        } else if (field instanceof LoginPassWord) {
            ((LoginPassWord) field).setText(text);
        } else {
            ((VerificationEditText) field).setText(text);
        }
    }

    private static String note(Activity screen, int id) {
        // Each custom field has a child note view; a hidden note counts as no message and gives
        // null.
        TextView note = (TextView) screen.findViewById(id).findViewById(R.id.note);
        return note.getVisibility() == View.VISIBLE ? note.getText().toString() : null;
    }

    private static String nextScreen(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Returns null when nothing was started; each call consumes one started intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void click(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        // Fails the test when no view in the dialog has exactly this label.
        assertNotEquals(null, button);
        button.performClick();
        // Idling runs what the click posted, such as dismissing the dialog and starting the next
        // screen, before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String label) {
        // Depth-first search that returns the first TextView whose whole text equals the label;
        // for a view that is not a group, the loop condition ends the search at once.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        // Joins the text of a view tree depth-first with '|' before each child; a group holding
        // TextViews A and B gives "|A|B", since the group adds an empty string.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append('|').append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
