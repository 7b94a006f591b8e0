/*
 * Parses a per-device statistics response into a DeviceStatsHolder. The code and message are
 * copied first, and on code 0 each field is read by key from the data object.
 */
package machine.response;

import app.model.BaseResponse;
import machine.data.DeviceStatsHolder;
import app.json.BaseParser;

public class DeviceStatsParser extends BaseParser {

    private static final String DEVICE_NO = "deviceNo";
    private static final String STATUS = "status";
    private static final String STORE_DAYS_COIN_AVE = "storeDaysCoinAve";
    private static final String USER_JOIN = "userJoin";
    private static final String ONLINE_AMOUNT = "onlineAmount";
    private static final String OFFLINE_AMOUNT = "offlineAmount";
    private static final String COUPONS = "coupons";
    private static final String RETURN_RATE = "returnRate";

    /**
     * One holder per parser instance; getResponse and getStats return the same object.
     */
    private DeviceStatsHolder stats = new DeviceStatsHolder();

    @Override
    public BaseResponse getResponse() {
        return getStats();
    }

    public DeviceStatsParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        stats.setCode(getCode());
        stats.setMessage(getMsg());

        // On a nonzero code every stats field keeps its default of 0 or null.
        if (stats.getCode() != 0) {
            return;
        }

        // All getters below read from json, so this must precede them.
        json = getJSONObject("data");

        stats.setDeviceNo(getString(DEVICE_NO));
        stats.setStatus(getInt(STATUS));
        // The double read is narrowed to float, so for example 12.3456789 is stored as about
        // 12.345679.
        stats.setStoreDaysCoinAve((float) getDouble(STORE_DAYS_COIN_AVE));
        stats.setUserJoin(getInt(USER_JOIN));
        stats.setOnlineAmount(getInt(ONLINE_AMOUNT));
        stats.setOfflineAmount(getInt(OFFLINE_AMOUNT));
        stats.setCoupons(getInt(COUPONS));
        // The return rate keeps full double precision.
        stats.setReturnRate(getDouble(RETURN_RATE));
    }

    public DeviceStatsHolder getStats() {
        return stats;
    }

}
