package com.mireno.game.merchant.notification;

import bus.BusEvent;

/**
 * Posted when the unread notification count may have changed; it passes 4 to the BusEvent
 * constructor. Listeners read the new count from the current user.
 */
public class NotificationItemType extends BusEvent {

    public NotificationItemType() {
        // 4 is the event code listeners match on.
        super(4);
    }
}
