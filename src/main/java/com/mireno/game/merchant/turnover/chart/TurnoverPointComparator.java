package com.mireno.game.merchant.turnover.chart;

import java.util.Comparator;

public class TurnoverPointComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareTimestamps((TurnoverPoint) o1, (TurnoverPoint) o2);
    }

    /**
     * The timestamps are compared as longs, so large differences keep the correct sign.
     * Null points sort as timestamp 0.
     */
    public int compareTimestamps(TurnoverPoint o1, TurnoverPoint o2) {
        return Long.compare(timestampOf(o1), timestampOf(o2));
    }

    private long timestampOf(TurnoverPoint point) {
        if(point == null) {
            return 0;
        }

        return point.getTimestamp();
    }
}
