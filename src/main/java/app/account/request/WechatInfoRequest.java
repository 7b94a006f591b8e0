/*
 * Posts WeChat binding details for the current user's store, taking the store segment of the path
 * from getLevel(). The body holds the WeChat user name, the current getTag() value as phone, and
 * the caller's code. It also holds a token that buildEncryptionToken makes when the body is built.
 */
package app.account.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信的更新请求
 *
 */
public class WechatInfoRequest extends SessionHttpTask<BaseResponse> {

    private String wechatUserName;
    private String code;

    public WechatInfoRequest(ResponseCallback callback, String wechatUserName, String code) {
        super(callback);
        this.wechatUserName = wechatUserName;
        this.code = code;
    }

    @Override
    public String getUrl() {
        int storeId = AppState.getCurrentUser().getLevel();
        return String.format("%s/v1/store/%s/modified/wechatInfo", ServerConfig.apiHost, storeId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            // The name is sent under the key "wexUserName", not "wechatUserName". Editing this
            // string changes the field the server receives.
            object.put("wexUserName", wechatUserName);
            object.put("phone", AppState.getCurrentUser().getTag());
            object.put("code", code);
            object.put("encryption", buildEncryptionToken());
        } catch (JSONException e) {}
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    public String buildEncryptionToken() {
        // Built the same way as in PhoneUpdateRequest and AlipayInfoRequest, from the current tag
        // and the millisecond clock, so each call can differ.
        return ToastUtil.encrypt(ToastUtil.deriveKey(AppState.getCurrentUser().getTag()), (System.currentTimeMillis() + "www.shop-portal.example"));
    }

}
