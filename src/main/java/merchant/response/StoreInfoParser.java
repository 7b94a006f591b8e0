/*
 * Maps a store-details JSON reply onto the ShopInfo held by a MerchantInfo. parse records the
 * status code and message, returns on any nonzero code, then points the working json at the data
 * object and copies each field into the store, narrowing money amounts to float and keeping
 * coordinates as double and createTime as long. The outdoor and indoor photo fields arrive as
 * single strings; two helpers split them on commas and pass each piece as a MediaItem to
 * addOutPhoto or addInnerPhoto.
 */
package merchant.response;

import android.text.TextUtils;

import app.model.BaseResponse;
import app.json.BaseParser;
import media.MediaItem;
import merchant.model.MerchantInfo;

public class StoreInfoParser extends BaseParser {

    private static final String KEY_WITHDRAW_LIMIT = "withdrawLimit";
    /**
     * The value under this key is stored through setLongitude; KEY_LAT goes to setLatitude.
     */
    private static final String KEY_LNT = "lnt";
    private static final String KEY_LAT = "lat";
    private static final String KEY_IS_DELETE = "isDelete";
    private static final String KEY_BELONG_USER_ID = "belongUserId";
    private static final String KEY_IS_PASS = "isPass";
    private static final String KEY_CREATE_TIME = "createTime";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CHARGE_STATUS = "chargeStatus";
    private static final String KEY_AUDIT_REASON = "auditReason";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ALIPAY_NO = "alipayNo";
    private static final String KEY_ALIPAY_USERNAME = "alipayUsername";
    private static final String KEY_WEX_NO = "wexNo";
    private static final String KEY_WEX_USERNAME = "wexUsername";
    private static final String KEY_TURNOVER = "turnover";
    private static final String KEY_CHARGE_TYPE = "chargeType";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_FULLNAME = "fullname";
    private static final String KEY_LOCATION_CODE = "locationCode";
    private static final String KEY_ADDR = "addr";
    private static final String KEY_TEL = "tel";
    private static final String KEY_CORPORATION = "corporation";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CERTIFI_CARD_NO = "certifiCardNo";
    private static final String KEY_ID_CARD_PHOTO_URL = "idCardPhotoUrl";
    private static final String KEY_LICENSE_NAME = "licenseName";
    private static final String KEY_LICENSE_NO = "licenseNo";
    private static final String KEY_LICENSE_PHOTO_URL = "licensePhotoUrl";
    private static final String KEY_ENT_LICENCE_NO = "entLicenceNo";
    private static final String KEY_ENT_LICENCE_PHOTO_URL = "entLicencePhotoUrl";
    private static final String KEY_FIRE_CERT_PHOTO_URL = "fireCertPhotoUrl";
    private static final String KEY_REAL_ESTATE_CONTRACTS_URL = "realEstateContractsUrl";
    private static final String KEY_OUT_PHOTO_URL_ARRAYS = "outPhotoUrlArrays";
    private static final String KEY_INNER_PHOTO_URLS_ARRAYS = "innerPhotoUrlsArrays";
    private static final String KEY_COST_PER_COIN = "costPerCoin";
    private static final String KEY_BALANCE = "balance";

    private MerchantInfo info;

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public StoreInfoParser(String json) {
        super(json);
        info = new MerchantInfo();
    }

