/*
 * A single point of the turnover chart: a timestamp, used as the x value, and a float amount. Two
 * points are equal when their timestamps match, whatever their values.
 */
package com.mireno.game.merchant.turnover.chart;

public class TurnoverPoint {

    private long timestamp;
    private float value;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TurnoverPoint that = (TurnoverPoint) o;

        // The value is ignored, so two points with the same timestamp but different amounts count
        // as equal.
        return timestamp == that.timestamp;

    }

    @Override
    public int hashCode() {
        // The upper and lower 32 bits of the timestamp are combined with XOR, the same way
        // Long.hashCode does it. This keeps the hash consistent with equals.
        return (int) (timestamp ^ (timestamp >>> 32));
    }
}
