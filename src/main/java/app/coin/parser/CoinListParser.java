/*
 * Turns a JSON reply string into a CoinListResult holding a total count and a list of AddRecord
 * entries. The constructor hands the string to BaseParser and creates an empty result. parse must
 * run before getResult or getResponse return filled data. parse reads code and message from the
 * top level, stops on a non-zero code, then points the shared json field at "data" to read count
 * and the "userCoinsList" array; parseCoinList then points json at each array element in turn.
 */
package app.coin.parser;

import com.mireno.game.merchant.addcoin.AddRecord;

import app.coin.result.CoinListResult;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 功能描述:查询添加游戏币记录
 */
public class CoinListParser extends BaseParser {

	private static final String COUNT = "count";

	private static final String USER_COIN_LIST = "userCoinsList";

	private static final String USER_ID = "userId";

	private static final String NAME = "name";

	private static final String COINS = "coins";

	private static final String CREATE_TIME = "createTime";

	private static final String PHONE = "phone";

	private static final String OPERATE_TYPE = "operateType";

	private CoinListResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public CoinListParser(String jsonString) {
		super(jsonString);
		result = new CoinListResult();
	}

	@Override
	public void parse() {
		result.setCode(getCode());
		result.setMessage(getMsg());

		// A non-zero code leaves count at 0 and the record list empty.
		if (result.getCode() != 0) {
			return;
		}

		// After this reassignment every getter reads from the "data" object, so code and message
		// must be read before it, from the top-level object.
		json = getJSONObject("data");
		result.setCount(getIntOrDefault(COUNT, 0));

		JSONArray dataArray = getJSONArray(USER_COIN_LIST);
		parseCoinList(dataArray);
	}

	/**
	 * Builds one AddRecord per array element; a null array adds nothing and leaves count as
	 * already set.
	 */
	private void parseCoinList(JSONArray coinJSONArray) {
		if (coinJSONArray == null) {
			return;
		}

		AddRecord addRecord;
		for (int i = 0; i < coinJSONArray.length(); i++) {
			addRecord = new AddRecord();
			// If a key is missing, the exception is logged and the loop goes on. operateType is
			// read with a default of 0.
			try {
				json = coinJSONArray.getJSONObject(i);

				addRecord.setUserId(getInt(USER_ID));
				addRecord.setNickName(getString(NAME));
				addRecord.setCoinNum(getInt(COINS));
				addRecord.setTime(getLong(CREATE_TIME));
				addRecord.setPhone(getString(PHONE));
				addRecord.setType(getIntOrDefault(OPERATE_TYPE, 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a caught exception, so a record is added with only the fields set
			// before the failure; addRecord drops a record equal to one already held.
			result.addRecord(addRecord);
		}
	}

	public CoinListResult getResult() {
		return result;
	}

}
