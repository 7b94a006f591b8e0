/*
 * Shows one shop's registration details read-only, for a shop id passed in the launch intent, and
 * lets the user enlarge any shown image. onCreate binds the views and hides the extra-details
 * block. The first onResume sends a StoreInfoTask, whose success callback stores the shop in
 * shopInfo and posts message 1 to handler; the handler then runs bindShopInfo to fill the text,
 * the status line and the images. The click listeners read the same shopInfo field and pass URLs
 * to an ImageViewerController. onDestroy releases the previewer and every image view, including
 * the photo tiles built at runtime.
 */
package com.mireno.game.merchant.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.game.merchant.ImageViewerController;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import image.ImageLoader;
import media.MediaItem;
import callback.ResponseCallback;
import app.model.BaseResponse;
import merchant.model.MerchantInfo;
import merchant.request.StoreInfoTask;

import java.util.List;

public class ShopAuditActivity extends BaseMerchantActivity {

    /**
     * Intent key for the shop id. ShopListActivity puts the id under the same literal string. A
     * missing value reads as 0, which onCreate rejects.
     */
    public static final String extraShopId = "extra.shop.id";
    /**
     * The extra-details section is shown only when the shop's getType() equals this value.
     */
    public final int defaultType = 1;
    private BackBarView backBar;
    private TextView statusView;
    private TextView shopNameView;      //店名
    private TextView addressView;
    private TextView mobileView;
    private MagicMirrorView avatorView;
    private LinearLayout exteriorLayout;  //门头照

    private LinearLayout decorateLayout;  //装潢照
    private TextView juridicalNameView;
    private TextView juridicalCardView;
    private TextView juridicalPhoneView;  //法人手机
    private TextView businessNameView;
    private TextView businessLicenceView;
    private TextView businessCertView;
    private MagicMirrorView juridicalCardImage;    //法人身份证正反面
    private MagicMirrorView businessLicenceImage;
    private MagicMirrorView businessCertImage;
    private MagicMirrorView firePermitImage;       //消防证照
    private MagicMirrorView leaseImage;            //租赁合同
    private NoteViewHolder moreTitle;    //更多信息标题
    private RelativeLayout moreLayout;

