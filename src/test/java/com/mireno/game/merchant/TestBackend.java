package com.mireno.game.merchant;

import static org.junit.Assert.fail;

import android.app.Dialog;

import com.cyneno.HttpTaskManager;
import com.cyneno.ServerConfig;
import com.mireno.game.merchant.login.LoginHelper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import app.account.request2.LoginRequest;
import app.user.model.LoginToken;

import backend.BackendServer;
import bus.EventBus;

/**
 * The backend stand-in for the tests: started once on a free port of this machine, with the app's
 * hosts pointed at it, and back to its seed data whenever a test class starts.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Call from @BeforeClass, before the app reads ServerConfig. */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = new BackendServer(0);
            server.start();
            // Properties are set only on the first start; the server and its port stay for the
            // whole process.
            System.setProperty("merchant.apiHost", server.apiHost());
            System.setProperty("merchant.openApiHost", server.openApiHost());
            System.setProperty("merchant.uploadHost", server.uploadHost());
            System.setProperty("merchant.fileHost", server.uploadHost() + "/files");
        }
        // Set on every call, not only the first, so each class begins with ServerConfig pointing
        // at this server.
        ServerConfig.apiHost = server.apiHost();
        ServerConfig.openApiHost = server.openApiHost();
        // Runs on every call, so each test class starts from the seed data.
        server.reset();
        return server;
    }

    /** A new start of the app (from @Before): the seed data back, and the statics cleared. */
    public static void newStart() throws Exception {
        // Needs start to have run first; otherwise server is null and this throws.
        server.reset();
        clearStatics();
    }

    /**
     * Clears the process-wide statics that a new process would renew: screens of earlier tests
     * still registered on the bus, and a profile fetch whose reply never ran, which would keep
     * LoginHelper from sending another.
     */
    private static void clearStatics() {
        try {
            Field listeners = EventBus.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(EventBus.getInstance())).clear();
            Field inProgress = LoginHelper.class.getDeclaredField("loginInProgress");
            inProgress.setAccessible(true);
            // The field is static, hence the null target.
            inProgress.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in as the login screen does (LoginRequest, then LoginHelper with the token) and, for a
     * store id above 0, opens that store as the store list does.
     */
    public static void loginAs(String phone, String password, int storeId) {
        // Cleared first so an earlier unanswered profile fetch does not block this login.
        clearStatics();
        final AtomicReference<LoginToken> token = new AtomicReference<>();
        HttpTaskManager.getInstance().submitTask(new LoginRequest(new com.cyneno.ResponseCallback<LoginToken>() {
            @Override
            public void onResult(LoginToken result) {
                token.set(result);
            }
        }, phone, password));
        // If the reply never sets a token, this fails after the waitFor timeout.
        waitFor(() -> token.get() != null);
        LoginHelper.loginWithUser(RuntimeEnvironment.getApplication(), token.get());
        waitFor(() -> LoginHelper.getLoginState() == 3);
        if (storeId > 0) {
            // A store id of 0 or below opens no store.
            LoginHelper.setMerchantState(storeId, true);
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from the HTTP threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 10 s with a failure, so a reply that never comes cannot hang the run.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Replies posted from the HTTP threads run only when the main looper is idled
                // here; the sleep gives those threads time.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /**
     * The showing dialog of this kind shown last, or null. The login screen, the store list and the
     * shop home check the app version on start, and its prompt may come before or after a dialog
     * that another reply brings up, so the latest dialog is not always the one a test looks for.
     */
    public static Dialog shownDialog(Predicate<Dialog> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards, so the last shown match wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Dismissed dialogs stay in the list, hence the isShowing check.
            if (shown.get(i).isShowing() && kind.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until a dialog of this kind shows; returns it. */
    public static Dialog waitForDialog(Predicate<Dialog> kind) {
        waitFor(() -> shownDialog(kind) != null);
        // Looked up again because waitFor returns nothing.
        return shownDialog(kind);
    }
}
