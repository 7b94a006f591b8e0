/*
 * Parses a reply that carries only a code and a message into a BaseResponse. Nothing is read from
 * the data key, and getResponse returns the same object after every parse.
 */
package app.notification.parser;

import app.model.BaseResponse;
import app.json.BaseParser;

public class AlertReadParser extends BaseParser<BaseResponse> {

    private BaseResponse result = new BaseResponse();

    public AlertReadParser(String data) {
        super(data);
    }

    @Override
    public void parse() {
        result.setMessage(getMsg());
        result.setCode(getCode());
    }



    @Override
    public BaseResponse getResponse() {
        return result;
    }
}
