/*
 * Builds a GET for one page of users, with optional search text. The URL puts the current user's
 * level in the path and adds paging and search parameters. handleResponse parses the reply with
 * UserListParser and passes the UserListResult to deliverResult.
 */
package app.coin.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.coin.parser.UserListParser;
import app.coin.result.UserListResult;

/**
 * 功能描述: 查询商户添加游戏币用户列表
 */
public class AddCoinsUserListRequest extends SessionHttpTask<UserListResult> {
	/**
	 * 当前页码
	 */
	private int pageNumber;
	/**
	 * 每页的条目数
	 */
	private int pageSize;

	/**
	 * 查询条件
	 */
	private String search;

	public AddCoinsUserListRequest(ResponseCallback callback, String search, int pageNumber, int pageSize) {
		super(callback);

		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
        this.search = search;
    }

	@Override
	public String getUrl() {
		return String
			.format("%s/v1/coins/%s/getUserInfoForAddCoinsList?pageNumber=%s&pageSize=%s%s", ServerConfig.apiHost,
					AppState.getCurrentUser().getLevel(), pageNumber, pageSize, buildSearchParam());
	}

	private String buildSearchParam() {
		// Null or empty search adds nothing, so the URL ends after pageSize. Text "a b" would
		// append "&search=a%20b".
		if (TextUtils.isEmpty(search)) {
			return "";
		}

		// encoded so the search text cannot add or break query parameters
		return String.format("&search=%s", Uri.encode(search));
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.GET;
	}

	@Override
	public void handleResponse(String response) {
		UserListParser userListParser = new UserListParser(response);
		userListParser.parse();

		deliverResult(userListParser.getResult());
	}

	@Override
	public String getBody() {
		return null;
	}
}
