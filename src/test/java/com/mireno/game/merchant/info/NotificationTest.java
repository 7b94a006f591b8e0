/*
 * Covers the message list and push handling: the unread marks, marking one alert or all alerts
 * read, and how order pushes lead to the order web page. Each test restarts the backend and opens
 * the mine tab. It then either opens the message list, whose four seed alerts are loaded and laid
 * out before use, or sends broadcasts as the push SDK would. A type 8 push received while the app
 * is in front raises a dialog, while opening its notification starts the page directly.
 */
package com.mireno.game.merchant.info;

import static com.mireno.game.merchant.info.MineTabTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.notification.NotificationListActivty;
import com.mireno.game.merchant.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Push payload of message type 8 with the page's URL and title; a test swaps the type to get a
     * push that must raise no order dialog.
     */
    private static final String PUSH_EXTRA =
            "{\"MSGType\":8,\"actionUrl\":\"https://shop.example/order/77\",\"msgTitle\":\"新订单\"}";

    private ShopMainActivity home;

    @Before
    public void openMineTab() throws Exception {
        // Started before each test, after which the mine tab is opened as the store 2001 owner.
        TestBackend.start();
        home = MineTabTest.openMineTab().get();
    }

    private NotificationListActivty openMessages() {
        home.findViewById(R.id.user_message).performClick();
        NotificationListActivty list = Robolectric.buildActivity(NotificationListActivty.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = rows(list);
        // the seed holds four alerts to 13800000001, newest first
        TestBackend.waitFor(() -> rows.getAdapter().getCount() == 4);
        // Lays out all rows so getChildAt works; with the list at the top, child i is alert i.
        shadowOf(rows).populateItems();
        return list;
    }

    private static ListView rows(NotificationListActivty list) {
        return ((PullToReflashView) list.findViewById(R.id.pull_reflash)).getListView();
    }

    private static View row(NotificationListActivty list, int i) {
        return rows(list).getChildAt(i);
    }

    /**
     * An alert counts as unread while its mark is visible.
     */
    private static boolean unread(View row) {
        return row.findViewById(R.id.notify_unread).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingAnAlertMarksItRead() {
        NotificationListActivty list = openMessages();
        View first = row(list, 0);
        assertEquals("提现到账通知", ((TextView) first.findViewById(R.id.notify_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.notify_content)).getText().toString().startsWith("您申请的提现"));
        assertTrue(unread(first));
        assertTrue(unread(row(list, 1)));
        // The third alert is already read in the seed.
        assertFalse(unread(row(list, 2)));

        first.performClick();
        // Tapping clears the row's mark at once, without waiting for the server.
        assertFalse(unread(first));
        // the unread count is fetched anew: one alert is left unread on the server
        TestBackend.waitFor(() -> AppState.getCurrentUser().getCode() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.un_read_flag).getVisibility());
    }

    @Test
    public void readAllClearsTheDots() {
        NotificationListActivty list = openMessages();
        assertEquals("全部已读", MineTabTest.text(list, R.id.right_text));
        list.findViewById(R.id.right_text).performClick();
        TestBackend.waitFor(() -> home.findViewById(R.id.un_read_flag).getVisibility() == View.GONE);
        // The code field holds the unread count, which is zero after read-all.
        assertEquals(0, AppState.getCurrentUser().getCode());
        assertFalse(unread(row(list, 0)));
        assertFalse(unread(row(list, 1)));
        // The row's dot becomes invisible rather than gone, so it still takes up its space in the
        // row.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.user_message).findViewById(R.id.next_label).getVisibility());
    }

    /** What the push SDK broadcasts to the app's receiver when a message arrives or is opened. */
    private static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Addressed to the app's own package so that its receivers get the broadcast.
        Intent intent = new Intent(action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有一笔新订单")
                .putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers now, so any dialog or started activity exists
        // when the test looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void assertOpensOrderPage(Intent next) {
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The page title comes from msgTitle in the payload, and the loaded URL from actionUrl.
        assertEquals("新订单", ((BackBarView) web.findViewById(R.id.back_bar)).getTitle().toString());
        assertEquals("https://shop.example/order/77", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void orderPushInFrontShowsDialogThatOpensThePage() {
        // found among the dialogs shown: the shop home's version prompt may come in between
        Predicate<Dialog> orderDialog = d -> MineTabTest.find(d.getWindow().getDecorView(), "您有一笔新订单") != null;
        // With the type changed to 1, the same push must show no order dialog.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", PUSH_EXTRA.replace(":8,", ":1,"));
        assertNull(TestBackend.shownDialog(orderDialog));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", PUSH_EXTRA);
        Dialog dialog = TestBackend.shownDialog(orderDialog);
        assertNotNull(dialog);
        // The tap must close the dialog; the started page is read from the application, where the
        // receiver's start is recorded.
        click(dialog.getWindow().getDecorView(), "查看");
        assertFalse(dialog.isShowing());
        assertOpensOrderPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openingTheNotificationOpensThePage() {
        // Opening the notification starts the page directly, with no dialog in between.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", PUSH_EXTRA);
        assertOpensOrderPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
