/*
 * Posts a recharge setting for a store the caller names by id. It goes to that store's
 * updateRecharge path with a body holding only the recharge integer.
 */
package app.account.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值设置更改
 *
 */
public class RechargeUpdateRequest extends SessionHttpTask<BaseResponse> {

    private int storeId;
    private int recharge;

    /**
     * 充值设置更改
     * @param callback 回调
     * @param storeId 店铺id
     * @param recharge 充值设置
     */
    public RechargeUpdateRequest(ResponseCallback callback, int storeId, int recharge) {
        super(callback);
        this.storeId = storeId;
        this.recharge = recharge;
    }

    @Override
    public String getUrl() {
        // The store id here comes from the constructor, not from the current user. With storeId 5,
        // the URL is ServerConfig.apiHost plus /v1/store/5/account/updateRecharge.
        return String.format("%s/v1/store/%s/account/updateRecharge", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }


    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("recharge", recharge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }



}
