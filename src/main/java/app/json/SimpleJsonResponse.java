/*
 * Reads a reply whose data is a boolean. Code 0 with data true is success. Code 0 with anything
 * else becomes code 5 with a fixed message. Any other code, including -1 for a missing one, keeps
 * the server's msg.
 */
package app.json;

import app.model.BaseResponse;

public class SimpleJsonResponse extends BaseParser<BaseResponse> {

    private BaseResponse result = new BaseResponse();

    public SimpleJsonResponse(String json) {
        super(json);
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        if (result.getCode() == 0) {
            Boolean success = getBoolean(DATA_KEY);
            if (!success) {
                result.setCode(5);
                result.setMessage("request failed");
            }
        } else {
            result.setMessage(getMsg());
        }
    }

    @Override
    public BaseResponse getResponse() {
        return result;
    }
}
