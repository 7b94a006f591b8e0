package tokencheck;

import android.content.Context;

/**
 * Hands a reply that says the session token is unknown to the app's TokenCallback.
 */
public class TokenGuard {

    /**
     * Reply code for a session token the backend does not know (expired or logged in elsewhere).
     */
    public static final int TOKEN_INVALID = 401;

    /**
     * Only one callback per process; a later setCallback replaces it, and null turns notifications
     * off.
     */
    private static TokenCallback callback;

    public static void setCallback(TokenCallback tokenCallback) {
        callback = tokenCallback;
    }

    /**
     * Returns true when the code means the session is gone; the callback hears of it only while a
     * user is logged in.
     */
    public static boolean check(Context context, int code) {
        if (code != TOKEN_INVALID) {
            return false;
        }
        // With no callback or no logged-in user, it still returns true, so the caller treats the
        // reply as a lost session.
        if (callback != null && callback.isLoggedIn()) {
            callback.onTokenInvalid(context);
        }
        return true;
    }
}
