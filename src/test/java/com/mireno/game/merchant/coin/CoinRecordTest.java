/*
 * Exercises the coin record screens of store 2001 against a backend server that is started once
 * per class and reset and logged into before each test. openRecords builds the record list and
 * waits for its first load of 7 rows. From there, the tests reach the status filter screen through
 * an activity result, a name search dialog and the detail screen through started intents. Refunds
 * made from the detail screen or from a row button are checked on screen first. storedStatus then
 * opens a new detail screen so the status comes from the server rather than from the view that was
 * changed.
 */
package com.mireno.game.merchant.coin;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Coins staff put into the machines of store 2001: list, status filter, search, details, refund. */
@RunWith(RobolectricTestRunner.class)
public class CoinRecordTest {

    /**
     * Shared across tests and reset before each, so every test starts from the same 7 records.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes a View root so the same lookup serves both an activity's decor view and a dialog's
     * window.
     */
    private static ListView listOf(View root) {
        return ((PullToReflashView) root.findViewById(R.id.pull_reflash)).getListView();
    }

    /** A record row as shown: coins|staff|status. */
    private static String row(ListView list, int position) {
        // A null convertView builds a fresh row from the adapter's current data.
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.txt_coins) + "|" + text(v, R.id.txt_name) + "|" + text(v, R.id.txt_status);
    }

    private static ActivityController<CoinActivity> openRecords() {
        // setup() runs create, start and resume, which starts the asynchronous load of the list.
        ActivityController<CoinActivity> c = Robolectric.buildActivity(CoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinActivity.class)).setup();
        ListView list = listOf(c.get().getWindow().getDecorView());
        // Also requires item 0 to be non-null, so the list holds loaded records and not just 7
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 7 && list.getAdapter().getItem(0) != null);
        return c;
    }

    /** The status a freshly opened detail screen shows for the record, as the stand-in holds it. */
    private static String storedStatus(int recordId) {
        // A new detail screen fetches the record itself, so its status shows what the server
        // stored, not what another screen displayed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class)
                .putExtra(CoinDetailActivity.EXTRA_RECORD_ID, recordId);
        View root = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The status row is a composite view whose value text sits in item_value, so the lookup
        // goes through coin_status first.
        TextView status = (TextView) root.findViewById(R.id.coin_status).findViewById(R.id.item_value);
        // The value starts empty and is filled once the record loads, so non-empty text means the
        // fetch returned.
        waitFor(() -> status.getText().length() > 0);
        return status.getText().toString();
    }

    private static String status(Activity a, int statusRes) {
        return a.getString(statusRes);
    }

    @Test
    public void recordsByStatusAndByName() {
        CoinActivity a = openRecords().get();
        ListView list = listOf(a.getWindow().getDecorView());
        // The list is ordered so record 1 (10 coins, in progress) comes before record 2 (20 coins,
        // normal).
        assertEquals("10|李小红|" + status(a, R.string.game_coin_columns_status_ing), row(list, 0));
        assertEquals("20|李小红|" + status(a, R.string.game_coin_columns_status_normal), row(list, 1));

        a.findViewById(R.id.right_img).performClick();
        // The filter screen is opened for a result; Robolectric does not deliver that result by
        // itself, so receiveResult below passes the filter's result code and intent back.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        CoinRecordFilterActivity f = Robolectric.buildActivity(CoinRecordFilterActivity.class, forResult.intent)
                .setup().get();
        // Picks the blocked status and then confirms with the title's right text, which sets the
        // result read at the next step.
        f.findViewById(R.id.btn_block).performClick();
        f.findViewById(R.id.right_text).performClick();
        shadowOf(a).receiveResult(forResult.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // Only 2 of the 7 seeded records are blocked, so the filtered list shrinks to 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("30|陈静|" + status(a, R.string.game_coin_columns_status_block), row(list, 0));
        assertEquals("8|王建国|" + status(a, R.string.game_coin_columns_status_block), row(list, 1));

        a.findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = (EditText) search.findViewById(R.id.input);
        input.setText("陈静");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = listOf(search.getWindow().getDecorView());
        // The search by name returns 3 records, and the first hit is the blocked 30-coin record.
        waitFor(() -> hits.getAdapter().getCount() == 3 && hits.getAdapter().getItem(0) != null);
        assertEquals("30|陈静|" + status(a, R.string.game_coin_columns_status_block), row(hits, 0));
        hits.performItemClick(null, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        // Tapping that hit opens the detail screen with record id 3 in the extra.
        assertEquals(3, details.getIntExtra(CoinDetailActivity.EXTRA_RECORD_ID, 0));
    }

    @Test
    public void detailsShowRecordAndRefundIt() {
        CoinActivity list = openRecords().get();
        // Position 2 of the unfiltered list is record 3: blocked, 30 coins, user 1004.
        listOf(list.getWindow().getDecorView()).performItemClick(null, 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<CoinDetailActivity> c = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup();
        View root = c.get().getWindow().getDecorView();
        String blocked = status(c.get(), R.string.game_coin_columns_status_block);
        waitFor(() -> blocked.equals(text(root.findViewById(R.id.coin_status), R.id.item_value)));
        assertEquals("陈静", text(root.findViewById(R.id.coin_name), R.id.item_value));
        assertEquals("30", text(root.findViewById(R.id.coin_coin), R.id.item_value));
        assertEquals("1004", text(root.findViewById(R.id.coin_user_id), R.id.item_value));
        // The refund button shows for this blocked record; after a refund the status turns to
        // returned and the button is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_return).getVisibility());

        root.findViewById(R.id.btn_return).performClick();
        String returned = status(c.get(), R.string.game_coin_columns_status_returned);
        waitFor(() -> returned.equals(text(root.findViewById(R.id.coin_status), R.id.item_value)));
        assertEquals(View.GONE, root.findViewById(R.id.btn_return).getVisibility());
        // Reopening record 3 confirms that the refund was stored and not only shown.
        assertEquals(returned, storedStatus(3));
    }

    @Test
    public void refundFromTheRowButton() {
        ActivityController<CoinActivity> c = openRecords();
        ListView list = listOf(c.get().getWindow().getDecorView());
        // Row 5 (record 6) is rendered detached from the list, and the wait below reads this same
        // view, so the refund must update that row view itself.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_return).getVisibility());
        row.findViewById(R.id.btn_return).performClick();
        String returned = status(c.get(), R.string.game_coin_columns_status_returned);
        waitFor(() -> returned.equals(text(row, R.id.txt_status)));
        assertEquals(c.get().getString(R.string.game_coin_detail_return_success), ShadowToast.getTextOfLatestToast());
        assertEquals(returned, storedStatus(6));
    }
}
