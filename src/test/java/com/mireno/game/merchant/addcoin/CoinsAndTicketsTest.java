/*
 * Drives the coin and ticket screens of store 2001 in Robolectric against a backend server that is
 * started once per class and reset before each test, then logged into. Each test opens a screen,
 * waits for its asynchronous load through waitFor, and acts in the order a user would:
 * pickCustomer, then submit, then confirm. It then checks both the screen and the server.
 * customer() asks the server for a user directly, reading coins from getCount and tickets from
 * getRank. Because reset runs before every test, each one starts from the same seeded balances,
 * such as customer 3003 with 0 coins and 75 tickets.
 */
package com.mireno.game.merchant.addcoin;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.addTicket.AddTicketListActivity;
import com.mireno.game.merchant.addcoin.add.AddRecordAddActivity;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.userlist.bean.UserListItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import merchant.user.request.UserDetailRequest;

/** Coins and tickets given to and taken from customers of store 2001, and their history. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndTicketsTest {

    /**
     * Shared by all tests of the class; it is assigned once in startBackend, so every test talks
     * to the same server instance.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // Reset comes before login so each test sees the seeded data whatever an earlier test
        // changed; without it, the 30-coin credit to customer 3003 would make a later test read 30
        // instead of 0.
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    /**
     * Casts the found view to TextView, so an id that is missing or names a non-text view fails
     * the test with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so views outside the content layout, such as a title
     * bar, are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static ListView listOf(Activity a) {
        return ((PullToReflashView) a.findViewById(R.id.pull_reflash)).getListView();
    }

    /** A history row as shown: user id|name|amount|phone. */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text reflects the
        // adapter's current data and not a recycled view.
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.col_user_id) + "|" + text(v, R.id.col_name) + "|" + text(v, R.id.col_coin_num) + "|"
                + text(v, R.id.col_phone);
    }

    /**
     * The explicit Intent gives the screen a non-null getIntent, and setup() runs it through
     * create, start and resume before the test touches it.
     */
    private static <A extends Activity> ActivityController<A> open(Class<A> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** The history screen's total note, once it reads as expected. */
    private static void waitForTotal(Activity list, int total) {
        // Builds the expected note from the same format resource the screen uses, so the check
        // follows the resource wording; for example, total 5 expects the note formatted with 5.
        String note = list.getString(R.string.game_add_title_list, total);
        waitFor(() -> note.equals(text(list, R.id.note)));
    }

    /** Taps the customer field, searches the keyword in the picker and taps the single hit. */
    private static void pickCustomer(Activity a, String keyword) {
        // The picker opens as a dialog, and the latest dialog is taken as that picker.
        a.findViewById(R.id.btn_user_select).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView hits = ((PullToReflashView) search.findViewById(R.id.pull_reflash)).getListView();
        // Waiting for the unfiltered list to load first keeps its rows from being mistaken for the
        // search result checked below.
        waitFor(() -> hits.getAdapter().getCount() > 1);
        EditText input = (EditText) search.findViewById(R.id.input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Requires exactly one hit that also carries an item, so the keyword must match a single
        // customer.
        waitFor(() -> hits.getAdapter().getCount() == 1 && hits.getAdapter().getItem(0) != null);
        hits.performItemClick(null, 0, 0);
        // Choosing a hit must close the picker; the caller then reads the chosen customer's fields
        // from the screen.
        assertFalse(search.isShowing());
    }

    /** Types an amount and taps the screen's submit button; the confirm dialog opens if it passes. */
    private static void submit(Activity a, String amount, int button) {
        ((EditText) a.findViewById(R.id.input_num)).setText(amount);
        // Validation runs on this click: an amount over a limit shows a toast and opens no dialog,
        // which is why callers check the toast before calling confirm.
        a.findViewById(button).performClick();
    }

    /** Confirms in the dialog and waits until the screen closes on success. */
    private static void confirm(Activity a) {
        // Clicks in whatever dialog showed last, so it is only meaningful right after a submit
        // that passed validation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(a::isFinishing);
    }

    /** The customer as the stand-in now holds it (coins in count, tickets in rank). */
    private static UserListItem customer(int userId) {
        // The reference carries the callback's result to the test thread and also acts as the done
        // flag: waitFor ends once it is non-null.
        AtomicReference<UserListItem> user = new AtomicReference<>();
        // Goes straight through HttpTaskManager with the logged-in session, bypassing any screen,
        // so the check reads what the server stored.
        HttpTaskManager.getInstance().submitTask(new UserDetailRequest(new com.cyneno.ResponseCallback<UserListItem>() {
            @Override
            public void onResult(UserListItem result) {
                user.set(result);
            }
        }, userId));
        waitFor(() -> user.get() != null);
        return user.get();
    }

    @Test
    public void coinHistoryShowsRecordsAndTotal() {
        AddRecordListActivity a = open(AddRecordListActivity.class).get();
        // The seeded history has 5 coin records, so the note and the row count both read 5.
        waitForTotal(a, 5);
        ListView list = listOf(a);
        assertEquals(5, list.getAdapter().getCount());
        // The amount column carries a sign, so a credit shows +50 and a deduction -20.
        assertEquals("3001|小飞侠|+50|13911110001", row(list, 0));
        assertEquals("3002|糖糖|-20|13911110002", row(list, 2));
    }

    @Test
    public void giveCoinsRaisesBalanceAndShowsInHistory() {
        ActivityController<AddRecordListActivity> history = open(AddRecordListActivity.class);
        waitForTotal(history.get(), 5);
        history.get().findViewById(R.id.btn_add).performClick();
        // Robolectric records the started intent without launching it, so the add screen is built
        // by hand from that intent.
        Intent next = shadowOf(history.get()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddRecordAddActivity.class, next).setup().get();
        pickCustomer(add, "阿杰");
        assertEquals("3003", text(add, R.id.user_id));
        // Customer 3003 starts with 0 coins, so the balance line formats 0.
        assertEquals(add.getString(R.string.game_add_add_curr_coin, 0), text(add, R.id.curr_coins));

        // 1000 is rejected with a toast and the screen stays open, so no confirm dialog is used
        // here.
        submit(add, "1000", R.id.btn_add);
        assertEquals(add.getString(R.string.game_add_add_note_large), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        submit(add, "30", R.id.btn_add);
        // a second tap while the request is pending gives no second credit
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        // The two clicks must still leave the balance at 0 + 30 = 30, which the check after the
        // screen closes confirms.
        ok.performClick();
        ok.performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.game_add_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(30, customer(3003).getCount());

        // Pausing and resuming the history screen makes it reload, so the total goes from 5 to 6
        // with the new credit on top.
        history.pause().resume();
        waitForTotal(history.get(), 6);
        assertEquals("3003|阿杰|+30|13911110003", row(listOf(history.get()), 0));
    }

    @Test
    public void assistantDeductsCoinsAtMostTheBalance() {
        // Logs in with a second account and store 0 before any screen opens, so the deduct screen
        // runs under that account.
        TestBackend.loginAs("13800000002", "123456", 0);
        Activity sub = open(com.mireno.game.merchant.addcoin.sub.AddRecordSubActivity.class).get();
        pickCustomer(sub, "小飞侠");
        assertEquals(sub.getString(R.string.game_add_add_curr_coin, 120), text(sub, R.id.curr_coins));

        // 121 exceeds the balance of 120, so it is refused with a toast and the stored balance
        // stays 120; 120 itself is allowed and leaves 0.
        submit(sub, "121", R.id.btn_sub);
        assertEquals(sub.getString(R.string.game_add_sub_large_than_curr), ShadowToast.getTextOfLatestToast());
        assertEquals(120, customer(3001).getCount());

        submit(sub, "120", R.id.btn_sub);
        confirm(sub);
        assertEquals(0, customer(3001).getCount());
    }

    @Test
    public void ticketHistoryShowsRecordsAndTotal() {
        AddTicketListActivity a = open(AddTicketListActivity.class).get();
        // The ticket history uses its own note format, here expecting 4 records.
        String note = a.getString(R.string.game_ticket_note, 4);
        waitFor(() -> note.equals(text(a, R.id.note)));
        ListView list = listOf(a);
        assertEquals("3001|小飞侠|+200|13911110001", row(list, 0));
        assertEquals("3002|糖糖|-80|13911110002", row(list, 1));
    }

    @Test
    public void giveAndDeductTickets() {
        Activity add = open(com.mireno.game.merchant.addTicket.add.AddTicketAddActivity.class).get();
        pickCustomer(add, "阿杰");
        // Tickets show in the same curr_coins view; customer 3003 holds 75, so adding 25 gives a
        // stored rank of 100.
        assertEquals(add.getString(R.string.game_ticket_add_curr_ticket, 75), text(add, R.id.curr_coins));
        submit(add, "25", R.id.btn_add);
        confirm(add);
        assertEquals(100, customer(3003).getRank());

        Activity sub = open(com.mireno.game.merchant.addTicket.sub.AddTicketSubActivity.class).get();
        pickCustomer(sub, "阿杰");
        assertEquals(sub.getString(R.string.game_ticket_add_curr_ticket, 100), text(sub, R.id.curr_coins));
        // One more than the 100 held is refused, and the screen stays open; deducting exactly 100
        // then leaves 0.
        submit(sub, "101", R.id.btn_sub);
        assertEquals(sub.getString(R.string.game_ticket_sub_large_than_curr), ShadowToast.getTextOfLatestToast());
        assertTrue(!sub.isFinishing());
        submit(sub, "100", R.id.btn_sub);
        confirm(sub);
        assertEquals(0, customer(3003).getRank());
    }
}
