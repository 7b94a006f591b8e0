package parser;

import com.mireno.game.merchant.recharge.http.module.RechargeDeviceGroupBean;
import com.mireno.game.merchant.recharge.http.module.RechargeSettingBean;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 绑定了某个充值套餐的设备列表
 */
public class DeviceInfoListParser extends BaseParser {

    private static final String COUNT = "count";
    private static final String DEVICE_LIST = "deviceList";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_NO = "deviceNo";
    private static final String DEVICE_TYPE_NAME = "deviceTypename";
    private static final String DEV_NAME = "devName";
    private static final String STORE_NAME = "storeName";

    private RechargeDeviceGroupBean result;

    public DeviceInfoListParser(String json) {
        super(json);
        result = new RechargeDeviceGroupBean();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // Only code 0 reads data; otherwise total is 0 and the list is empty.
        if (result.getCode() != 0) {
            return;
        }

        // count and the list are read inside "data".
        json = getJSONObject("data");
        // A missing count gives 0. Total is the server's count, not the list size, so the two can
        // differ.
        result.setTotal(getIntOrDefault(COUNT, 0));

        JSONArray devices = getJSONArray(DEVICE_LIST);
        // Without deviceList the list stays empty while total keeps the count.
        if (devices == null) {
            return;
        }
        for (int i = 0; i < devices.length(); i++) {
            JSONObject obj = devices.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than count.
            if (obj == null) {
                continue;
            }
            // The row bean is a general-purpose one; its fields carry the device values the bound
            // device row and its click handler read: sortIndex the device id (opens the device
            // detail), title the device number, subtitle the device type, iconUrl the device name,
            // remark the store name.
            RechargeSettingBean bean = new RechargeSettingBean();
            // A missing device id gives 0.
            bean.setSortIndex(obj.optInt(DEVICE_ID, 0));
            bean.setTitle(getStringFrom(obj, DEVICE_NO));
            bean.setSubtitle(getStringFrom(obj, DEVICE_TYPE_NAME));
            bean.setIconUrl(getStringFrom(obj, DEV_NAME));
            bean.setRemark(getStringFrom(obj, STORE_NAME));
            result.addItem(bean);
        }
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public RechargeDeviceGroupBean getResult() {
        return result;
    }
}
