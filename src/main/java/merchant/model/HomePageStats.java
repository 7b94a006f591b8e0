/*
 * Carries one store's home-page figures on top of the status code and message inherited from
 * BaseResponse. HomePageParser fills the daily counts, turnover, store name and type from the
 * reply's data object, and StoreHomePageTask sets storeId afterwards from the id it put in the
 * request URL.
 */
package merchant.model;

import app.model.BaseResponse;

public class HomePageStats extends BaseResponse {

    private int todayCoins;
    private int newUser;
    private int todayUser;
    private int todayCoupons;
    /**
     * Held as float; HomePageParser casts the JSON double down to it.
     */
    private float todayTurnover;
    private String storeName;
    /**
     * Not read from the reply body; it is set even on a nonzero code, while the other figures stay
     * at their defaults.
     */
    private int storeId;
    private int type;

    public int getTodayCoins() {
        return todayCoins;
    }

    public void setTodayCoins(int todayCoins) {
        this.todayCoins = todayCoins;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getTodayUser() {
        return todayUser;
    }

    public void setTodayUser(int todayUser) {
        this.todayUser = todayUser;
    }

    public int getTodayCoupons() {
        return todayCoupons;
    }

    public void setTodayCoupons(int todayCoupons) {
        this.todayCoupons = todayCoupons;
    }

    public float getTodayTurnover() {
        return todayTurnover;
    }

    public void setTodayTurnover(float todayTurnover) {
        this.todayTurnover = todayTurnover;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
