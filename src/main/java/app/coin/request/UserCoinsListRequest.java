/*
 * Builds a GET for one page of coin records. The URL puts the current user's level in the path and
 * adds pageNumber and pageSize. handleResponse parses the reply with CoinListParser and passes the
 * CoinListResult to deliverResult.
 */
package app.coin.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.coin.parser.CoinListParser;
import app.coin.result.CoinListResult;

/**
 * 功能描述: 查询用户游戏币记录
 */
public class UserCoinsListRequest extends SessionHttpTask<CoinListResult> {
	/**
	 * 当前页码
	 */
	private int pageNumber;
	/**
	 * 每页的条目数
	 */
	private int pageSize;

	public UserCoinsListRequest(ResponseCallback callback, int pageNumber, int pageSize) {
		super(callback);

		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
    }

	@Override
	public String getUrl() {
		// Example: pageNumber 2 and pageSize 10 give
		// ".../v1/coins/<level>/userCoinsList?pageNumber=2&pageSize=10". The current user must be
		// set in AppState.
		return String
			.format("%s/v1/coins/%s/userCoinsList?pageNumber=%s&pageSize=%s", ServerConfig.apiHost,
					AppState.getCurrentUser().getLevel(), pageNumber, pageSize);
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.GET;
	}

	@Override
	public void handleResponse(String response) {
		// parse must run before getResult, or an empty result would be delivered.
		CoinListParser coinListParser = new CoinListParser(response);
		coinListParser.parse();

		deliverResult(coinListParser.getResult());
	}

	@Override
	public String getBody() {
		return null;
	}
}
