/*
 * Holds the count and TicketRecord list filled by CouponListParser, on top of BaseResponse's code
 * and message.
 */
package app.coupon.result;

import com.mireno.game.merchant.addTicket.TicketRecord;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 查询抵扣券记录
 */
public class CouponListResult extends BaseResponse {

	private int count;

	private List<TicketRecord> coupons;

	public CouponListResult() {
		coupons = new ArrayList<TicketRecord>();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<TicketRecord> getCoupons() {
		return coupons;
	}

	/**
	 * Uses contains, so a ticket equal to one already present is dropped and first-arrival order
	 * is kept. Each add scans the whole list.
	 */
	public void addCoupon(TicketRecord ticket) {
		if (!coupons.contains(ticket)) {
			coupons.add(ticket);
		}
	}
}
