/*
 * Posts a phone number change for the current user, with getTotal() in the path. The body pairs
 * the user's present getTag() value, sent as phone, with the new number and the caller's code. It
 * adds a token that buildEncryptionToken builds from the clock at the moment getBody runs.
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
 * 绑定手机的更新请求
 *
 */
public class PhoneUpdateRequest extends SessionHttpTask<BaseResponse> {

    private String newPhone;
    private String code;

    public PhoneUpdateRequest(ResponseCallback callback, String newPhone, String code) {
        super(callback);
        this.newPhone = newPhone;
        this.code = code;
    }

    @Override
    public String getUrl() {
        int userId = AppState.getCurrentUser().getTotal();
        return String.format("%s/v1/modify/user/%s/phone", ServerConfig.apiHost, userId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", AppState.getCurrentUser().getTag());
            object.put("newPhone", newPhone);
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
        // Works the same way as in AlipayInfoRequest: the key comes from ToastUtil.deriveKey on
        // the current tag, and the plaintext is the millisecond clock plus a fixed suffix. A
        // reading of 1000 therefore gives "1000" followed by that suffix.
        return ToastUtil.encrypt(ToastUtil.deriveKey(AppState.getCurrentUser().getTag()), (System.currentTimeMillis() + "www.shop-portal.example"));
    }


}
