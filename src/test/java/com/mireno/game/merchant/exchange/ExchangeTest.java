/*
 * Exercises the exchange records screen of store 2001, reached through module 4 on the shop home,
 * against a backend server that is reset and logged into before each test. rows() waits until the
 * title counts the expected total, then joins every row into one comparable string. The tests
 * narrow the list by time range and by exchange method through the filter screen's activity
 * result. They open one record's dialog from its row and look up a record by scanning a code on
 * the scanner screen, with the result handed back to the records screen. An unknown code must
 * produce a toast instead of a dialog.
 */
package com.mireno.game.merchant.exchange;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.gift.GiftTest;
import com.mireno.game.merchant.main.ShopMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Exchange records of store 2001, newest first: 小飞侠 today 10:20 on site (小熊公仔 and 2 钥匙扣), 糖糖
 * yesterday online, 月亮 4 days ago by roll, 老K 10 days ago on site, 大熊 28 days ago online.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /**
     * Shared server, started once and reset before each test so the five seeded records are always
     * present.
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

    private static ExchangePresentActivity openRecords() {
        // Enters through the shop home exactly as a user would: GiftTest.moduleCell waits for the
        // cell tagged with module 4, and the intent its click records starts the records screen.
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        GiftTest.moduleCell(home, 4).performClick();
        return Robolectric.buildActivity(ExchangePresentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows as "customer|gift|tickets|amount", once the title counts the given total. */
    private static String rows(ExchangePresentActivity a, int total) {
        // Waiting on the title's count ties the read to the load for the current range and filter;
        // reading rows earlier could see the previous list.
        waitFor(() -> ("兑换记录（" + total + "）").equals(text(a.findViewById(R.id.title_exchange), R.id.note)));
        ListView list = ((PullToReflashView) a.findViewById(R.id.pull_reflash)).getListView();
        StringBuilder sb = new StringBuilder();
        // Reads exactly total rows, so a list shorter than the title claims fails with an
        // exception.
        for (int i = 0; i < total; i++) {
            View v = list.getAdapter().getView(i, null, list);
            sb.append(i == 0 ? "" : ",").append(text(v, R.id.tv_user_name)).append('|').append(text(v, R.id.tv_present_name))
                    .append('|').append(text(v, R.id.tv_ticket_num_item)).append('|').append(text(v, R.id.tv_exchange_num_item));
        }
        return sb.toString();
    }

    /** Scans a code through the scan button and the code screen. */
    private static void scan(ExchangePresentActivity a, String code) {
        a.findViewById(R.id.right_img).performClick();
        // The scanner is opened for a result, and its result is delivered by hand with
        // receiveResult at the end.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // The scanner layout is reached by child position: the code goes into child 2 of the
        // content root and child 3 is clicked, so this depends on that view order.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(2)).setText(code);
        root.getChildAt(3).performClick();
        shadowOf(a).receiveResult(capture.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void recordsByTimeRangeAndMethod() {
        ExchangePresentActivity a = openRecords();
        assertEquals("小飞侠|小熊公仔等2件|400|3,糖糖|电影票兑换券|1000|1,月亮|棒棒糖|50|5,老K|蓝牙耳机|2000|1,大熊|品牌充电宝|1800|1",
                rows(a, 5));

        // The seven-day range keeps the records from today, yesterday and 4 days ago, and drops
        // those from 10 and 28 days ago.
        a.findViewById(R.id.rb_seven_day).performClick();
        assertEquals("小飞侠|小熊公仔等2件|400|3,糖糖|电影票兑换券|1000|1,月亮|棒棒糖|50|5", rows(a, 3));

        a.findViewById(R.id.sub_note).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(a).getNextStartedActivityForResult();
        // getIntExtra would default to 0 here, so -1 shows that the screen sends -1 when no method
        // is chosen.
        assertEquals(-1, filter.intent.getIntExtra("extra.filter", 0));
        ExchangeFilterActivity f = Robolectric.buildActivity(ExchangeFilterActivity.class, filter.intent).setup().get();
        // Choosing online and confirming narrows the seven-day list to its single online record.
        f.findViewById(R.id.btn_online).performClick();
        f.findViewById(R.id.right_text).performClick();
        shadowOf(a).receiveResult(filter.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        assertEquals("糖糖|电影票兑换券|1000|1", rows(a, 1));
    }

    @Test
    public void rowOpensItsExchange() {
        ExchangePresentActivity a = openRecords();
        rows(a, 5);
        ListView list = ((PullToReflashView) a.findViewById(R.id.pull_reflash)).getListView();
        // Row 2 is the record made 4 days ago, and its dialog shows the roll method and 5 items.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExchangePresentDialog && d.isShowing());
        assertEquals("月亮", text(d.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals("抽奖兑换", text(d.getWindow().getDecorView(), R.id.exchange_method));
        assertEquals("棒棒糖", text(d.getWindow().getDecorView(), R.id.tv_present_text));
        assertEquals("5", text(d.getWindow().getDecorView(), R.id.tv_exchange_num_text));
        // The OK button only closes the dialog.
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void scannedCodeShowsItsExchangeWithGifts() {
        ExchangePresentActivity a = openRecords();
        rows(a, 5);
        scan(a, "EXA1B2C3D4");
        // The predicate requires user id 3001, so only the dialog opened by this scan passes, not
        // one from an earlier tap.
        View d = TestBackend.waitForDialog(dialog -> dialog instanceof ExchangePresentDialog
                && "3001".equals(text(dialog.getWindow().getDecorView(), R.id.user_id))).getWindow().getDecorView();
        assertEquals("小飞侠", text(d, R.id.tv_user_name));
        assertEquals("店员兑换", text(d, R.id.exchange_method));
        ViewPager gifts = (ViewPager) d.findViewById(R.id.gift_viewpager);
        // This exchange holds two gifts, one per pager page; instantiateItem builds page 1 so its
        // name and count can be read.
        assertEquals(2, gifts.getAdapter().getCount());
        View second = (View) gifts.getAdapter().instantiateItem(gifts, 1);
        assertEquals("钥匙扣", text(second, R.id.tv_present_text));
        assertEquals("2", text(second, R.id.tv_exchange_num_text));
    }

    @Test
    public void unknownCodeShowsBackendMessage() {
        ExchangePresentActivity a = openRecords();
        rows(a, 5);
        scan(a, "NOSUCHCODE");
        waitFor(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        // The server's message is shown as the toast, and no exchange dialog is the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExchangePresentDialog);
    }
}
