/*
 * Robolectric tests for the shop home's recharge package screens, run against store 2001's seeded
 * packages with the backend reset and logged in before each test. Small helpers read a TextView's
 * text by id, build list rows, join a list's names with "|", find dialog buttons by their text,
 * and build the activity that a screen started, from that screen's intent. openPackages waits
 * until both package lists show the expected names, and openDetail continues from there into
 * package 9001's detail screen. The tests follow a user through several flows: adding a direct
 * package via the style filter and style grid, adding, editing and deleting package items,
 * renaming and changing the coin option, and opening bound devices. They also check that a package
 * with bound devices cannot be deleted while one without them can.
 */
package com.mireno.game.merchant.recharge;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;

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

/** Module 3 of the shop home against store 2001's seeded packages (9001 and 9003 recharge, 9002 direct). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Started once for the class and shared by every test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // Each test starts from a reset backend, logged in to store 2001.
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    /**
     * Returns "" when no view has that id, so the joined strings in the asserts compare instead of
     * throwing; a view with that id that is not a TextView fails the cast.
     */
    private static String text(View root, int id) {
        TextView v = (TextView) root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /**
     * Searches the whole window through the decor view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Builds a new view for the position from the adapter, independent of which rows are attached.
     */
    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The names in a list, "|"-joined. */
    private static String rows(AbsListView list, int id) {
        // Rows A and B give "A|B"; an empty list gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : "|").append(text(row(list, i), id));
        }
        return s.toString();
    }

    /** Taps the button with this text in the latest dialog. */
    private static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        // The label doubles as the failure message, so a missing button is named in the report.
        assertNotNull(label, button);
        button.performClick();
    }

    private static View find(View v, String label) {
        // contentEquals compares the CharSequence from getText directly; only a whole-text match
        // counts.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Asserts that the started intent targets type, then builds and sets up that activity from the
     * same intent, so its extras reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Seeded state: two recharge packages in the "before" list and one direct package.
     */
    private static ActivityController<RechargeActivity> openPackages() {
        return openPackages("周末畅玩套餐|新店特惠", "扫码直充");
    }

    /** Module 3's screen, once its two lists show these package names. */
    private static ActivityController<RechargeActivity> openPackages(String beforeNames, String directNames) {
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
        ListView before = (ListView) c.get().findViewById(R.id.lv_recharge_before);
        ListView direct = (ListView) c.get().findViewById(R.id.lv_recharge_ing);
        // Both lists load asynchronously, so the wait covers both of them.
        waitFor(() -> rows(before, R.id.note).equals(beforeNames) && rows(direct, R.id.note).equals(directNames));
        return c;
    }

    /** The detail screen of the seeded "周末畅玩套餐" (9001), opened by its row's "look" button. */
    private static ActivityController<RechargePackageDetailActivity> openDetail() {
        RechargeActivity a = openPackages().get();
        // Row 0 of the "before" list is package 9001; its look button opens the detail screen.
        row((ListView) a.findViewById(R.id.lv_recharge_before), 0).findViewById(R.id.btn_look).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ActivityController<RechargePackageDetailActivity> c = Robolectric.buildActivity(RechargePackageDetailActivity.class, intent).setup();
        // The detail screen counts as loaded once its item-count title shows 3.
        waitFor(() -> text(c.get().findViewById(R.id.title_count), R.id.note).equals("套餐内容（3）"));
        return c;
    }

    /**
     * On the detail screen, pull_reflash is the ListView itself, not a PullToReflashView wrapper
     * as on the other screens.
     */
    private static ListView items(RechargePackageDetailActivity d) {
        return (ListView) d.findViewById(R.id.pull_reflash);
    }

    @Test
    public void packagesInBeforeAndDirectLists() {
        // waits until the "before" list shows the two recharge packages and the direct list the direct one
        openPackages();
    }

    @Test
    public void newDirectPackageOpensItsDetailAndShowsInItsList() {
        ActivityController<RechargeActivity> list = openPackages();
        // right_text opens the add-package screen.
        list.get().findViewById(R.id.right_text).performClick();
        RechargePackageAddActivity add = next(list.get(), RechargePackageAddActivity.class);
        ((EditText) add.findViewById(R.id.et_pack_name)).setText("夜场套餐");
        // The property row opens the style filter screen for a result.
        add.findViewById(R.id.ll_package_property).performClick();
        Intent toStyle = shadowOf(add).getNextStartedActivity();
        RechargeStyleFilterActivity style = Robolectric.buildActivity(RechargeStyleFilterActivity.class, toStyle).setup().get();
        // btn_drict chooses direct start, and right_text confirms the choice and sets the result.
        style.findViewById(R.id.btn_drict).performClick();
        style.findViewById(R.id.right_text).performClick();
        // The filter's result code and intent are handed to the add screen through receiveResult,
        // since the two screens are built by separate controllers.
        shadowOf(add).receiveResult(toStyle, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
        waitFor(() -> text(add, R.id.tv_pack_style).equals("直接启动"));
        add.findViewById(R.id.tv_pack_next).performClick();

        RechargePackageAddDirectActivity grid = next(add, RechargePackageAddDirectActivity.class);
        AbsListView styles = (AbsListView) grid.findViewById(R.id.gv_product_style);
        // The grid holds four styles once loaded; position 1 is picked, and its name later shows
        // as the package number.
        waitFor(() -> styles.getAdapter().getCount() == 4);
        styles.performItemClick(row(styles, 1), 1, 1);
        grid.findViewById(R.id.tv_next_add).performClick();
        // The detail screen starts only after the asynchronous save, so the test waits for it
        // before following the intent.
        waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
        RechargePackageDetailActivity d = next(grid, RechargePackageDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_style_name).equals("夜场套餐"));
        // The new package shows direct start, the chosen style and zero items.
        assertEquals("启动方式：直接启动|套餐编号：清新蓝|套餐内容（0）", text(d, R.id.tv_detail_name) + "|"
                + text(d, R.id.tv_detail_style) + "|" + text(d.findViewById(R.id.title_count), R.id.note));

        // Resuming reloads the list, and the new package appears after the seeded direct one.
        list.pause().resume();
        ListView direct = (ListView) list.get().findViewById(R.id.lv_recharge_ing);
        waitFor(() -> rows(direct, R.id.note).equals("扫码直充|夜场套餐"));
    }

    @Test
    public void itemsAddEditAndDelete() {
        ActivityController<RechargePackageDetailActivity> detail = openDetail();
        RechargePackageDetailActivity d = detail.get();
        // Package 9001 is seeded with three items.
        assertEquals("小试牛刀|畅玩一下午|土豪包", rows(items(d), R.id.tv_package_name));

        d.findViewById(R.id.add_btn).performClick();
        RechargePackagePropertyAddActivity add = next(d, RechargePackagePropertyAddActivity.class);
        ((EditText) add.findViewById(R.id.et_property_name)).setText("夜猫子");
        ((EditText) add.findViewById(R.id.et_property_description)).setText("30元得36币");
        ((EditText) add.findViewById(R.id.tv_price)).setText("30");
        ((EditText) add.findViewById(R.id.tv_count)).setText("36");
        // Saving finishes the add screen and shows a success toast.
        add.findViewById(R.id.tv_ok).performClick();
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Tapping a row's text opens the same screen in edit mode, filled in with price 10.0 and
        // count 12.
        row(items(d), 0).findViewById(R.id.tv_package_text).performClick();
        RechargePackagePropertyAddActivity edit = next(d, RechargePackagePropertyAddActivity.class);
        assertEquals("小试牛刀|10.0|12", text(edit, R.id.et_property_name) + "|" + text(edit, R.id.tv_price)
                + "|" + text(edit, R.id.tv_count));
        ((EditText) edit.findViewById(R.id.et_property_name)).setText("尝鲜");
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(edit::isFinishing);

        // Resuming reloads the items: the renamed item stays first and the new one is added at the
        // end.
        detail.pause().resume();
        waitFor(() -> rows(items(d), R.id.tv_package_name).equals("尝鲜|畅玩一下午|土豪包|夜猫子"));
        // Deleting row 1 needs a confirm; afterwards the count title is back to 3.
        row(items(d), 1).findViewById(R.id.tv_package_cancel).performClick();
        tapInDialog("确定");
        waitFor(() -> rows(items(d), R.id.tv_package_name).equals("尝鲜|土豪包|夜猫子")
                && text(d.findViewById(R.id.title_count), R.id.note).equals("套餐内容（3）"));
    }

    @Test
    public void renameAndChangeStyle() {
        ActivityController<RechargePackageDetailActivity> detail = openDetail();
        RechargePackageDetailActivity d = detail.get();
        // The package starts as recharge start with a 50-for-65 coin option.
        assertEquals("启动方式：充值启动|套餐编号：50元65币", text(d, R.id.tv_detail_name) + "|" + text(d, R.id.tv_detail_style));
        d.findViewById(R.id.btn_name).performClick();
        RechargePackageNameEditActivity name = next(d, RechargePackageNameEditActivity.class);
        // The name editor opens filled in with the current name.
        assertEquals("周末畅玩套餐", text(name, R.id.et_package_name));
        ((EditText) name.findViewById(R.id.et_package_name)).setText("周末狂欢");
        name.findViewById(R.id.tv_next).performClick();
        waitFor(name::isFinishing);

        d.findViewById(R.id.btn_style).performClick();
        RechargePackAddRechargeActivity coins = next(d, RechargePackAddRechargeActivity.class);
        ListView options = ((PullToReflashView) coins.findViewById(R.id.pull_reflash)).getListView();
        // Four coin options load; position 0 is picked, and after the reload it shows as 10 for
        // 12.
        waitFor(() -> options.getAdapter().getCount() == 4);
        options.performItemClick(row(options, 0), 0, 0);
        coins.findViewById(R.id.tv_next).performClick();
        waitFor(coins::isFinishing);

        detail.pause().resume();
        waitFor(() -> text(d, R.id.tv_style_name).equals("周末狂欢") && text(d, R.id.tv_detail_style).equals("套餐编号：10元12币"));
    }

    @Test
    public void boundDevicesOpenDeviceDetails() {
        ActivityController<RechargePackageDetailActivity> detail = openDetail();
        RechargePackageDetailActivity d = detail.get();
        // The device button's label carries the bound-device count, here 2.
        assertEquals("绑定设备（2）", text(d.findViewById(R.id.btn_device_list), R.id.note));
        d.findViewById(R.id.btn_device_list).performClick();
        RechargeBindDeviceListActivity b = next(d, RechargeBindDeviceListActivity.class);
        ListView list = ((PullToReflashView) b.findViewById(R.id.pull_reflash)).getListView();
        // The package's two bound devices, listed by code.
        waitFor(() -> rows(list, R.id.txt_code).equals("MRAAAB|MRAAAC"));
        assertEquals("一号娃娃机|星光电玩城(万达店)|已绑定设备（2）", text(row(list, 0), R.id.txt_device) + "|"
                + text(row(list, 0), R.id.txt_store) + "|" + text(b.findViewById(R.id.title_exchange), R.id.note));
        // Tapping the second device opens its machine detail with machine.id 4002.
        list.performItemClick(row(list, 1), 1, 1);
        Intent machine = shadowOf(b).getNextStartedActivity();
        assertEquals(MachineDetailActivity.class.getName(), machine.getComponent().getClassName());
        assertEquals(4002, machine.getIntExtra("machine.id", 0));
    }

    @Test
    public void deletePackageUnlessDevicesAreBound() {
        RechargeActivity a = openPackages().get();
        ListView before = (ListView) a.findViewById(R.id.lv_recharge_before);
        // Package 9001 has bound devices, so after the confirm a second dialog offers to view them
        // instead of deleting.
        row(before, 0).findViewById(R.id.btn_cancel).performClick();
        tapInDialog("确定");
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看绑定设备") != null);
        tapInDialog("查看绑定设备");
        Intent devices = shadowOf(a).getNextStartedActivity();
        // That dialog's button opens the bound-device list for config 9001.
        assertEquals(9001, devices.getIntExtra(RechargeBindDeviceListActivity.RECHARGE_CONFIG_ID_EXTRA, 0));

        // Row 1 has no bound devices, so it is deleted, leaving one name and a success toast.
        row(before, 1).findViewById(R.id.btn_cancel).performClick();
        tapInDialog("确定");
        waitFor(() -> rows(before, R.id.note).equals("周末畅玩套餐"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A newly built screen shows the same lists, so the deletion holds on the backend.
        openPackages("周末畅玩套餐", "扫码直充");
    }
}
