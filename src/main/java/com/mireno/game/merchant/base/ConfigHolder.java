/*
 * Supplies the upload token to ProviderRegistry through a blocking provider, held in an eagerly
 * created singleton. Each getToken call clears replied, submits a QiniuTokenTask, then waits on
 * lock until the task's callback sets replied and notifies. It returns configValue, which a failed
 * reply leaves at its previous value, or null if no fetch ever succeeded. getToken must not run on
 * the thread that delivers the task's callback, or the wait can never end.
 */
package com.mireno.game.merchant.base;

import app.upload.ProviderRegistry;
import app.upload.ValueProvider;
import app.system.model.TokenResult;
import app.system.task.QiniuTokenTask;
import com.cyneno.HttpTaskManager;
import com.cyneno.ResponseCallback;

public class ConfigHolder {
    private static ConfigHolder instance = new ConfigHolder();
    private Object lock = new Object();

    private String configValue = null;
    // Set when the token reply has come, so a reply that arrives before the wait starts is not missed.
    private boolean replied;

    private ConfigHolder() {
        ProviderRegistry.getInstance().setTokenProvider(new ValueProvider() {
            @Override
            public String getToken() {
                try {
                    synchronized (lock) {
                        // Cleared before submitting, so a reply left over from an earlier call
                        // cannot end this wait.
                        replied = false;
                    }
                    fetchConfig();

                    synchronized (lock) {
                        while (!replied) {
                            // The loop rechecks the flag after each wakeup; an interrupt ends the
                            // wait and returns whatever configValue currently holds.
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }

                return configValue;
            }
        });
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    private void fetchConfig() {
        QiniuTokenTask task = new QiniuTokenTask(new ResponseCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                // Only code 0 updates the value, but replied is set on every reply, so waiters
                // always wake.
                if (result.getCode() == 0) {
                    configValue = result.getToken();
                }

                synchronized (lock) {
                    replied = true;
                    lock.notifyAll();
                }
            }
        });

        HttpTaskManager.getInstance().submitTask(task);
    }
}
