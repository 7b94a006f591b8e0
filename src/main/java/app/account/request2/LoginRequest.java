/*
 * Builds a login call: a POST to the login endpoint under ServerConfig.apiHost whose JSON body
 * holds the phone and password. The response text is turned into a LoginToken by LoginTokenParser
 * and passed to deliverResult.
 */
package app.account.request2;

import app.user.model.LoginToken;
import app.user.parser.LoginTokenParser;
import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆请求
 */
public class LoginRequest extends BaseHttpTask<LoginToken> {
    private String phone;
    private String password;

    public LoginRequest(ResponseCallback callback, String phone, String pwd) {
        super(callback);

        this.phone = phone;
        this.password = pwd;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/user/login", ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, the trace is printed and the object built so far is still
        // serialized, so the body can lack keys instead of the call failing.
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void handleResponse(String response) {
        LoginTokenParser parser = new LoginTokenParser(response);
        // parse must run before getLoginToken, because the token object only gets its fields
        // filled inside parse.
        parser.parse();
        deliverResult(parser.getLoginToken());
    }
}
