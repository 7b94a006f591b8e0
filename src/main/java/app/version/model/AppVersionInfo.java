/*
 * Holds the server's version policy: a message, the minimum and current version codes, a url and a
 * version name, all filled by AppVersionParser. isUpdateRequired compares the installed
 * AppInfo.versionCode with minVersion.
 */
package app.version.model;

import com.cyneno.common.AppInfo;
import app.model.BaseResponse;

public class AppVersionInfo extends BaseResponse {
    private String message;
    private int minVersion;

    private String url;

    private int curVersion;

    private String versionName;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(int curVersion) {
        this.curVersion = curVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return true if current version is not acceptable
     */
    public boolean isUpdateRequired() {
        // The comparison is strictly less than: installed 12 against minVersion 15 gives true, and
        // 15 against 15 gives false. Before parsing, minVersion is 0, so the result is false for
        // any non-negative installed code.
        return AppInfo.versionCode < minVersion;
    }

}
