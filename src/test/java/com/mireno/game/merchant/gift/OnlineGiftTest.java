/*
 * Drives the store's online-gift screens through Robolectric against a local backend, checking the
 * listed and delisted tabs, the exchange sums, price edits, delisting and adding a platform gift.
 * One backend runs for the whole class, and before each test it is reset to the seed and the owner
 * logs in again, so every test starts from the same catalogue and never sees another test's edits.
 * Every test reaches the online screen the same way, from the shop home through the gift guide.
 * The helpers type into the latest dialog and work out the month's expected sum from the seed
 * dates.
 */
package com.mireno.game.merchant.gift;

import static com.mireno.game.merchant.gift.GiftTest.follow;
import static com.mireno.game.merchant.gift.GiftTest.names;
import static com.mireno.game.merchant.gift.GiftTest.row;
import static com.mireno.game.merchant.gift.GiftTest.tabList;
import static com.mireno.game.merchant.gift.GiftTest.text;
import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.gift.online.GiftOnlineActivity;
import com.mireno.game.merchant.gift.online.GiftOnlineAddActivity;
import com.mireno.game.merchant.main.ShopMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;

/** Online gifts of store 2001 (6001 and 6002 listed, 6005 not; 5 platform gifts), from module 5's guide. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGiftTest {

    /**
     * Shared by all tests of the class; it is started once and then reset before each test instead
     * of being restarted.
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

    /**
     * Taps module 5 on the shop home, then the online button on the guide. It returns the online
     * screen's controller, not the activity, so a caller can also drive its lifecycle.
     */
    private static ActivityController<GiftOnlineActivity> openOnlineGifts() {
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        GiftTest.moduleCell(home, 5).performClick();
        GiftGuideActivty guide = follow(home, GiftGuideActivty.class).get();
        guide.findViewById(R.id.btn_online).performClick();
        return follow(guide, GiftOnlineActivity.class);
    }

    /** Types into the dialog shown last and taps its OK button. */
    private static Dialog submit(String value) {
        // Only the newest dialog is targeted, so when an input is refused and the dialog stays
        // open, a second call reaches that same dialog again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(value);
        dialog.findViewById(R.id.btn_sure).performClick();
        return dialog;
    }

    /** Online exchanges of the seed: one of 6002 yesterday, one of 6001 28 days ago. */
    private static int exchangesThisMonth() {
        // Counts how many of the two seed dates fall in the current month. Only the month field is
        // compared, which is enough because a step of 1 or 28 days back cannot land in the same
        // month of another year. On the 20th, yesterday counts and 28 days ago does not, giving 1;
        // on the 1st neither counts, giving 0; on the 30th both count, giving 2.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int n = 0;
        for (int daysAgo : new int[] {1, 28}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -daysAgo);
            n += c.get(Calendar.MONTH) == month ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listedAndDelistedWithExchangeSums() {
        GiftOnlineActivity a = openOnlineGifts().get();
        assertEquals("品牌充电宝,电影票兑换券", names(tabList(a, 0), 2));
        View ticket = row(tabList(a, 0), "电影票兑换券");
        assertEquals("所需彩票：1000", text(ticket, R.id.coupon));
        assertEquals("价格：¥35.00", text(ticket, R.id.price));
        assertEquals("类型：限兑一次", text(ticket, R.id.type));
        assertEquals("已兑换：1", text(ticket, R.id.exchange));
        View page = a.fragments.get(0).getView();
        // The total covers both seed exchanges whatever the date; the month figure is derived
        // because it depends on the day the test runs.
        assertEquals("2.00", text(page, R.id.note_total));
        assertEquals(exchangesThisMonth() + ".00", text(page, R.id.note_month));
        // The second tab holds the one delisted gift, which must not appear among the listed ones.
        a.findViewById(R.id.btn_un_effect).performClick();
        assertEquals("毛绒挂件", names(tabList(a, 1), 1));
    }

    @Test
    public void setTicketPriceThenDelist() {
        GiftOnlineActivity a = openOnlineGifts().get();
        row(tabList(a, 0), "电影票兑换券").findViewById(R.id.btn_edit).performClick();
        // The edit dialog opens holding the gift's current ticket cost.
        assertEquals("1000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getText().toString());
        Dialog dialog = submit("800");
        waitFor(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The row is refreshed only after the dialog closes, so the new cost is waited for rather
        // than asserted at once.
        waitFor(() -> text(row(tabList(a, 0), "电影票兑换券"), R.id.coupon).equals("所需彩票：800"));

        row(tabList(a, 0), "品牌充电宝").findViewById(R.id.btn_effect).performClick();
        GiftTest.tapInDialog("确定");
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("电影票兑换券", names(tabList(a, 0), 1));
        a.findViewById(R.id.btn_un_effect).performClick();
        // Delisting moves the power bank onto the delisted tab, ahead of the pendant that was
        // already there.
        assertEquals("品牌充电宝,毛绒挂件", names(tabList(a, 1), 2));
    }

    @Test
    public void addPlatformGiftJoinsOnlineList() {
        ActivityController<GiftOnlineActivity> online = openOnlineGifts();
        // The result is ignored; the listed tab is read once before the add screen is opened.
        names(tabList(online.get(), 0), 2);
        online.get().findViewById(R.id.right_text).performClick();
        GiftOnlineAddActivity add = follow(online.get(), GiftOnlineAddActivity.class).get();
        // Pausing and stopping mirrors the online screen going into the background behind the add
        // screen, so the later restart and resume replay a return to it.
        online.pause().stop();
        ListView platform = ((PullToReflashView) add.findViewById(R.id.pull_reflash)).getListView();
        assertEquals("品牌充电宝,电影票兑换券,游戏手柄,奶茶券,毛绒挂件", names(platform, 5));
        // A gift that is already online has its add button disabled, while one that is not has it
        // enabled.
        assertFalse(row(platform, "品牌充电宝").findViewById(R.id.btn_add).isEnabled());
        View pad = row(platform, "游戏手柄").findViewById(R.id.btn_add);
        assertTrue(pad.isEnabled());

        pad.performClick();
        // An empty amount is refused with a toast, and the dialog stays open for another try.
        Dialog dialog = submit("");
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        submit("1500");
        waitFor(() -> !dialog.isShowing());
        // Once added, the pad's own add button turns off, like the buttons of gifts already
        // online.
        waitFor(() -> !row(platform, "游戏手柄").findViewById(R.id.btn_add).isEnabled());

        add.finish();
        // The three-row assertion below depends on the online screen reloading its list when it
        // comes back to the front.
        online.restart().resume();
        assertEquals("品牌充电宝,电影票兑换券,游戏手柄", names(tabList(online.get(), 0), 3));
        assertEquals("所需彩票：1500", text(row(tabList(online.get(), 0), "游戏手柄"), R.id.coupon));
    }
}
