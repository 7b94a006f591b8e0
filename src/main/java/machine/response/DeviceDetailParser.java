/*
 * Parses one device's detail response into the MachineBean held by a DeviceDetailHolder. parse
 * copies the code and message first and stops on a nonzero code. Otherwise it points json at the
 * data object and reads each field by key into the bean. Numeric fields come through getInt and
 * getDouble and text through getString, while isFree and devTypeLock are turned into booleans.
 */
package machine.response;

import app.model.BaseResponse;
import com.cyneno.common.StringUtil;
import machine.data.DeviceDetailHolder;
import app.json.BaseParser;

public class DeviceDetailParser extends BaseParser {

    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_NO = "deviceNo";
    private static final String STORE_ID = "storeId";
    private static final String MODEL_NAME = "modelName";
    private static final String DEVICE_TYPENAME = "deviceTypename";
    private static final String ONLINE_AMOUNT = "onlineAmount";
    private static final String OFFLINE_AMOUNT = "offlineAmount";
    private static final String COUPONS = "coupons";
    private static final String SURPRISE_COUPONS = "surpriseCoupons";
    private static final String TOTAL_COUPONS = "totalCoupons";
    private static final String RETURN_RATE = "returnRate";
    private static final String TOTAL_RETURN_RATE = "totalReturnRate";
    private static final String FORCE_DISABLE_FLAG = "forceDisableFlag";
    private static final String AWARD_TYPE = "awardType";
    private static final String ENTERPRISE_NAME = "enterpriseName";
    private static final String DEVICE_PHOTO_URL = "devicePhotoUrl";
    private static final String STATUS = "status";
    private static final String INFO_ID = "infoId";
    private static final String TYPE_ID = "typeId";
    private static final String DEV_NAME = "devName";
    private static final String IS_FREE = "isFree";

    private static final String DEV_TYPE_LOCK = "devTypeLock";

    /**
     * Created once per parser, so calling parse twice writes into the same holder and bean.
     */
    private DeviceDetailHolder detail = new DeviceDetailHolder();

    @Override
    public BaseResponse getResponse() {
        return getDetail();
    }

    public DeviceDetailParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        detail.setCode(getCode());
        detail.setMessage(getMsg());

        if (detail.getCode() != 0) {
            return;
        }

        // Every getInt, getString and getDouble below reads from json, so this assignment
        // must come first.
        json = getJSONObject("data");

        detail.getDevice().setMachineId(getInt(DEVICE_ID));
        detail.getDevice().setMachineNo(getString(DEVICE_NO));
        detail.getDevice().setShopId(getInt(STORE_ID));

        // The type name, not typeId, goes into setType; typeId is stored separately further down.
        detail.getDevice().setType(getString(DEVICE_TYPENAME));

        // Whatever StringUtil.isBlank reports as blank is stored as the empty string, and any
        // other value is stored as read, untrimmed.
        String modelName = StringUtil.isBlank(getString(MODEL_NAME)) ? ""
                : getString(MODEL_NAME);
        detail.getDevice().setModel(modelName);

        detail.getDevice().setOnlineCoin(getInt(ONLINE_AMOUNT));
        detail.getDevice().setOfflineCoin(getInt(OFFLINE_AMOUNT));

        detail.getDevice().setCoupon(getInt(COUPONS));
        detail.getDevice().setCouponSurprise(getInt(SURPRISE_COUPONS));
        detail.getDevice().setCouponTotal(getInt(TOTAL_COUPONS));

        // Both rates keep full double precision here, unlike the float-rounded rate in the list
        // parser.
        detail.getDevice().setRate(getDouble(RETURN_RATE));
        detail.getDevice().setRateTotal(getDouble(TOTAL_RETURN_RATE));

        detail.getDevice().setForceDisableFlag(getInt(FORCE_DISABLE_FLAG));

        detail.getDevice().setReward(getInt(AWARD_TYPE));

        // The enterprise name is stored as the bean's source.
        detail.getDevice().setSource(getString(ENTERPRISE_NAME));

        // Uses the same blank-to-empty rule as the model name.
        String devName = StringUtil.isBlank(getString(DEV_NAME)) ? ""
                : getString(DEV_NAME);
        detail.getDevice().setDeviceName(devName);

        // The photo URL is stored through setBckPath without the blank check used for the names.
        detail.getDevice().setBckPath(getString(DEVICE_PHOTO_URL));

        detail.getDevice().setStatus(getInt(STATUS));

        detail.getDevice().setInfoId(getInt(INFO_ID));
        detail.getDevice().setTypeId(getInt(TYPE_ID));
        // Only an isFree of exactly 1 counts as free; 0, 2 or a negative value all give false.
        detail.getDevice().setFree(getInt(IS_FREE)==1);

        // devTypeLock follows the same rule and is true only for the value 1.
        detail.getDevice().setDevTypeLock(getInt(DEV_TYPE_LOCK)==1);

    }

    public DeviceDetailHolder getDetail() {
        return detail;
    }

}
