/*
 * Parses the unread-alert count reply. Code and message are copied on every parse. The count is
 * read from the data key only when the code is 0; otherwise it stays 0. getResponse and getResult
 * return the same AlertCountResult.
 */
package app.notification.parser;

import app.notification.response.AlertCountResult;
import app.model.BaseResponse;
import app.json.BaseParser;

public class AlertCountParser extends BaseParser {

    private AlertCountResult result = new AlertCountResult();

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public AlertCountParser(String data){
        super(data);
    }
    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        if (result.getCode() != 0) return;

        result.setUnreadCount(getInt("data"));
    }

    public AlertCountResult getResult() {
        return result;
    }

}
