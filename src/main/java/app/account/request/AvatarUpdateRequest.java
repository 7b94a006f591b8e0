/*
 * Posts a new avatar value for the current user. The user segment of the path is getTotal(), and
 * the JSON body holds only the avatar.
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
 * 商户头像的更新请求
 *
 */
public class AvatarUpdateRequest extends SessionHttpTask<BaseResponse> {


    private String avatar;

    public AvatarUpdateRequest(ResponseCallback callback, String avatar) {
        super(callback);
        this.avatar = avatar;
    }

    @Override
    public String getUrl() {
        int userId = AppState.getCurrentUser().getTotal();
        return String.format("%s/v1/modify/user/%s/avatar", ServerConfig.apiHost, userId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key put with a null value, so a null avatar sends the empty object
            // "{}".
            object.put("avatar", avatar);
        } catch (JSONException e) {

        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

}
