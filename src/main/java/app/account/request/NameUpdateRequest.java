/*
 * Posts a new name for the current user. getTotal() fills the user segment of the info path, and
 * the body holds only the name.
 */
package app.account.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新请求
 *
 */
public class NameUpdateRequest extends SessionHttpTask<BaseResponse> {


    private String name;

    public NameUpdateRequest(ResponseCallback callback, String name) {
        super(callback);
        this.name = name;
    }

    @Override
    public String getUrl() {
        int userId = AppState.getCurrentUser().getTotal();
        return String.format("%s/v1/modify/user/%s/info", ServerConfig.apiHost, userId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            // org.json removes a key put with a null value, so a null name turns the body into
            // "{}".
            object.put("name", name);
        } catch (JSONException e) {

        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

}
