/*
 * Response holding a paged device list with a total count and a lastTime value, filled by
 * DeviceListParser through addDevice.
 */
package machine.data;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.MachineBean;
import java.util.ArrayList;
import java.util.List;

public class DeviceListHolder extends BaseResponse {

    private List<MachineBean> devices;

    private int count;

    private long lastTime;

    public DeviceListHolder() {
        devices = new ArrayList<MachineBean>();
    }

    /**
     * Returns the live list, so anything added through it skips the duplicate check in addDevice.
     */
    public List<MachineBean> getDevices() {
        return devices;
    }

    public void addDevice(MachineBean device) {
        // List.contains judges duplicates by MachineBean.equals, and each add costs time linear in
        // the list size.
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

}
