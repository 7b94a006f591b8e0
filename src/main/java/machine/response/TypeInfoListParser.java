/*
 * Parses a response whose data is a top-level array of type entries. Each entry becomes a
 * MachineTypeSelectBean, with typeInfoId as its id and typeInfoName as its name, and is collected
 * in a TypeInfoListHolder without duplicates.
 */
package machine.response;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectBean;
import machine.data.TypeInfoListHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.json.BaseParser;

public class TypeInfoListParser extends BaseParser {

    private static final String TYPE_INFO_ID = "typeInfoId";

    private static final String TYPE_INFO_NAME = "typeInfoName";

    private TypeInfoListHolder typeInfoList = new TypeInfoListHolder();

    @Override
    public BaseResponse getResponse() {
        return getTypeInfoList();
    }

    public TypeInfoListParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        typeInfoList.setCode(getCode());
        typeInfoList.setMessage(getMsg());

        if (typeInfoList.getCode() != 0) {
            return;
        }

        // Here data is the array itself, so json is not reassigned before reading it.
        parseTypeInfos(getJSONArray("data"));
    }

    private void parseTypeInfos(JSONArray jarr) {
        if (jarr == null) {
            return;
        }

        int length = jarr.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jobj = jarr.getJSONObject(i);
                MachineTypeSelectBean infoBean = new MachineTypeSelectBean();
                infoBean.setId(jobj.optInt(TYPE_INFO_ID, 0));
                // Missing keys give an id of 0 and an empty name.
                infoBean.setName(jobj.optString(TYPE_INFO_NAME, ""));
                typeInfoList.addTypeInfo(infoBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public TypeInfoListHolder getTypeInfoList() {
        return typeInfoList;
    }

}
