/*
 * Walks the app from its launcher screen in Robolectric and prints the visible text of each screen
 * it reaches. The start method launches WelcomeActivity and follows every activity each screen
 * starts. If a phone property is set and the run lands on the login screen, it fills in the form,
 * clicks login, waits for the reply and follows on from there. Every opened controller is kept so
 * finished screens can be torn down.
 */
package com.mireno.game.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.login.UserLoginActivity;
import com.mireno.game.merchant.login.view.LoginEditText;
import com.mireno.game.merchant.login.view.LoginPassWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app in Robolectric against the backend stand-in,
 * launches the launcher activity and prints each screen it lands on; with -Dphone and -Dpassword
 * it logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Every controller opened so far, in order; follow scans it to destroy screens that have
     * finished since.
     */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Starts the backend before the first activity, so the app's hosts already point at it.
        TestBackend.start();
        Activity screen = follow(open(WelcomeActivity.class, null));
        String phone = System.getProperty("phone");
        // Logs in only when a phone is given and the first screen that stays is the login screen;
        // otherwise the run ends after printing.
        if (phone != null && screen instanceof UserLoginActivity) {
            ((LoginEditText) screen.findViewById(R.id.input_user_name)).setText(phone);
            ((LoginPassWord) screen.findViewById(R.id.input_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            final Activity login = screen;
            // The login reply arrives from HTTP threads, so this runs the looper until the screen
            // finishes or starts another activity.
            TestBackend.waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
            follow(screen);
        }
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist before
        // printing.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** Prints the screen and follows the screens it opens until one stays; finished ones close. */
    private Activity follow(Activity screen) {
        print(screen);
        for (ActivityController<? extends Activity> controller : shown) {
            // Only finished screens not yet destroyed are closed, so each controller is destroyed
            // at most once.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Intent next;
        // getNextStartedActivity consumes the intent, and screen is reassigned inside the loop, so
        // each pass reads the intents of the newest screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("== (asks the system: " + next.getAction() + ")");
                // An intent with no component is printed and skipped, and the same screen is asked
                // again.
                continue;
            }
            screen = open(activityClass(next), next);
            final long settled = System.currentTimeMillis() + 1000;
            // Runs the looper for about one second so replies the new screen requested can fill
            // its views before printing.
            TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
            print(screen);
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the run instead of skipping the screen.
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "")
                + "\n" + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view also hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text is written as " text |", for example " Login | Forgot password |".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
