/*
 * Changes the state of one online gift with a POST. The gift id goes into the URL path, and the
 * body holds only the status, translated by toEnableFlag.
 */
package app.gift.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpAndDownOnLineGiftRequest extends SessionHttpTask<BaseResponse> {

    private int status;
    private int id;

    public UpAndDownOnLineGiftRequest(ResponseCallback<BaseResponse> callback, int id, int status) {
        super(callback);
        this.id = id;
        this.status = status;
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/%s/upAndDownOnLineGift"
                , ServerConfig.apiHost, id);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", toEnableFlag(status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Same inversion as the online list query: status 1 is sent as 0 and any other value as 1, so
     * status 1 produces a body of {"status":0}.
     */
    private int toEnableFlag(int status) {
        return status == 1 ? 0 : 1;
    }
}
