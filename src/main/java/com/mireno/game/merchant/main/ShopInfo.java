/*
 * Holds one store's details as the server parsers deliver them. It is made of scalar getter and
 * setter pairs with no checks, two photo lists filled one item at a time, and identity by store id
 * alone. Nothing is validated, so a String getter can return null and a number getter 0 for any
 * field that the filling parser did not set.
 */
package com.mireno.game.merchant.main;

import java.util.ArrayList;
import java.util.List;

import media.MediaItem;

/**
 * 门店信息. The store-info parser fills every field; the store-list parser fills only id, name,
 * logo, status, balance and turnover. The photo lists are never null.
 */
public class ShopInfo {

    // 门店ID (id / storeId)
    private int shopId;
    // 店名
    private String name;
    // 全称
    private String fullname;
    // 门店头像 (avatar)
    private String logo;
    // 地区编码
    private String locationCode;
    // 地址 (addr)
    private String address;
    // 联系手机
    private String phone;
    // 法人姓名
    private String corporation;
    // 法人电话
    private String tel;
    // 法人身份证号
    private String certifiCardNo;
    // 法人身份证照片
    private String idCardPhotoUrl;
    // 营业执照名称
    private String licenseName;
    // 营业执照号
    private String licenseNo;
    // 营业执照照片
    private String licensePhotoUrl;
    // 经营许可证号
    private String entLicenceNo;
    // 经营许可证照片
    private String entLicencePhotoUrl;
    // 消防证照
    private String fireCertPhotoUrl;
    // 租赁合同
    private String realEstateContractsUrl;
    // 每个游戏币的价格
    private float costPerCoin;
    // 余额
    private float balance;
    // 提现限额
    private float withdrawLimit;
    // 营业额
    private float turnover;
    // 经度 (lnt)
    private double longitude;
    // 纬度 (lat)
    private double latitude;
    // 所属用户
    private int belongUserId;
    // 创建时间
    private long createTime;
    // 审核状态: 0/6 审核中, 1/7 正常, 2 审核失败
    private int status;
    // 审核失败原因
    private String auditReason;
    // 门店类型: 1 时有法人及证照信息
    private int type;
    // 支付宝账号
    private String alipayNo;
    // 支付宝姓名
    private String alipayUsername;
    // 微信账号
    private String wexNo;
    // 微信姓名
    private String wexUsername;
    // 收费类型
    private int chargeType;
    // 门头照
    private List<MediaItem> outPhotos = new ArrayList<MediaItem>();
    // 装潢照
    private List<MediaItem> innerPhotos = new ArrayList<MediaItem>();

    /**
     * This is the sole input to equals and hashCode, and it is 0 until set.
     */
    public int getShopId() {
        return shopId;
    }

    /**
     * If the id of a store already held in a HashSet, or used as a HashMap key, is changed, its
     * hash changes, and the collection can no longer find it.
     */
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Both parsers fill this field, unlike fullname, so lists can rely on it for a label.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This returns null on stores built from the store list, because that parser does not fill it.
     */
    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCertifiCardNo() {
        return certifiCardNo;
    }

    public void setCertifiCardNo(String certifiCardNo) {
        this.certifiCardNo = certifiCardNo;
    }

    public String getIdCardPhotoUrl() {
        return idCardPhotoUrl;
    }

    public void setIdCardPhotoUrl(String idCardPhotoUrl) {
        this.idCardPhotoUrl = idCardPhotoUrl;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getLicensePhotoUrl() {
        return licensePhotoUrl;
    }

    public void setLicensePhotoUrl(String licensePhotoUrl) {
        this.licensePhotoUrl = licensePhotoUrl;
    }

    public String getEntLicenceNo() {
        return entLicenceNo;
    }

    public void setEntLicenceNo(String entLicenceNo) {
        this.entLicenceNo = entLicenceNo;
    }

    public String getEntLicencePhotoUrl() {
        return entLicencePhotoUrl;
    }

    public void setEntLicencePhotoUrl(String entLicencePhotoUrl) {
        this.entLicencePhotoUrl = entLicencePhotoUrl;
    }

    public String getFireCertPhotoUrl() {
        return fireCertPhotoUrl;
    }

    public void setFireCertPhotoUrl(String fireCertPhotoUrl) {
        this.fireCertPhotoUrl = fireCertPhotoUrl;
    }

    public String getRealEstateContractsUrl() {
        return realEstateContractsUrl;
    }

    public void setRealEstateContractsUrl(String realEstateContractsUrl) {
        this.realEstateContractsUrl = realEstateContractsUrl;
    }

    public float getCostPerCoin() {
        return costPerCoin;
    }

    public void setCostPerCoin(float costPerCoin) {
        this.costPerCoin = costPerCoin;
    }

    /**
     * Both parsers fill this field, so list rows can show it.
     */
    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(float withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public float getTurnover() {
        return turnover;
    }

    public void setTurnover(float turnover) {
        this.turnover = turnover;
    }

    /**
     * This stays 0.0 if the parser never set it, as latitude does.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(int belongUserId) {
        this.belongUserId = belongUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The value is returned raw, and two codes share each of the first two meanings, so a check
     * for normal must test both 1 and 7.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlipayNo() {
        return alipayNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public String getAlipayUsername() {
        return alipayUsername;
    }

    public void setAlipayUsername(String alipayUsername) {
        this.alipayUsername = alipayUsername;
    }

    public String getWexNo() {
        return wexNo;
    }

    public void setWexNo(String wexNo) {
        this.wexNo = wexNo;
    }

    public String getWexUsername() {
        return wexUsername;
    }

    public void setWexUsername(String wexUsername) {
        this.wexUsername = wexUsername;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * This returns the field itself rather than a copy, so adding or removing through the result
     * changes this store.
     */
    public List<MediaItem> getOutPhotos() {
        return outPhotos;
    }

    /**
     * Photos are appended in call order, and duplicates and null are accepted because ArrayList
     * allows both.
     */
    public void addOutPhoto(MediaItem photo) {
        outPhotos.add(photo);
    }

    /**
     * This has the same live-list behaviour as getOutPhotos: changes made through the result
     * change this store.
     */
    public List<MediaItem> getInnerPhotos() {
        return innerPhotos;
    }

    /**
     * Appends to the inner photo list in call order; nothing is checked.
     */
    public void addInnerPhoto(MediaItem photo) {
        innerPhotos.add(photo);
    }

    /**
     * Stores are the same store when their ids match; the store list uses this to drop
     * duplicates.
     */
    @Override
    public boolean equals(Object o) {
        // This is the fast path for comparing an instance with itself.
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals a plain ShopInfo, even
        // when the ids are the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only the id counts. Two stores with id 5 but different names are equal, and so are two
        // objects whose id was never set, since both are 0.
        return shopId == ((ShopInfo) o).shopId;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which hash-based collections need, and the int id is used
        // directly as the hash.
        return shopId;
    }
}
