/*
 * Receives each event EventBus posts, on the main thread.
 */
package bus;

public interface BusListener {

    void onEvent(BusEvent event);
}
