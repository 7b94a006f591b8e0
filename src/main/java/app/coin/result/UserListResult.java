/*
 * Holds the UserListItem list filled by UserListParser, on top of BaseResponse's code and message.
 */
package app.coin.result;

import com.mireno.game.merchant.userlist.bean.UserListItem;

import java.util.ArrayList;
import java.util.List;

import app.model.BaseResponse;

public class UserListResult extends BaseResponse {

	private List<UserListItem> users;

	public UserListResult() {
		users = new ArrayList<UserListItem>();
	}

	public List<UserListItem> getUsers() {
		return users;
	}

	/**
	 * A user equal to one already present is not added again, and insertion order is kept.
	 */
	public void addUser(UserListItem user) {
		if (!users.contains(user)) {
			users.add(user);
		}
	}
}
