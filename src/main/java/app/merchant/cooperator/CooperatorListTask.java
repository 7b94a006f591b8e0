/*
 * Fetches one page of the current user's cooperators with a GET and parses the reply into a
 * SalesPartnerList. The query string from buildQuery holds every parameter, so the request has no
 * body.
 */
package app.merchant.cooperator;

import android.net.Uri;

import app.salesdata.model.SalesPartnerList;
import app.salesdata.request.SalesPartnerListRequest;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;

public class CooperatorListTask extends SessionHttpTask<SalesPartnerList> {

	private String searchNo;
	private int pageNumber;
	private int pageSize;
	
	public CooperatorListTask(ResponseCallback callback, String searchNo, int pageNumber, int pageSize) {
		super(callback);
		this.searchNo = searchNo;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public String getUrl() {
		return String.format("%s/v1/cooperator/cooperatorList%s", ServerConfig.apiHost, buildQuery());
	}
	
	/**
	 * Always begins with the current user's level as id. For example, search "abc", page 1 and
	 * size 10 yield ?id=<level>&searchNo=abc&pageNumber=1&pageSize=10.
	 */
	private String buildQuery() {
		StringBuilder q = new StringBuilder();
		q.append("?");
		q.append("id=");
		q.append(AppState.getCurrentUser().getLevel());
		// A blank search term drops the parameter, listing all cooperators; the term is URL-encoded.
		if (!StringUtil.isBlank(searchNo)) {
			q.append("&searchNo=");
			q.append(Uri.encode(searchNo));
		}
		// Paging values are passed through unchecked, so the caller decides whether pages count
		// from 0 or 1.
		q.append("&pageNumber=");
		q.append(pageNumber);
		q.append("&pageSize=");
		q.append(pageSize);
		return q.toString();
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.GET;
	}

	@Override
	public void handleResponse(String response) {
		SalesPartnerListRequest request = new SalesPartnerListRequest(response);
		request.parse();
		deliverResult(request.getResult());
	}

	/**
	 * No body, because the GET request carries everything in its URL.
	 */
	@Override
	public String getBody() {
		return null;
	}

}
