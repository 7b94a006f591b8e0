/*
 * Sends a registration as a POST to the register endpoint with the phone, both password fields,
 * the name, the verification code and a signed value from buildEncryption. The reply is parsed
 * into a LoginToken the same way login does, so a successful registration also yields a userId and
 * token.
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
 * 用户注册
 */
public class RegisterRequest extends BaseHttpTask<LoginToken> {

    private String phone;
    private String password;
    private String rePassword;
    private String name;
    private String code;

    public RegisterRequest(ResponseCallback callback, String phone, String password, String rePassword, String name, String code) {
        super(callback);

        this.phone = phone;
        this.password = password;
        this.rePassword = rePassword;
        this.name = name;
        this.code = code;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/user/register", ServerConfig.apiHost);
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
            // The encryption value is rebuilt on every getBody call and depends on the current
            // time, so bodies built at different moments differ.
            jsonObject.put("encryption", buildEncryption());
            jsonObject.put("code", code);
            jsonObject.put("name", name);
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

    /**
     * Passes the phone through ToastUtil.encrypt, then signs that result with ToastUtil.sign
     * against a second string made of System.currentTimeMillis() followed by a fixed text suffix.
     * For example, at time 1000 the second argument begins with "1000".
     */
    public String buildEncryption() {
        String signature = ToastUtil.encrypt(phone);

        String userSignature = System.currentTimeMillis() + "www.vendor.example";
        String md5 = ToastUtil.sign(signature, userSignature);
        return md5;
    }
}
