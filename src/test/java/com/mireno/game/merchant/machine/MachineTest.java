/*
 * Robolectric tests for the device screens of stores 2001 and 2004, driven along the path a user
 * takes through them. They cover the list reached from the store home, search, the add flow with
 * its type, model and package pickers, the detail pager with guarantee and pulse-coin settings,
 * and the scan result screen. Each test resets the server and logs the owner in bound to store
 * 2001, so devices added or edited in one test do not reach another. follow chains screens by
 * waiting for the next intent that names a class and building that activity. pickRow and
 * pickPackage run pickers started for a result and hand their result back. ask then reads what the
 * server saved through the app's own request tasks and requires code 0.
 */
package com.mireno.game.merchant.machine;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.cyneno.IHttpTask;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelEditActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachinePulseCoinsActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineRechargeSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectActivity;
import com.mireno.game.merchant.machine.search.MachineSearchActivity;
import com.mireno.game.merchant.main.ShopMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import app.device.request.GetDeviceDetailTask;
import app.device.request.GetLeastCoinsTask;
import app.device.request.GetPulseCoinsTask;
import app.model.BaseResponse;
import backend.BackendServer;
import machine.data.DeviceCountHolder;
import machine.data.DeviceDetailHolder;
import machine.data.RechargeConfigHolder;

/** Devices (stores 2001 and 2004): list, search, add, details, guarantee settings, pulse coins, scan. */
@RunWith(RobolectricTestRunner.class)
public class MachineTest {

    /**
     * Static because it is started once in the class setup and shared by every test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // Resetting first restores the seeded devices; the tests add devices 4007 and 4008 and
        // change 4001 and 4009.
        backend.reset();
        TestBackend.loginAs(OWNER, "123456", 2001);
    }

    private static final String OWNER = "13800000001";

    /** Logs in, opens the store's home and taps its module 6, as the user reaches the device list. */
    private static MachineActivity machinesFromHome(String phone, int store) {
        // Each call logs in again, so a test can switch to another account and store than the
        // default one.
        TestBackend.loginAs(phone, "123456", store);
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        TextView name = (TextView) home.findViewById(R.id.shop_name);
        // Waits for the store name to load before the module grid is tapped.
        waitFor(() -> name.getText().length() > 0);
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.module_view);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(2).performClick();
        // The grid's second row, third cell (both zero-based as indexed), is the module tapped;
        // the next screen must be the device list.
        return follow(home, MachineActivity.class);
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started, past the home's permission request (an intent to no class of the app). */
    private static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Skips intents with no component, such as the permission request, and returns null once
        // no intent remains.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Waits for the next screen the activity starts, checks which one it is and opens it. */
    private static <A extends Activity> A follow(Activity from, Class<A> screen) {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(from)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The value column of a detail row. */
    private static String value(View root, int itemId) {
        return text(root.findViewById(itemId), R.id.item_value);
    }

    private static ListView listOf(View root) {
        return ((PullToReflashView) root.findViewById(R.id.pull_reflash)).getListView();
    }

    /** A list row as the user sees it: number|model|coins|tickets|rate. */
    private static String row(ListView list, int position) {
        // Passing a null convertView builds a fresh row each call, so the row reflects the
        // adapter's current data.
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.txt_machine_no) + "|" + text(v, R.id.txt_machine_model) + "|" + text(v, R.id.txt_machine_coin)
                + "|" + text(v, R.id.txt_machine_coupon) + "|" + text(v, R.id.txt_machine_rate);
    }

