/*
 * Posts a password change for the current user, whose getTotal() value fills the user segment of
 * the path. The body carries the current password and the new password entered twice.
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
 * 密码的更新请求
 *
 */
public class PasswordUpdateRequest extends SessionHttpTask<BaseResponse> {


    private String oldPassword;
    private String newPassword;
    private String newPasswordAgain;


    public PasswordUpdateRequest(ResponseCallback callback, String oldPassword, String newPassword,String newPasswordAgain) {
        super(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.newPasswordAgain = newPasswordAgain;
    }

    @Override
    public String getUrl() {
        int userId = AppState.getCurrentUser().getTotal();
        return String.format("%s/v1/modify/user/%s/password", ServerConfig.apiHost, userId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            // The current password goes under the key "password", not "oldPassword". org.json
            // drops any field whose value is null.
            object.put("password", oldPassword);
            // Both new values are sent exactly as given, and this class does not compare them.
            object.put("newPassword", newPassword);
            object.put("newPasswordAgain", newPasswordAgain);
        } catch (JSONException e) {

        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

}