    /**
     * Null until the load callback sets it. bindShopInfo, updateStatus and the image cases of
     * clickListener all read it.
     */
    private ShopInfo shopInfo;  //商户信息
    private ImageViewerController photoPreviewer;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Read once from the intent in onCreate, and never 0 once past the check there.
     */
    private int shopId;
    /**
     * Set right after the first request is sent, so later onResume calls, such as returning from
     * the photo viewer, do not fetch again. It stays true even if that request fails.
     */
    private boolean loaded = false;

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_audit);
        // getIntExtra returns 0 when the extra is absent, so a missing id and an explicit 0 both
        // show the toast and close the page. The return skips all view setup, leaving every view
        // field null.
        shopId = getIntent().getIntExtra(extraShopId, 0);
        if (shopId == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            return;
        }

        backBar = (BackBarView) findViewById(R.id.back_bar);
        statusView = (TextView) findViewById(R.id.status);
        shopNameView = (TextView) findViewById(R.id.txt_shop_name);
        addressView = (TextView) findViewById(R.id.txt_address);
        mobileView = (TextView) findViewById(R.id.txt_mobile);
        avatorView = (MagicMirrorView) findViewById(R.id.img_avator);
        exteriorLayout = (LinearLayout) findViewById(R.id.pool_exterior);
        decorateLayout = (LinearLayout) findViewById(R.id.pool_decorate);
        juridicalNameView = (TextView) findViewById(R.id.txt_juridical_name);
        juridicalCardView = (TextView) findViewById(R.id.txt_juridical_card);
        juridicalPhoneView = (TextView) findViewById(R.id.txt_juridical_phone);
        businessNameView = (TextView) findViewById(R.id.txt_business_name);
        businessLicenceView = (TextView) findViewById(R.id.txt_business_licence);
        businessCertView = (TextView) findViewById(R.id.txt_business_cerification);
        juridicalCardImage = (MagicMirrorView) findViewById(R.id.img_juridical_card);
        businessLicenceImage = (MagicMirrorView) findViewById(R.id.img_business_licence);
        businessCertImage = (MagicMirrorView) findViewById(R.id.img_business_cerification);
        firePermitImage = (MagicMirrorView) findViewById(R.id.img_fire_permit);
        leaseImage = (MagicMirrorView) findViewById(R.id.img_lease);
        moreLayout = (RelativeLayout) findViewById(R.id.layout_more);

        // Every tap goes through the one clickListener, which dispatches on the view id.
        backBar.setBackClickListener(clickListener);
        avatorView.setOnClickListener(clickListener);
        juridicalCardImage.setOnClickListener(clickListener);
        businessLicenceImage.setOnClickListener(clickListener);
        businessCertImage.setOnClickListener(clickListener);
        firePermitImage.setOnClickListener(clickListener);
        leaseImage.setOnClickListener(clickListener);

        NoteViewHolder noteViewHolder  = new NoteViewHolder(findViewById(R.id.title_baseinfo));
        noteViewHolder.setNote(getString(R.string.game_shop_audit_title_base_info));
        moreTitle = new NoteViewHolder(findViewById(R.id.title_more));
        moreTitle.setNote(getString(R.string.game_shop_audit_title_more));
        // The block starts hidden and only bindShopInfo shows it, for a shop of defaultType.
        hideMoreSection();

        photoPreviewer = new ImageViewerController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loaded) {
            loadShopInfo(shopId);
            loaded = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the previewer before the superclass teardown, then each fixed image and each
        // runtime photo row. The null checks in the helpers cover a page closed early in onCreate,
        // where these fields were never assigned.
        if (photoPreviewer != null) {
            photoPreviewer.release();
        }
        super.onDestroy();
        recycleImage(avatorView);
        recycleImage(juridicalCardImage);
        recycleImage(businessLicenceImage);
        recycleImage(businessCertImage);
        recycleImage(firePermitImage);
        recycleImage(leaseImage);
        clearPhotoList(exteriorLayout);
        clearPhotoList(decorateLayout);
    }

    private void recycleImage(MagicMirrorView imageView) {
        if (imageView != null) {
            imageView.release();
        }
    }

    /**
     * Shows one URL in the previewer. A null or empty URL, such as the placeholder tile's, does
     * nothing.
     */
    private void previewImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (photoPreviewer != null) {
            photoPreviewer.showSingleUrlNow(url);
        }
    }

    /**
     * Opens the previewer on a list, starting at index. A null or empty list is ignored.
     */
    private void previewPhotos(List<MediaItem> photos, int index) {
        if (photos == null || photos.size() == 0) {
            return;
        }
        if (photoPreviewer != null) {
            photoPreviewer.showListAt(photos, index);
        }
    }

    /**
     * Shows the loading dialog, then submits a StoreInfoTask whose callback gets the same dialog.
     * On success the response is cast to MerchantInfo and its store is kept in shopInfo, and
     * binding then runs through handler message 1 instead of directly in the callback. On error
     * the server message is only shown as a toast and nothing is bound.
     */
    private void loadShopInfo(int shopId) {
        showLoading("");
        StoreInfoTask task = new StoreInfoTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onMerchantInfo((MerchantInfo)baseResponse);
            }

            public void onMerchantInfo(MerchantInfo response) {
                shopInfo = response.getStore();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(int status, String error) {
                ToastUtil.showToast(getApplicationContext(), error);
            }
        }, shopId);

        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * Needs shopInfo set and is called only from handler. The store name fills both the title bar
     * and the name field. Each text falls back to "--" when empty.
     */
    private void bindShopInfo() {
        backBar.setTitle(shopInfo.getName());

        updateStatus(shopInfo.getStatus());
        setTextOrDash(shopInfo.getName(), shopNameView);
        setTextOrDash(shopInfo.getAddress(), addressView);
        setTextOrDash(shopInfo.getPhone(), mobileView);

        loadImage(shopInfo.getLogo(), avatorView);

        fillPhotoList(shopInfo.getOutPhotos(), exteriorLayout);
        fillPhotoList(shopInfo.getInnerPhotos(), decorateLayout);
        // the extra details section is only shown for this type
        if (shopInfo.getType() == defaultType) {
            showMoreSection();

            setTextOrDash(shopInfo.getCorporation(), juridicalNameView);
            setTextOrDash(shopInfo.getCertifiCardNo(), juridicalCardView);
            setTextOrDash(shopInfo.getTel(), juridicalPhoneView);
            setTextOrDash(shopInfo.getLicenseNo(), businessLicenceView);
            setTextOrDash(shopInfo.getEntLicenceNo(), businessCertView);
            setTextOrDash(shopInfo.getLicenseName(), businessNameView);

            loadImage(shopInfo.getIdCardPhotoUrl(), juridicalCardImage);
            loadImage(shopInfo.getEntLicencePhotoUrl(), businessCertImage);
            loadImage(shopInfo.getLicensePhotoUrl(), businessLicenceImage);
            loadImage(shopInfo.getFireCertPhotoUrl(), firePermitImage);
            loadImage(shopInfo.getRealEstateContractsUrl(), leaseImage);
        } else {
            // Hiding again here means a shop of another type never shows the block, even if this
            // method runs more than once.
            hideMoreSection();
        }
    }

    /**
     * The image cases read shopInfo directly. An image tap before the response arrives is
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Each image id maps to the same getter that bindShopInfo used to load that image, so
            // the preview shows the URL the tile was loaded from.
            if (v.getId() != R.id.back_btn && shopInfo == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.img_avator:
                    previewImage(shopInfo.getLogo());
                    break;
                case R.id.img_business_cerification:
                    previewImage(shopInfo.getEntLicencePhotoUrl());
                    break;
                case R.id.img_business_licence:
                    previewImage(shopInfo.getLicensePhotoUrl());
                    break;
                case R.id.img_fire_permit:
                    previewImage(shopInfo.getFireCertPhotoUrl());
                    break;
                case R.id.img_juridical_card:
                    previewImage(shopInfo.getIdCardPhotoUrl());
                    break;
                case R.id.img_lease:
                    previewImage(shopInfo.getRealEstateContractsUrl());
                    break;
            }
        }
    };

    /**
     * Runs bindShopInfo for message 1 only; any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bindShopInfo();
            }
        }
    };

    /**
     * Status 2 shows a message built from getAuditReason(); 0 and 6 share the in-progress text; any
     * other value hides the line.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 2:
                statusView.setVisibility(View.VISIBLE);
                // The audit reason is formatted into the failure string, so shopInfo must already
                // be set.
                statusView.setText(getString(R.string.game_shop_audit_failed, shopInfo.getAuditReason()));
                break;
            case 0:
            case 6:
                statusView.setText(getString(R.string.game_shop_audit_ing));
                statusView.setVisibility(View.VISIBLE);
                break;
            default:
                statusView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each fixed image goes to AppUtils.loadImage with the shared loader and the default shop
     * picture resource.
     */
    private void loadImage(String url, MagicMirrorView imageView) {
        AppUtils.loadImage(url, imageView, imageLoader, R.mipmap.bg_shop_default_view);
    }

    /**
     * For example, a null phone or "" shows "--", while "123" is shown as given.
     */
    private void setTextOrDash(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("--");
        } else {
            textView.setText(text);
        }
    }

    /**
     * Rebuilds one photo row. Old tiles are released and removed first so that binding again does
     * not stack them, and then one tile is added per photo, tagged with its index; the shared
     * listener reads the tag back to pick photos.get(index). Every tile except the last gets a
     * right margin: with three photos, tiles 0 and 1 have it and tile 2 does not. An empty list
     * yields one placeholder tile with a null URL and no click listener.
     */
    private void fillPhotoList(final List<MediaItem> photos, final LinearLayout listLayout) {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                previewImage(photos.get(index).getUrl());
            }
        };

        clearPhotoList(listLayout);

        if (photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                MediaItem photo = photos.get(i);
                MagicMirrorView photoView = createPhotoView(photo, i != (photos.size() - 1));
                photoView.setTag(i);
                photoView.setOnClickListener(listener);
                listLayout.addView(photoView);
            }
        } else {
            listLayout.addView(createPhotoView(new MediaItem((String) null), false));
        }
    }

    private void clearPhotoList(LinearLayout listLayout) {
        // Releases each image child before removeAllViews. Children that are not image views are
        // just removed.
        if (listLayout != null && listLayout.getChildCount() > 0) {
            for (int i = 0; i < listLayout.getChildCount(); i++) {
                View child = listLayout.getChildAt(i);
                if (child instanceof MagicMirrorView) {
                    recycleImage((MagicMirrorView) child);
                }
            }
            listLayout.removeAllViews();
        }
    }

    private MagicMirrorView createPhotoView(MediaItem photo, boolean hasMargin) {
        // Builds a square 80dp tile, center-cropped, with 4dp corners. hasMargin adds a 10dp gap
        // on its right, and the tile loads its URL with the default shop picture resource.
        int size = ToastUtil.dp2px(this, 80.0F);
        MagicMirrorView imageView = new MagicMirrorView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setShapeCode(2);
        imageView.setCorner(ToastUtil.dp2px(this, 4.0F));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        if (hasMargin) {
            params.setMargins(0, 0, ToastUtil.dp2px(this, 10.0F), 0);
        }
        imageView.setLayoutParams(params);
        AppUtils.loadImage(photo.getUrl(), imageView, imageLoader, R.mipmap.bg_shop_default_view);
        return imageView;
    }

    /**
     * moreTitle is null-checked but moreLayout is not, so this method needs the views bound in
     * onCreate.
     */
    private void hideMoreSection() {
        if (moreTitle != null) {
            moreTitle.hide();
        }
        moreLayout.setVisibility(View.GONE);
    }

    private void showMoreSection() {
        if (moreTitle != null) {
            moreTitle.show();
        }
        moreLayout.setVisibility(View.VISIBLE);
    }
}
