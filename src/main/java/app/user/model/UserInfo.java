/*
 * Holds a user's profile as filled by UserInfoParser from the data object: ids, name, avatar,
 * phone, a user type code, the linked store's id and name, and a type number, besides the code and
 * message from BaseResponse. The fields keep their Java defaults when the response code is
 * non-zero, because the parser returns before setting them.
 */
package app.user.model;

import app.model.BaseResponse;

/**
 * 用户信息
 */
public class UserInfo extends BaseResponse {

    private int userId;
    private String name;
    private String avatar;
    private String phone;
    /**
     * userTypeCode and type are separate values, each read from its own key by UserInfoParser.
     */
    private int userTypeCode;
    private int storeId;
    private String storeName;
    private int type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(int userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
