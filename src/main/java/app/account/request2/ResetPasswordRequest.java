/*
 * Sends a password reset as a POST carrying the phone, the new password twice, the verification
 * code and an encryption value. The reply is parsed by LoginTokenParser into a LoginToken and
 * handed to deliverResult, exactly as for login.
 */
package app.account.request2;

import app.user.model.LoginToken;
import app.user.parser.LoginTokenParser;
import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.common.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseHttpTask<LoginToken> {

    private String phone;
    private String password;
    private String rePassword;
    private String code;

    public ResetPasswordRequest(ResponseCallback callback, String phone, String password, String rePassword, String code) {
        super(callback);

        this.phone = phone;
        this.password = password;
        this.rePassword = rePassword;
        this.code = code;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/user/resetPassword", ServerConfig.apiHost);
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
            jsonObject.put("password", password);
            jsonObject.put("rePassword", rePassword);

            // Unlike the register and SMS requests, this signed value has no timestamp: it is
            // ToastUtil.encrypt over phone, code and password joined by colons. For example, phone
            // 138, code 42 and password abc give "138:42:abc", and a null field is concatenated as
            // the text null.
            String needEncrypt = phone + ":" + code + ":" + password;
            String encryption = ToastUtil.encrypt(needEncrypt);

            jsonObject.put("encryption", encryption);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void handleResponse(String response) {
        LoginTokenParser parser = new LoginTokenParser(response);
        parser.parse();
        deliverResult(parser.getLoginToken());
    }
}
