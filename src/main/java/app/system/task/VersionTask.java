/*
 * Fetches the current version number with a GET request to apiHost. It extends BaseHttpTask rather
 * than SessionHttpTask. VersionParser parses the reply, and the VersionResult is delivered to the
 * callback.
 */
package app.system.task;

import app.system.model.VersionResult;
import app.system.parser.VersionParser;
import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;

public class VersionTask extends BaseHttpTask<VersionResult> {

	public VersionTask(ResponseCallback callback) {
		super(callback);
	}

	@Override
	public String getUrl() {
		// The path has no parameters, so the URL is the same on every call.
		return ServerConfig.apiHost + "/v1/system/tage/version";
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.GET;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public void handleResponse(String response) {
		VersionParser parser = new VersionParser(response);
		parser.parse();
		deliverResult(parser.getResult());
	}

}
