/*
 * Tests the shop gift screens of store 2001 and also holds helpers that other tests reuse, such as
 * moduleCell and pickPhoto. Each test first resets a shared backend server and logs in, then
 * reaches the gift list through the shop home's module 5 and the guide screen; the list has a
 * listed tab 0 and an unlisted tab 1, each a fragment with its own list. Lists load
 * asynchronously, so names and row poll with waitFor until the expected rows are there. Adding a
 * gift with a photo writes a real JPEG to the pictures folder, drives the picker and checks that
 * the server kept the uploaded file under the key in the saved URL.
 */
package com.mireno.game.merchant.gift;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneno.HttpTaskManager;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.main.ShopMainActivity;
import com.mireno.game.merchant.shop.module.Module;
import com.suke.widget.SwitchButton;
import com.wq.photo.MediaChoseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.gift.request.AddGiftRequest;
import backend.BackendServer;

/** Shop gifts of store 2001 (4 listed, 1 not), opened from module 5 of the shop home, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Shared server, started once per class; the photo test also reads uploaded files from it.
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
     * Each retry rescans the whole view tree from the decor view, and clearing found keeps matches
     * from earlier passes out; the first match in depth-first order is returned.
     */
    public static View moduleCell(Activity home, int moduleId) {
        List<View> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            collect(home.getWindow().getDecorView(), moduleId, found);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static void collect(View v, int moduleId, List<View> out) {
        // Once a view matches, its children are not searched, so a tagged cell nested inside
        // another tagged cell is never collected.
        if (v.getTag() instanceof Module && ((Module) v.getTag()).getId() == moduleId) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), moduleId, out);
            }
        }
    }

    /** Starts the screen the given activity just started. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, and the class check makes a wrong
        // navigation fail here rather than in a later lookup.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The guide from module 5 of the shop home, then its "shop gifts" button. */
    private static ActivityController<GiftActivity> openShopGifts() {
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        moduleCell(home, 5).performClick();
        // The guide screen is started from the home cell, and its shop button leads on to the gift
        // list.
        GiftGuideActivty guide = follow(home, GiftGuideActivty.class).get();
        guide.findViewById(R.id.btn_shop).performClick();
        return follow(guide, GiftActivity.class);
    }

    static ListView tabList(GiftActivity a, int tab) {
        // Reads the list straight from the screen's fragments field, so the fragment for that tab
        // must already have its view.
        return ((PullToReflashView) a.fragments.get(tab).getView().findViewById(R.id.pull_reflash)).getListView();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names in a list, top down, once it holds the given number of rows. */
    static String names(ListView list, int count) {
        // Also waits for row 0 to have a name view, so the check passes only once real gift rows
        // are there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getAdapter().getView(0, null, list).findViewById(R.id.name) != null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append(text(list.getAdapter().getView(i, null, list), R.id.name));
        }
        return sb.toString();
    }

    /** The row of that name, once the list shows it. */
    static View row(ListView list, String name) {
        // The one-element array carries the match out of the lambda; the adapter is rechecked for
        // null on every pass because the list may not have one yet.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (v.findViewById(R.id.name) != null && name.equals(text(v, R.id.name))) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String label) {
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // The label doubles as the assertion message, so a missing button names the text that was
        // looked for.
        assertNotNull(label, button);
        button.performClick();
    }

    private static View findText(View v, String label) {
        // The view itself is tested before its children, so the first depth-first TextView with
        // that exact text wins.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Puts a picture in the device's pictures folder, lets the picker the screen opened choose it
     * and hands the picker's answer back to the screen.
     */
    public static void pickPhoto(Activity screen) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // A nanoTime name keeps the file distinct from pictures left by earlier tests, and as the
        // newest one it appears first in the picker.
        File photo = new File(folder, "gift" + System.nanoTime() + ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Permission is granted before the picker starts, so the picker can list the media images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        MediaChoseActivity picker = Robolectric.buildActivity(MediaChoseActivity.class, pick.intent).setup().get();
        GridView grid = firstOf(picker.getWindow().getDecorView(), GridView.class);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(0)); // newest first
        // Tapping the first picture makes the picker finish with its result, which is then passed
        // back to the screen by hand.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Generic depth-first search; it returns null when no view of that type exists.
     */
    private static <V> V firstOf(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = firstOf(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listedAndUnlistedGifts() {
        GiftActivity a = openShopGifts().get();
        // Listed gifts show in this order, 4 in all, and the unlisted tab holds the one other
        // gift.
        assertEquals("棒棒糖,蓝牙耳机,钥匙扣,小熊公仔", names(tabList(a, 0), 4));
        View bear = row(tabList(a, 0), "小熊公仔");
        assertEquals("所需彩票：300", text(bear, R.id.coupon));
        assertEquals("已兑换：1", text(bear, R.id.exchange));
        assertEquals("已上架礼品（4）", text(a.fragments.get(0).getView(), R.id.note));
        a.findViewById(R.id.btn_un_effect).performClick();
        assertEquals("水杯", names(tabList(a, 1), 1));
    }

    @Test
    public void newGiftWithPhotoJoinsTheList() throws Exception {
        ActivityController<GiftActivity> list = openShopGifts();
        names(tabList(list.get(), 0), 4);
        list.get().findViewById(R.id.right_text).performClick();
        ActivityController<GiftEditActivity> editController = follow(list.get(), GiftEditActivity.class);
        // The list screen is paused and stopped while editing, and restart() and resume() below
        // bring it back and make it reload.
        list.pause().stop();
        GiftEditActivity edit = editController.get();
        edit.findViewById(R.id.headImage).performClick();
        pickPhoto(edit);
        // The photo is uploaded as soon as it is picked, and the upload button shows only
        // afterwards.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_upload).getVisibility());

        type(edit, R.id.input_name, "毛绒兔");
        type(edit, R.id.input_coupon, "120");
        SwitchButton listNow = (SwitchButton) edit.findViewById(R.id.switch_effect);
        long now = SystemClock.uptimeMillis();
        // The switch toggles on a down-up touch pair, and idling the main looper for one second
        // lets its slide finish before isChecked is read.
        listNow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        listNow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch slides over
        assertTrue(listNow.isChecked());
        edit.findViewById(R.id.btn_edit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        list.restart().resume();
        ListView shown = tabList(list.get(), 0);
        // The new gift heads the listed tab, which grows from 4 to 5.
        assertEquals("毛绒兔,棒棒糖,蓝牙耳机,钥匙扣,小熊公仔", names(shown, 5));
        View rabbit = row(shown, "毛绒兔");
        assertEquals("所需彩票：120", text(rabbit, R.id.coupon));
        // the saved photo URL names the uploaded key ("userId_time"), whose file the stand-in keeps
        String url = ((GiftBean) rabbit.findViewById(R.id.btn_edit).getTag()).getHeadImage();
        // The key is the text after the last slash of the URL; it must read 1001_ followed by
        // digits, and the server must hold a file under it.
        String key = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(key, key.matches("1001_\\d+"));
        assertNotNull(backend.uploadedFile(key));
        ImageView photo = (ImageView) rabbit.findViewById(R.id.avator);
        // The photo loads asynchronously, so the wait ends once the image view holds a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void listLoadsNextPageAtItsEnd() {
        AtomicInteger added = new AtomicInteger();
        // Adds 18 listed gifts through requests sent directly, bringing the listed total to 4 + 18
        // = 22, and waits until all 18 callbacks have run before opening the list.
        for (int i = 1; i <= 18; i++) {
            GiftBean gift = new GiftBean();
            gift.setName("礼品" + i);
            gift.setCoupon(10 * i);
            gift.setStatus(1);
            HttpTaskManager.getInstance().submitTask(new AddGiftRequest(r -> added.incrementAndGet(), gift));
        }
        waitFor(() -> added.get() == 18);
        GiftActivity a = openShopGifts().get();
        ListView list = tabList(a, 0);
        // 20 gifts and the "load more" row, whose showing asks for page 2
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Rendering row 20, the load-more row, triggers the second page; at 22 rows the count no
        // longer includes that row, and the seeded gifts end the list.
        list.getAdapter().getView(20, null, list);
        assertTrue(names(list, 22).endsWith("钥匙扣,小熊公仔"));
    }

    @Test
    public void editGiftAndEmptyName() {
        ActivityController<GiftActivity> list = openShopGifts();
        GiftActivity a = list.get();
        row(tabList(a, 0), "钥匙扣").findViewById(R.id.btn_edit).performClick();
        GiftEditActivity edit = follow(a, GiftEditActivity.class).get();
        EditText name = (EditText) edit.findViewById(R.id.input_name);
        assertEquals("钥匙扣", name.getText().toString());
        // For an existing gift, the edit screen hides the effect_pool section.
        assertEquals(View.GONE, edit.findViewById(R.id.effect_pool).getVisibility());

        // A name of only spaces is refused with a toast and the screen stays open, so the check
        // ignores blank text.
        name.setText("  ");
        edit.findViewById(R.id.btn_edit).performClick();
        assertEquals("请输入礼品名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("金属钥匙扣");
        type(edit, R.id.input_coupon, "80");
        edit.findViewById(R.id.btn_edit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming reloads the list, which still holds 4 gifts with the renamed one
        // among them.
        list.pause().resume();
        waitFor(() -> names(tabList(a, 0), 4).contains("金属钥匙扣"));
        assertEquals("所需彩票：80", text(row(tabList(a, 0), "金属钥匙扣"), R.id.coupon));
    }

    @Test
    public void unlistAfterConfirmMovesGiftToOtherTab() {
        GiftActivity a = openShopGifts().get();
        // Unlisting asks for confirmation first; the gift leaves the listed tab (4 to 3) and joins
        // the unlisted tab (1 to 2).
        row(tabList(a, 0), "钥匙扣").findViewById(R.id.btn_effect).performClick();
        tapInDialog("确定");
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("棒棒糖,蓝牙耳机,小熊公仔", names(tabList(a, 0), 3));
        a.findViewById(R.id.btn_un_effect).performClick();
        assertEquals("水杯,钥匙扣", names(tabList(a, 1), 2));
    }
}
