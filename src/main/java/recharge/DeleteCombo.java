/*
 * Deletes the combo whose id sits in the URL path, using a POST with a null body, and expects a
 * BaseResponse.
 */
package recharge;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import app.model.BaseResponse;

public class DeleteCombo extends SessionHttpTask<BaseResponse>{

    private int comboId;

    public DeleteCombo(ResponseCallback callback, int comboId) {
        super(callback);
        this.comboId=comboId;
    }

    @Override
    public String getUrl() {
        // The id is formatted with %s, so combo 42 gives "/v1/device/combo/42/delete" after the
        // API host.
        return String.format("%s/v1/device/combo/%s/delete", ServerConfig.apiHost,comboId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
       return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        return null;
    }
}
