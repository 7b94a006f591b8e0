/*
 * Robolectric tests that drive the profile screen reached from the home's mine tab. Each test taps
 * a row, builds the editor from the intent the profile screen started for a result, fills and
 * submits it, and hands the editor's result back with returnFrom. It then checks both the profile
 * screen and the server's copy of the profile. The setup method starts the server, opens the home
 * through MineTabTest.openMineTab and taps the user info row, so every test begins on a profile
 * that shows the seeded nickname. profileOnServer reads the profile with the app's own
 * UserInfoRequest, so assertions see what the server holds rather than what a screen shows.
 */
package com.mireno.game.merchant.info;

import static com.mireno.game.merchant.info.MineTabTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.cyneno.HttpTaskManager;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.info.ui.UserEditNickNameActivity;
import com.mireno.game.merchant.info.ui.UserEditPassWordActivity;
import com.mireno.game.merchant.info.ui.UserEditPhoneActivity;
import com.mireno.game.merchant.info.ui.UserInofActivity;
import com.mireno.game.merchant.main.ShopMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.account.request2.UserInfoRequest;
import app.user.model.UserInfo;
import backend.BackendServer;
import com.wq.photo.widget.PickConfig;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept so the phone test can read the SMS code the server issued.
     */
    private BackendServer server;
    /**
     * The home controller is kept so the nickname test can pause and resume it and check the
     * home's own nickname view.
     */
    private ActivityController<ShopMainActivity> home;
    private UserInofActivity info;

    @Before
    public void openProfile() throws Exception {
        server = TestBackend.start();
        home = MineTabTest.openMineTab();
        home.get().findViewById(R.id.user_info_layout).performClick();
        // getNextStartedActivity pops the intent the home started on the tap, and building from it
        // gives the profile screen the extras the app passed.
        info = Robolectric.buildActivity(UserInofActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // Confirms the seeded user is logged in; the later nickname checks compare against a
        // change from this value.
        assertEquals("王建国", text(info, R.id.tv_txt_nickname));
    }

    /** Starts the editor the row opens for a result, as the profile screen asked. */
    private <T extends Activity> T edit(int rowId, Class<T> type) {
        // The row starts its editor for a result; only the started intent is used here, and
        // returnFrom supplies the result later.
        info.findViewById(rowId).performClick();
        return Robolectric.buildActivity(type, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the editor's result back to the profile screen. */
    private void returnFrom(Activity editor) {
        // The editor must have called finish; its result code and data are read only after that.
        assertTrue(editor.isFinishing());
        // The result is addressed with an intent naming the editor's class, so the profile screen
        // receives the editor's result code and data as on a real return.
        shadowOf(info).receiveResult(new Intent(info, editor.getClass()), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    static UserInfo profileOnServer() {
        // The reference carries the reply from the callback to the test thread; it stays null
        // until the request answers, which is what waitFor polls on.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        HttpTaskManager.getInstance().submitTask(new UserInfoRequest(new com.cyneno.ResponseCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                user.set(result);
            }
        }));
        TestBackend.waitFor(() -> user.get() != null);
        return user.get();
    }

    /**
     * setText goes through the field's TextWatchers as typing would, so screens that enable
     * buttons from text react to it.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void nicknameChangeShowsOnReturn() {
        UserEditNickNameActivity nick = edit(R.id.btn_nickname, UserEditNickNameActivity.class);
        // An empty nickname must leave the save button disabled, and the padded value enables it;
        // the checks below expect the name without its spaces.
        type(nick, R.id.edit_nickname, "");
        assertFalse(nick.findViewById(R.id.right_text).isEnabled());
        type(nick, R.id.edit_nickname, " 王老板 ");
        assertTrue(nick.findViewById(R.id.right_text).isEnabled());
        nick.findViewById(R.id.right_text).performClick();
        // The save goes through the server, so the editor finishes only after the reply; its
        // result is returned only then.
        TestBackend.waitFor(nick::isFinishing);
        returnFrom(nick);
        assertEquals("王老板", text(info, R.id.tv_txt_nickname));
        assertEquals("王老板", profileOnServer().getName());
        // After a pause and resume cycle, the home's own nickname view must show the new name.
        home.pause().resume();
        assertEquals("王老板", text(home.get(), R.id.nick_name));
    }

    @Test
    public void phoneChangeNeedsTheSmsCode() {
        UserEditPhoneActivity phone = edit(R.id.btn_phone, UserEditPhoneActivity.class);
        type(phone, R.id.phone_input, "13900000009");
        phone.findViewById(R.id.btn_send_sms).performClick();
        // The code is requested for the typed number but read from the server under the account's
        // current number, 13800000001.
        TestBackend.waitFor(() -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");

        // Picks a six-digit value certain to differ from the real code: 111111 when the code is
        // 000000, otherwise 000000.
        type(phone, R.id.input, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows the error toast and keeps the editor open for another try.
        assertFalse(phone.isFinishing());

        type(phone, R.id.input, code);
        phone.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(phone::isFinishing);
        returnFrom(phone);
        assertEquals("13900000009", text(info, R.id.tv_txt_phone));
        assertEquals("13900000009", profileOnServer().getPhone());
    }

    @Test
    public void passwordChangeNeedsTheOldOne() {
        UserEditPassWordActivity pwd = edit(R.id.btn_password, UserEditPassWordActivity.class);
        type(pwd, R.id.old_password, "000000");
        type(pwd, R.id.new_password, "654321");
        type(pwd, R.id.repeat_new_password, "654321");
        pwd.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.old_password, "123456");
        pwd.findViewById(R.id.commit).performClick();
        TestBackend.waitFor(pwd::isFinishing);
        // Logging in with the new password must work, and the profile read afterwards must still
        // be the same user.
        TestBackend.loginAs("13800000001", "654321", 0);
        assertEquals("王建国", profileOnServer().getName());
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        info.findViewById(R.id.btn_avator).performClick();
        // The avatar button starts the picker for a result; the test checks single-pick mode on
        // its intent instead of running the picker.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PickConfig.MODE_SINGLE_PICK, pick.intent.getIntExtra(PickConfig.EXTRA_PICK_MODE, 0));
        // A real 60 by 60 JPEG is written to a temp file so that the upload has a decodable image
        // to send.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the original request intent with RESULT_OK and the file path in the list extra
        // the picker uses.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The upload and the save run in the background, so the test polls the server until the
        // avatar field is non-empty.
        TestBackend.waitFor(() -> profileOnServer().getAvatar().length() > 0);
        String url = profileOnServer().getAvatar();
        // The uploaded file is looked up by the last path segment of the avatar URL; for a URL
        // ending in /a.jpg that is a.jpg.
        assertNotNull(server.uploadedFile(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After the save, the current user's getDetail holds the same avatar URL as the server.
        assertEquals(url, AppState.getCurrentUser().getDetail());
    }
}
