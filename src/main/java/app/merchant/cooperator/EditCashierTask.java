/*
 * Sends a cashier's edited userId, name and phone, taken from a SalesPersonItem, in a POST. Unlike
 * the add and delete tasks, it sends no id from AppState. It defines no handleResponse, so the
 * base class handles the reply for BaseResponse.
 */
package app.merchant.cooperator;

import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑助手
 */

public class EditCashierTask extends SessionHttpTask<BaseResponse> {

    private SalesPersonItem salesPerson;

    /**
     * Keeps a reference to the item rather than copying its fields.
     */
    public EditCashierTask(ResponseCallback callback,SalesPersonItem salesPerson){
        super(callback);
        this.salesPerson = salesPerson;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/assistant/editCashier", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        // The getters run when the body is built, so changes made to the item after construction
        // but before sending are included.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", salesPerson.getUserId());
            json.put("userName", salesPerson.getUserName());
            json.put("phone", salesPerson.getPhone());
        } catch (JSONException e) {

        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }


}
