/*
 * Checks the owner's account screens for stores 2001 and 2002 against a local backend. It covers
 * the wallet figures, the recharge value, binding and editing the Alipay payee with an SMS code,
 * switching the charge type and editing the WeChat payee name. Each test opens the account screen
 * from the mine tab, drives the UI and waits for the asynchronous responses. It then reads the
 * wallet back from the server with a fresh request, so a saved change is proven on both sides. The
 * SMS-code flows read the code the backend recorded for the owner's phone, sending first a code
 * certain to differ from it and then the real one.
 */
package com.mireno.game.merchant.info;

import static com.mireno.game.merchant.info.MineTabTest.text;
import static com.mireno.game.merchant.info.ProfileTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cyneno.HttpTaskManager;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.info.account.AccountAlipayActivity;
import com.mireno.game.merchant.info.account.AccountAlipayEditActivity;
import com.mireno.game.merchant.info.account.AccountWechatActivity;
import com.mireno.game.merchant.info.account.UserAccountActivity;
import com.mireno.game.merchant.main.ShopMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.account.request.AccountInfoRequest;
import app.store.model.StoreWallet;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set anew before each test; the tests read the SMS codes it recorded.
     */
    private BackendServer server;

    @Before
    public void reset() throws Exception {
        // Started before every test rather than once per class, keeping the handle to the running
        // backend.
        server = TestBackend.start();
    }

    /** The owner's account screen for a store, opened from the mine tab, with its wallet loaded. */
    private ActivityController<UserAccountActivity> openAccount(int storeId) {
        ShopMainActivity home = MineTabTest.openMineTab(storeId).get();
        home.findViewById(R.id.account_info).performClick();
        ActivityController<UserAccountActivity> account = Robolectric.buildActivity(UserAccountActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // A dot in the balance, as in 12580.50, is taken as the sign that the wallet has been
        // filled in, so callers get a loaded screen.
        TestBackend.waitFor(() -> text(account.get(), R.id.note_balabce).contains("."));
        return account;
    }

    /**
     * Fetches the wallet through the app's own request path rather than the UI, so assertions see
     * what the server stored, not what the screen shows.
     */
    private static StoreWallet walletOnServer() {
        // The anonymous callback cannot assign a local variable, so the result goes through this
        // holder, which the waiting lambda polls until it is non-null.
        AtomicReference<StoreWallet> wallet = new AtomicReference<>();
        HttpTaskManager.getInstance().submitTask(new AccountInfoRequest(new com.cyneno.ResponseCallback<StoreWallet>() {
            @Override
            public void onResult(StoreWallet result) {
                wallet.set(result);
            }
        }));
        TestBackend.waitFor(() -> wallet.get() != null);
        return wallet.get();
    }

    /**
     * Taps a button, checks that the started intent targets the expected class, and builds that
     * activity. If the tap starts nothing, the null intent fails the test with an exception.
     */
    private <T extends Activity> T follow(Activity from, int buttonId, Class<T> type) {
        from.findViewById(buttonId).performClick();
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private String wrongCode(String phone) {
        // Yields a six-digit code that can never match the one sent: if the server sent 000000 it
        // answers 111111, otherwise 000000.
        return "000000".equals(server.smsCode(phone)) ? "111111" : "000000";
    }

    @Test
    public void walletShowsAndRechargeValueSaves() {
        UserAccountActivity account = openAccount(2001).get();
        assertEquals("12580.50", text(account, R.id.note_balabce));
        assertEquals("36800.00", text(account, R.id.note_recharge));
        assertEquals("已绑定支付宝收款", text(account, R.id.note_charge));
        // With Alipay bound for store 2001, its hint is hidden while the WeChat hint stays
        // visible.
        assertEquals(View.GONE, account.findViewById(R.id.alipay_note).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.wechat_note).getVisibility());
        assertTrue(text(account, R.id.recharge_note).contains("100"));

        account.findViewById(R.id.btn_edit_recharge).performClick();
        assertEquals("100", ((EditText) account.findViewById(R.id.input_recharge)).getText().toString());
        // A value of 1 is not saved: after the tap the edit layout is still visible.
        type(account, R.id.input_recharge, "1");
        account.findViewById(R.id.btn_sure_recharge).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_edit).getVisibility());
        type(account, R.id.input_recharge, "200");
        account.findViewById(R.id.btn_sure_recharge).performClick();
        TestBackend.waitFor(() -> account.findViewById(R.id.layout_show).getVisibility() == View.VISIBLE);
        assertTrue(text(account, R.id.recharge_note).contains("200"));
        // The server now holds 200 as a float; zero tolerance is enough because 200 is exact in
        // float.
        assertEquals(200f, walletOnServer().getRecharge(), 0f);
    }

    @Test
    public void alipayBindNeedsTheCodeThenChargeTypeSwitches() {
        // store 2002 has only a WeChat payee, charged by WeChat
        ActivityController<UserAccountActivity> account = openAccount(2002);
        assertEquals("已绑定微信收款", text(account.get(), R.id.note_charge));
        AccountAlipayEditActivity bind = follow(account.get(), R.id.btn_alipay_account, AccountAlipayEditActivity.class);
        assertEquals("验证码将发送至 138****0001", text(bind, R.id.phone));
        type(bind, R.id.input_account, "shop2002@example.com");
        type(bind, R.id.input_real_name, "王建国");
        bind.findViewById(R.id.btn_send_sms).performClick();
        // Waits until the backend has recorded a code for the owner's phone, since the send
        // request is asynchronous.
        TestBackend.waitFor(() -> server.smsCode("13800000001") != null);
        type(bind, R.id.input, wrongCode("13800000001"));
        bind.findViewById(R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the bind screen open so the user can retry.
        assertFalse(bind.isFinishing());
        type(bind, R.id.input, server.smsCode("13800000001"));
        bind.findViewById(R.id.btn_sure).performClick();
        TestBackend.waitFor(bind::isFinishing);
        assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the account screen makes it fetch the wallet again, which the next
        // wait relies on to see the new payee.
        account.pause().resume();
        TestBackend.waitFor(() -> account.get().findViewById(R.id.alipay_note).getVisibility() == View.GONE);
        account.get().findViewById(R.id.btn_charge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a payee now bound, the Alipay choice is offered in the charge dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_alipay).getVisibility());
        ((RadioGroup) dialog.findViewById(R.id.tab_group)).check(R.id.btn_alipay);
        dialog.findViewById(R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> "已绑定支付宝收款".equals(text(account.get(), R.id.note_charge)));
        StoreWallet wallet = walletOnServer();
        // Charge type 1 goes with the Alipay choice made in the dialog and with the label shown
        // above.
        assertEquals(1, wallet.getChargeType());
        assertEquals("shop2002@example.com", wallet.getAlipayNo());
    }

    @Test
    public void alipayEditThroughTheDialog() {
        // Store 2001 already has an Alipay payee, so this button leads to the view screen rather
        // than the bind form used for store 2002.
        AccountAlipayActivity alipay = follow(openAccount(2001).get(), R.id.btn_alipay_account, AccountAlipayActivity.class);
        assertEquals("支付宝号：wangjianguo@example.com", text(alipay, R.id.account));
        alipay.findViewById(R.id.btn_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_user_name)).setText("王建国");
        ((EditText) dialog.findViewById(R.id.edt_alipay_name)).setText("wjg@example.com");
        dialog.findViewById(R.id.btn_send_sms).performClick();
        TestBackend.waitFor(() -> server.smsCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.input)).setText(wrongCode("13800000001"));
        dialog.findViewById(R.id.btn_setting_ok).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the edit dialog up for another try.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input)).setText(server.smsCode("13800000001"));
        dialog.findViewById(R.id.btn_setting_ok).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        // The screen shows the new account as soon as the dialog closes, and the server read
        // confirms it was stored.
        assertEquals("支付宝号：wjg@example.com", text(alipay, R.id.account));
        assertEquals("wjg@example.com", walletOnServer().getAlipayNo());
    }

    @Test
    public void wechatPayeeNameEditThroughTheDialog() {
        // Store 2002 is the store with a WeChat payee.
        AccountWechatActivity wechat = follow(openAccount(2002).get(), R.id.btn_wechat_accunt, AccountWechatActivity.class);
        assertEquals("OpenID：oWx3kTzA0c9bHq2XnR7mVd5LpE1s", text(wechat, R.id.openid));
        wechat.findViewById(R.id.btn_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a WeChat payee the dialog hides the Alipay account field, so only the real name is
        // edited.
        assertEquals(View.GONE, dialog.findViewById(R.id.edt_alipay_name).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_user_name)).setText("王二");
        dialog.findViewById(R.id.btn_send_sms).performClick();
        TestBackend.waitFor(() -> server.smsCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.input)).setText(server.smsCode("13800000001"));
        dialog.findViewById(R.id.btn_setting_ok).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        assertEquals("真实姓名：王二", text(wechat, R.id.real_name));
        // The server keeps the new name as the wallet's WeChat user name.
        assertEquals("王二", walletOnServer().getWexUserName());
    }
}
