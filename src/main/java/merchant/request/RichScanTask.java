/*
 * Submits a scanned code for one exchange record as a POST with a JSON body, then delivers the
 * RichScanResult parsed from the reply to the callback. The record id and code are fixed at
 * construction, while the userId field is read from AppState only when getBody runs, so it
 * reflects the user held at send time.
 */
package merchant.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import merchant.model.RichScanResult;
import merchant.response.RichScanParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交扫码兑换请求
 */
public class RichScanTask extends SessionHttpTask<RichScanResult> {
    private int recordId;
    private String scanCode;

    public RichScanTask(ResponseCallback callback, int id, String scanCode) {
        super(callback);
        this.recordId = id;
        this.scanCode = scanCode;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/exchange/richScan", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        // On a JSONException the trace is printed and the body goes out with whatever keys were
        // already put.
        try {
            json.put("id", recordId);
            json.put("richScanCode", scanCode);
            json.put("userId", AppState.getCurrentUser().getTotal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public void handleResponse(String data) {
        RichScanParser parser = new RichScanParser(data);
        parser.parse();
        deliverResult(parser.getResult());
    }
}
