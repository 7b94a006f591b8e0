/*
 * Response holding one device count; the count stays 0 when the response code is nonzero.
 */
package machine.data;

import app.model.BaseResponse;

public class DeviceCountHolder extends BaseResponse {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
