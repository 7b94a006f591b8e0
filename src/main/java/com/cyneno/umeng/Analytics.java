/*
 * Static helpers around MobclickAgent. initAnalytics sets the normal scenario type, ties debug
 * mode to ChannelUtil.debugFlag and lets the agent catch uncaught exceptions. trackEvent reports
 * one named custom event.
 */
package com.cyneno.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.cyneno.common.ChannelUtil;
import com.cyneno.common.StringUtil;

public class Analytics
{
    public static final void initAnalytics(Context context)
    {
        // 友盟统计
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(ChannelUtil.debugFlag);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public static final void trackEvent(Context context, String name)
    {
        // A blank name or a null context is dropped silently, so callers get no error for either.
        if (StringUtil.isBlank(name) || context == null)
            return;

        //上报自定义事件
        MobclickAgent.onEvent(context, name);
    }
}
