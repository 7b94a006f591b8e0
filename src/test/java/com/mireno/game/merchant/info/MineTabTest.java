/*
 * Tests the mine tab of the shop home: the profile and row labels, where each row leads, the
 * unread-message dots, logging out and the contact screen's version. The static helpers here are
 * shared with the account and notification tests in this package. Those tests open the tab the
 * same way and find views by id or by visible text. One backend is started for the class, and each
 * test logs in through openMineTab before using the tab.
 */
package com.mireno.game.merchant.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.info.account.UserAccountActivity;
import com.mireno.game.merchant.info.ui.UserCallCompanyActivity;
import com.mireno.game.merchant.info.ui.UserInofActivity;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.login.UserLoginActivity;
import com.mireno.game.merchant.main.ShopAuditActivity;
import com.mireno.game.merchant.main.ShopListActivity;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.notification.NotificationListActivty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Started once for the whole class, before any test logs in.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    /** Logs in as the owner of store 2001 and opens the shop home's third tab as the user does. */
    static ActivityController<ShopMainActivity> openMineTab() {
        return openMineTab(2001);
    }

    /**
     * Login goes first so the home screen starts as that store's owner. The two waits keep the tap
     * from landing before the home data and the tab content exist.
     */
    static ActivityController<ShopMainActivity> openMineTab(int storeId) {
        TestBackend.loginAs("13800000001", "123456", storeId);
        ActivityController<ShopMainActivity> home = Robolectric.buildActivity(ShopMainActivity.class).setup();
        // the shop tab's figures have come, with the store's name
        TestBackend.waitFor(() -> AppState.getCurrentUser().getSummary() != null);
        home.get().findViewById(R.id.btn_info).performClick();
        // Waits until the tab's message row exists, so callers can use the tab's views at once.
        TestBackend.waitFor(() -> home.get().findViewById(R.id.user_message) != null);
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the child with id label inside a row, for rows built from a shared layout.
     */
    static String label(Activity a, int rowId) {
        return ((TextView) a.findViewById(rowId).findViewById(R.id.label)).getText().toString();
    }

    /**
     * Taps a row and returns the class name of the activity it started. Robolectric hands out each
     * started intent once, so successive calls each see only their own tap; a tap that starts
     * nothing fails on the null intent.
     */
    private static String open(Activity home, int rowId) {
        home.findViewById(rowId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void showsProfileAndOpensEachRow() {
        ShopMainActivity home = openMineTab().get();
        assertEquals("王建国", text(home, R.id.nick_name));
        assertEquals("13800000001", text(home, R.id.user_phone));
        assertEquals("星光电玩城(万达店)", label(home, R.id.my_shop));
        assertEquals("我的店铺", label(home, R.id.user_shop_info));
        assertEquals("我的账户", label(home, R.id.account_info));
        assertEquals("消息通知", label(home, R.id.user_message));
        assertEquals("联系我们", label(home, R.id.call_me));

        assertEquals(UserInofActivity.class.getName(), open(home, R.id.user_info_layout));
        assertEquals(ShopListActivity.class.getName(), open(home, R.id.my_shop));
        // Checked by hand because the shop row must also pass the store id; 0 is the default, so a
        // missing extra fails.
        home.findViewById(R.id.user_shop_info).performClick();
        Intent audit = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals(2001, audit.getIntExtra("extra.shop.id", 0));
        assertEquals(UserAccountActivity.class.getName(), open(home, R.id.account_info));
        assertEquals(NotificationListActivty.class.getName(), open(home, R.id.user_message));
        assertEquals(UserCallCompanyActivity.class.getName(), open(home, R.id.call_me));
    }

    @Test
    public void unreadCountShowsTheDots() {
        ShopMainActivity home = openMineTab().get();
        // two of the seed's alerts to 13800000001 are unread
        TestBackend.waitFor(() -> home.findViewById(R.id.un_read_flag).getVisibility() == View.VISIBLE);
        // The message row carries its own dot, shown alongside the tab flag while alerts are
        // unread.
        View dot = home.findViewById(R.id.user_message).findViewById(R.id.next_label);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void logoutGoesToLogin() {
        ShopMainActivity home = openMineTab().get();
        home.findViewById(R.id.tv_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirms by the button's visible text, since the dialog's buttons are found by label.
        click(dialog.getWindow().getDecorView(), "确定");
        TestBackend.waitFor(home::isFinishing);
        // Logging out must clear the stored login as well as finish the home screen.
        assertFalse(LoginHelper.isMerchantLoggedIn());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callCompanyShowsVersion() {
        ShopMainActivity home = openMineTab().get();
        home.findViewById(R.id.call_me).performClick();
        UserCallCompanyActivity call = Robolectric.buildActivity(UserCallCompanyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The shown version must equal the build's version name, whatever it is.
        assertEquals(com.mireno.game.merchant.BuildConfig.VERSION_NAME, text(call, R.id.version_name));
    }

    static void click(View root, String label) {
        // Fails with the label in the message when no view carries exactly that text.
        View v = find(root, label);
        assertNotNull("no view labelled " + label, v);
        v.performClick();
    }

    static View find(View root, String label) {
        // Depth-first search in child order: it returns the first TextView, buttons included,
        // whose whole text equals the label, so a partial match never counts.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        // Null when nothing in this subtree matches, letting the parent's loop try its next child.
        return null;
    }
}
