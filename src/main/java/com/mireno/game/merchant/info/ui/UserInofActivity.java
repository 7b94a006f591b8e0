/*
 * Shows the signed-in user's avatar, nickname, phone and a masked password, and lets each be
 * changed. An avatar change runs from the picker callback set up in onCreate, through image
 * compression and an upload request, to a main-thread Handler message that stores the returned
 * upload key, redraws the avatar, sends the avatar update request and rewrites the cached user's
 * detail URL. Nickname and phone edits happen in child screens started for a result, whose
 * returned values onActivityResult copies into the labels. Any result code the screen does not
 * recognise is passed to the picker.
 */
package com.mireno.game.merchant.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.request.AvatarUpdateRequest;

import com.com.mireno.game.merchant.PhotoPicker;
import com.com.mireno.game.merchant.PhotosCallback;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.FileUtil;
import com.cyneno.common.ImageCompressor;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ImageRoundCornerView;

import image.ImageLoader;

import callback.ResponseCallback;
import media.MediaItem;
import app.model.BaseResponse;
import app.upload.ProviderRegistry;
import app.upload.UploadCallback;
import app.upload.UploadRequest;

import java.io.File;
import java.util.List;

public class UserInofActivity extends BaseMerchantActivity {

    /**
     * Intent extra keys that the edit screens fill in and that onActivityResult reads the new
     * nickname and phone from.
     */
    public static final String EXTRA_EDIT_NICKNAME = "user.edit.nickname";
    public static final String EXTRA_EDIT_PHONE = "user.edit.phone";
    
    /**
     * onActivityResult compares these codes before the picker sees anything, so a picker result
     * that arrived under 1, 2 or 3 would be taken for an edit result and never reach imagePicker.
     */
    private static final int REQUEST_EDIT_NICKNAME = 1;
    private static final int REQUEST_EDIT_PHONE = 2;
    private static final int REQUEST_EDIT_PASSWORD = 3;
    /**
     * MSG_SAVE_SUCCESS reads arg1 to choose between two toasts. MSG_AVATOR_UPLOADED carries the
     * upload outcome in arg1 and either the upload id or the error text in obj.
     */
    private final int MSG_SAVE_SUCCESS = 4;
    private final int MSG_AVATOR_UPLOADED = 5;
    
    private BackBarView backBar;
    private LinearLayout avatorButton;
    private LinearLayout nicknameButton;
    private LinearLayout phoneButton;
    private LinearLayout passwordButton;
    private ImageRoundCornerView avatorImage;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView passwordText;
    private PhotoPicker imagePicker;
    /**
     * Holds only the upload key of the newest avatar; refreshAvator and requestAvatorUpdate both
     * read it.
     */
    private MediaItem userInfo = new MediaItem();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler;
    
    private OnClickListener clickListener;

