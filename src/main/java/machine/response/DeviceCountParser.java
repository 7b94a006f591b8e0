/*
 * Parses a count response. It copies the code and message into a DeviceCountHolder, and on code 0
 * it reads the top-level data value as the count.
 */
package machine.response;

import app.model.BaseResponse;
import machine.data.DeviceCountHolder;
import app.json.BaseParser;

public class DeviceCountParser extends BaseParser {

    private DeviceCountHolder countBean = new DeviceCountHolder();

    @Override
    public BaseResponse getResponse() {
        return getCountBean();
    }

    public DeviceCountParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        countBean.setCode(getCode());
        countBean.setMessage(getMsg());

        // A nonzero code leaves count at 0, so callers must check the code before trusting the
        // count.
        if (countBean.getCode() != 0) {
            return;
        }

        // Read from the root object, not from json, because "data" itself is the number.
        countBean.setCount(getInt("data"));
    }

    public DeviceCountHolder getCountBean() {
        return countBean;
    }

}
