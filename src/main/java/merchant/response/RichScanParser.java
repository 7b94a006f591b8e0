/*
 * Builds a RichScanResult from a scan-exchange reply: code and message first, an early return on a
 * nonzero code, then scanType, scanId and scanCode read from the data object.
 */
package merchant.response;

import app.model.BaseResponse;
import app.json.BaseParser;
import merchant.model.RichScanResult;

public class RichScanParser extends BaseParser {

    private static final String KEY_SCAN_TYPE = "scanType";
    private static final String KEY_SCAN_ID = "scanId";
    private static final String KEY_SCAN_CODE = "scanCode";

    private RichScanResult result;

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public RichScanParser(String json) {
        super(json);
        result = new RichScanResult();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        if (result.getCode() != 0) {
            return;
        }
        // From here the getters read inside data, not the top-level reply.
        json = getJSONObject("data");
        result.setScanType(getInt(KEY_SCAN_TYPE));
        result.setScanId(getInt(KEY_SCAN_ID));
        result.setScanCode(getString(KEY_SCAN_CODE));

    }

    public RichScanResult getResult() {
        return result;
    }

}
