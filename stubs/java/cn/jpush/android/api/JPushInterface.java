// Stand-in for JPush cn.jpush.android.api.JPushInterface (no registry serves the SDK version the app calls): keeps the push state on the device, in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The push client of the app. It registers the device (announcing the registration id to the
 * app's receivers), keeps whether delivery is stopped, and keeps the alias and tags the server
 * would address this device by. Nothing is delivered from outside, as there is no push server.
 */
public class JPushInterface {

    private static final String TAG = "JPush";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    /** Result codes of {@link #setAliasAndTags}, as the push service reports them. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ALIAS_INVALID = 6003;
    private static final int RESULT_ALIAS_TOO_LONG = 6004;
    private static final int RESULT_TAG_INVALID = 6005;
    private static final int RESULT_TAG_TOO_LONG = 6006;
    private static final int RESULT_TOO_MANY_TAGS = 6008;

    private static final int MAX_NAME_BYTES = 40;
    private static final int MAX_TAG_COUNT = 1000;
    /** Letters (Chinese too), digits, '_' and the characters @!#$&*+=.| */
    private static final Pattern VALID_NAME = Pattern.compile("^[\\p{L}\\p{N}_@!#$&*+=.|]+$");

    private static boolean debugMode = false;
    private static String registrationId;
    private static boolean stopped = false;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Registers this device once per process and tells the app's receivers its registration id.
     */
    public static synchronized void init(Context context) {
        if (registrationId != null) {
            log("init: already registered as " + registrationId);
            return;
        }
        // The id is made up locally and announced at once. With the JPush SDK it comes from the
        // push server after registration succeeds, so it can arrive later.
        registrationId = newRegistrationId();
        log("init: registered as " + registrationId);

        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The id this device registered with, or "" before {@link #init(Context)}.
     */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /**
     * Stops delivery until {@link #resumePush(Context)}.
     */
    public static synchronized void stopPush(Context context) {
        // Only a flag is set here. The JPush SDK also stops its push service, so nothing is
        // received until resumePush.
        stopped = true;
        log("stopPush");
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Sets the alias and tags of this device. A null alias or null tags leave that part as it was;
     * "" clears the alias and an empty set clears the tags. Invalid names change nothing. The
     * callback, if any, gets the result on the main thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        final int code = validate(alias, tags);
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (code == RESULT_OK) {
                if (alias != null) {
                    JPushInterface.alias = alias;
                }
                if (tags != null) {
                    JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
                }
            }
            resultAlias = alias;
            resultTags = tags == null ? null : new LinkedHashSet<>(tags);
            log("setAliasAndTags: code " + code + ", alias now \"" + JPushInterface.alias + "\", tags now " + JPushInterface.tags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, resultAlias, resultTags);
                }
            });
        }
    }

    private static int validate(String alias, Set<String> tags) {
        if (alias != null && !alias.isEmpty()) {
            if (!VALID_NAME.matcher(alias).matches()) {
                return RESULT_ALIAS_INVALID;
            }
            if (byteLength(alias) > MAX_NAME_BYTES) {
                return RESULT_ALIAS_TOO_LONG;
            }
        }
        if (tags != null) {
            if (tags.size() > MAX_TAG_COUNT) {
                return RESULT_TOO_MANY_TAGS;
            }
            for (String tag : tags) {
                if (tag == null || !VALID_NAME.matcher(tag).matches()) {
                    return RESULT_TAG_INVALID;
                }
                if (byteLength(tag) > MAX_NAME_BYTES) {
                    return RESULT_TAG_TOO_LONG;
                }
            }
        }
        return RESULT_OK;
    }

    private static int byteLength(String s) {
        return s.getBytes(Charset.forName("UTF-8")).length;
    }

    /**
     * A random id of 19 hex digits.
     */
    private static String newRegistrationId() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 19) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
