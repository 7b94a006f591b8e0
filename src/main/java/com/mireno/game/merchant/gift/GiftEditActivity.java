/*
 * Creates or edits a gift: a GiftBean passed under EXTRA_GIFT_BEAN is edited in place; otherwise a
 * new bean with status 1 is made and the effect switch area is shown. Picking a photo compresses
 * it and uploads it, and the upload's task id becomes the gift's head image. Saving checks the
 * inputs, copies them into the bean and sends an add request when giftId is 0, otherwise an
 * update. Upload and save results are posted to handler, which shows a message and updates the
 * views or closes the screen.
 */
package com.mireno.game.merchant.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.gift.request.AddGiftRequest;
import app.gift.request.UpdateGiftRequest;

import com.com.mireno.game.merchant.PhotoPicker;
import com.com.mireno.game.merchant.PhotosCallback;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.kingja.magicmirror.MagicMirrorView;
import com.suke.widget.SwitchButton;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.FileUtil;
import com.cyneno.common.ImageCompressor;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import image.ImageLoader;

import media.MediaItem;
import callback.ResponseCallback;
import app.model.BaseResponse;
import app.upload.UploadCallback;
import app.upload.ProviderRegistry;
import app.upload.UploadRequest;

import java.io.File;
import java.util.List;

public class GiftEditActivity extends BaseMerchantActivity {

    /**
     * Message codes for handler: arg1 tells add (0) from update (1) for MSG_SAVE, and failure (0)
     * from success (1) for MSG_UPLOAD.
     */
    private final int MSG_REFRESH = 1;
    private final int MSG_SAVE = 2;
    private final int MSG_UPLOAD = 3;
    public static final String EXTRA_GIFT_BEAN = "extra.gift.bean";
    private BackBarView backBar;
    private EditText nameInput;
    private EditText couponInput;
    private SwitchButton effectSwitch;
    private LinearLayout effectPool;
    /**
     * The bean sent by the add or update request; fillGiftFromInputs writes the inputs into it
     * just before sending.
     */
    private GiftBean gift;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Button uploadButton;
    private MagicMirrorView headImage;
    private Button editButton;
    private PhotoPicker imagePicker;

