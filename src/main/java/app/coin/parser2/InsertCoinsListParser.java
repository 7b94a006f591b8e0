/*
 * Parses a desktop coin list reply into an InsertCoinsListResult. After copying the message and
 * code, it stops on any nonzero code. Otherwise it switches to the data object, reads the count,
 * and turns each element of the list array into a CoinRecord. Call parse before getResult.
 */
package app.coin.parser2;

import com.mireno.game.merchant.coin.CoinRecord;
import app.coin.model.InsertCoinsListResult;
import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌面币列表
 */
public class InsertCoinsListParser extends BaseParser {

	private static final String INSERT_COINS_LIST_KEY = "insertCoinsList"; // 桌面币列表
	private static final String AMOUNT_KEY = "amount"; // 数量
	private static final String STATUS_KEY = "status"; // 状态
	private static final String USER_NAME_KEY = "userName"; // 员工name
	private static final String INSERT_ID_KEY = "insertId"; // insert id
	private static final String COUNT_KEY = "count"; // 数量
	
	private InsertCoinsListResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public InsertCoinsListParser(String input) {
		super(input);
		result = new InsertCoinsListResult();
	}

	@Override
	public void parse() {
		// error code
		result.setMessage(getMsg());
		result.setCode(getCode());
		if (result.getCode() != 0) { // error occured
			return;
		}

		json = getJSONObject("data");

		// The count is read from inside data because of the json swap above, and it is stored as
		// sent, not derived from the list length.
		result.setCount(getInt(COUNT_KEY));
		
		parseCoins(getJSONArray(INSERT_COINS_LIST_KEY));
	}

	private void parseCoins(JSONArray coins) {
		// A missing list leaves the items empty while the count is still set.
		if (coins == null) {
			return;
		}
		for (int i = 0; i < coins.length(); i++) {
			// Each element has its own try, so an element that is not an object is printed and
			// skipped while the rest are still parsed.
			try {
				JSONObject obj = coins.getJSONObject(i);
				CoinRecord batch = new CoinRecord();
				// Absent keys fall back to id 0, amount 0 and status 1.
				batch.setId(obj.optInt(INSERT_ID_KEY, 0));
				batch.setCoins(obj.optInt(AMOUNT_KEY, 0));
				batch.setStatus(obj.optInt(STATUS_KEY, 1));
				batch.setName(getStringFrom(obj, USER_NAME_KEY));
				result.addItem(batch);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public InsertCoinsListResult getResult() {
		return result;
	}
}
