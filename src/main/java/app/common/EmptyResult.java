/*
 * Bus event with no payload; it passes the fixed value 1 to BusEvent, where TextResult passes 2.
 */
package app.common;

import bus.BusEvent;

public class EmptyResult extends BusEvent{
    public EmptyResult(){
        super(1);
    }
}
