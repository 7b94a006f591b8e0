/*
 * Parses a paged device-list response into a DeviceListHolder. parse copies the code and message
 * and stops on a nonzero code. Otherwise it reads count and lastTime from the data object and
 * hands its deviceList array to parseDevices. Each array element becomes a MachineBean, which is
 * added only if it is not already present.
 */
package machine.response;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.MachineBean;
import machine.data.DeviceListHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.json.BaseParser;

public class DeviceListParser extends BaseParser {

    private static final String DEVICE_LIST = "deviceList";
    private static final String DEVICE_ID = "deviceId";
    private static final String MODEL_NAME = "modelName";
    private static final String DEV_NAME = "devName";
    private static final String ONLINE_AMOUNT = "onlineAmount";
    private static final String OFFLINE_AMOUNT = "offlineAmount";
    private static final String COUPONS = "coupons";
    private static final String RETURN_RATE = "returnRate";
    private static final String FORCE_DISABLE_FLAG = "forceDisableFlag";
    private static final String STATUS = "status";
    private static final String COUNT = "count";
    private static final String DEVICE_NO = "deviceNo";
    private static final String LAST_TIME = "lastTime";

    private static final String IS_FREE="isFree";
    private DeviceListHolder deviceList = new DeviceListHolder();

    @Override
    public BaseResponse getResponse() {
        return getDeviceList();
    }

    public DeviceListParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        deviceList.setCode(getCode());
        deviceList.setMessage(getMsg());

        if (deviceList.getCode() != 0) {
            return;
        }

        // Must run before getInt(COUNT) and getLong(LAST_TIME), which read from json.
        json = getJSONObject("data");

        deviceList.setCount(getInt(COUNT));
        deviceList.setLastTime(getLong(LAST_TIME));

        // If getJSONArray yields null, parseDevices returns at once and the list stays empty.
        parseDevices(getJSONArray(DEVICE_LIST));
    }

    private void parseDevices(JSONArray jarr) {
        if (jarr == null) {
            return;
        }

        int length = jarr.length();
        for (int i = 0; i < length; i++) {
            // Each element gets its own try, so a bad element is skipped and the rest are still
            // parsed.
            try {
                JSONObject jobj = jarr.getJSONObject(i);
                MachineBean device = new MachineBean();
                device.setMachineId(jobj.optInt(DEVICE_ID, 0));
                device.setMachineNo(jobj.optString(DEVICE_NO));

                // The model name is read through getStringFrom, a helper not used for the other
                // keys here.
                device.setModel(getStringFrom(jobj, MODEL_NAME));

                device.setCoupon(jobj.optInt(COUPONS, 0));

                // Unlike the opt reads, getString throws JSONException when devName is absent, so
                // such a device is dropped from the list.
                device.setDeviceName(jobj.getString(DEV_NAME));

                device.setOnlineCoin(jobj.optInt(ONLINE_AMOUNT, 0));
                device.setOfflineCoin(jobj.optInt(OFFLINE_AMOUNT, 0));

                // Narrowing through float rounds the rate to float precision, so for example 0.1
                // becomes 0.10000000149011612.
                device.setRate((double) (float) jobj.optDouble(RETURN_RATE, 0.0));

                device.setForceDisableFlag(jobj.optInt(FORCE_DISABLE_FLAG, 0));

                device.setStatus(jobj.optInt(STATUS, 0));

                // isFree is stored as superEquipment, not through setFree as in the detail parser.
                device.setSuperEquipment(jobj.optInt(IS_FREE,0));
                deviceList.addDevice(device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public DeviceListHolder getDeviceList() {
        return deviceList;
    }

}
