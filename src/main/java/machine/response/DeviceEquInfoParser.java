/*
 * Parses a response into a DevEquInfoEntity wrapped in a DevEquInfoHolder. It copies the code and
 * message and confirms a zero code, then points json at the data object. Each field is read with
 * optInt or optString, so absent keys fall back to 0 or the empty string. The entity is attached
 * only after all its fields are set.
 */
package machine.response;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.entity.DevEquInfoEntity;
import machine.data.DevEquInfoHolder;
import app.json.BaseParser;

public class DeviceEquInfoParser extends BaseParser {

    private static final String DEVICE_ID = "deviceId";
    private static final String TYPE_ID = "typeId";
    private static final String IS_FREE = "isFree";
    private static final String DEV_NAME = "devName";
    private static final String LEAST_COINS = "leastCoins";
    private static final String INFO_ID = "infoId";
    private static final String DEVICE_TYPENAME = "deviceTypename";
    private static final String MODEL_NAME = "modelName";

    private static final String RECHARGE_ID = "rechargeId";
    private static final String RECHARGE_NAME = "rechargeName";

    private static final String DEV_TYPE_LOCK = "devTypeLock";


    private DevEquInfoHolder equInfo = new DevEquInfoHolder();

    @Override
    public BaseResponse getResponse() {
        return getEquInfo();
    }

    public DeviceEquInfoParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        equInfo.setCode(getCode());
        equInfo.setMessage(getMsg());

        if (equInfo.getCode() != 0) {
            return;
        }

        // The reads below use json directly, so this must run before the try block.
        json = getJSONObject("data");

        try {
            DevEquInfoEntity entity = new DevEquInfoEntity();
            entity.setDeviceId(json.optInt(DEVICE_ID, 0));
            entity.setTypeId(json.optInt(TYPE_ID, 0));
            // isFree and devTypeLock stay raw ints here, unlike DeviceDetailParser, which maps
            // them to booleans.
            entity.setIsFree(json.optInt(IS_FREE, 0));
            entity.setLeastCoins(json.optInt(LEAST_COINS,0));
            entity.setRechargeId(json.optInt(RECHARGE_ID,0));
            entity.setDevName(json.optString(DEV_NAME,""));
            entity.setRechargeName(json.optString(RECHARGE_NAME,""));
            entity.setModelName(json.optString(MODEL_NAME,""));
            entity.setDeviceTypename(json.optString(DEVICE_TYPENAME, ""));
            entity.setInfoId(json.optInt(INFO_ID, 0));
            entity.setDevTypeLock(json.optInt(DEV_TYPE_LOCK,0));
            // Reached only if every read succeeds; if anything throws, devEquInfo stays null while
            // the holder's code is still 0.
            equInfo.setDevEquInfo(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DevEquInfoHolder getEquInfo() {
        return equInfo;
    }

}
