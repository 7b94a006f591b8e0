/*
 * Turns a JSON reply string into a CouponListResult of TicketRecord entries and a count. parse
 * reads code and message from the top level, stops on a non-zero code, then points the shared json
 * field at "data". It reads count and the "userCoinsList" array from there, and parseCouponList
 * points json at each element in turn. Call parse before getResult or getResponse.
 */
package app.coupon.parser;

import com.mireno.game.merchant.addTicket.TicketRecord;

import app.coupon.result.CouponListResult;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 功能描述:查询抵消券记录
 */
public class CouponListParser extends BaseParser {

	private static final String COUNT = "count";

	/**
	 * The coupon reply is read from the same "userCoinsList" key as the coin reply.
	 */
	private static final String USER_COIN_LIST = "userCoinsList";

	private static final String USER_ID = "userId";

	private static final String NAME = "name";

	private static final String COINS = "coins";

	private static final String CREATE_TIME = "createTime";

	private static final String PHONE = "phone";

	private static final String OPERATE_TYPE = "operateType";

	private CouponListResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public CouponListParser(String jsonString) {
		super(jsonString);
		result = new CouponListResult();
	}

	@Override
	public void parse() {
		result.setCode(getCode());
		result.setMessage(getMsg());

		// A non-zero code leaves count at 0 and the coupon list empty.
		if (result.getCode() != 0) {
			return;
		}

		// Code and message must be read before this line, since every later getter reads from
		// "data".
		json = getJSONObject("data");
		result.setCount(getIntOrDefault(COUNT, 0));

		JSONArray dataArray = getJSONArray(USER_COIN_LIST);
		parseCouponList(dataArray);
	}

	/**
	 * A null array adds nothing.
	 */
	private void parseCouponList(JSONArray couponJSONArray) {
		if (couponJSONArray == null) {
			return;
		}

		TicketRecord ticketRecord;
		for (int i = 0; i < couponJSONArray.length(); i++) {
			ticketRecord = new TicketRecord();
			try {
				json = couponJSONArray.getJSONObject(i);

				ticketRecord.setUserId(getInt(USER_ID));
				ticketRecord.setUserName(getString(NAME));
				ticketRecord.setCoinNum(getInt(COINS));
				ticketRecord.setTime(getLong(CREATE_TIME));
				ticketRecord.setPhone(getString(PHONE));
				// operateType is read with a default of 2, not the 0 used for coin records.
				ticketRecord.setType(getIntOrDefault(OPERATE_TYPE, 2));
			} catch (JSONException e) {
				// A missing key is logged and the record is still added below with only the fields
				// set before it.
				e.printStackTrace();
			}
			result.addCoupon(ticketRecord);
		}
	}

	public CouponListResult getResult() {
		return result;
	}

}
