/*
 * Eagerly created singleton around JPushInterface. init switches on debug mode and starts the push
 * service, and setPushEnabled resumes or stops delivery for the given context.
 */
package com.cyneno.messagepush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushManager
{
    private static PushManager instance = new PushManager();

    private PushManager()
    {
    }

    public static PushManager getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

    /**
     * No state is kept here, so each call just forwards to resumePush for true or stopPush for
     * false.
     */
    public void setPushEnabled(Context context, boolean isEnabled)
    {
        if (isEnabled)
        {
            JPushInterface.resumePush(context);
        }
        else
        {
            JPushInterface.stopPush(context);
        }
    }
}
