/*
 * Holds listeners through weak references, so registering a listener does not keep it alive.
 * notifyListeners passes each still-reachable listener to a single Callback. Cleared references
 * stay in the list and are skipped.
 */
package com.mireno.game.merchant.base;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakNotifier<T> {
    private List<WeakReference<T>> listeners;

    private Callback<T> callback;

    public WeakNotifier() {
        listeners = new ArrayList<WeakReference<T>>();
    }

    public void addListener(T listener) {
        listeners.add(new WeakReference<T>(listener));
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void notifyListeners() {
        for (WeakReference<T> reference : listeners) {
            T listener = reference.get();

            // If no callback is set, notifying does nothing.
            if (listener != null && callback != null) {
                callback.onItem(listener);
            }
        }
    }

    public interface Callback<T> {
        public void onItem(T listener);
    }
}