    /**
     * Created on the thread that builds the activity, so the view updates in handleMessage run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshViews();
                    break;
                case MSG_SAVE:
                    if (msg.arg1 == 0) {
                        ToastUtil.showMessage(getApplicationContext(), R.string.game_success_add);
                    } else {
                        ToastUtil.showMessage(getApplicationContext(), R.string.game_success_edit);
                    }
                    onBackPressed();
                    break;
                case MSG_UPLOAD:
                    // On success obj is the upload task id, stored as the head image key; on
                    // failure obj is the error text.
                    if (msg.arg1 > 0) {
                        gift.setHeadImage((String) msg.obj);
                        loadHeadImage();
                        ToastUtil.showMessage(getApplicationContext(), R.string.game_success_upload);
                    } else {
                        ToastUtil.showError(getApplicationContext(), (String)msg.obj);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_edit);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameInput = (EditText) findViewById(R.id.input_name);
        couponInput = (EditText) findViewById(R.id.input_coupon);
        effectSwitch = (SwitchButton) findViewById(R.id.switch_effect);
        effectPool = (LinearLayout) findViewById(R.id.effect_pool);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        headImage = (MagicMirrorView) findViewById(R.id.headImage);
        editButton = (Button) findViewById(R.id.btn_edit);
        backBar.setBackClickListener(clickListener);
        headImage.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        GiftBean bundleGift = (GiftBean)getIntent().getSerializableExtra(EXTRA_GIFT_BEAN);
        // A bean from the intent means edit mode, where the effect switch is hidden because status
        // is only set for new gifts.
        if (bundleGift != null) {
            gift = bundleGift;
            hideEffectPool();
        } else {
            gift = new GiftBean();
            // A new gift starts with status 1 until fillGiftFromInputs reads the switch.
            gift.setStatus(1);
            showEffectPool();
        }
        refreshViews();

        imagePicker = new PhotoPicker(this, new PhotosCallback() {
            @Override
            public void onPhotosSelected(final List<MediaItem> photoList) {
                // Only the first selected photo is used; an empty selection or an empty path does
                // nothing.
                if (photoList.size() > 0) {
                    String filePath = photoList.get(0).getPath();
                    if (!TextUtils.isEmpty(filePath)) {
                        final File file = new File(filePath);
                        final String compressedPath = ImageCompressor.compressImage(file.getAbsolutePath());
                        // A blank compressed path means compression gave no file, so nothing is
                        // uploaded and no message is shown.
                        if (StringUtil.isBlank(compressedPath)) {
                            return;
                        }
                        // The upload is given an id derived from the original file name and the
                        // compressed file's path.
                        ProviderRegistry.getInstance().execute(new UploadRequest(new UploadCallback() {
                            @Override
                            public void onError(String taskId, final int errorCode, final String msg) {
                                handler.sendMessage(handler.obtainMessage(MSG_UPLOAD, 0, 0, msg));
                                // The compressed copy is deleted after the upload fails or
                                // succeeds; the picked original is not touched.
                                FileUtil.deleteFile(compressedPath);
                            }

                            @Override
                            public void onSuccess(String taskId) {
                                // The task id, not a URL, is passed on; loadHeadImage later turns
                                // it into an address with buildMetadataUrl.
                                handler.sendMessage(handler.obtainMessage(MSG_UPLOAD, 1, 0, taskId));
                                FileUtil.deleteFile(compressedPath);
                            }

                            @Override
                            public void onProgress(String taskId, double percentage) {

                            }
                        }, AppUtils.generateUniqueId(file.getName()), compressedPath));
                    }
                }
            }
        });
    }

    private void showEffectPool() {
        effectPool.setVisibility(View.VISIBLE);
    }

    private void hideEffectPool() {
        effectPool.setVisibility(View.GONE);
    }

    private void refreshViews() {
        // Fills both inputs from the bean, so an edited gift opens with its current coupon and
        // name.
        ToastUtil.setInputText(String.valueOf(gift.getCoupon()), couponInput);
        ToastUtil.setInputText(gift.getName(), nameInput);
        loadHeadImage();

    }

    private void loadHeadImage() {
        // With no head image the upload button is hidden and the add placeholder is shown; a tap
        // on the image then opens the picker.
        if (TextUtils.isEmpty(gift.getHeadImage())) {
            uploadButton.setVisibility(View.GONE);
            headImage.setImageResource(R.mipmap.icon_gift_head_add);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
            AppUtils.loadImage(AppUtils.buildMetadataUrl(gift.getHeadImage()), headImage, imageLoader, R.mipmap.icon_gift_head_add);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_edit:
                    saveGift();
                    break;
                case R.id.btn_upload:
                case R.id.headImage:
                    // Once a head image exists, tapping it does nothing and only the upload button
                    // opens the picker again.
                    if (id == R.id.headImage && !TextUtils.isEmpty(gift.getHeadImage())) {
                        break;
                    } else {
                        pickImage();
                    }
                    break;
                case R.id.back_btn:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Just finishes; the save handler also calls it to close after a successful add or update.
        finish();
    }

    private void pickImage() {
        imagePicker.open(1);
    }

    private void saveGift() {
        // Checks run in order: name, empty coupon, non-numeric coupon, missing head image, then a
        // zero coupon after parsing; the first failure shows its message and stops.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtil.showMessage(getApplicationContext(), R.string.game_gift_edit_name_hini);
            return ;
        }
        String couponText = couponInput.getText().toString().trim();
        if (TextUtils.isEmpty(couponText)) {
            ToastUtil.showMessage(getApplicationContext(), R.string.game_gift_edit_coupon_hini);
            return ;
        } else if (!ToastUtil.isNumber(couponText)) {
            ToastUtil.showMessage(getApplicationContext(), R.string.game_gift_edit_coupon_error_number);
            return ;
        }

        if (TextUtils.isEmpty(gift.getHeadImage())) {
            ToastUtil.showMessage(getApplicationContext(), R.string.game_gift_edit_coupon_error_head_imager);
            return ;
        }
        // The inputs are copied into the bean before the zero check, so the bean is changed even
        // when that check stops the save.
        fillGiftFromInputs();
        // "0" passes isNumber but is rejected here, after parsing.
        if (gift.getCoupon() == 0) {
            ToastUtil.showMessage(getApplicationContext(), R.string.game_gift_edit_coupon_no_zero_hini);
            return;
        }

        // giftId 0 marks a gift not yet on the server, so it is added; any other id is updated.
        if (gift.getGiftId() == 0) {
            showLoading("");
            AddGiftRequest request = new AddGiftRequest(new ResponseCallback(this, loadingDialog) {
                @Override
                public void onSuccess(final BaseResponse baseResponse) {
                    handler.sendMessage(handler.obtainMessage(MSG_SAVE, 0, 0));
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.showError(GiftEditActivity.this.getApplicationContext(), error);
                }
            }, gift);
            HttpTaskManager.getInstance().submitTask(request);
        } else {
            showLoading("");
            UpdateGiftRequest request = new UpdateGiftRequest(new ResponseCallback(this, loadingDialog) {
                @Override
                public void onSuccess(final BaseResponse baseResponse) {
                    handler.sendMessage(handler.obtainMessage(MSG_SAVE, 1, 0));
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.showError(GiftEditActivity.this.getApplicationContext(), error);
                }
            }, gift);
            HttpTaskManager.getInstance().submitTask(request);
        }
    }

    private void fillGiftFromInputs() {
        gift.setName(nameInput.getText().toString().trim());
        try {
            // If parsing fails, the exception is only printed and coupon keeps its previous value.
            gift.setCoupon(Integer.valueOf(couponInput.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Status comes from the switch only for new gifts; an edited gift keeps the status it
        // arrived with.
        if (gift.getGiftId() == 0) {
            if (effectSwitch.isChecked()) {
                gift.setStatus(1);
            } else {
                gift.setStatus(0);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            // The picker handles the result of the picking activity it started.
            imagePicker.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headImage != null) {
            // headImage is released when the activity is destroyed.
            headImage.release();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