    /** The list holds that many rows of data (not its no-data row). */
    private static boolean shows(ListView list, int rows) {
        ListAdapter a = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping reaches the app's
        // BaseListAdapter, so a no-data row is not counted as a device.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return !((BaseListAdapter<?>) a).isNoData() && a.getCount() == rows;
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the id, and the list's item click listener fires as on a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Asks the stand-in through one of the app's own requests. */
    private static <T extends BaseResponse> T ask(Function<com.cyneno.ResponseCallback<T>, IHttpTask> task) {
        AtomicReference<T> reply = new AtomicReference<>();
        // reply::set becomes the task's callback, so the reply lands in the reference that waitFor
        // polls.
        HttpTaskManager.getInstance().submitTask(task.apply(reply::set));
        waitFor(() -> reply.get() != null);
        // Every reply read this way must carry code 0, so a failed read stops the test here.
        assertEquals(0, reply.get().getCode());
        return reply.get();
    }

    private static MachineBean device(int id) {
        DeviceDetailHolder h = ask(cb -> new GetDeviceDetailTask(cb, id, 0, 0));
        return h.getDevice();
    }

    private static RechargeConfigHolder guarantee(int id) {
        // The reply holds the device's guarantee settings: minimum coins, consume type, package
        // config id and package name.
        return ask(cb -> new GetLeastCoinsTask(cb, id));
    }

    @Test
    public void listShowsStoreDevicesAndCount() {
        MachineActivity a = machinesFromHome(OWNER, 2001);
        ListView list = listOf(a.getWindow().getDecorView());
        waitFor(() -> shows(list, 5));
        // The count line reports the same five devices the list shows.
        assertEquals("共 5 台游戏机", text(a.getWindow().getDecorView(), R.id.note));
        assertEquals("MRAAAB|双人娃娃机|568|0|0.00%", row(list, 0));
        assertEquals("MRAAAC|海洋推币机|1186|395|33.31%", row(list, 1));
    }

    @Test
    public void searchByNumberAndByModelOpensDetails() {
        MachineActivity list = open(MachineActivity.class, intent(MachineActivity.class));
        list.findViewById(R.id.search_view).findViewById(R.id.btn_search).performClick();
        MachineSearchActivity search = follow(list, MachineSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.input);
        input.setText("aaad");
        // Search runs on the keyboard's search action; lowercase "aaad" must still find MRAAAD.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView byNo = listOf(page(search, 0));
        // The wait covers the row's number as well as the count, so a one-row list with other
        // content is not taken as the result.
        waitFor(() -> shows(byNo, 1) && row(byNo, 0).startsWith("MRAAAD"));
        assertEquals("MRAAAD|篮球机|248|70|28.23%", row(byNo, 0));

        input.setText("推币");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same text searched on the model tab, the pager's second page, finds the 推币 device.
        search.findViewById(R.id.btn_model).performClick();
        ListView byModel = listOf(page(search, 1));
        waitFor(() -> shows(byModel, 1) && row(byModel, 0).startsWith("MRAAAC"));
        tap(byModel, 0);
        Intent next = nextScreen(search);
        assertEquals(MachineDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the device id under machine.id; MRAAAC is device 4002.
        assertEquals(4002, next.getIntExtra("machine.id", 0));
        // The search screen finishes as it opens the details.
        assertTrue(search.isFinishing());
    }

    /** Picks a package on the picker the screen started for a result and hands the choice back. */
    private static void pickPackage(Activity from, boolean direct, int position) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        MachineRechargeSelectActivity picker = open(MachineRechargeSelectActivity.class, started.intent);
        // direct picks the direct-charge list, which holds one package; the other list holds two.
        ListView list = (ListView) picker.findViewById(direct ? R.id.lv_recharge_ing : R.id.lv_recharge_before);
        waitFor(() -> shows(list, direct ? 1 : 2));
        tap(list, position);
        picker.findViewById(R.id.right_text).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result code and data go back on the original request intent, as the
        // system would return them.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a row by its name (null: keeps the preselected one) on a type or model picker started for a result. */
    private static void pickRow(Activity from, Class<? extends Activity> screen, String name) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity picker = open(screen, started.intent);
        ViewGroup pool = (ViewGroup) picker.findViewById(R.id.item_pool);
        waitFor(() -> pool.getChildCount() > 0);
        // With name null the loop does not run, and the preselected row stays; every row whose
        // name matches is clicked.
        for (int i = 0; name != null && i < pool.getChildCount(); i++) {
            if (name.equals(text(pool.getChildAt(i), R.id.name))) {
                pool.getChildAt(i).performClick();
            }
        }
        picker.findViewById(R.id.right_text).performClick();
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** From the list's add button to the device form for a number; the number field takes letters only, 9 at most. */
    private static DeviceDetailsActivity addForm(MachineActivity list, String number) {
        list.findViewById(R.id.right_text).performClick();
        MachineAddActivity add = follow(list, MachineAddActivity.class);
        EditText input = (EditText) add.findViewById(R.id.input);
        // For MRNEWAA, the digit 7 is rejected and XYZ is cut at nine letters, so the field holds
        // MRNEWAAXY.
        input.setText(number);
        input.append("7");
        input.append("XYZ");
        assertEquals((number + "XYZ").substring(0, Math.min(9, number.length() + 3)), input.getText().toString());
        // Restores the plain number before adding.
        input.setText(number);
        add.findViewById(R.id.btn_add).performClick();
        return follow(add, DeviceDetailsActivity.class);
    }

    @Test
    public void addDeviceWithModelAndPackageJoinsTheList() {
        ActivityController<MachineActivity> screen =
                Robolectric.buildActivity(MachineActivity.class, intent(MachineActivity.class)).setup();
        MachineActivity list = screen.get();
        ListView rows = listOf(list.getWindow().getDecorView());
        waitFor(() -> shows(rows, 5));
        DeviceDetailsActivity form = addForm(list, "MRNEWAA");
        // The form fills the device type from the server for the number, so the type showing means
        // the form has loaded.
        waitFor(() -> "彩票机".equals(text(form.getWindow().getDecorView(), R.id.tv_device_type)));
        form.findViewById(R.id.rl_device_model).performClick();
        pickRow(form, MachineModelSelectActivity.class, null); // the device's model, 打地鼠, comes checked
        form.findViewById(R.id.rl_device_meal).performClick();
        // The second row of the two-package list, the one named 新店特惠 below.
        pickPackage(form, false, 1);
        assertEquals("打地鼠", text(form.getWindow().getDecorView(), R.id.tv_device_model));
        assertEquals("新店特惠", text(form.getWindow().getDecorView(), R.id.tv_device_meal));
        ((EditText) form.findViewById(R.id.et_mini_coin_number)).setText("3");
        form.findViewById(R.id.btn_setting_ok).performClick();
        waitFor(form::isFinishing);
        assertEquals("设备添加成功", ShadowToast.getTextOfLatestToast());

        // After a pause and resume, the list must show the sixth device, which the server reads
        // back as 4007.
        screen.pause().resume();
        waitFor(() -> shows(rows, 6));
        assertEquals("MRNEWAA|打地鼠|0|0|0.00%", row(rows, 5));
        RechargeConfigHolder settings = guarantee(4007);
        assertEquals(3, settings.getLeastCoins());
        // 9003 is the config id of the package picked above.
        assertEquals(9003, settings.getRechargeConfigId());
    }

    @Test
    public void addFreeDeviceWithTypeAndName() {
        MachineActivity list = open(MachineActivity.class, intent(MachineActivity.class));
        DeviceDetailsActivity form = addForm(list, "mrnewbb");
        // The number typed in lowercase comes back on the form, compared ignoring case, and this
        // device's form shows the name row.
        waitFor(() -> "MRNEWBB".equalsIgnoreCase(text(form.getWindow().getDecorView(), R.id.tv_device_no))
                && form.findViewById(R.id.rl_device_name).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.rl_device_type).performClick();
        pickRow(form, MachineTypeSelectActivity.class, "赛车");
        form.findViewById(R.id.rl_device_meal).performClick();
        pickPackage(form, true, 0);
        ((EditText) form.findViewById(R.id.et_device_name)).setText("摩托一号");
        ((EditText) form.findViewById(R.id.et_mini_coin_number)).setText("2");
        form.findViewById(R.id.btn_setting_ok).performClick();
        waitFor(form::isFinishing);
        MachineBean added = device(4008);
        assertEquals("摩托一号", added.getDeviceName());
        assertEquals("赛车", added.getType());
        // The single direct-charge package has config id 9002.
        assertEquals(9002, guarantee(4008).getRechargeConfigId());
    }

    @Test
    public void unknownNumberClosesTheFormWithTheMessage() {
        MachineActivity list = open(MachineActivity.class, intent(MachineActivity.class));
        DeviceDetailsActivity form = addForm(list, "NOSUCH");
        // An unknown number closes the form by itself, with the server's message in a toast.
        waitFor(form::isFinishing);
        assertEquals("设备编号不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first device of the store's list and opens its details for the list's range. */
    private static MachineDetailActivity firstDeviceDetails(String phone, int store, int devices) {
        MachineActivity list = machinesFromHome(phone, store);
        ListView rows = listOf(list.getWindow().getDecorView());
        waitFor(() -> shows(rows, devices));
        tap(rows, 0);
        MachineDetailActivity detail = follow(list, MachineDetailActivity.class);
        // The code row's value turns visible once the details have loaded, and the tests read
        // values only after that.
        waitFor(() -> page(detail, 0).findViewById(R.id.item_code).findViewById(R.id.item_value).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailsShowFiguresAndWhyAndLockEditsForStoreType1() {
        MachineDetailActivity detail = firstDeviceDetails(OWNER, 2001, 5);
        View base = page(detail, 0);
        assertEquals("MRAAAB", value(base, R.id.item_code));
        assertEquals("娃娃机", value(base, R.id.item_type));
        // The model value ends with two spaces, as the screen shows it.
        assertEquals("双人娃娃机  ", value(base, R.id.item_model));
        assertEquals("369", value(base, R.id.item_coin_online));
        assertEquals("199", value(base, R.id.item_coin_offline));
        assertEquals("0.00%", value(base, R.id.item_rate));

        // Tapping the rate row's title opens the app's WhyDialog.
        base.findViewById(R.id.item_rate).findViewById(R.id.item_title).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Store 2001 is of type 1: its devices' type and model rows offer no edit.
        assertEquals(View.GONE, base.findViewById(R.id.item_type).findViewById(R.id.arrow).getVisibility());
        // Drains the intents started earlier, so the check below sees only what the two taps
        // start.
        while (nextScreen(detail) != null) {
            // screens started before
        }
        base.findViewById(R.id.item_type).performClick();
        base.findViewById(R.id.item_model).performClick();
        assertEquals(null, nextScreen(detail));
    }

    @Test
    public void detailsChangeTypeAndRename() {
        // Account 13800000005 is bound to store 2004, whose single device, 4009, allows type and
        // model edits.
        MachineDetailActivity detail = firstDeviceDetails("13800000005", 2004, 1);
        View base = page(detail, 0);
        base.findViewById(R.id.item_type).performClick();
        MachineTypeSelectActivity types = follow(detail, MachineTypeSelectActivity.class);
        ViewGroup pool = (ViewGroup) types.findViewById(R.id.item_pool);
        waitFor(() -> pool.getChildCount() == 4);
        // Four types are offered, and the second one, read back from the server as 推币机, is picked.
        pool.getChildAt(1).performClick();
        types.findViewById(R.id.right_text).performClick();
        waitFor(types::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("推币机", device(4009).getType());

        base.findViewById(R.id.item_model).performClick();
        // The model row opens a rename screen prefilled with the device's name.
        MachineModelEditActivity rename = follow(detail, MachineModelEditActivity.class);
        EditText name = (EditText) rename.findViewById(R.id.input);
        assertEquals("欢乐抓抓", name.getText().toString());
        name.setText("欢乐推币");
        rename.findViewById(R.id.right_text).performClick();
        waitFor(rename::isFinishing);
        assertEquals("欢乐推币", device(4009).getDeviceName());
    }

    @Test
    public void guaranteeSettingsSavePoolCostTypeAndPackage() {
        MachineDetailActivity detail = firstDeviceDetails(OWNER, 2001, 5);
        // btn_surprise moves to the pager's second page, the guarantee settings, which load the
        // pool and the bound package.
        detail.findViewById(R.id.btn_surprise).performClick();
        View surprise = page(detail, 1);
        waitFor(() -> text(surprise, R.id.show_pool).equals("当前奖池：2游戏币") && "周末畅玩套餐".equals(text(surprise, R.id.sub_note)));
        assertTrue(((RadioButton) surprise.findViewById(R.id.btn_coin)).isChecked());

        // btn_edit is tapped twice: once to open the minimum input, then to save it, after which
        // the pool shows 8.
        surprise.findViewById(R.id.btn_edit).performClick();
        ((EditText) surprise.findViewById(R.id.min_input)).setText("8");
        surprise.findViewById(R.id.btn_edit).performClick();
        waitFor(() -> text(surprise, R.id.show_pool).equals("当前奖池：8游戏币"));
        assertEquals(8, guarantee(4001).getLeastCoins());

        surprise.findViewById(R.id.btn_auto).performClick();
        // Tapping btn_auto must set consume type 1 on the server.
        waitFor(() -> guarantee(4001).getConsumeType() == 1);

        surprise.findViewById(R.id.ll_select_recharge).performClick();
        MachineRechargeSelectActivity packages = follow(detail, MachineRechargeSelectActivity.class);
        ListView direct = (ListView) packages.findViewById(R.id.lv_recharge_ing);
        waitFor(() -> shows(direct, 1));
        tap(direct, 0);
        packages.findViewById(R.id.right_text).performClick();
        waitFor(packages::isFinishing);
        assertEquals("套餐绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("扫码直充", guarantee(4001).getName());
    }

    @Test
    public void pulseCoinsAreReadAndSavedButNotZero() {
        MachineDetailActivity detail = firstDeviceDetails(OWNER, 2001, 5);
        // Waits for the guarantee page to fill before the pulse-coin screen is opened.
        waitFor(() -> text(page(detail, 1), R.id.sub_note).length() > 0);
        detail.findViewById(R.id.right_text).performClick();
        MachinePulseCoinsActivity pulse = follow(detail, MachinePulseCoinsActivity.class);
        EditText count = (EditText) pulse.findViewById(R.id.tv_conin_count);
        // The screen loads the saved count, 1 for this device, into the field.
        waitFor(() -> "1".equals(count.getText().toString()));
        count.setText("0");
        pulse.findViewById(R.id.tv_save).performClick();
        // Zero is refused on the screen with a toast, and the screen stays open.
        assertEquals("投币数须大于 0", ShadowToast.getTextOfLatestToast());
        assertFalse(pulse.isFinishing());
        count.setText("5");
        pulse.findViewById(R.id.tv_save).performClick();
        waitFor(pulse::isFinishing);
        // The saved count is read back from the server with the app's own request.
        DeviceCountHolder saved = ask(cb -> new GetPulseCoinsTask(cb, 4001));
        assertEquals(5, saved.getCount());
    }

    @Test
    public void scannedDeviceShowsItsWorkFigures() {
        // The intent the home's scanner builds for a device code (scanType 1).
        ScanMachineActivity scan = open(ScanMachineActivity.class,
                intent(ScanMachineActivity.class).putExtra("extra.device.id", 4001));
        // The figures match device 4001 (MRAAAB), with the same online and offline coin counts as
        // on its detail page.
        View root = scan.getWindow().getDecorView();
        waitFor(() -> "MRAAAB".equals(value(root, R.id.item_code)));
        assertEquals("离线", value(root, R.id.item_status));
        assertEquals("88", value(root, R.id.item_user_join));
        assertEquals("369", value(root, R.id.item_coin_online));
        assertEquals("199", value(root, R.id.item_coin_offline));
    }

    /** The view of a pager tab of the screen. */
    private static View page(FragmentActivity a, int tab) {
        // Relies on the fragment list being in tab order: tab 0 is the base information page and
        // tab 1 the guarantee page.
        return a.getSupportFragmentManager().getFragments().get(tab).getView();
    }
}
