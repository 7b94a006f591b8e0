/*
 * Builds a GET for one page of coupon records. The URL puts the current user's level in the path
 * and adds pageNumber and pageSize. handleResponse parses the reply with CouponListParser and
 * passes the CouponListResult to deliverResult.
 */
package app.coupon.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.coupon.parser.CouponListParser;
import app.coupon.result.CouponListResult;

/**
 * 
 * 功能描述: 查询用户抵消券记录
 */
public class UserCouponsListRequest extends SessionHttpTask<CouponListResult> {
	/**
	 * 当前页码
	 */
	private int pageNumber;
	/**
	 * 每页的条目数
	 */
	private int pageSize;

	public UserCouponsListRequest(ResponseCallback callback, int pageNumber, int pageSize) {
		super(callback);

		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
    }

	@Override
	public String getUrl() {
		// Example: pageNumber 1 and pageSize 20 give
		// ".../v1/coupons/<level>/userCouponsList?pageNumber=1&pageSize=20".
		return String
			.format("%s/v1/coupons/%s/userCouponsList?pageNumber=%s&pageSize=%s", ServerConfig.apiHost,
					AppState.getCurrentUser().getLevel(), pageNumber, pageSize);
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.GET;
	}

	@Override
	public void handleResponse(String response) {
		// parse must run before getResult, or an empty result would be delivered.
		CouponListParser couponListParser = new CouponListParser(response);
		couponListParser.parse();

		deliverResult(couponListParser.getResult());
	}

	@Override
	public String getBody() {
		return null;
	}
}
