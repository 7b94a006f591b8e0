/*
 * Wraps one DevEquInfoEntity in a response; the entity stays null when the response code is
 * nonzero or building it throws.
 */
package machine.data;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.entity.DevEquInfoEntity;

public class DevEquInfoHolder extends BaseResponse {

    private DevEquInfoEntity devEquInfo;

    public DevEquInfoEntity getDevEquInfo() {
        return devEquInfo;
    }

    public void setDevEquInfo(DevEquInfoEntity devEquInfo) {
        this.devEquInfo = devEquInfo;
    }

}
