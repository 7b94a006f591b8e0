package bus;

/**
 * An event posted on the EventBus; its type tells the listeners what happened.
 */
public class BusEvent {

    /**
     * Fixed at construction. Listeners tell events apart by this value alone.
     */
    private final int type;

    public BusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
