/*
 * Asks the server to send a verification code by SMS through a POST to the sendCode endpoint. The
 * body carries the phone, a type number and a time-based signed value from buildEncryption, and
 * the task is typed to BaseResponse rather than a model of its own.
 */
package app.account.request2;

import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信请求
 */
public class SendSmsCodeRequest extends BaseHttpTask<BaseResponse> {

    private String phone;
    private int type;

    /**
     * @param callback 结果回掉
     * @param phone 手机号
     * @param type 验证类型
     */
    public SendSmsCodeRequest(ResponseCallback callback, String phone, int type) {
        super(callback);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/sms/sendCode", ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("type", 0);
            // buildEncryption runs while the body is assembled, so the signature's timestamp is
            // the moment getBody is called, not when the request was constructed.
            jsonObject.put("encryption", buildEncryption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same scheme as in RegisterRequest: the phone goes through ToastUtil.encrypt and is signed
     * with ToastUtil.sign against the current millisecond time plus a fixed suffix, so the value
     * changes with each call.
     */
    public String buildEncryption() {
        String signature = ToastUtil.encrypt(phone);

        String userSignature = System.currentTimeMillis() + "www.vendor.example";
        String md5 = ToastUtil.sign(signature, userSignature);
        return md5;
    }
}
