/*
 * Parses a response whose data is a top-level array of type names into a TypeNameListHolder, one
 * MachineTypeSelectBean per element, skipping duplicates.
 */
package machine.response;

import app.model.BaseResponse;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectBean;
import machine.data.TypeNameListHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.json.BaseParser;

public class TypeNameListParser extends BaseParser {

    private static final String LIST = "list";
    private static final String ID = "id";
    private static final String TYPE_NAME = "typeName";

    private TypeNameListHolder typeNameList = new TypeNameListHolder();

    @Override
    public BaseResponse getResponse() {
        return getTypeNameList();
    }

    public TypeNameListParser(String result) {
        super(result);
    }

    @Override
    public void parse() {
        typeNameList.setCode(getCode());
        typeNameList.setMessage(getMsg());

        if (typeNameList.getCode() != 0) {
            return;
        }

        // data is read directly as the array, without reassigning json first.
        parseTypeNames(getJSONArray("data"));
    }

    private void parseTypeNames(JSONArray jarr) {
        if (jarr == null) {
            return;
        }

        int length = jarr.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jobj = jarr.getJSONObject(i);
                MachineTypeSelectBean nameBean = new MachineTypeSelectBean();
                // The keys here are id and typeName, not the typeInfoId and typeInfoName used by
                // TypeInfoListParser, though both fill the same bean type.
                nameBean.setId(jobj.optInt(ID, 0));
                // optString without a fallback gives the org.json default, an empty string, for a
                // missing typeName.
                nameBean.setName(jobj.optString(TYPE_NAME));
                typeNameList.addTypeName(nameBean);
            } catch (JSONException e) {
                // A bad element is logged and skipped, and later elements still parse.
                e.printStackTrace();
            }
        }
    }

    public TypeNameListHolder getTypeNameList() {
        return typeNameList;
    }

}
