/*
 * Deletes a cooperator by POSTing the current user's level as id together with the cooperator's
 * userId. The reply goes unchanged to the base class's handling for BaseResponse.
 */
package app.merchant.cooperator;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除合作商
 */

public class DelCooperatorTask extends SessionHttpTask<BaseResponse> {
    private int userId;

    /**
     * userId is the cooperator to delete, while the caller's own value is sent as id.
     */
    public DelCooperatorTask(ResponseCallback callback, int userId) {
        super(callback);

        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/cooperator/delCooperator", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Read from AppState at send time, not at construction.
            json.put("id", AppState.getCurrentUser().getLevel());
            json.put("userId", userId);
        } catch (JSONException e) {

        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }


    /**
     * Delegates straight to the base class, so it adds no behavior of its own.
     */
    @Override
    public void handleResponse(String response) {
        super.handleResponse(response);
    }
}
