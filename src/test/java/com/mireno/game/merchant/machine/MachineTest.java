package com.mireno.game.merchant.machine;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.cyneno.IHttpTask;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelEditActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachinePulseCoinsActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineRechargeSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectActivity;
import com.mireno.game.merchant.machine.search.MachineSearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** Devices of store 2001: list, search, add, details, guarantee settings, pulse coins, scan. */
@RunWith(RobolectricTestRunner.class)
public class MachineTest {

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

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows the screen the activity just started, checking which one it is. */
    private static <A extends Activity> A follow(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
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
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.txt_machine_no) + "|" + text(v, R.id.txt_machine_model) + "|" + text(v, R.id.txt_machine_coin)
                + "|" + text(v, R.id.txt_machine_coupon) + "|" + text(v, R.id.txt_machine_rate);
    }

    /** The list holds that many rows of data (not its no-data row). */
    private static boolean shows(ListView list, int rows) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return !((BaseListAdapter<?>) a).isNoData() && a.getCount() == rows;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Asks the stand-in through one of the app's own requests. */
    @SuppressWarnings("unchecked")
    private static <T extends BaseResponse> T ask(Function<com.cyneno.ResponseCallback<T>, IHttpTask> task) {
        AtomicReference<T> reply = new AtomicReference<>();
        HttpTaskManager.getInstance().submitTask(task.apply(reply::set));
        waitFor(() -> reply.get() != null);
        assertEquals(0, reply.get().getCode());
        return reply.get();
    }

    private static MachineBean device(int id) {
        DeviceDetailHolder h = ask(cb -> new GetDeviceDetailTask(cb, id, 0, 0));
        return h.getDevice();
    }

    private static RechargeConfigHolder guarantee(int id) {
        return ask(cb -> new GetLeastCoinsTask(cb, id));
    }

    private static MachineDetailActivity detail(int id, int tab) {
        return open(MachineDetailActivity.class, intent(MachineDetailActivity.class)
                .putExtra("machine.id", id).putExtra("extra.show.tab", tab));
    }

    @Test
    public void listShowsStoreDevicesAndCount() {
        MachineActivity a = open(MachineActivity.class, intent(MachineActivity.class));
        ListView list = listOf(a.getWindow().getDecorView());
        waitFor(() -> shows(list, 5));
        assertEquals("共 5 台游戏机", text(a.getWindow().getDecorView(), R.id.note));
        assertEquals("MRAAAB|双人娃娃机|568|0|0.00%", row(list, 0));
        assertEquals("MRAAAC|海洋推币机|1186|395|33.31%", row(list, 1));
    }

    @Test
    public void searchByNumberAndByModelOpensDetails() {
        MachineActivity list = open(MachineActivity.class, intent(MachineActivity.class));
        ((View) list.findViewById(R.id.search_view).findViewById(R.id.btn_search)).performClick();
        MachineSearchActivity search = follow(list, MachineSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.input);
        input.setText("aaad");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView byNo = listOf(page(search, 0));
        waitFor(() -> shows(byNo, 1) && row(byNo, 0).startsWith("MRAAAD"));
        assertEquals("MRAAAD|篮球机|248|70|28.23%", row(byNo, 0));

        input.setText("推币");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.btn_model).performClick();
        ListView byModel = listOf(page(search, 1));
        waitFor(() -> shows(byModel, 1) && row(byModel, 0).startsWith("MRAAAC"));
        tap(byModel, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MachineDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4002, next.getIntExtra("machine.id", 0));
        assertTrue(search.isFinishing());
    }

    /** The view of a pager tab of the screen. */
    private static View page(android.support.v4.app.FragmentActivity a, int tab) {
        return a.getSupportFragmentManager().getFragments().get(tab).getView();
    }
}
