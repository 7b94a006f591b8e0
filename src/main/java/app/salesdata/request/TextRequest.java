/*
 * Parses a response whose data field is plain text: after the status code and message are copied,
 * a zero code makes data be read as a string into the TextResult, and any other code leaves the
 * text null.
 */
package app.salesdata.request;

import app.salesdata.model.TextResult;

import app.json.BaseParser;
import app.model.BaseResponse;

public class TextRequest extends BaseParser {
    private TextResult result = new TextResult();

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public TextRequest(String url) {
        super(url);
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        if(result.getCode() != 0) {
            // 返回码错误
            return;
        }
        result.setText(getString("data"));
    }

    public TextResult getResult() {
        return result;
    }
}
