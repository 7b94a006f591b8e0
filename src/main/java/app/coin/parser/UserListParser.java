/*
 * Turns a JSON reply string into a UserListResult of UserListItem entries. The constructor passes
 * the string to BaseParser and creates an empty result. Call parse before getResult or
 * getResponse. parse reads code and message, stops on a non-zero code, and otherwise reads "data"
 * directly as an array. parseUserList then points the shared json field at each element so the
 * getters read from it.
 */
package app.coin.parser;

import com.mireno.game.merchant.userlist.bean.UserListItem;

import app.coin.result.UserListResult;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 功能描述:查询商户添加游戏币游戏名单
 */
public class UserListParser extends BaseParser {

	private static final String USER_ID = "userId";

	private static final String LAST_OPERATION_TIME = "lastOperationTime";

	private static final String NAME = "name";

	private static final String COINS = "coins";

	private static final String COUPONS = "coupons";

	private static final String AVATAR = "avatar";

	private static final String REAL_NAME = "realName";

	private static final String PHONE = "phone";

	private UserListResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public UserListParser(String jsonString) {
		super(jsonString);
		result = new UserListResult();
	}

	@Override
	public void parse() {
		result.setCode(getCode());
		result.setMessage(getMsg());

		// On a non-zero code the user list stays empty.
		if (result.getCode() != 0) {
			return;
		}

		JSONArray dataArray = getJSONArray("data");
		parseUserList(dataArray);
	}

	/**
	 * A null array adds nothing.
	 */
	private void parseUserList(JSONArray userListJSON) {
		if (userListJSON == null) {
			return;
		}

		UserListItem userListItem;
		for (int i = 0; i < userListJSON.length(); i++) {
			userListItem = new UserListItem();
			try {
				// Keys map to setters exactly as written below: userId to setTotal,
				// lastOperationTime to setStartTime, coins to setCount, coupons to setRank, phone
				// to setAddress, avatar to setCode and realName to setTitle. Code that reads these
				// items relies on this mapping.
				json = userListJSON.getJSONObject(i);

				userListItem.setTotal(getInt(USER_ID));
				userListItem.setName(getString(NAME));
				userListItem.setStartTime(getLong(LAST_OPERATION_TIME));
				userListItem.setCount(getInt(COINS));
				userListItem.setRank(getInt(COUPONS));
				userListItem.setAddress(getString(PHONE));
				userListItem.setCode(getString(AVATAR));
				userListItem.setTitle(getString(REAL_NAME));
			} catch (JSONException e) {
				// A missing key is logged; the item is still added below with only the fields set
				// before the failure.
				e.printStackTrace();
			}
			// addUser skips an item equal to one already in the list.
			result.addUser(userListItem);
		}
	}

	public UserListResult getResult() {
		return result;
	}

}
