/*
 * Robolectric tests for photo handling, each run against a backend that is reset and logged in to
 * store 2001 before the test. The first test makes the backend refuse uploads and checks three
 * things on the gift editor: the refusal message is shown, the upload button stays hidden, and
 * saving without a photo is blocked. The second test opens store 2001's info screen and waits
 * until its seeded photos have loaded. It then checks that tapping the licence opens a full-screen
 * PhotoView dialog that a single tap closes, and that an image the file store lacks produces a
 * read-failure toast. The steps on the gift editor reuse GiftTest's helpers.
 */
package com.mireno.game.merchant.photo;

import static com.mireno.game.merchant.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.mireno.game.merchant.ImageViewerController;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.SingleImageDialog;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.gift.GiftEditActivity;
import com.mireno.game.merchant.gift.GiftTest;
import com.mireno.game.merchant.main.ShopAuditActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The photo parts: a refused upload, and the full-screen preview of a store's seeded photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Started once for the class and shared by every test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    /**
     * The backend is reset before the login, so each test logs in against the reset state, using
     * store 2001, whose seeded photos the preview test shows.
     */
    @Before
    public void login() throws Exception {
        backend.reset();
        TestBackend.loginAs("13800000001", "123456", 2001);
    }

    @Test
    public void refusedUploadIsReportedAndGiftNeedsPhoto() throws Exception {
        // From here on, every upload is refused with this message.
        backend.refuseUploads("存储空间已满");
        GiftEditActivity edit = Robolectric.buildActivity(GiftEditActivity.class).setup().get();
        // Tapping the head image starts the photo pick, and GiftTest.pickPhoto supplies the picked
        // photo.
        edit.findViewById(R.id.headImage).performClick();
        GiftTest.pickPhoto(edit);
        waitFor(() -> "存储空间已满".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused upload, the upload button is still hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.btn_upload).getVisibility());

        // Name and coupon are filled in so that the missing photo is the only reason the save can
        // fail.
        GiftTest.type(edit, R.id.input_name, "毛绒兔");
        GiftTest.type(edit, R.id.input_coupon, "120");
        // The save is refused with a toast asking for a gift image, and the screen stays open.
        edit.findViewById(R.id.btn_edit).performClick();
        assertEquals("请上传礼品图片", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Shows a seeded photo of the stand-in (64 px wide), not the 24 px placeholder. */
    private static boolean seeded(ImageView view) {
        // A null drawable counts as not seeded; the width check tells the loaded photo from the
        // placeholder, since both are drawables.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 64;
    }

    @Test
    public void previewShowsImageFullScreenAndTapCloses() throws Exception {
        // store 2001's shop info screen, as the mine tab opens it: its seeded photos show
        ShopAuditActivity shop = Robolectric.buildActivity(ShopAuditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopAuditActivity.class)
                        .putExtra(ShopAuditActivity.extraShopId, 2001)).setup().get();
        ImageView licence = (ImageView) shop.findViewById(R.id.img_business_licence);
        ViewGroup exterior = (ViewGroup) shop.findViewById(R.id.pool_exterior);
        // Waits for two children in the exterior pool and for the seeded photo in both the licence
        // view and the pool's second child.
        waitFor(() -> exterior.getChildCount() == 2 && seeded(licence) && seeded((ImageView) exterior.getChildAt(1)));

        licence.performClick();
        SingleImageDialog dialog = (SingleImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PhotoView image = (PhotoView) dialog.findViewById(R.id.photo_view);
        // The PhotoView becomes visible and holds a bitmap only once the image has loaded; its
        // width of 64 shows it is the same seeded photo.
        waitFor(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());

        // The tap lands at the centre of the displayed image rect, so it hits the photo itself.
        float x = image.getDisplayRect().centerX();
        float y = image.getDisplayRect().centerY();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 40 ms apart, make a tap rather than a drag.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a single tap is known once no second one comes
        assertFalse(dialog.isShowing());

        // an image the file store doesn't hold: the viewer says it couldn't be read
        assertNull(backend.uploadedFile("missing.jpg"));
        // Builds a metadata URL for the missing name and shows it at once; the failed read is
        // reported with a toast.
        new ImageViewerController(shop).showSingleUrlNow(AppUtils.buildMetadataUrl("missing.jpg"));
        waitFor(() -> "图片读取失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
