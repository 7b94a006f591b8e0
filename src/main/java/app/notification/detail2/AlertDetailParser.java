/*
 * Parses one alert's detail from JSON text into an AlertDetail. Construct it with the text, call
 * parse, then read getDetail or getResponse, which both return the same object.
 */
package app.notification.detail2;

import app.notification.detail.AlertDetail;
import app.model.BaseResponse;
import app.json.BaseParser;

public class AlertDetailParser extends BaseParser {

    /**
     * Created together with the parser, so every parse call writes into this one instance, and its
     * fields are null until parse runs.
     */
    private AlertDetail detail = new AlertDetail();

    public AlertDetailParser(String data) {
        super(data);
    }

    @Override
    public void parse() {
        detail.setActionUrl(getString(KEY_ACTION_URL));
        detail.setTitle(getString(KEY_MSG_TITLE));
    }

    public AlertDetail getDetail () {
        return detail;
    }
    @Override
    public BaseResponse getResponse() {
        return getDetail();
    }



    private static final String KEY_ACTION_URL = "actionUrl";
    //    消息标题
    private static final String KEY_MSG_TITLE = "msgTitle";

}
