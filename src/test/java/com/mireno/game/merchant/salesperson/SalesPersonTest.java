/*
 * Robolectric tests drive the cashier and cooperator management screens against a local test
 * backend, logged in as store 2001's owner. Each test reaches the screens from the home's module
 * grid or from a launch link through the welcome screen. It then adds, edits, searches and deletes
 * through real clicks and checks what the rows render. The helpers chain together: follow polls
 * for the next started intent that names a component and builds that activity, tab and listOf
 * locate a tab's list, shows waits for the adapter's data, and person turns a row into one
 * comparable string. The backend starts once per class and is reset before every test, so each
 * test begins from the same seeded lists.
 */
package com.mireno.game.merchant.salesperson;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.WelcomeActivity;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerAddActivity;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerAddSecondActivity;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerDialog;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerEditActivity;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerListFragment;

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

import backend.BackendServer;

/** Store 2001's cashiers (tab 0) and cooperators (tab 1), run by its owner from the home's module 8. */
@RunWith(RobolectricTestRunner.class)
public class SalesPersonTest {

    /**
     * Shared by all tests in the class; reset in reset so that rows added or deleted by one test
     * never reach the next.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void reset() throws Exception {
        // Reset comes before login so the session is opened against freshly seeded data rather
        // than what the previous test left.
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    /** Opens the home and taps module 8; the controller lets a test bring the screen back to the front. */
    private static ActivityController<SalesPersonActivity> staffFromHome() {
        // setup drives the home through create, start and resume; the module grid is tapped only
        // once the shop name shows, after the home's data has loaded.
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        TextView name = (TextView) home.findViewById(R.id.shop_name);
        waitFor(() -> name.getText().length() > 0);
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.module_view);
        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
        Intent next = nextScreen(home);
        assertEquals(SalesPersonActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity so tests can call pause().resume(),
        // which brings the screen back and makes the lists reload after an add, edit or delete.
        return Robolectric.buildActivity(SalesPersonActivity.class, next).setup();
    }

