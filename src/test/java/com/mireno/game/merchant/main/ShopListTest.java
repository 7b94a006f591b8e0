/*
 * Robolectric tests that drive the store list screen against a backend started once for the class,
 * with a fresh login before each test. Each test builds a screen with setup(), then polls with
 * TestBackend.waitFor until the asynchronous replies have landed, because requests finish off the
 * test thread. The list, openList and tap helpers reach the ListView inside its pull-to-refresh
 * wrapper, wait for a given row count, and click a freshly built row. The tests check row texts,
 * reloading on resume and on a pull gesture, an error toast, the empty state's logout, the search
 * dialog, and what opens for an open store versus one under audit. For those last cases they also
 * check which activity starts next and which store id is saved for user 1001.
 */
package com.mireno.game.merchant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.cyneno.common.ui.PullToRefresh;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.SingleImageDialog;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.WelcomeActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.login.UserLoginActivity;
import com.mireno.game.merchant.shop.ShopNoDataView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.account.request2.RegisterRequest;
import app.account.request2.SendSmsCodeRequest;
import app.db.UserLoginDao;
import backend.BackendServer;

/** The store list: listing, search, opening an open store or one under audit. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    /**
     * Backend handle shared by all tests; userWithNoStoreSeesLogout reads the SMS code it issued
     * through it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    /**
     * Runs before each test, so every test starts logged in as the same seeded owner.
     */
    @Before
    public void owner() {
        TestBackend.loginAs("13800000001", "123456", 0);
    }

    /**
     * The ListView sits inside the PullToReflashView found under R.id.pull_reflash, so it is
     * reached through that wrapper's getListView.
     */
    private static ListView list(Activity a) {
        return ((PullToReflashView) a.findViewById(R.id.pull_reflash)).getListView();
    }

    /**
     * Both conditions must hold: reaching count rows is not enough while the adapter still reports
     * its no-data state. Returns the controller's activity, so callers can build and wait in one
     * expression.
     */
    private static ShopListActivity openList(ActivityController<ShopListActivity> c, int count) {
        final ShopListAdapter adapter = (ShopListAdapter) list(c.get()).getAdapter();
        TestBackend.waitFor(() -> !adapter.isShowingNoData() && adapter.getItemCount() == count);
        return c.get();
    }

    /**
     * Builds a new row view for the position instead of using an attached child, then clicks it
     * through the list, so the list's item-click listener runs as for a user tap; the position is
     * also passed as the id.
     */
    private static View tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    /** The view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        // Depth-first search: root itself is checked before its children, the first match in child
        // order wins, and only a whole-text match counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsMyStoresAndReloadsOnResumeAndPull() {
        // setup() runs create, start and resume, so the first page is requested here.
        ActivityController<ShopListActivity> c = Robolectric.buildActivity(ShopListActivity.class).setup();
        ShopListActivity a = openList(c, 3);
        // Row 0 is the first seeded store; its balance is shown with a currency prefix and two
        // decimals.
        ShopListItemView row = (ShopListItemView) list(a).getAdapter().getView(0, null, list(a));
        assertEquals("星光电玩城(万达店)", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("余额：¥12580.50", ((TextView) row.findViewById(R.id.balance)).getText().toString());
        // Row 2 is the seeded store whose audit failed, and its status line says so.
        View audit = list(a).getAdapter().getView(2, null, list(a));
        assertEquals("状态：审核未通过", ((TextView) audit.findViewById(R.id.status)).getText().toString());
        assertEquals("共 3 家门店", ((TextView) a.findViewById(R.id.note)).getText().toString());

        ShopListAdapter adapter = (ShopListAdapter) list(a).getAdapter();
        // With the adapter emptied by hand, only a fresh fetch on resume can bring it back to 3
        // rows, which proves that resume reloads.
        adapter.clearItems();
        TestBackend.waitFor(() -> adapter.getItemCount() == 0);
        c.pause().resume();
        openList(c, 3);

        adapter.clearItems();
        TestBackend.waitFor(() -> adapter.getItemCount() == 0);
        // the emptied list's load-more row asks for page 2; its empty reply lands before the pull,
        // so that it cannot replace the pull's reply
        adapter.getView(0, null, list(a));
        // The adapter must be in its no-data state before the pull starts, so that the pull alone
        // refills it.
        TestBackend.waitFor(adapter::isShowingNoData);
        PullToRefresh pull = (PullToRefresh) a.findViewById(R.id.refresh_pool);
        // All four events share one down time and are spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        // A downward drag of 800 px in total: down at 100, moves at 120 and 400, up at 900.
        int[] ys = {100, 120, 400, 900};
        for (int i = 0; i < ys.length; i++) {
            // i = 0 gives DOWN, i = 3 gives UP, and i = 1 and 2 give MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 200, ys[i], 0));
        }
        // The refresh is already running right after UP, before its reply arrives.
        assertTrue(pull.isRefreshing());
        // The pull's reply refills the 3 rows, and then the spinner must stop.
        openList(c, 3);
        TestBackend.waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void storeListErrorShowsItsMessage() {
        // The session belongs to user 1001; a list asked for under another user id is refused.
        AppState.getCurrentUser().setTotal(1005);
        // The first load asks for the list under id 1005, and the refusal's server message comes
        // back as a toast.
        Robolectric.buildActivity(ShopListActivity.class).setup();
        TestBackend.waitFor(() -> "无权访问该用户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userWithNoStoreSeesLogout() throws Exception {
        // Set by each request's callback; it is cleared between the two requests so each wait sees
        // its own reply.
        final AtomicBoolean sent = new AtomicBoolean();
        // An SMS code is requested first because registering needs the code, which is then read
        // back from the backend with smsCode.
        HttpTaskManager.getInstance().submitTask(new SendSmsCodeRequest(new callback.ResponseCallback(null) {
            @Override
            public void onFinish(app.model.BaseResponse r) {
                sent.set(true);
            }
        }, "13900000009", 0));
        TestBackend.waitFor(sent::get);
        sent.set(false);
        // Registers a new account, passing the password twice and a nickname together with the
        // issued code.
        HttpTaskManager.getInstance().submitTask(new RegisterRequest(new callback.ResponseCallback(null) {
            @Override
            public void onFinish(app.model.BaseResponse r) {
                sent.set(true);
            }
        }, "13900000009", "123456", "123456", "新店主", server.smsCode("13900000009")));
        TestBackend.waitFor(sent::get);
        // The new account owns no stores.
        TestBackend.loginAs("13900000009", "123456", 0);

        ShopListActivity a = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        ListView list = list(a);
        ShopListAdapter adapter = (ShopListAdapter) list.getAdapter();
        TestBackend.waitFor(() -> "共 0 家门店".equals(((TextView) a.findViewById(R.id.note)).getText().toString()));
        // With no stores, position 0 is the ShopNoDataView, which carries the logout button.
        View empty = adapter.getView(0, null, list);
        assertTrue(empty instanceof ShopNoDataView);
        empty.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its fire_ok text inside the dialog's decor view.
        findText(dialog.getWindow().getDecorView(), a.getString(R.string.fire_ok)).performClick();
        // Logging out finishes the screen, starts the login screen and resets the current user's
        // total to 0.
        TestBackend.waitFor(() -> a.isFinishing());
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, AppState.getCurrentUser().getTotal());
    }

    @Test
    public void searchByNameOpensTheHit() {
        ShopListActivity a = openList(Robolectric.buildActivity(ShopListActivity.class).setup(), 3);
        a.findViewById(R.id.btn_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        input.setText("步行街");
        // The search is triggered through the keyboard's search action on the input field, not by
        // a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Hits appear in the dialog's own pull-to-refresh list, which uses the same adapter type
        // as the main list.
        ListView hits = ((PullToReflashView) dialog.findViewById(R.id.pull_reflash)).getListView();
        ShopListAdapter adapter = (ShopListAdapter) hits.getAdapter();
        TestBackend.waitFor(() -> !adapter.isShowingNoData() && adapter.getItemCount() == 1);
        assertEquals("星光电玩城(步行街店)", adapter.getItem(0).getName());

        // Tapping the hit closes the dialog, opens the shop home and saves 2002 as user 1001's
        // store.
        tap(hits, 0);
        assertTrue(!dialog.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2002, UserLoginDao.getInstance().getShopId(1001));
    }

    @Test
    public void openStoreIsBoundAndNextStartGoesThere() {
        ShopListActivity a = openList(Robolectric.buildActivity(ShopListActivity.class).setup(), 3);
        // Row 0 is an open store. Tapping it binds store 2001 both in UserLoginDao and as the
        // current user's level.
        tap(list(a), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2001, UserLoginDao.getInstance().getShopId(1001));
        assertEquals(2001, AppState.getCurrentUser().getLevel());

        // A fresh welcome screen reads that saved binding and goes straight to the shop home,
        // keeping level 2001.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestBackend.waitFor(welcome::isFinishing);
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2001, AppState.getCurrentUser().getLevel());
    }

    @Test
    public void storeUnderAuditShowsItsProfile() {
        ShopListActivity a = openList(Robolectric.buildActivity(ShopListActivity.class).setup(), 3);
        // Row 2 is under audit, so tapping it opens the audit screen and does not save 2003 as the
        // user's store.
        tap(list(a), 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopAuditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserLoginDao.getInstance().getShopId(1001) != 2003);

        // The audit screen is built from the intent that the list started, so it receives the
        // store id from it.
        ShopAuditActivity audit = Robolectric.buildActivity(ShopAuditActivity.class, next).setup().get();
        TextView status = (TextView) audit.findViewById(R.id.status);
        // The status line stays hidden until the store's profile has loaded.
        TestBackend.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("审核未通过：营业执照照片不清晰，请重新上传", status.getText().toString());
        assertEquals("星光电玩城(新区店)", ((TextView) audit.findViewById(R.id.txt_shop_name)).getText().toString());
        assertEquals("杭州市余杭区文一西路1500号", ((TextView) audit.findViewById(R.id.txt_address)).getText().toString());
        // For this seeded store, the licence number field shows "--".
        assertEquals("--", ((TextView) audit.findViewById(R.id.txt_business_licence)).getText().toString());

        // Tapping the licence image opens a SingleImageDialog.
        audit.findViewById(R.id.img_business_licence).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof SingleImageDialog);
        assertTrue(viewer.isShowing());

        // opened without a store id, the screen closes before its views are looked up
        assertTrue(Robolectric.buildActivity(ShopAuditActivity.class).create().destroy().get().isFinishing());
    }
}
