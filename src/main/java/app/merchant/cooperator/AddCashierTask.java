/*
 * Adds a cashier under the current user with a POST and turns the server's reply into a TextResult
 * for the callback. The session base class reads getUrl, getMethod and getBody when it sends the
 * request. It then hands the raw reply to handleResponse, which parses it with TextRequest and
 * delivers the result. The body combines values read from AppState at send time with the phone,
 * name and optional password given to a constructor.
 */
package app.merchant.cooperator;

import app.salesdata.model.TextResult;
import app.salesdata.request.TextRequest;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCashierTask extends SessionHttpTask<TextResult> {


    private String phone;
    private String userName;
    private String password;

    public AddCashierTask(ResponseCallback callback, String phone,
                          String password, String userName) {
        super(callback);
        this.phone = phone;
        this.password = password;
        this.userName = userName;
    }

    /**
     * Leaves password null, so getBody sends no password key.
     */
    public AddCashierTask(ResponseCallback callback, String phone,
                          String userName) {
        super(callback);
        this.phone = phone;
        this.userName = userName;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/assistant/addCashier", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Both values come from the current user when the body is built, not when the task is
            // created.
            json.put("id", AppState.getCurrentUser().getLevel());
            json.put("userId", AppState.getCurrentUser().getTotal());
            json.put("userName", userName);
            json.put("phone", phone);
            // A null or blank password leaves the key out instead of sending an empty value.
            if (!StringUtil.isBlank(password)) {
                json.put("password", password);
            }
        } catch (JSONException e) {

        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public void handleResponse(String response) {
        TextRequest request = new TextRequest(response);
        request.parse();
        deliverResult(request.getResult());
    }

}
