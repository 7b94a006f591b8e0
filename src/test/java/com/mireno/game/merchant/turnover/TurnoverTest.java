/*
 * Robolectric tests that drive the turnover screens of store 2001 against a backend started once
 * for the class. The screens covered are the range tab with its header totals, chart and day rows;
 * the day screen with its order list, search and coupon filter; one order's detail screen; and the
 * per-customer spending tab. Each test logs in again first. Tests move between screens by taking
 * the intent a click started and building the next activity from it. Loaded content arrives
 * asynchronously, so each check on it is first awaited with waitFor.
 */
package com.mireno.game.merchant.turnover;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineData;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.mireno.game.merchant.turnover.cost.UserCostFragment;
import com.mireno.game.merchant.turnover.detail.TurnoverDayDetailActivity;
import com.mireno.game.merchant.turnover.detail.TurnoverDayDetailFilterActivity;
import com.mireno.game.merchant.turnover.detail.TurnoverOrderDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Module 1 of the shop home, against the seeded orders of store 2001 (the seed's last day is today). */
@RunWith(RobolectricTestRunner.class)
public class TurnoverTest {

    /**
     * Starts the backend once before any test of the class, so every test reads the same seeded
     * data.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void login() {
        // Every expected figure below depends on this login to store 2001.
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    /** The text of a view, or "" where the row has no such view (the no-data row). */
    private static String text(View root, int id) {
        // Casting a null result is allowed, so only the null check decides the empty result.
        TextView v = (TextView) root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Searches the whole window, so title-bar views can be read as well as the content.
        return text(a.getWindow().getDecorView(), id);
    }

    private static ListView listIn(View root) {
        // Rows are read through the adapter of the wrapped list, so each one is inflated on demand
        // rather than taken from visible children.
        return ((PullToReflashView) root.findViewById(R.id.pull_reflash)).getListView();
    }

    /**
     * The calendar date daysAgo days before now, in the default time zone and in the day rows'
     * format; daysAgo 6 gives the first of the seven rows.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * The first attached fragment of the given type gives the root view. Failing with an
     * AssertionError reports a tab that never opened directly, not as a null view later.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The turnover tab as module 1 opens it, with its day rows loaded (7 days up to today). */
    private static ListView openTurnover(TurnoverActivity[] out) {
        // setup runs create, start and resume, so the default tab's fragment is attached before
        // the lookup below.
        out[0] = Robolectric.buildActivity(TurnoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class)).setup().get();
        ListView list = listIn(page(out[0], TurnoverFragment.class));
        // Eight adapter rows: the header at position 0, then seven day rows with the oldest first,
        // so today sits at position 7.
        waitFor(() -> list.getAdapter().getCount() == 8);
        return list;
    }

    /** Taps a day row of the turnover list and opens the day screen with the intent the tap built. */
    private static TurnoverDayDetailActivity openDay(int daysAgo) {
        TurnoverActivity[] a = new TurnoverActivity[1];
        ListView list = openTurnover(a);
        // Position 0 is the header, so daysAgo 0 gives 7 and daysAgo 6 gives 1.
        int position = 7 - daysAgo;
        // performItemClick fires the item listener with a freshly inflated row, so the tap builds
        // its intent without a real touch.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric records started activities instead of launching them. Replaying this intent
        // gives the day screen exactly the extras the tap built.
        Intent next = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(TurnoverDayDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TurnoverDayDetailActivity.class, next).setup().get();
    }

    /**
     * Types the keyword and submits it with the IME search action, the path a keyboard's search
     * key takes. Results appear in the dialog, which callers fetch as the latest dialog.
     */
    private static void search(View screen, String keyword) {
        screen.findViewById(R.id.btn_search).performClick();
        // The search dialog is the most recent one shown only if this runs right after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Checks the range tab's header totals and average, its first and last day rows, the chart's
     * highlight and marker after a tap, and the help dialog.
     */
    @Test
    public void rangeTotalsChartAndDays() {
        TurnoverActivity[] a = new TurnoverActivity[1];
        ListView list = openTurnover(a);
        View header = list.getAdapter().getView(0, null, list);
        // The header row is inflated once and then polled, because its views are filled only after
        // the data arrives.
        waitFor(() -> text(header, R.id.txt_sale).equals("670.00"));
        // 30-day average: (670 + 200 + 10) / 30
        assertEquals("29.33", text(header, R.id.txt_price));
        View first = list.getAdapter().getView(1, null, list);
        // Day rows print the date in yyyy-MM-dd as day() builds it and the income with a yuan sign
        // and two decimals.
        assertEquals(day(6) + "|¥150.00", text(first, R.id.txt_time) + "|" + text(first, R.id.txt_income));
        View today = list.getAdapter().getView(7, null, list);
        assertEquals(day(0) + "|¥110.00", text(today, R.id.txt_time) + "|" + text(today, R.id.txt_income));

        LineChart chart = (LineChart) header.findViewById(R.id.chart_view);
        // One data set, with one entry for each of the seven days.
        assertEquals(7, ((LineData) chart.getData()).getDataSetByIndex(0).getEntryCount());
        // Running past the draw-in lets the draw below render and hit-test the finished line.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the line's 900 ms draw-in
        int w = 320;
        int h = 220;
        // An unattached view has zero size, so the chart is measured and laid out at exactly 320
        // by 220; touch positions are mapped through this size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, w, h);
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        // This first draw computes the content area and value positions that the touch below is
        // matched against.
        chart.draw(canvas);
        // a tap near the sixth of seven days (yesterday, 50.00)
        long t = SystemClock.uptimeMillis();
        // 0.85 of 320 is 272 pixels across, which is nearest the sixth of the seven day points.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.85f, h / 2f, 0));
        // An up on the same spot 40 ms after the down forms a tap, which the chart turns into a
        // highlight.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * 0.85f, h / 2f, 0));
        // A second draw refreshes the marker with the highlighted entry before it is read.
        chart.draw(canvas);
        assertEquals(50f, chart.getHighlighted()[0].getY(), 0.001f);
        // Reflection reaches the chart's field named marker, so its text can be checked after the
        // redraw.
        MarkerView marker = ReflectionHelpers.getField(chart, "marker");
        // The marker prints the value without decimals: 50f shows as 50.
        assertEquals("50", text(marker, R.id.tvContent));

        header.findViewById(R.id.btn_turnover_why).performClick();
        // The check needs both the dialog type and isShowing, so a dialog that was built but not
        // shown fails it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks the day screen's order rows, then search, then the coupon filters on two different
     * days.
     */
    @Test
    public void dayOrdersByCouponKindAndSearch() {
        TurnoverDayDetailActivity d = openDay(0);
        ListView list = listIn(d.getWindow().getDecorView());
        // Both conditions must hold together, so the row is read only once the list and the title
        // agree on two orders.
        waitFor(() -> list.getAdapter().getCount() == 2 && text(d.findViewById(R.id.title_view), R.id.note).equals("订单明细（2）"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小飞侠|¥100.00（140 笔）|¥94.43",
                text(row, R.id.txt_name) + "|" + text(row, R.id.txt_income) + "|" + text(row, R.id.txt_real_income));

        // a search first, then a filter change, which hands the search its new settings
        search(d.getWindow().getDecorView(), "可乐");
        // The hits are in the search dialog's own pull-to-refresh list, not in the day screen's
        // list.
        ListView found = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        waitFor(() -> found.getAdapter().getCount() == 1 && text(found.getAdapter().getView(0, null, found), R.id.txt_name).equals("可乐"));
        // Closing the search dialog returns to the day screen before the filter screen is opened.
        ShadowDialog.getLatestDialog().dismiss();

        // The no-coupon option leaves a single order, and its detail shows neither coupon kind.
        assertEquals("可乐:无", filtered(d, R.id.btn_none, "可乐"));

        // two days back: a clerk coupon (阿杰) and a platform coupon (小飞侠)
        TurnoverDayDetailActivity d2 = openDay(2);
        // Each call opens a fresh filter screen on the same day screen. The "both" option lists
        // the two orders in the order given.
        assertEquals("小飞侠:平台", filtered(d2, R.id.btn_platform, "小飞侠"));
        assertEquals("阿杰:店员", filtered(d2, R.id.btn_server, "阿杰"));
        assertEquals("阿杰:店员,小飞侠:平台", filtered(d2, R.id.btn_both, "阿杰,小飞侠"));
    }

    /**
     * Picks a filter on the day screen's filter screen, waits for the listed names and gives each
     * order as name:kind, the kind of coupon its detail screen shows (平台, 店员 or 无).
     */
    private static String filtered(TurnoverDayDetailActivity d, int option, String names) {
        // The filter icon starts the filter screen, which is built from the intent the tap
        // recorded.
        d.findViewById(R.id.right_img).performClick();
        Intent toFilter = shadowOf(d).getNextStartedActivity();
        TurnoverDayDetailFilterActivity f = Robolectric.buildActivity(TurnoverDayDetailFilterActivity.class, toFilter).setup().get();
        f.findViewById(option).performClick();
        // right_text confirms the choice, which sets the filter screen's result.
        f.findViewById(R.id.right_text).performClick();
        // Robolectric does not pass results between separately built activities. The result code
        // and data are handed back by hand, as onActivityResult would receive them.
        shadowOf(d).receiveResult(toFilter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        ListView list = listIn(d.getWindow().getDecorView());
        StringBuilder listed = new StringBuilder();
        // The builder is cleared on each poll so that a partial list from an earlier poll never
        // matches. Polling stops once the comma-joined names equal the expected text exactly,
        // order included.
        waitFor(() -> {
            listed.setLength(0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                listed.append(i > 0 ? "," : "").append(text(list.getAdapter().getView(i, null, list), R.id.txt_name));
            }
            return listed.toString().equals(names);
        });
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each click records one detail intent, which is taken at once so the next click's
            // intent comes next.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            TurnoverOrderDetailActivity o = Robolectric.buildActivity(TurnoverOrderDetailActivity.class,
                    shadowOf(d).getNextStartedActivity()).setup().get();
            // Any platform-coupon text other than the zero form means platform. Otherwise a zero
            // clerk coupon means none, and any other value means clerk; for example, -¥3.00 with a
            // zero platform coupon gives the clerk label.
            String kind = !text(o, R.id.txt_platform_coupon).equals("-0.00(+0.00)") ? "平台"
                    : text(o, R.id.txt_server_coupon).equals("-¥0.00") ? "无" : "店员";
            kinds.append(i > 0 ? "," : "").append(text(o, R.id.txt_name)).append(':').append(kind);
        }
        return kinds.toString();
    }

    /**
     * Follows yesterday's single order to its detail screen and checks the amounts, the deductions
     * and the fee's help dialog.
     */
    @Test
    public void oneOrderWithFeesCouponsAndHelp() {
        TurnoverDayDetailActivity d = openDay(1);
        ListView list = listIn(d.getWindow().getDecorView());
        waitFor(() -> text(d.findViewById(R.id.title_view), R.id.note).equals("订单明细（1）"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(d).getNextStartedActivity();
        TurnoverOrderDetailActivity o = Robolectric.buildActivity(TurnoverOrderDetailActivity.class, next).setup().get();
        // 50.00 minus the 3.00 clerk coupon and the 2.00 red packet gives 45.00; 45.00 minus the
        // 0.27 fee gives 44.73.
        assertEquals("糖糖|3002|¥50.00（65 笔）|¥45.00|¥44.73", text(o, R.id.txt_name) + "|" + text(o, R.id.txt_user_id)
                + "|" + text(o, R.id.txt_order) + "|" + text(o, R.id.txt_real) + "|" + text(o, R.id.txt_pay));
        // coupon type 3 is a clerk coupon; red packet 2, fee 0.27, paid by WeChat
        assertEquals("-¥3.00|-0.00(+0.00)|-¥2.00|-¥0.27|微信支付", text(o, R.id.txt_server_coupon) + "|"
                + text(o, R.id.txt_platform_coupon) + "|" + text(o, R.id.txt_redpage) + "|"
                + text(o, R.id.txt_server_fee) + "|" + text(o, R.id.txt_method));
        // The fee's help button has to open the explanation dialog.
        o.findViewById(R.id.btn_server_fee).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dayWithoutOrdersShowsEmptyView() {
        // Three days back has no seeded orders.
        TurnoverDayDetailActivity d = openDay(3);
        ListView list = listIn(d.getWindow().getDecorView());
        waitFor(() -> text(d.findViewById(R.id.title_view), R.id.note).equals("订单明细（0）"));
        // An empty day still has one adapter row, the no-data row. Here a count of one with a zero
        // in the title means empty, not one order.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("暂无营业记录", text(list.getAdapter().getView(0, null, list), R.id.note));
    }

    /**
     * Checks the per-customer spending tab for the default range and for seven days, and its
     * search.
     */
    @Test
    public void spendingPerCustomerByRangeAndSearch() {
        TurnoverActivity[] a = new TurnoverActivity[1];
        openTurnover(a);
        // Switches to the spending tab, whose fragment is then found among the attached ones.
        a[0].findViewById(R.id.btn_translation).performClick();
        View tab = page(a[0], UserCostFragment.class);
        ListView list = listIn(tab);
        waitFor(() -> list.getAdapter().getCount() == 8);
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("3008|老K|¥300.00|2", text(top, R.id.txt_userid) + "|" + text(top, R.id.txt_name) + "|"
                + text(top, R.id.txt_pay) + "|" + text(top, R.id.txt_trans));

        // Over seven days one customer drops out and totals shrink: the customer at 300.00 by
        // default shows 100.00 here.
        tab.findViewById(R.id.rb_seven_day).performClick();
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("小飞侠|¥200.00", text(list.getAdapter().getView(0, null, list), R.id.txt_name) + "|"
                + text(list.getAdapter().getView(0, null, list), R.id.txt_pay));
        assertEquals("老K|¥100.00", text(list.getAdapter().getView(3, null, list), R.id.txt_name) + "|"
                + text(list.getAdapter().getView(3, null, list), R.id.txt_pay));

        // The hit keeps the default range's 300.00 total even after the seven-day choice.
        search(tab, "老K");
        ListView found = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        waitFor(() -> found.getAdapter().getCount() == 1
                && text(found.getAdapter().getView(0, null, found), R.id.txt_pay).equals("¥300.00"));
    }
}