    public UserInofActivity() {
        // The handler is made in the constructor, which Android runs on the main thread, so it is
        // bound to the main looper. Upload callbacks post to it, so their results reach the views
        // on that thread whichever thread the callback runs on.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    // An arg1 of 0 shows the "add" toast and any other value, such as 1, shows the
                    // "edit" toast. Either way the screen then closes through onBackPressed.
                    if (msg.arg1 == 0) {
                        ToastUtil.showShort(getApplicationContext(), R.string.game_success_add);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), R.string.game_success_edit);
                    }
                    onBackPressed();
                    break;
                case MSG_AVATOR_UPLOADED:
                    // The upload callback sends arg1 1 with the upload id on success, and arg1 0
                    // with the error text on failure, so a positive arg1 means obj is an id.
                    if (msg.arg1 > 0) {
                        String imageId = (String) msg.obj;
                        // The key has to be stored before refreshAvator runs, because that method
                        // builds both the image URL and the server request from it.
                        userInfo.setUploadKey(imageId);
                        refreshAvator();
                        ToastUtil.showShort(getApplicationContext(), R.string.game_success_upload);
                    } else {
                        ToastUtil.showLong(getApplicationContext(), (String) msg.obj);
                    }
                    break;
                default:
                    break;
                }
            }
        };
        clickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_avator:
                    // Only the first item that comes back reaches the upload path in the picker
                    // callback.
                    imagePicker.open(1);
                    break;
                case R.id.btn_nickname:
                    // The nickname and phone editors are started for a result so that their new
                    // values come back through onActivityResult under these request codes.
                    UserEditNickNameActivity.startForResult(UserInofActivity.this, REQUEST_EDIT_NICKNAME);
                    break;
                case R.id.btn_phone:
                    UserEditPhoneActivity.startForResult(UserInofActivity.this, REQUEST_EDIT_PHONE);
                    break;
                case R.id.btn_password:
                    UserEditPassWordActivity.start(UserInofActivity.this);
                    break;
                default:
                    break;
                }
            }
        };
    }
    
    /**
     * Turns the stored upload key into a metadata URL and loads it into the avatar view, with
     * bg_default_avator as the default image. It then tells the server about the new key and
     * caches the same URL on the current user.
     */
    private void refreshAvator() {
        AppUtils.loadImage(AppUtils.buildMetadataUrl(userInfo.getUploadKey()), avatorImage, imageLoader, R.mipmap.bg_default_avator);
        requestAvatorUpdate();
        
        // The cached user is updated at once, without waiting for the server reply, so later reads
        // of getDetail (showUserInfo, for one) use the new avatar.
        AppState.getCurrentUser().setDetail(AppUtils.buildMetadataUrl(userInfo.getUploadKey()));
    }
    
 // 上传用户头像
    private void requestAvatorUpdate() {
        // The request carries the stored upload key and shares the activity's loadingDialog with
        // the callback. The view was already redrawn before this call, so the reply does not
        // change the screen.
        AvatarUpdateRequest request = new AvatarUpdateRequest(new ResponseCallback<BaseResponse>(this, loadingDialog) {
            
            @Override
            public void onSuccess(BaseResponse response) {

            }
        }, userInfo.getUploadKey());

        HttpTaskManager.getInstance().submitTask(request);
    }

    /**
     * Uses a plain startActivity, so the caller gets no result back from this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInofActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_inof);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        avatorButton = (LinearLayout) findViewById(R.id.btn_avator);
        nicknameButton = (LinearLayout) findViewById(R.id.btn_nickname);
        phoneButton = (LinearLayout) findViewById(R.id.btn_phone);
        passwordButton = (LinearLayout) findViewById(R.id.btn_password);
        avatorImage = (ImageRoundCornerView) findViewById(R.id.img_avator);
        nicknameText = (TextView) findViewById(R.id.tv_txt_nickname);
        phoneText = (TextView) findViewById(R.id.tv_txt_phone);
        passwordText = (TextView) findViewById(R.id.tv_txt_password);
        
        // For a non-empty selection, the callback takes the first item's path, compresses that
        // image and uploads the compressed copy. An empty list or an empty path does nothing.
        imagePicker = new PhotoPicker(this, new PhotosCallback() {

            @Override
            public void onPhotosSelected(final List<MediaItem> items) {
                if (items.size() > 0) {
                    if (items.size() > 0) {
                        String imagePath = items.get(0).getPath();
                        if (!TextUtils.isEmpty(imagePath)) {
                            File imageFile = new File(imagePath);
                            // The compressed path is deleted after the upload, whether it succeeds
                            // or fails. If the path is blank, the flow stops silently and no
                            // upload or toast follows.
                            final String imagePath1 = ImageCompressor.compressImage(imageFile.getAbsolutePath());
                            if (StringUtil.isBlank(imagePath1)) {
                                return;
                            }
                            UploadRequest request = new UploadRequest(
                                    new UploadCallback() {

                                        @Override
                                        public void onProgress(
                                                String uploadId,
                                                double progress) {
                                        }

                                        @Override
                                        public void onSuccess(String uploadId) {
                                            // Views are not touched here. The outcome is posted to
                                            // the handler, and the compressed temp file is deleted
                                            // only after the message has been sent.
                                            handler.sendMessage(handler.obtainMessage(MSG_AVATOR_UPLOADED, 1, 0, uploadId));
                                            FileUtil.deleteFile(imagePath1);
                                        }

                                        @Override
                                        public void onError(
                                                String uploadId,
                                                int error, String message) {
                                            handler.sendMessage(handler.obtainMessage(MSG_AVATOR_UPLOADED, 0, 0, message));
                                            FileUtil.deleteFile(imagePath1);
                                        }
                                    },
                                    AppUtils.generateUniqueId(imageFile.getName()),
                                    imagePath1);
                            ProviderRegistry.getInstance().execute(request);
                        }
                    }
                }
            }
        });

        backBar.setBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Listeners are bound only after every view has been found, because the shared click
        // listener relies on those fields.
        bindClickListeners();
        
        showUserInfo();
    }

    private void showUserInfo() {
        // The cached user's getMessage value fills the nickname label and getTag fills the phone
        // label.
        nicknameText.setText(AppState.getCurrentUser().getMessage());
        phoneText.setText(AppState.getCurrentUser().getTag());
        passwordText.setText("*********");
        // Appends a fixed query suffix to the cached avatar URL before loading it. refreshAvator,
        // in contrast, loads the bare metadata URL.
        imageLoader.displayImage(AppState.getCurrentUser().getDetail() + "?imageView2/1/w/150", avatorImage);
    }

    private void bindClickListeners() {
        avatorButton.setOnClickListener(clickListener);
        nicknameButton.setOnClickListener(clickListener);
        phoneButton.setOnClickListener(clickListener);
        passwordButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value;
        // Each edit branch acts only on RESULT_OK, so a cancelled editor leaves its label
        // unchanged.
        switch (requestCode) {
        case REQUEST_EDIT_NICKNAME:
            if (resultCode == RESULT_OK) {
                value = data.getStringExtra(EXTRA_EDIT_NICKNAME);
                nicknameText.setText(value);
            }
            break;
        case REQUEST_EDIT_PHONE:
            if (resultCode == RESULT_OK) {
                value = data.getStringExtra(EXTRA_EDIT_PHONE);
                phoneText.setText(value);
            }
            break;
        case REQUEST_EDIT_PASSWORD:
            if (resultCode == RESULT_OK) {
                passwordText.setText("********");
            }
            break;
        // Any code not matched above goes to the picker, which is how picked photos reach the
        // callback registered in onCreate.
        default:
            if (imagePicker != null) {
                imagePicker.handleResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

}
