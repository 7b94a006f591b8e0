/*
 * Parses a coin-detail reply into a CoinsInfoResult. It first copies the message and code, and
 * returns early on any nonzero code, so the record keeps its defaults. Otherwise it reads the
 * fields of the nested data object into the result's preset CoinRecord. Call parse before
 * getResult.
 */
package app.coin.parser2;

import app.coin.model.CoinsInfoResult;
import app.model.BaseResponse;
import app.json.BaseParser;

/**
 * 币详情
 */
public class CoinsInfoParser extends BaseParser {

	private static final String AMOUNT_KEY = "amount"; // 数量
	private static final String STATUS_KEY = "status"; // 状态
	private static final String USER_NAME_KEY = "userName"; // 员工name
	private static final String USER_ID_KEY = "userId"; // 员工id
	private static final String CREATE_TIME_KEY = "createTime"; // 创建时间
	private static final String DEVICE_NO_KEY = "deviceNo"; // 设备编号
	private static final String DEVICE_TYPE_NAME_KEY = "deviceTypeName"; // 设备类型名称
	
	private CoinsInfoResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public CoinsInfoParser(String input) {
		super(input);
		result = new CoinsInfoResult();
	}

	@Override
	public void parse() {
		// error code
		result.setMessage(getMsg());
		result.setCode(getCode());
		if (result.getCode() != 0) { // error occured
			return;
		}

		// Replaces the inherited json with the nested data object, so every getter below reads
		// keys inside data rather than at the top level.
		json = getJSONObject("data");

		result.getInfo().setCoins(getInt(AMOUNT_KEY));
		result.getInfo().setStatus(getInt(STATUS_KEY));
		result.getInfo().setName(getString(USER_NAME_KEY));
		// The employee id is stored through setType, and the device number and device type name
		// below go into remark and note.
		result.getInfo().setType(getInt(USER_ID_KEY));
		result.getInfo().setTimestamp(getLong(CREATE_TIME_KEY));
		result.getInfo().setRemark(getString(DEVICE_NO_KEY));
		result.getInfo().setNote(getString(DEVICE_TYPE_NAME_KEY));
	}

	public CoinsInfoResult getResult() {
		return result;
	}
}
