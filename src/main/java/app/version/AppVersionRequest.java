/*
 * GET request for the app's version policy: getUrl builds a fixed apiHost path, getBody sends
 * nothing, and handleResponse turns the reply into an AppVersionInfo.
 */
package app.version;

import app.version.model.AppVersionInfo;
import app.version.parse.AppVersionParser;
import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;

public class AppVersionRequest extends BaseHttpTask<AppVersionInfo> {

    public AppVersionRequest(
            ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void handleResponse(String result) {
        // The result is delivered whatever code the server returned; on a nonzero code only code
        // and message are filled in.
        final AppVersionParser parser = new AppVersionParser(result);

        parser.parse();

        deliverResult(parser.getInfo());
    }

    @Override
    public String getUrl() {
        return ServerConfig.apiHost + "/v1/appVersion?platform=2";
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

}
