package app.notification.parser;

import app.model.BaseResponse;
import app.json.BaseParser;

/**
 * Parses the reply to a single mark-read request into a BaseResponse.
 */
public class AlertReadParser extends BaseParser<BaseResponse> {

    private BaseResponse result = new BaseResponse();

    public AlertReadParser(String data) {
        super(data);
    }

    @Override
    public void parse() {
        result.setMessage(getMsg());
        // The code is copied only when the result's code is already nonzero; a new BaseResponse's
        // code decides whether this ever runs.
        if (result.getCode() != 0) {
            result.setCode(getCode());
        }
    }



    @Override
    public BaseResponse getResponse() {
        return result;
    }
}