    /** The next screen started, past the home's permission request (an intent to no class of the app). */
    private static Intent nextScreen(Activity from) {
        // Each call pops one intent from the activity's started queue. Intents with no component,
        // such as the home's permission request, are skipped, and null comes back once the queue
        // is empty.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Waits for the next screen the activity starts, checks which one it is and opens it. */
    private static <A extends Activity> A follow(Activity from, Class<A> screen) {
        // A one-element array lets the lambda store the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Polls until an intent naming a class shows up; intents popped while polling are consumed
        // and not seen again.
        waitFor(() -> (next[0] = nextScreen(from)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The view of tab 0 (cashiers) or tab 1 (cooperators). */
    private static View tab(SalesPersonActivity a, int tab) {
        // Comparing the two booleans picks the SalesPartnerListFragment for tab 1 and, for tab 0,
        // the first fragment in manager order that is not one.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SalesPartnerListFragment == (tab == 1)) {
                return f.getView();
            }
        }
        // No matching fragment gives null, and listOf then fails on it.
        return null;
    }

    private static ListView tabList(SalesPersonActivity a, int tab) {
        return listOf(tab(a, tab));
    }

    private static ListView listOf(View root) {
        // The list is nested inside the pull-to-refresh view, so it is reached through that view's
        // getListView.
        return ((PullToReflashView) root.findViewById(R.id.pull_reflash)).getListView();
    }

    private static boolean shows(ListView list, int rows) {
        ListAdapter a = list.getAdapter();
        // A list with a header view wraps its adapter, and the header counts toward getCount.
        // Unwrapping reaches the app's adapter, so a list with one header and two data rows counts
        // 2 here, not 3.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // True only when the adapter reports data and the row count is exactly the number asked
        // for, so shows(list, 1) is false both for an empty list and for two rows.
        return !((BaseListAdapter<?>) a).isNoData() && a.getCount() == rows;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh view from the adapter with no recycled view, so rows can be read without
        // layout. Positions are those of the list's own adapter, which include any header:
        // position 0 of a header-wrapped list is the header.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row as the user reads it: name|id|phone. */
    private static String person(ListView list, int position) {
        View v = row(list, position);
        // Labels are part of the rendered text, so a seeded cashier reads as
        // "name|ID：1002|手机号：13800000002".
        return text(v, R.id.user_name) + "|" + text(v, R.id.user_id) + "|" + text(v, R.id.user_iphone);
    }

    private static View findText(View root, String text) {
        // Depth-first in child order; the first view whose full text equals the given text wins,
        // and the root itself is checked first.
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
        // Null when no view in the tree shows the text.
        return null;
    }

    /** Types a keyword into the search dialog of a tab and runs the search. */
    private static ListView search(SalesPersonActivity a, int tab, String keyword) {
        return search(tab(a, tab).findViewById(R.id.search_view), keyword);
    }

    /** Types a keyword into the dialog a search view opens and runs the search. */
    private static ListView search(View searchView, String keyword) {
        // The click opens a dialog, and the most recent dialog is taken to be the one it opened.
        searchView.findViewById(R.id.btn_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        input.setText(keyword);
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results list lives in the dialog's own window, so it is a different ListView from
        // the tab's list.
        return listOf(dialog.getWindow().getDecorView());
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Confirms the delete question of a row. */
    private static void confirmDelete(View row) {
        // The row's btn_cancel control opens the delete question, and "确定" is the text of its
        // confirm button.
        row.findViewById(R.id.btn_cancel).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void cashiersListAndSearchByPhoneOrName() {
        // The seeded store has two cashiers, with IDs 1002 and 1004 and phones ending in their
        // IDs.
        SalesPersonActivity staff = staffFromHome().get();
        ListView list = tabList(staff, 0);
        waitFor(() -> shows(list, 2));
        assertEquals("李小红|ID：1002|手机号：13800000002", person(list, 0));
        assertEquals("陈静|ID：1004|手机号：13800000004", person(list, 1));

        // "0004" occurs only in the second cashier's phone number, so exactly one hit is expected.
        ListView byPhone = search(staff, 0, "0004");
        waitFor(() -> shows(byPhone, 1));
        assertEquals("陈静|ID：1004|手机号：13800000004", person(byPhone, 0));
        // Closes the first search dialog so the next search opens and reads a new one.
        ShadowDialog.getLatestDialog().dismiss();
        ListView byName = search(staff, 0, "小红");
        // A name keyword matches the first seeded cashier only.
        waitFor(() -> shows(byName, 1) && person(byName, 0).startsWith("李小红"));
    }

    @Test
    public void cashierListFromLaunchLinkSearchesAndEditsAHit() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("merchant.back.page", "merchant://" + SalesPersonListActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        SalesPersonListActivity cashiers = follow(welcome, SalesPersonListActivity.class);
        // This screen has no tabs, so its list is found from the window's decor view.
        ListView list = listOf(cashiers.getWindow().getDecorView());
        waitFor(() -> shows(list, 2));

        ListView hits = search(row(list, 0), "0004"); // the search view is the list's header
        waitFor(() -> shows(hits, 1));
        assertEquals("陈静|ID：1004|手机号：13800000004", person(hits, 0));
        // Only the started intent is checked here; the edit screen itself is not opened.
        row(hits, 0).findViewById(R.id.btn_edit).performClick();
        assertEquals(SalesPersonEditActivity.class.getName(), nextScreen(cashiers).getComponent().getClassName());
    }

    @Test
    public void addCashierWithNewAccountShowsInList() {
        SalesPersonActivity staff = staffFromHome().get();
        // right_text opens the add screen of the tab that is showing, which starts on cashiers.
        staff.findViewById(R.id.right_text).performClick();
        SalesPersonAddActivity add = follow(staff, SalesPersonAddActivity.class);
        fill(add, R.id.et_user_name_text, "吴磊");
        fill(add, R.id.et_user_iphone_text, "13900000009");
        add.findViewById(R.id.btn_ok).performClick();
        // A phone with no account needs a second step that sets a password before the confirm
        // dialog.
        SalesPersonAddSecondActivity second = follow(add, SalesPersonAddSecondActivity.class);
        fill(second, R.id.et_user_possword_text, "654321");
        second.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitForDialog(SalesPersonDialog.class::isInstance).findViewById(R.id.btn_ok).performClick();
        // Pressing OK in the confirm dialog finishes the password step.
        assertTrue(second.isFinishing());

        // The password step starts the staff screen again, so the new list is read from that fresh
        // instance.
        SalesPersonActivity again = follow(second, SalesPersonActivity.class);
        ListView list = tabList(again, 0);
        // The new cashier is appended, making three rows with it at position 2.
        waitFor(() -> shows(list, 3));
        assertTrue(person(list, 2).startsWith("吴磊|"));
        assertTrue(person(list, 2).endsWith("13900000009"));
        // A login with the new phone and the password set in step two shows that the account was
        // really created.
        TestBackend.loginAs("13900000009", "654321", 0);
    }

    @Test
    public void takenPhoneIsRefusedAndAFreeAccountIsAddedWithoutPassword() {
        ActivityController<SalesPersonActivity> screen = staffFromHome();
        SalesPersonActivity staff = screen.get();
        staff.findViewById(R.id.right_text).performClick();
        SalesPersonAddActivity add = follow(staff, SalesPersonAddActivity.class);
        fill(add, R.id.et_user_name_text, "赵晓东");
        // This phone already belongs to an account the backend refuses here; the refusal comes as
        // a toast and the add screen stays open for another try.
        fill(add, R.id.et_user_iphone_text, "13800000003");
        add.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "该手机号已绑定其他店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        fill(add, R.id.et_user_name_text, "周明");
        // This phone has a free account, so the password step is skipped and the confirm dialog
        // comes straight from the add screen.
        fill(add, R.id.et_user_iphone_text, "13800000006");
        add.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitForDialog(SalesPersonDialog.class::isInstance).findViewById(R.id.btn_ok).performClick();
        assertTrue(add.isFinishing());
        // Brings the staff screen back so its cashier list reloads and shows the added row.
        screen.pause().resume();
        ListView list = tabList(staff, 0);
        waitFor(() -> shows(list, 3));
        // The added account keeps its own ID, 1006 here.
        assertEquals("周明|ID：1006|手机号：13800000006", person(list, 2));
    }

    @Test
    public void editAndDeleteCashier() {
        ActivityController<SalesPersonActivity> screen = staffFromHome();
        SalesPersonActivity staff = screen.get();
        ListView list = tabList(staff, 0);
        waitFor(() -> shows(list, 2));
        // Row 1 is the second seeded cashier; its edit button opens the edit screen filled from
        // that row.
        row(list, 1).findViewById(R.id.btn_edit).performClick();
        SalesPersonEditActivity edit = follow(staff, SalesPersonEditActivity.class);
        assertEquals("陈静", ((EditText) edit.findViewById(R.id.et_user_name_text)).getText().toString());
        fill(edit, R.id.et_user_name_text, "陈静怡");
        edit.findViewById(R.id.btn_ok).performClick();
        waitFor(edit::isFinishing);
        // "保存成功" is the toast shown after a successful save; it is checked once the edit screen
        // has finished.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        screen.pause().resume();
        waitFor(() -> shows(list, 2) && person(list, 1).startsWith("陈静怡|"));

        // Deletes row 0, leaving only the renamed cashier, which moves up to position 0.
        confirmDelete(row(list, 0));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().resume();
        waitFor(() -> shows(list, 1) && person(list, 0).startsWith("陈静怡|"));
    }

    @Test
    public void cooperatorsListSearchAndAddWithANote() {
        SalesPersonActivity staff = staffFromHome().get();
        // title_partner switches to tab 1, the cooperator list.
        staff.findViewById(R.id.title_partner).performClick();
        ListView list = tabList(staff, 1);
        waitFor(() -> shows(list, 1));
        // The single seeded cooperator shows its note with a "备注：" label.
        assertEquals("备注：周末礼品兑换", text(row(list, 0), R.id.user_remark));
        ListView found = search(staff, 1, "晓东");
        waitFor(() -> shows(found, 1) && person(found, 0).startsWith("赵晓东|ID：1003"));
        ShadowDialog.getLatestDialog().dismiss();

        // With the cooperator tab showing, the same right_text button opens the cooperator add
        // screen, which also takes a note.
        staff.findViewById(R.id.right_text).performClick();
        SalesPartnerAddActivity add = follow(staff, SalesPartnerAddActivity.class);
        fill(add, R.id.et_user_name_text, "吴磊");
        fill(add, R.id.et_user_iphone_text, "13900000010");
        fill(add, R.id.et_user_remark_text, "夜班兑换");
        add.findViewById(R.id.btn_ok).performClick();
        SalesPartnerAddSecondActivity second = follow(add, SalesPartnerAddSecondActivity.class);
        fill(second, R.id.et_user_possword_text, "654321");
        second.findViewById(R.id.btn_ok).performClick();
        // The cooperator flow uses its own confirm dialog class.
        TestBackend.waitForDialog(SalesPartnerDialog.class::isInstance).findViewById(R.id.btn_ok).performClick();

        SalesPersonActivity again = follow(second, SalesPersonActivity.class);
        ListView partners = tabList(again, 1);
        waitFor(() -> shows(partners, 2));
        assertTrue(person(partners, 1).startsWith("吴磊|"));
        // The note typed on the add screen appears on the new second row.
        assertEquals("备注：夜班兑换", text(row(partners, 1), R.id.user_remark));
    }

    @Test
    public void editCooperatorNoteAndDelete() {
        ActivityController<SalesPersonActivity> screen = staffFromHome();
        SalesPersonActivity staff = screen.get();
        staff.findViewById(R.id.title_partner).performClick();
        ListView list = tabList(staff, 1);
        waitFor(() -> shows(list, 1));
        row(list, 0).findViewById(R.id.btn_edit).performClick();
        SalesPartnerEditActivity edit = follow(staff, SalesPartnerEditActivity.class);
        // The edit screen is filled with the row's current note.
        assertEquals("周末礼品兑换", ((EditText) edit.findViewById(R.id.et_user_remark_text)).getText().toString());
        fill(edit, R.id.et_user_remark_text, "全天兑换");
        edit.findViewById(R.id.btn_ok).performClick();
        waitFor(edit::isFinishing);
        screen.pause().resume();
        // Polls the row's rendered note, since the reload after resume arrives asynchronously.
        waitFor(() -> "备注：全天兑换".equals(text(row(list, 0), R.id.user_remark)));

        confirmDelete(row(list, 0));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().resume();
        // Waits until the list no longer shows exactly one row, meaning the only cooperator is
        // gone.
        waitFor(() -> !shows(list, 1));
    }
}
