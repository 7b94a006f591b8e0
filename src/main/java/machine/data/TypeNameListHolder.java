/*
 * Response holding the MachineTypeSelectBean entries built by TypeNameListParser, in a list that
 * starts empty rather than null.
 */
package machine.data;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectBean;
import java.util.ArrayList;
import java.util.List;

public class TypeNameListHolder extends BaseResponse {

    private List<MachineTypeSelectBean> typeNames = new ArrayList<MachineTypeSelectBean>();

    public List<MachineTypeSelectBean> getTypeNames() {
        return typeNames;
    }

    public void addTypeName(MachineTypeSelectBean nameBean) {
        // An entry equal to one already held, by MachineTypeSelectBean.equals, is not added again.
        if (!typeNames.contains(nameBean)) {
            typeNames.add(nameBean);
        }
    }

}
