/*
 * Sends a cooperator's edited userId, name and phone, plus a note taken from the item's remark, in
 * a POST. It sends no AppState id. Replies are handled by the base class for BaseResponse.
 */
package app.merchant.cooperator;

import android.text.TextUtils;

import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑合作商
 */

public class EditCooperatorTask extends SessionHttpTask<BaseResponse> {
    private SalesPartnerItem partner;

    /**
     * The partner item is read only later, in getBody.
     */
    public EditCooperatorTask(ResponseCallback callback, SalesPartnerItem partner) {
        super(callback);
        this.partner = partner;
    }


    @Override
    public String getUrl() {
        return String.format("%s/v1/cooperator/editCooperator", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", partner.getUserId());
            json.put("userName", partner.getUserName());
            json.put("phone", partner.getPhone());
            // TextUtils.isEmpty treats null and "" as empty but not spaces, so a remark of only
            // spaces is still sent as the note.
            if (!TextUtils.isEmpty(partner.getRemark())) {
                json.put("note",partner.getRemark());
            }
        } catch (JSONException e) {

        }
        return json.toString();
    }


    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

}
