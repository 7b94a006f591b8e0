/*
 * Response holding a list of MachineTypeSelectBean entries built by TypeInfoListParser; the list
 * starts empty and is never null.
 */
package machine.data;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectBean;
import java.util.ArrayList;
import java.util.List;

public class TypeInfoListHolder extends BaseResponse {

    private List<MachineTypeSelectBean> typeInfos = new ArrayList<MachineTypeSelectBean>();

    public List<MachineTypeSelectBean> getTypeInfos() {
        return typeInfos;
    }

    public void addTypeInfo(MachineTypeSelectBean infoBean) {
        // Duplicates are skipped as judged by MachineTypeSelectBean.equals through List.contains.
        if (!typeInfos.contains(infoBean)) {
            typeInfos.add(infoBean);
        }
    }

}
