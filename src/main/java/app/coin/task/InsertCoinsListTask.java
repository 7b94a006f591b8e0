/*
 * Requests one page of the desktop coin list with a GET request. The query carries the page, the
 * page size, the current user's getTotal value as id, and optional name and status filters. The
 * reply is parsed by InsertCoinsListParser and delivered to the callback.
 */
package app.coin.task;

import android.net.Uri;
import android.text.TextUtils;

import app.coin.model.InsertCoinsListResult;
import app.coin.parser2.InsertCoinsListParser;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * 桌面币列表
 */
public class InsertCoinsListTask extends SessionHttpTask<InsertCoinsListResult> {
	private String searchName;
	private int status, pageNumber, pageSize;

	public InsertCoinsListTask(ResponseCallback callback, String searchName, int status, int pageNumber, int pageSize) {
		super(callback);
		this.searchName = searchName;
		this.status = status;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public String getUrl() {
		// The id is read from AppState when getUrl runs, not when the task is built. For example,
		// page 1 and size 20 with no filters give
		// ...insertCoinsList?pageNumber=1&pageSize=20&id=<total>.
		return String.format("%s/v1/coins/insertCoinsList?pageNumber=%s&pageSize=%s"
				+ "&id=%s%s", 
				ServerConfig.apiHost, 
				pageNumber, pageSize, 
				AppState.getCurrentUser().getTotal(),
				buildFilter());
	}
	
	private String buildFilter() {
		StringBuilder filter = new StringBuilder();
		// A null or empty name adds no searchName parameter.
		if (!TextUtils.isEmpty(searchName)) {
			// The name is URL-encoded before it is appended.
			filter.append("&searchName=" + Uri.encode(searchName));
		}
		// A status of -1 or lower means no status filter, while 0 and up is appended, e.g.
		// &status=2.
		if (status > -1) {
			filter.append("&status=" + status);
		}
		return filter.toString();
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
		InsertCoinsListParser parser = new InsertCoinsListParser(response);
		parser.parse();
		deliverResult(parser.getResult());
	}

}
