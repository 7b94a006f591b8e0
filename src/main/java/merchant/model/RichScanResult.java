/*
 * Scan-exchange reply filled by RichScanParser: a scan type, id and code from the data object,
 * alongside the inherited code and message.
 */
package merchant.model;

import app.model.BaseResponse;

public class RichScanResult extends BaseResponse {
    /**
     * Named values for scanType; the parser stores the server's integer without comparing it to
     * these.
     */
    public static final int SCAN_TYPE_PRIMARY = 0;
    public static final int SCAN_TYPE_SECONDARY = 1;

    private int scanType;
    private int scanId;
    private String scanCode;

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

}
