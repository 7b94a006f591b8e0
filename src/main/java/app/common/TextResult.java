/*
 * Bus event carrying a single string, which may be null, built with the fixed value 2 for
 * BusEvent.
 */
package app.common;

import bus.BusEvent;

public class TextResult extends BusEvent{

    private String value;

    public TextResult(String value) {
        super(2);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
