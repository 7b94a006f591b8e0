/*
 * Launch screen that hands routing to LaunchRouter and closes itself once the router reports it
 * has started another screen. It registers on the event bus before routing begins, so login
 * results posted as events reach handleEvent, and unregisters in onDestroy. AppInfo.init runs on a
 * separate background thread so it does not delay onCreate.
 */
package com.mireno.game.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyneno.common.AppInfo;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

public class WelcomeActivity extends Activity implements BusListener {

    private Runnable delayedLaunchTask = new Runnable() {

        @Override
        public void run() {
            AppInfo.init(WelcomeActivity.this);
        }
    };

    private LaunchRouter launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Registration comes before checkLoginAndRoute so events posted by the login flow reach
        // this activity.
        EventBus.getInstance().register(this);
        launcher = new LaunchRouter(this, getIntent());
        launcher.setOnFinishListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WelcomeActivity.this.finish();
            }
        });
        launcher.checkLoginAndRoute();
        startDelayedLaunch();
    }

    private void startDelayedLaunch() {
        new Thread(delayedLaunchTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Routing decisions from bus events are made by the router, which may finish this activity
        // through the listener set in onCreate.
        launcher.handleEvent(event);
    }
}
