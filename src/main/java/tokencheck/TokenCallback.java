/*
 * Lets TokenGuard ask whether a user is logged in and report a dead session.
 */
package tokencheck;

import android.content.Context;

public interface TokenCallback {

    void onTokenInvalid(Context context);

    boolean isLoggedIn();
}
