/*
 * Session-based GET request for one page of store users matching a UserFilter. getUrl puts the
 * current user's level in the path and appends buildQueryString, and handleResponse parses the
 * reply with UserListParser and delivers the UserListResult. Several filter getters are sent under
 * other names: state as sex, startDate as birthday, sortType as isVip, endDate as regTime, and
 * minAmount and maxAmount as startTime and endTime.
 */
package merchant.user.request;

import android.net.Uri;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.userlist.bean.UserFilter;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;
import merchant.user.model.UserListResult;
import merchant.user.parse.UserListParser;

public class UserListRequest extends SessionHttpTask<UserListResult> {

    private UserFilter filter;
    private int pageNumber;
    private int pageSize;
    public UserListRequest(ResponseCallback callback,UserFilter filter,int pageNumber,int pageSize) {
        super(callback);
        this.filter = filter;
        this.pageNumber=pageNumber;
        this.pageSize=pageSize;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/store/%s/userList%s",
                ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), buildQueryString());
    }

    private String buildQueryString() {
        StringBuilder builder = new StringBuilder();
        String keyWord = filter.getKeyword();
        int sex = filter.getState();
        String startTime = filter.getStartDate();
        int vipType = filter.getSortType();
        Long coinStartTime = filter.getMinAmount();
        Long coinEndTime = filter.getMaxAmount();

        // The query always opens with ?& followed by pageNumber and pageSize, which are sent
        // unconditionally. For example, page 2 with size 20 and no filters gives
        // ?&pageNumber=2&pageSize=20.
        builder.append("?");
        builder.append("&pageNumber=");
        builder.append(pageNumber);


        builder.append("&pageSize=");
        builder.append(pageSize);

        // The keyword is URL encoded before it is appended.
        if (!StringUtil.isBlank(keyWord)) {
            builder.append("&search=");
            builder.append(Uri.encode(keyWord));
        }

        // sex is sent only for 1 or 2, and isVip only for 0 or 1; any other value leaves the
        // parameter out.
        if (sex == 1 || sex == 2) {
            builder.append("&sex=");
            builder.append(sex);
        }

        if (!StringUtil.isBlank(startTime)) {
            builder.append("&birthday=");
            builder.append(startTime);
        }

        if (vipType == 1 || vipType == 0) {
            builder.append("&isVip=");
            builder.append(vipType);
        }


        // A non-blank endDate must hold a decimal number, because Long.parseLong throws
        // NumberFormatException otherwise.
        if (!StringUtil.isBlank(filter.getEndDate())) {
            Long endTime = Long.parseLong(filter.getEndDate());
            builder.append("&regTime=");
            builder.append(endTime);
        }
        if (!StringUtil.isBlank(filter.getEndDate())) {
            Long endTime = Long.parseLong(filter.getEndDate());
            builder.append("&regTime=");
            builder.append(endTime);
        }

        // The amount bounds are boxed Longs; null and 0 both count as unset and leave the
        // parameter out.
        if (coinStartTime != null && coinStartTime != 0) {
            builder.append("&startTime=");
            builder.append(coinStartTime);
        }

        if (coinEndTime != null && coinEndTime != 0) {
            builder.append("&endTime=");
            builder.append(coinEndTime);
        }

        return builder.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        final UserListParser parser = new UserListParser(result);
        parser.parse();

        deliverResult(parser.getUserList());
    }

    @Override
    public String getBody() {
        return null;
    }
}
