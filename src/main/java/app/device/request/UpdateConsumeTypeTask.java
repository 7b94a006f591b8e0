/*
 * Sends a POST that sets a store's consume type. The store id is in the URL path, and the type is
 * the only field in the JSON body.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新消费者类型
 */
public class UpdateConsumeTypeTask extends SessionHttpTask<BaseResponse> {
    /**
     * These are named values for consumeType; the constructor accepts any int and does not compare
     * it with them.
     */
    public static final int CONSUME_TYPE_ZERO = 0;
    public static final int CONSUME_TYPE_ONE = 1;
    private int storeId;
    private int consumeType;

    public UpdateConsumeTypeTask(ResponseCallback callback, int storeId, int consumeType) {
        super(callback);
        this.storeId = storeId;
        this.consumeType = consumeType;
    }

    @Override
    public String getUrl() {
        // storeId comes from the caller, not from AppState.
        return String.format("%s/v1/store/%s/device/updateConsumeType", ServerConfig.apiHost, storeId);
    }



    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // consumeType is always written, so the body is never empty; for example, 1 gives
            // {"consumeType":1}.
            json.put("consumeType", consumeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
