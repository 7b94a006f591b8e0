/*
 * Requests a voice verification code through a POST to the sendVoiceCode endpoint with the phone,
 * a type number and a signed value. It is built the same way as the SMS request; only the path and
 * the type number sent differ.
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
 * 发送语音验证码
 */
public class SendVoiceCodeRequest extends BaseHttpTask<BaseResponse> {

    private String phone;
    private int type;

    /**
     * @param callback 结果回掉
     * @param phone 手机号
     * @param type 验证类型
     */
    public SendVoiceCodeRequest(ResponseCallback callback, String phone, int type) {
        super(callback);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/sms/sendVoiceCode", ServerConfig.apiHost);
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
            jsonObject.put("type", 2);
            jsonObject.put("encryption", buildEncryption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Encrypts the phone with ToastUtil.encrypt and signs it with ToastUtil.sign using a second
     * string that begins with System.currentTimeMillis(). Two getBody calls even a millisecond
     * apart therefore yield different encryption values.
     */
    public String buildEncryption() {
        String signature = ToastUtil.encrypt(phone);

        String userSignature = System.currentTimeMillis() + "www.vendor.example";
        String md5 = ToastUtil.sign(signature, userSignature);
        return md5;
    }
}
