/*
 * One row of user cost data: id, name, amount paid and transaction count. Equality and hashing use
 * only the id.
 */
package com.mireno.game.merchant.turnover.cost;

public class UserCostItem {

    private int id;
    private String name;
    private float amount;
    private int transCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getTransCount() {
        return transCount;
    }

    public void setTransCount(int transCount) {
        this.transCount = transCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCostItem that = (UserCostItem) o;

        // Two items with the same id are equal even when their name, amount or count differ.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Returning the id keeps equal items in the same hash bucket, in line with equals.
        return id;
    }
}
