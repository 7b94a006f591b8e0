/*
 * Robolectric tests for the customers of store 2001. They cover the list opened from the shop
 * home's module 7, its time ranges, keyword search, the filter screen and a customer's details.
 * The backend is kept in a field and reset before each login, so data one test changes, such as
 * added coins, does not reach the next. Counts are checked through the label the list shows,
 * awaited with waitFor because loading is asynchronous. Screens are chained by building each
 * activity from the intent Robolectric recorded, and filter results are handed back by hand.
 */
package com.mireno.game.merchant.userlist;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneno.common.ui.wheel.WheelView;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.shop.module.Module;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.List;

import backend.BackendServer;

/** Customers of store 2001: list, time range, search, filter and details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    /**
     * Kept so that each test can reset the backend before it logs in.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // The reset runs before the login on every test, so each test starts from the backend's
        // reset state rather than from what an earlier test left.
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    static String text(View root, int id) {
        // A missing id throws a NullPointerException, so a wrong row layout fails the test at
        // once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list row as the user reads it: name|recharge|coins|tickets. */
    private static String row(ListView list, int position) {
        // A fresh row is inflated from the adapter, so the list need not be laid out.
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.tv_user_name) + "|" + text(v, R.id.tv_recharge_money) + "|"
                + text(v, R.id.tv_surplus_coin_num) + "|" + text(v, R.id.tv_surplus_ticket_num);
    }

    /**
     * A depth-first walk collects each view whose tag is a Module with the given id. A matching
     * view is not searched further.
     */
    private static void collect(View v, int moduleId, List<View> out) {
        if (v.getTag() instanceof Module && ((Module) v.getTag()).getId() == moduleId) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), moduleId, out);
            }
        }
    }

    /** Opens the customer list from module 7 of the shop home and waits for the first page. */
    private static UserListActivity openList(int expectedCount) {
        // Home modules load asynchronously. The walk repeats until module 7's cell appears, and
        // clears the list first on each poll so views from earlier polls are not kept.
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        List<View> cells = new ArrayList<>();
        waitFor(() -> {
            cells.clear();
            collect(home.getWindow().getDecorView(), 7, cells);
            return !cells.isEmpty();
        });
        // The first matching cell is tapped, and its click starts the customer list.
        cells.get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, next).setup().get();
        waitForCount(list, expectedCount);
        return list;
    }

    private static void waitForCount(UserListActivity list, int count) {
        // The expected label is built from the same string resource the screen uses, so only the
        // count is pinned; a count of 8 fills the placeholder with "8".
        String label = list.getString(R.string.user_list_num, String.valueOf(count));
        waitFor(() -> label.equals(text(list.getWindow().getDecorView(), R.id.tv_user_list_item_num)));
    }

    private static ListView listOf(UserListActivity a) {
        return (ListView) a.findViewById(R.id.user_list);
    }

    /**
     * The default range lists eight customers, and recharge shows one decimal, as in 200.0.
     */
    @Test
    public void browseCustomersWithTotal() {
        UserListActivity a = openList(8);
        ListView list = listOf(a);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("小飞侠|200.0|120|860", row(list, 0));
        assertEquals("可乐|10.0|12|0", row(list, 1));
    }

    @Test
    public void timeRangeLimitsList() {
        UserListActivity a = openList(8);
        // Seven days narrows the list from eight customers to five.
        a.findViewById(R.id.rb_seven_day).performClick();
        // the last 7 days end now, and take in today's two visits
        waitForCount(a, 5);
        // a custom range picked on the wheels: today only
        a.findViewById(R.id.rb_user_defined_time).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.btn_setting_ok).performClick();
        waitForCount(a, 2);
        assertEquals("小飞侠|200.0|120|860", row(listOf(a), 0));
        // Confirming the range also has to close its dialog.
        assertFalse(range.isShowing());
    }

    @Test
    public void searchByKeywordOpensDetails() {
        UserListActivity a = openList(8);
        a.findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = (EditText) search.findViewById(R.id.input);
        // A single character is enough for the search to match one customer.
        input.setText("糖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = ((PullToReflashView) search.findViewById(R.id.pull_reflash)).getListView();
        // The item is checked as well as the count, so the row is read only once the adapter holds
        // its data.
        waitFor(() -> hits.getAdapter().getCount() == 1 && hits.getAdapter().getItem(0) != null);
        assertEquals("糖糖|100.0|45|1320", row(hits, 0));
        // A null view is passed, so the listener opens the details from the position alone.
        hits.performItemClick(null, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the matched customer's id, 3002. The default of 0 makes a missing
        // extra fail.
        assertEquals(3002, details.getIntExtra(UserDetailsActivity.EXTRA_USER_ID, 0));
    }

    /** Opens the filter screen from the list's filter icon. */
    private static UserListFilterActivity openFilter(UserListActivity a) {
        a.findViewById(R.id.right_img).performClick();
        // The filter screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserListFilterActivity.class, intent).setup().get();
    }

    private static void applyFilter(UserListActivity a, UserListFilterActivity f) {
        f.findViewById(R.id.right_text).performClick();
        // Confirming must finish the filter screen; a confirm that leaves it open fails here.
        assertTrue(f.isFinishing());
        // Hands the filter's result code and data to the list as onActivityResult would receive
        // them.
        shadowOf(a).receiveResult(new Intent(a, UserListFilterActivity.class), shadowOf(f).getResultCode(),
                shadowOf(f).getResultIntent());
    }

    /**
     * Combines women, VIP and a 05-20 birthday, which leaves a single customer.
     */
    @Test
    public void filterBySexVipAndBirthday() {
        UserListActivity a = openList(8);
        UserListFilterActivity f = openFilter(a);
        f.findViewById(R.id.rb_sex_women).performClick();
        f.findViewById(R.id.rb_role_vip).performClick();
        f.findViewById(R.id.btn_birthday).performClick();
        // Wheel indexes start at zero, so index 4 picks month 5 and index 19 picks day 20, shown
        // as 05-20.
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((WheelView) birthday.findViewById(R.id.month_wv)).setCurrentItem(4);
        ((WheelView) birthday.findViewById(R.id.day_wv)).setCurrentItem(19);
        birthday.findViewById(R.id.btn_setting_ok).performClick();
        // The label on the filter screen updates after the dialog closes, so it is awaited before
        // the filter is applied.
        waitFor(() -> "05-20".equals(text(f.getWindow().getDecorView(), R.id.tv_birthday)));
        applyFilter(a, f);
        waitForCount(a, 1);
        assertEquals("糖糖|100.0|45|1320", row(listOf(a), 0));
    }

    @Test
    public void filterByRegisterDayAndNobodyShowsEmptyView() {
        UserListActivity a = openList(8);
        UserListFilterActivity f = openFilter(a);
        // the register-day wheels open on today; 可乐 registered today
        f.findViewById(R.id.btn_register_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_ok).performClick();
        applyFilter(a, f);
        waitForCount(a, 1);
        assertEquals("可乐|10.0|12|0", row(listOf(a), 0));

        UserListFilterActivity women = openFilter(a);
        // Adding women to today's register day matches nobody.
        women.findViewById(R.id.rb_sex_women).performClick();
        women.findViewById(R.id.btn_register_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_ok).performClick();
        applyFilter(a, women);
        // A zero count still leaves one adapter row, the no-data view, which is checked by its
        // type.
        waitForCount(a, 0);
        ListView list = listOf(a);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(0, null, list) instanceof com.mireno.game.merchant.base.MerchantNoDataView);
    }

    /**
     * Checks each detail field of customer 3002, then a coin change made outside the screen that
     * shows after a pause and resume.
     */
    @Test
    public void detailsShowCustomerAndReloadOnResume() throws Exception {
        // Built directly with the id extra, since that extra alone selects the customer.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserDetailsActivity.class)
                .putExtra(UserDetailsActivity.EXTRA_USER_ID, 3002);
        ActivityController<UserDetailsActivity> c = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup();
        Activity d = c.get();
        View root = d.getWindow().getDecorView();
        // The nickname is awaited as the sign that the details have loaded; the other fields are
        // read right after.
        waitFor(() -> "糖糖".equals(text(root, R.id.user_nick_name)));
        // Expected texts come from the same format resources the screen uses, so only the inserted
        // values are pinned.
        assertEquals(d.getString(R.string.game_user_sex, d.getString(R.string.game_user_sex_woman)), text(root, R.id.tv_sex));
        assertEquals(d.getString(R.string.game_user_role, d.getString(R.string.game_user_vip)), text(root, R.id.tv_role));
        assertEquals(d.getString(R.string.game_user_Birthday, "05-20"), text(root, R.id.tv_birthday));
        assertEquals(d.getString(R.string.game_user_phone, "13911110002"), text(root, R.id.tv_iphone));
        assertEquals(d.getString(R.string.game_user_recharge_money, "100.0"), text(root, R.id.tv_recharge_money));
        assertEquals("45", text(root, R.id.tv_surplus_Coin));
        assertEquals("1320", text(root, R.id.tv_surplus_ticket_num));
        // Only the clock time is pinned here, not the date.
        assertTrue(text(root, R.id.tv_logon_time).endsWith(" 19:40"));
        assertTrue(text(root, R.id.tv_register_time).endsWith(" 16:00"));

        // coins given elsewhere show when the screen comes back
        AtomicBoolean done = new AtomicBoolean();
        // Adds 5 coins to customer 3002 through the app's own request, outside the screen. The
        // callback counts code 0 as success.
        com.cyneno.HttpTaskManager.getInstance().submitTask(new app.coin.request.AddUserCoinsRequest(
                new com.cyneno.ResponseCallback<app.model.BaseResponse>() {
                    @Override
                    public void onResult(app.model.BaseResponse result) {
                        done.set(result.getCode() == 0);
                    }
                }, 3002, 5));
        // The request must succeed before the pause, so that the reload reads the new balance.
        waitFor(done::get);
        // Pausing and resuming makes the screen reload: 45 plus 5 shows as 50.
        c.pause().resume();
        waitFor(() -> "50".equals(text(root, R.id.tv_surplus_Coin)));
    }
}
