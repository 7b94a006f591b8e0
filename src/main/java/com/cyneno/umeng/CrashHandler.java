/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies,
 * uncaughtException writes a timestamped text file under StoragePaths.CRASH_DIR holding app and
 * device details and the stack trace. It then hands the exception to the kept previous handler, if
 * any, waits three seconds, tells MobclickAgent the process is ending and kills it. init must run
 * before any crash, because writeDeviceInfo and onKillProcess both read the context it stores.
 */
package com.cyneno.umeng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.cyneno.common.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.umeng.analytics.pro.ar;

public class CrashHandler implements UncaughtExceptionHandler
{
    private static final String TAG = "CrashHandler";

    private static final boolean DEBUG = false;

    private static final String CRASH_FILE_PREFIX = "crash";
    private static final String CRASH_FILE_SUFFIX = ".txt";
    private static final String crashDir = StoragePaths.CRASH_DIR;



    private static CrashHandler instance = new CrashHandler();

    /**
     * Set by init only when the earlier default handler is an ar; otherwise it stays null and
     * nothing is chained.
     */
    private UncaughtExceptionHandler defaultHandler;

    private Context context;

    private CrashHandler()
    {
    }

    public static CrashHandler getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

        Log.d(TAG, "defaultCrashHandler................" + defaultCrashHandler);
        // Only a previous handler of type ar is kept for chaining. Any other previous handler is
        // dropped.
        if (defaultCrashHandler != null && defaultCrashHandler instanceof ar)
        {
            defaultHandler = defaultCrashHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context is stored rather than the one passed in, so this process-lived
        // singleton never holds a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {
            Log.d(TAG, "uncaughtException.........");

            //保存到本地
            saveCrashLog(ex);
            // The earlier handler sees the same crash only after the file has been written.
            if (defaultHandler != null)
            {
                defaultHandler.uncaughtException(thread, ex);
            }
            // Pauses three seconds before the process is ended; an interruption is ignored.
            try
            {
                Thread.sleep(3000);
            } catch (Exception e)
            {
            }
        } catch (IOException e1)
        {
            e1.printStackTrace();
        }


        // Whatever happened above, the trace is printed and the process ends: killProcess stops
        // it, and System.exit(10) follows if execution gets past that.
        ex.printStackTrace();
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private void saveCrashLog(Throwable ex) throws IOException
    {
        String sdcard_stat = Environment.getExternalStorageState();
        sdcard_stat.equals(Environment.MEDIA_MOUNTED);
        Log.d(TAG, "start save crash log : " + crashDir);

        long ts = System.currentTimeMillis();
        // The name has one-second resolution, so two crashes in the same second map to the same
        // file, and FileWriter overwrites the earlier one.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(ts));
        File f = new File(crashDir, CRASH_FILE_PREFIX + timestamp + CRASH_FILE_SUFFIX);

        // Creates crashDir, the file's parent, if it does not exist yet.
        f.getParentFile().mkdirs();

        // Any failure while writing, including a failed package lookup in writeDeviceInfo, is
        // logged and swallowed, so uncaughtException still goes on to chain and kill.
        try
        {
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(f)));
            writer.println(timestamp);
            writeDeviceInfo(writer);
            writer.println();
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG, "dump crash info failed");
        }
    }

    /**
     * Writes five lines: versionName_versionCode, OS release_SDK level, manufacturer, model and
     * CPU ABI. It throws if this app's own package cannot be found.
     */
    private void writeDeviceInfo(PrintWriter writer)
            throws PackageManager.NameNotFoundException
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                                           PackageManager.GET_ACTIVITIES);

        writer.print("App Version: ");
        writer.print(pi.versionName);
        writer.print('_');
        writer.println(pi.versionCode);


        writer.print("OS Version: ");
        writer.print(Build.VERSION.RELEASE);
        writer.print("_");
        writer.println(Build.VERSION.SDK_INT);

        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);

        writer.print("Model: ");
        writer.println(Build.MODEL);

        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);


    }

    private void reportError(Throwable ex)
    {
        MobclickAgent.reportError(context, ex);
    }
}
