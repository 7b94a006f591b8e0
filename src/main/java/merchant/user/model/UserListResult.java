/*
 * Holds one page of user list items plus the server-reported total. addUser drops null items, and
 * getUsers returns the backing list itself, so changes made through it show up here.
 */
package merchant.user.model;

import com.mireno.game.merchant.userlist.bean.UserListItem;
import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserListResult extends BaseResponse {

    private List<UserListItem> users = new ArrayList<>();

    private int total;

    public List<UserListItem> getUsers() {
        return users;
    }



    public void addUser(UserListItem user) {
        if (user != null) {
            users.add(user);
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
