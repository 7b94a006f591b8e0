package machine.response;

import bean.BaseResponse;
import machine.data.DeviceCountHolder;
import parser.BaseParser;

/**
 * Parses a response whose "data" value is a bare integer count.
 */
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
        countBean.setCode(parseCode());
        countBean.setMessage(parseMessage());

        if (countBean.getCode() != 0) {
            return;
        }

        // Read from the root object, not from dataObject, because "data" itself is the number.
        countBean.setCount(getInt("data"));
    }

    public DeviceCountHolder getCountBean() {
        return countBean;
    }

}
