/*
 * Sends a POST to the v2 device-add endpoint built from a DevEquInfoEntity, including only the
 * fields that hold a usable value. Text fields are sent only when not blank, and numeric ids only
 * when positive. A zero or negative id therefore reaches the server as a missing key rather than
 * as a number.
 */
package app.device.request;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.machine.entity.DevEquInfoEntity;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceEquTask extends SessionHttpTask<BaseResponse>{
    private DevEquInfoEntity deviceInfo;

    public AddDeviceEquTask(ResponseCallback callback,DevEquInfoEntity devEquInfo) {
        super(callback);
        this.deviceInfo = devEquInfo;
    }
    @Override
    public String getUrl() {
        // As in the other store tasks, the store segment is the current user's getLevel value,
        // read at the moment the URL is built.
        return String.format("%s/v2/store/%s/device/add", ServerConfig.apiHost, AppState.getCurrentUser().getLevel());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            if(!StringUtil.isBlank(deviceInfo.getDevice_no())){
                json.put("deviceNo",deviceInfo.getDevice_no());
            }
            // Example: typeId 5, infoId 0 and rechargeId 2 give the keys typeId and rechargeId
            // only, and infoId is left out.
            if(deviceInfo.getTypeId()>0){
                json.put("typeId",deviceInfo.getTypeId());
            }
            if(deviceInfo.getInfoId()>0){
                json.put("infoId",deviceInfo.getInfoId());
            }
            if (deviceInfo.getRechargeId()>0){
                json.put("rechargeId",deviceInfo.getRechargeId());
            }
            if(deviceInfo.getLeastCoins()>0){
                json.put("leastCoins",deviceInfo.getLeastCoins());
            }

            if(!StringUtil.isBlank(deviceInfo.getDevName())){
                json.put("devName",deviceInfo.getDevName());
            }

        } catch (JSONException e) {
            // If a put throws, the keys added before it stay in the returned body.
            e.printStackTrace();
        }
        return json.toString();
    }
}
