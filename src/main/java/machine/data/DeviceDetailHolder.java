/*
 * Response holding one MachineBean, created in the constructor so parsers fill it in place and
 * getDevice never returns null.
 */
package machine.data;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.MachineBean;

public class DeviceDetailHolder extends BaseResponse {

    private MachineBean device;

    public DeviceDetailHolder() {
        device = new MachineBean();
    }

    public MachineBean getDevice() {
        return device;
    }
}