    @Override
    public void parse() {
        info.setCode(getCode());
        info.setMessage(getMsg());
        if (info.getCode() != 0) {
            return;
        }
        // Swaps the inherited json field to the data object; every getter below reads from there.
        json = getJSONObject("data");
        info.getStore().setName(getString(KEY_NAME));
        info.getStore().setShopId(getInt(KEY_ID));
        info.getStore().setFullname(getString(KEY_FULLNAME));
        info.getStore().setLocationCode(getString(KEY_LOCATION_CODE));
        info.getStore().setLogo(getString(KEY_AVATAR));
        info.getStore().setName(getString(KEY_NAME));
        info.getStore().setAddress(getString(KEY_ADDR));
        info.getStore().setPhone(getString(KEY_PHONE));
        info.getStore().setCorporation(getString(KEY_CORPORATION));
        info.getStore().setTel(getString(KEY_TEL));
        info.getStore().setCertifiCardNo(getString(KEY_CERTIFI_CARD_NO));
        info.getStore().setIdCardPhotoUrl(getString(KEY_ID_CARD_PHOTO_URL));
        info.getStore().setLicenseName(getString(KEY_LICENSE_NAME));
        info.getStore().setLicenseNo(getString(KEY_LICENSE_NO));
        info.getStore().setLicensePhotoUrl(getString(KEY_LICENSE_PHOTO_URL));
        info.getStore().setEntLicenceNo(getString(KEY_ENT_LICENCE_NO));
        info.getStore().setEntLicencePhotoUrl(getString(KEY_ENT_LICENCE_PHOTO_URL));
        info.getStore().setFireCertPhotoUrl(getString(KEY_FIRE_CERT_PHOTO_URL));
        info.getStore().setRealEstateContractsUrl(getString(KEY_REAL_ESTATE_CONTRACTS_URL));
        // Read with getString, so these lists are taken as one comma-joined string, not a JSON
        // array.
        parseOutPhotoUrls(getString(KEY_OUT_PHOTO_URL_ARRAYS));
        parseInnerPhotoUrls(getString(KEY_INNER_PHOTO_URLS_ARRAYS));
        // Money fields are fetched as double and cast to float before storing.
        info.getStore().setCostPerCoin((float) getDouble(KEY_COST_PER_COIN));
        info.getStore().setBalance((float) getDouble(KEY_BALANCE));
        info.getStore().setWithdrawLimit((float) getDouble(KEY_WITHDRAW_LIMIT));
        info.getStore().setLongitude(getDouble(KEY_LNT));
        info.getStore().setLatitude(getDouble(KEY_LAT));
        info.getStore().setBelongUserId(getInt(KEY_BELONG_USER_ID));
        // createTime is the only field read as long here; its unit is whatever the server sends.
        info.getStore().setCreateTime(getLong(KEY_CREATE_TIME));
        info.getStore().setStatus(getInt(KEY_STATUS));
        info.getStore().setAuditReason(getString(KEY_AUDIT_REASON));
        // type, status and chargeType are stored as raw integers; their meanings are not resolved
        // here.
        info.getStore().setType(getInt(KEY_TYPE));
        info.getStore().setAlipayNo(getString(KEY_ALIPAY_NO));
        info.getStore().setAlipayUsername(getString(KEY_ALIPAY_USERNAME));
        info.getStore().setWexNo(getString(KEY_WEX_NO));
        info.getStore().setWexUsername(getString(KEY_WEX_USERNAME));
        info.getStore().setTurnover((float) getDouble(KEY_TURNOVER));
        info.getStore().setChargeType(getInt(KEY_CHARGE_TYPE));

    }

    /**
     * The parameter named json shadows the inherited json field, so here json is the raw photo
     * string. A null or empty string adds nothing.
     */
    private void parseOutPhotoUrls(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // indexOf(",") > 0 needs a comma after the first character: "a.jpg,b.jpg" gives two items,
        // "a.jpg" one, and ",a.jpg" falls to the else branch as the single item ",a.jpg".
        if (json.indexOf(",") > 0) {
            // split drops trailing empty pieces, so "a,b," yields two items, but "a,,b" yields
            // three including an empty one; pieces are not trimmed, so "a, b" keeps the space in "
            // b".
            String[] urls = json.split(",");
            for (String url : urls) {
                info.getStore().addOutPhoto(new MediaItem(url));
            }
        } else {
            info.getStore().addOutPhoto(new MediaItem(json));
        }

    }

    /**
     * Same rules as parseOutPhotoUrls, feeding addInnerPhoto instead: empty input adds nothing, a
     * comma past the first character splits, anything else becomes one item.
     */
    private void parseInnerPhotoUrls(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (json.indexOf(",") > 0) {
            String[] urls = json.split(",");
            for (String url : urls) {
                info.getStore().addInnerPhoto(new MediaItem(url));
            }
        } else {
            info.getStore().addInnerPhoto(new MediaItem(json));
        }

    }

    /**
     * Returns the MerchantInfo made in the constructor, filled only as far as parse got.
     */
    public MerchantInfo getResult() {
        return info;

    }

}
