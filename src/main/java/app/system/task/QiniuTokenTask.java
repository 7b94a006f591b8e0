/*
 * Requests a token with a bodiless POST to the open API host. It extends BaseHttpTask rather than
 * SessionHttpTask. TokenParser parses the reply, and the TokenResult is delivered to the callback.
 */
package app.system.task;

import app.system.model.TokenResult;
import app.system.parser.TokenParser;
import com.cyneno.BaseHttpTask;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;

/**
 * 七牛token
 */
public class QiniuTokenTask extends BaseHttpTask<TokenResult> {

	public QiniuTokenTask(ResponseCallback callback) {
		super(callback);
	}

	@Override
	public String getUrl() {
		// Uses openApiHost, unlike the other tasks here, which use apiHost.
		return ServerConfig.openApiHost + "/v1/getqnToken";
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.POST;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public void handleResponse(String response) {
		TokenParser parser = new TokenParser(response);
		parser.parse();
		deliverResult(parser.getResult());
	}

}
