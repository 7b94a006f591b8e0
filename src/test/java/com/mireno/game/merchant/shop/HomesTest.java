/*
 * Robolectric tests check the three role homes against the test backend: the shop owner's, the
 * assistant's and the partner's. shopHome logs in as store 2001's owner, waits for the store name
 * and drains the started-activity queue, so next() reports only intents from later clicks. landAs
 * goes through the welcome screen as a new launch and asserts which home it routes to. Scans are
 * simulated by building the scanner screen from the intent the host started for result, typing a
 * code, confirming, and feeding the scanner's result back to the host. The backend is started once
 * for the class and never reset here.
 */
package com.mireno.game.merchant.shop;

import static com.mireno.game.merchant.main.ShopListTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.WelcomeActivity;
import com.mireno.game.merchant.addTicket.AddTicketListActivity;
import com.mireno.game.merchant.addcoin.AddRecordListActivity;
import com.mireno.game.merchant.assistant.MainAssistantActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.UnDevelopActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.coin.CoinActivity;
import com.mireno.game.merchant.exchange.ExchangePresentActivity;
import com.mireno.game.merchant.exchange.ExchangePresentDialog;
import com.mireno.game.merchant.gift.GiftActivity;
import com.mireno.game.merchant.gift.GiftGuideActivty;
import com.mireno.game.merchant.login.UserLoginActivity;
import com.mireno.game.merchant.machine.MachineActivity;
import com.mireno.game.merchant.machine.ScanMachineActivity;
import com.mireno.game.merchant.main.ShopListActivity;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.partner.MainPartnerActivity;
import com.mireno.game.merchant.recharge.RechargeActivity;
import com.mireno.game.merchant.sale.MainSaleFragment;
import com.mireno.game.merchant.salesperson.SalesPersonActivity;
import com.mireno.game.merchant.shop.module.ModuleView;
import com.mireno.game.merchant.statistic.StatisticActivity;
import com.mireno.game.merchant.turnover.TurnoverActivity;
import com.mireno.game.merchant.userlist.UserListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop home (shop and sale tabs, module grid, scan) and the assistant's and partner's homes. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    /**
     * The store name the home shows for store 2001, used as the sign that the home's data has
     * loaded.
     */
    private static final String STORE = "星光电玩城(万达店)";

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; every test then logs in on its own.
        TestBackend.start();
    }

    private static ShopMainActivity shopHome() {
        // Each test calls this, so each test logs in again before building its home.
        TestBackend.loginAs("13800000001", "123456", 2001);
        ShopMainActivity a = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        TextView name = (TextView) a.findViewById(R.id.shop_name);
        // Polls because the store name is filled in asynchronously after setup.
        TestBackend.waitFor(() -> STORE.equals(name.getText().toString()));
        // The storage permission request the screen makes on start.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        // With the queue drained, the first intent next() returns is the one the test's own click
        // started.
        return a;
    }

    /** Logs in and starts the app as a next launch does; returns the home it lands on. */
    private static Activity landAs(String phone, Class<? extends Activity> home) {
        // Only the phone differs between roles; the welcome screen picks the home from the
        // logged-in account.
        TestBackend.loginAs(phone, "123456", 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishes once it has routed, so its started intent is read only after
        // that.
        TestBackend.waitFor(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(home.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(home, next).setup().get();
    }

    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started; any intent present is expected to name a class.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Reads the code through the scanner screen the host started and hands its result back. */
    private static void scan(Activity host, String code) {
        // The scanner is started for result. Robolectric also records that start in the plain
        // started queue, which the next line pops so later next() calls see only newer intents.
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The code input is taken as the third child of the content view's first child.
        View root = scanner.findViewById(android.R.id.content);
        ((EditText) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(2)).setText(code);
        findText(root, "确定").performClick();
        // receiveResult passes the scanner's result code and intent to the host's
        // onActivityResult, as returning from the scanner would.
        shadowOf(host).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void logout(Activity a) {
        a.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation, and the dialog's confirm button carries the fire_ok
        // string.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.fire_ok)).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(UserLoginActivity.class.getName(), next(a));
        // A finished screen, an intent to the login screen and a toast together mark a completed
        // logout.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopTabShowsTodayAndSwitchGoesToStoreList() {
        ShopMainActivity a = shopHome();
        // Today's figures come from the seeded data of store 2001.
        assertEquals("110.00", ((TextView) a.findViewById(R.id.txt_today_sale)).getText().toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.txt_today_coin)).getText().toString());
        assertEquals("200", ((TextView) a.findViewById(R.id.txt_today_coupon)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.txt_today_user_total)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.txt_today_user_new)).getText().toString());
        // The unread flag turns visible only after a later async load, so it is polled rather than
        // asserted.
        TestBackend.waitFor(() -> a.findViewById(R.id.un_read_flag).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_trans).performClick();
        assertEquals(ShopListActivity.class.getName(), next(a));
    }

    @Test
    public void moduleGridOpensEachScreen() {
        ShopMainActivity a = shopHome();
        // Listed in grid order; module 0, the scan module, starts the scanner screen.
        Class<?>[] screens = {CaptureActivity.class, TurnoverActivity.class, CoinActivity.class,
                RechargeActivity.class, ExchangePresentActivity.class, GiftGuideActivty.class, MachineActivity.class,
                UserListActivity.class, SalesPersonActivity.class, AddRecordListActivity.class,
                StatisticActivity.class, AddTicketListActivity.class};
        ModuleView grid = (ModuleView) a.findViewById(R.id.module_view);
        // Twelve modules in three rows of four.
        assertEquals(3, grid.getChildCount());
        for (int id = 0; id < 12; id++) {
            // Module id maps to row id / 4 and cell id % 4: id 9 is row 2, cell 1, which must open
            // AddRecordListActivity.
            ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getChildAt(id / 4)).getChildAt(id % 4);
            // Each cell's title must be the string resource named "module_title_" plus its id,
            // looked up by name at run time.
            assertEquals(a.getString(a.getResources().getIdentifier("module_title_" + id, "string", a.getPackageName())),
                    ((TextView) cell.findViewById(R.id.module_title)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.module_icon)).getDrawable());
            cell.performClick();
            assertEquals(screens[id].getName(), next(a));
        }
    }

    @Test
    public void statisticShowsTodayFigures() {
        ShopMainActivity a = shopHome();
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.module_view);
        ((ViewGroup) grid.getChildAt(2)).getChildAt(2).performClick();
        // The cell clicked is row 2, cell 2, module 10, the statistics screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        StatisticActivity stats = Robolectric.buildActivity(StatisticActivity.class, intent).setup().get();
        View store = stats.findViewById(R.id.item_store);
        // The store's name is polled for, since the statistics load asynchronously.
        TestBackend.waitFor(() -> findText(store, STORE) != null);
        assertNotNull(findText(stats.findViewById(R.id.item_coins), "30"));
        assertEquals("今日统计", ((BackBarView) stats.findViewById(R.id.back_bar)).getTitle().toString());
    }

    @Test
    public void saleTabModulesOpenThePlaceholder() {
        ShopMainActivity a = shopHome();
        a.findViewById(R.id.btn_sale).performClick();
        // The shop tab's txt_shop control turning disabled is taken as the sign the sale tab is
        // now selected.
        TestBackend.waitFor(() -> !a.findViewById(R.id.txt_shop).isEnabled());
        View sale = null;
        // The sale tab's view is taken from the MainSaleFragment; it stays null if none is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainSaleFragment) {
                sale = f.getView();
            }
        }
        ViewGroup row = (ViewGroup) ((ViewGroup) sale.findViewById(R.id.module_view)).getChildAt(0);
        // The three sale modules share one placeholder screen, told apart only by the title in its
        // back bar.
        String[] titles = {"老带新", "代理推广", "优惠券"};
        for (int i = 0; i < 3; i++) {
            row.getChildAt(i).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            UnDevelopActivity page = Robolectric.buildActivity(UnDevelopActivity.class, intent).setup().get();
            assertEquals(titles[i], ((BackBarView) page.findViewById(R.id.back_bar)).getTitle().toString());
            // Pressing the back button must finish the placeholder, and the next module is then
            // tried on the same home.
            page.findViewById(R.id.back_btn).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void scanRoutesByScanType() {
        ShopMainActivity a = shopHome();
        View scanModule = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.module_view)).getChildAt(0)).getChildAt(0);
        scanModule.performClick();
        // This code brings up the exchange dialog, which is dismissed before the next scan.
        scan(a, "EXA1B2C3D4");
        TestBackend.waitForDialog(ExchangePresentDialog.class::isInstance).dismiss();

        scanModule.performClick();
        scan(a, "MRAAAB");
        // Routing after a scan waits on the backend, so the test waits until an intent is queued
        // before reading it.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent machine = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanMachineActivity.class.getName(), machine.getComponent().getClassName());
        // The backend resolves this code to device 4001, handed to the machine screen as an extra.
        assertEquals(4001, machine.getIntExtra("extra.device.id", 0));

        scanModule.performClick();
        scan(a, "NOT-A-CODE");
        // An unknown code gives a toast and starts no screen.
        TestBackend.waitFor(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));

        // An operator (role flag 2) may not open a machine from a scan.
        AppState.getCurrentUser().setIndex(2);
        scanModule.performClick();
        scan(a, "MRAAAB");
        // The same code that opened the machine screen above is now refused with a toast.
        TestBackend.waitFor(() -> a.getString(R.string.scan_no_permission).equals(ShadowToast.getTextOfLatestToast()));
        // A refused scan must start nothing.
        assertEquals(null, next(a));
    }

    @Test
    public void assistantLandsOnItsHome() {
        Activity a = landAs("13800000002", MainAssistantActivity.class);
        assertEquals(STORE, ((TextView) a.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // The assistant's module list fills asynchronously with six entries, opened here in list
        // order.
        TestBackend.waitFor(() -> grid.getChildCount() == 6);
        Class<?>[] screens = {CoinActivity.class, AddRecordListActivity.class, GiftActivity.class,
                ExchangePresentActivity.class, AddTicketListActivity.class, MachineActivity.class};
        for (int i = 0; i < 6; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        a.findViewById(R.id.btn_scan).performClick();
        // The assistant's own scan button routes a machine code the same way as the owner's scan
        // module.
        scan(a, "MRAAAB");
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ScanMachineActivity.class.getName(), next(a));
        logout(a);
    }

    @Test
    public void partnerLandsOnItsHome() {
        Activity a = landAs("13800000003", MainPartnerActivity.class);
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // The partner's home shows a single module, the exchange one.
        TestBackend.waitFor(() -> grid.getChildCount() == 1);
        assertNotNull(findText(grid, a.getString(R.string.game_main_shop_module_exchange)));
        grid.getChildAt(0).performClick();
        assertEquals(ExchangePresentActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_scan).performClick();
        scan(a, "EXA1B2C3D4");
        // The exchange code opens the exchange dialog on the partner's home as well; it is left
        // open before logout.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExchangePresentDialog);
        logout(a);
    }
}
