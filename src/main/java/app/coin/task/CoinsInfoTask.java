/*
 * Fetches the details of one coin entry by id with a GET request. CoinsInfoParser parses the
 * reply, and the CoinsInfoResult is handed to the callback through deliverResult.
 */
package app.coin.task;

import app.coin.model.CoinsInfoResult;
import app.coin.parser2.CoinsInfoParser;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * 币详情
 */
public class CoinsInfoTask extends SessionHttpTask<CoinsInfoResult> {
	
	private int coinsId;
	
	public CoinsInfoTask(ResponseCallback callback, int coinsId) {
		super(callback);
		this.coinsId = coinsId;
	}

	@Override
	public String getUrl() {
		// For example, coinsId 42 gives apiHost followed by /v1/coins/42/coinsInfo.
		return String.format("%s/v1/coins/%s/coinsInfo", ServerConfig.apiHost, coinsId);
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
		CoinsInfoParser parser = new CoinsInfoParser(response);
		parser.parse();
		deliverResult(parser.getResult());
	}

}
