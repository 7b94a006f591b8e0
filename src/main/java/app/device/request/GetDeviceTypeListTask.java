/*
 * Fetches the device types under one definition id with a GET and delivers the parsed
 * TypeInfoListHolder. defId is a path segment, and the current user's getLevel value is sent as
 * storeId.
 */
package app.device.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.TypeInfoListHolder;
import machine.response.TypeInfoListParser;

/**
 * 获取设备类型
 */

public class GetDeviceTypeListTask extends SessionHttpTask<TypeInfoListHolder>{
    private int defId;
    public GetDeviceTypeListTask(ResponseCallback callback,int defId) {
        super(callback);
        this.defId = defId;
    }

    @Override
    public String getUrl() {
        return String.format("%s//v1/store/def/%s/type/list?storeId=%s", ServerConfig.apiHost,defId, AppState.getCurrentUser().getLevel());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        TypeInfoListParser parser = new TypeInfoListParser(response);
        parser.parse();
        // The parser must finish parse before getTypeInfoList hands its list to deliverResult.
        this.deliverResult(parser.getTypeInfoList());
    }

    @Override
    public String getBody() {
        // A GET carries no body, so null is returned.
        return null;
    }
}
