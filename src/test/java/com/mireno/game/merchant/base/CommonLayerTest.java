package com.mireno.game.merchant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyneno.BaseHttpTask;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.DesCipher;
import com.mireno.game.merchant.TestBackend;
import com.mireno.game.merchant.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.json.SimpleJsonResponse;
import app.model.BaseResponse;
import callback.ResponseCallback;
import tokencheck.TokenCallback;
import tokencheck.TokenGuard;

@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    /**
     * Filled only by the hooks of recordingCallback, one string per call, in the order the calls
     * arrive.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Error lines hold both the code and the message, so one string comparison checks the whole
     * reply that reached the app.
     */
    private ResponseCallback<BaseResponse> recordingCallback() {
        return new ResponseCallback<BaseResponse>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(BaseResponse result) {
                heard.add("success");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error " + code + " " + message);
            }

            @Override
            public void onFinish(BaseResponse result) {
                heard.add("finish");
            }
        };
    }

    private static BaseResponse reply(int code, String message) {
        BaseResponse response = new BaseResponse();
        response.setCode(code);
        response.setMessage(message);
        return response;
    }

    @Test
    public void callbackSplitsSuccessErrorAndUnknownSession() {
        final List<Context> invalid = new ArrayList<>();
        // TokenGuard keeps this callback in static state. It reports a logged-in user and counts
        // the contexts handed to onTokenInvalid.
        TokenGuard.setCallback(new TokenCallback() {
            @Override
            public void onTokenInvalid(Context context) {
                invalid.add(context);
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }
        });
        ResponseCallback<BaseResponse> callback = recordingCallback();
        callback.onResult(reply(0, null));
        callback.onResult(reply(1002, "密码错误"));
        callback.onResult(reply(TokenGuard.TOKEN_INVALID, "登录已失效"));
        // Code 0 gives success then finish, and 1002 gives its error line then finish. The
        // token-invalid reply gives only finish, and the guard's callback is called once in place
        // of onError.
        assertEquals("[success, finish, error 1002 密码错误, finish, finish]", heard.toString());
        assertEquals(1, invalid.size());
    }

    /** A task that asks a local socket for a reply, as BaseHttpTask does for every request. */
    private static class LocalTask extends BaseHttpTask<BaseResponse> {
        private final String url;

        /**
         * Takes the other package's ResponseCallback, because BaseHttpTask's constructor is typed
         * on that type rather than the one recordingCallback builds.
         */
        LocalTask(com.cyneno.ResponseCallback callback, String url) {
            super(callback);
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getBody() {
            return "{}";
        }
    }

    private void send(String url) {
        int before = heard.size();
        HttpTaskManager.getInstance().submitTask(new LocalTask(recordingCallback(), url));
        // Blocks until at least two new entries exist, an error or success line plus its finish,
        // since the task reports on another path than the caller.
        TestBackend.waitFor(() -> heard.size() > before + 1);
    }

    @Test
    public void httpTaskTurnsStatusAndFailuresIntoCodes() throws Exception {
        // Port 0 lets the system pick a free port. The thread accepts exactly one connection,
        // reads the request once into a 4096-byte buffer and answers 500 with an empty body.
        try (final ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 500 Broken\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                } catch (Exception ignored) {
                }
            }).start();
            send("http://127.0.0.1:" + server.getLocalPort() + "/API/v1/x");
        }
        // The status 500 and its reason phrase Broken reach onError as the code and the message.
        assertEquals("error 500 Broken", heard.get(0));
        int closedPort;
        // Opening and at once closing a socket yields a port that nothing listens on, so the next
        // request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        send("http://127.0.0.1:" + closedPort + "/API/v1/x");
        // Index 2 is the third entry, after the error and finish of the first request. A refused
        // connection is reported with code 3, whatever message follows.
        assertTrue(heard.get(2), heard.get(2).startsWith("error 3 "));
    }

    @Test
    public void parserReadsCodeMessageAndData() {
        SimpleJsonResponse ok = new SimpleJsonResponse("{\"code\":0,\"msg\":\"\",\"data\":true}");
        ok.parse();
        assertEquals(0, ok.getResponse().getCode());
        SimpleJsonResponse refused = new SimpleJsonResponse("{\"code\":0,\"data\":false}");
        refused.parse();
        // Code 0 with data false is read as code 5, not as success.
        assertEquals(5, refused.getResponse().getCode());
        SimpleJsonResponse failed = new SimpleJsonResponse("{\"code\":1006,\"msg\":\"手机号已存在\"}");
        failed.parse();
        assertEquals(1006, failed.getResponse().getCode());
        assertEquals("手机号已存在", failed.getResponse().getMessage());
        SimpleJsonResponse broken = new SimpleJsonResponse("<html>");
        broken.parse();
        // Text that is not JSON leaves code -1 and no message.
        assertEquals(-1, broken.getCode());
        assertNull(broken.getMsg());
    }

    @Test
    public void merchantLinkOpensItsScreenWithTypedExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The url value arrives percent-encoded and is decoded. The numbers and true become int,
        // double and boolean extras, and the _as_str suffix keeps 007 a string, which is stored
        // without the suffix.
        AppUtils.handleUrl("merchant://" + WebViewActivity.class.getName()
                + "?url=http%3A%2F%2F127.0.0.1%2Fa&count=3&rate=1.5&open=true&code=007_as_str", activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", intent.getStringExtra("url"));
        assertEquals(3, intent.getIntExtra("count", 0));
        assertEquals(1.5, intent.getDoubleExtra("rate", 0), 0);
        assertTrue(intent.getBooleanExtra("open", false));
        assertEquals("007", intent.getStringExtra("code"));
        // A class name that does not exist starts no activity.
        AppUtils.handleUrl("merchant://no.such.Screen", activity);
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void desCipherDecryptsWhatItEncrypted() throws Exception {
        // The key is eight characters, the key size DES takes.
        assertEquals("store 2001", DesCipher.decrypt(DesCipher.encrypt("store 2001", "12345678"), "12345678"));
    }
}
