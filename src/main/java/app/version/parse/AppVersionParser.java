/*
 * Fills one AppVersionInfo from a JSON reply. parse reads the top-level code and message and stops
 * on a nonzero code; otherwise it reads the version fields from data. Call parse before getInfo or
 * getResponse, which both return the same object.
 */
package app.version.parse;

import app.version.model.AppVersionInfo;
import app.model.BaseResponse;
import app.json.BaseParser;

public class AppVersionParser extends BaseParser {

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_MIN_VERSION = "minVersion";

    private static final String KEY_URL = "url";

    private static final String KEY_CUR_VERSION = "curVersion";

    private static final String KEY_VERSION_NAME = "versionName";

    public AppVersionParser(String resultStr) {
        super(resultStr);
    }

    private AppVersionInfo info = new AppVersionInfo();

    @Override
    public void parse() {
        info.setCode(getCode());
        info.setMessage(getMsg());

        if (info.getCode() != 0) {
            return;
        }

        json = getJSONObject("data");
        // On success, the data object's message replaces the top-level message stored above.
        info.setMessage(getString(KEY_MESSAGE));
        info.setMinVersion(getInt(KEY_MIN_VERSION));
        info.setUrl(getString(KEY_URL));
        info.setCurVersion(getInt(KEY_CUR_VERSION));
        info.setVersionName(getString(KEY_VERSION_NAME));
    }

    public AppVersionInfo getInfo() {
        return info;
    }

    @Override
    public BaseResponse getResponse() {
        return getInfo();
    }

}
