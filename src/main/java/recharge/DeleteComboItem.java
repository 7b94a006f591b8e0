/*
 * Deletes one combo item with a POST to a path that carries its id and a null body; it declares
 * RechargePackageListBean as its result type.
 */
package recharge;

import com.mireno.game.merchant.recharge.http.module.RechargePackageListBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class DeleteComboItem extends SessionHttpTask<RechargePackageListBean> {

    private int comboItemId;

    public DeleteComboItem(ResponseCallback callback, int comboItemId) {
        super(callback);
        this.comboItemId=comboItemId;
    }
    @Override
    public String getUrl() {
        // Item 7 yields "/v1/device/combo/item/7/delete". The id is not checked, so a negative id
        // goes into the path as it is.
        return String.format("%s/v1/device/combo/item/%s/delete", ServerConfig.apiHost,comboItemId);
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
