/*
 * Listeners sit in one list guarded by the instance lock, so register and unregister may be called
 * from any thread. post re-queues itself onto the main thread when called elsewhere, then calls
 * listeners in registration order.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event bus. Events reach every registered listener on the main thread.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final List<BusListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BusListener listener) {
        // Registering the same listener twice is ignored, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(BusListener listener) {
        listeners.remove(listener);
    }

    public void post(final BusEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        List<BusListener> targets;
        synchronized (this) {
            // Iterating a copy lets a listener register or unregister during dispatch without
            // disturbing the loop.
            targets = new ArrayList<>(listeners);
        }
        for (BusListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
