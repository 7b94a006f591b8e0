/*
 * Sends a POST that binds Alipay details to the current user's store, whose path segment comes
 * from getLevel(). The body holds the account number and holder name given to the constructor, the
 * current getTag() value as phone, and the caller's code. It also holds a token that
 * buildEncryptionToken makes when the body is built.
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
 * 绑定支付宝的更新请求
 *
 */
public class AlipayInfoRequest extends SessionHttpTask<BaseResponse> {


    private String alipayNo;
    private String alipayUserName;
    private String code;

    public AlipayInfoRequest(ResponseCallback callback, String alipayNo, String alipayUserName, String code) {
        super(callback);
        this.alipayNo = alipayNo;
        this.alipayUserName = alipayUserName;
        this.code = code;
    }

    @Override
    public String getUrl() {
        int storeId = AppState.getCurrentUser().getLevel();
        return String.format("%s/v1/store/%s/modified/alipayInfo", ServerConfig.apiHost, storeId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("alipayUserName", alipayUserName);
            object.put("alipayNo", alipayNo);
            object.put("phone", AppState.getCurrentUser().getTag());
            object.put("code", code);
            // The token includes the current time, so two getBody calls in different milliseconds
            // give different tokens.
            object.put("encryption", buildEncryptionToken());
        } catch (JSONException e) {
        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    public String buildEncryptionToken() {
        // The key is ToastUtil.deriveKey of the current tag, and the plaintext is the millisecond
        // clock followed by a fixed suffix; a clock reading of 1000 gives "1000" followed by that
        // suffix.
        return ToastUtil.encrypt(
                ToastUtil.deriveKey(AppState.getCurrentUser().getTag()),
                (System.currentTimeMillis() + "www.shop-portal.example"));
    }
}
