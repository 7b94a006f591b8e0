/*
 * Parses an alert list reply into an AlertListResult. After copying code and message, it stops on
 * any non-zero code. Otherwise it walks the data array and builds one AlertItem per element by
 * pointing the inherited json field at that element, so the shared key getters read from it.
 */
package app.notification.parser;

import app.notification.model.AlertItem;
import app.notification.response.AlertListResult;
import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;

public class AlertListParser extends BaseParser {

    private AlertListResult result = new AlertListResult();

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public AlertListParser(String data) {
        super(data);
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());

        if (result.getCode() != 0) return;

        JSONArray array = getJSONArray("data");
        parseAlerts(array);
    }


    private void parseAlerts(JSONArray array) {
        // A null array leaves a successful result with no items.
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            AlertItem item = new AlertItem();
            try {
                // the getters below read from the parser's current object
                json = array.getJSONObject(i);
                item.setType(getInt(KEY_ALERT_ID));
                item.setTitle(getString(KEY_MSG_TEXT));
                item.setReadTime(getLong(KEY_MSG_TIME));
                item.setContent(getString(KEY_MSG_TITLE));
                item.setStatus(getInt(KEY_TO_USER_ID));
                // Only the value 2 counts as read; 0, 1 or any other number leaves the item
                // unread.
                boolean hasRead = getInt(KEY_IS_ACCEPT) == 2;//2:已确认
                item.setActionUrl(getString(KEY_ACTION_URL));
                item.setReceiverType(getInt(KEY_RECEIVER_TYPE_CODE));
                item.setRead(hasRead);

            } catch (JSONException e) {
                // A failure only prints the trace; the item is still added below, with the fields
                // set before the failure and defaults for the rest.
                e.printStackTrace();
            }

            result.addItem(item);
        }
    }

    public AlertListResult getResult() {
        return result;
    }



    private static final String KEY_APP_NAME = "appname";
//注意alertId做type(id)
    private static final String KEY_ALERT_ID = "alertId";
//    消息内容
    private static final String KEY_MSG_TEXT = "msgText";

//    消息时间
    private static final String KEY_MSG_TIME = "msgTime";
    //是否已读
    private static final String KEY_IS_ACCEPT = "isAccept";
//    发送消息标题
    private static final String KEY_MSG_TITLE = "msgTitle";
    private static final String KEY_TO_USER_ID = "toUserId";
//    actionUrl
    private static final String KEY_ACTION_URL = "actionUrl";
    //    接收者类型code
    private static final String KEY_RECEIVER_TYPE_CODE = "reciverTypeCode";

}
