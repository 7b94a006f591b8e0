/*
 * Holds one day's turnover record: a millisecond timestamp, a float income and a count, exposed
 * through plain getters and setters with no checks on the values.
 */
package com.mireno.game.merchant.turnover;

public class DailyTurnover {
    private long time;
    private float income;
    private int count;

    public void setTime(final long time) {
        this.time = time;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(final float income) {
        this.income = income;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }
}
