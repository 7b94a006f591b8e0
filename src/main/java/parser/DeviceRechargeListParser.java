/*
 * Turns a store's package-list reply into a RechargePackageListBean. The code and message are
 * always copied. Only on code 0 are the count and each object in rechargeconfigList read, each
 * becoming a PackageBean added in array order. Callers build the parser with the reply text, call
 * parse, then read getResult or getResponse, which return the same bean.
 */
package parser;

import com.mireno.game.merchant.recharge.http.module.PackageBean;
import com.mireno.game.merchant.recharge.http.module.RechargePackageListBean;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 店铺的充值套餐列表
 */
public class DeviceRechargeListParser extends BaseParser {

    private static final String COUNT = "count";
    private static final String RECHARGE_CONFIG_LIST = "rechargeconfigList";
    private static final String RECHARGE_CONFIG_ID = "rechargeconfigId";
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private static final String STYLE_ID = "styleId";
    private static final String IS_DEFAULT = "isDefault";
    private static final String USER_RECHARGE_CONFIG_ID = "userRechargeconfigId";
    private static final String SLOT_NO = "slotNo";
    private static final String IS_DELETED = "isDeleted";
    private static final String CREATE_TIME = "createTime";

    /**
     * Created in the constructor, so getResult is never null, even before parse or after a failed
     * reply.
     */
    private RechargePackageListBean result;

    public DeviceRechargeListParser(String json) {
        super(json);
        result = new RechargePackageListBean();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // Only code 0 reads data; otherwise total is 0 and there are no packages.
        if (result.getCode() != 0) {
            return;
        }

        // Replaces the parsed object with the data object, so every later get call reads keys
        // inside data; code and message must be read before this line.
        json = getJSONObject("data");
        // The total counts every package, before the screens filter them by type.
        result.setTotal(getIntOrDefault(COUNT, 0));

        JSONArray packages = getJSONArray(RECHARGE_CONFIG_LIST);
        // A reply without the list keeps its total but has no packages.
        if (packages == null) {
            return;
        }
        for (int i = 0; i < packages.length(); i++) {
            JSONObject obj = packages.optJSONObject(i);
            // optJSONObject gives null for an entry that is not an object, such as a number or
            // JSON null; it is skipped, so the package count can be below the array length.
            if (obj == null) {
                continue;
            }
            PackageBean bean = new PackageBean();
            // optInt falls back to 0 for a missing or non-numeric id, so 0 stands for no id here.
            bean.setRechargeconfigId(obj.optInt(RECHARGE_CONFIG_ID, 0));
            bean.setPackName(getStringFrom(obj, NAME));
            // Package type: 0 recharge, 1 direct, the same values AddRechargeConfig sends as type.
            bean.setPackType(obj.optInt(TYPE, 0));
            bean.setStyleId(obj.optInt(STYLE_ID, 0));
            bean.setIsDefault(obj.optInt(IS_DEFAULT, 0));
            bean.setUserRechargeconfigId(obj.optInt(USER_RECHARGE_CONFIG_ID, 0));
            bean.setSlotNo(getStringFrom(obj, SLOT_NO));
            bean.setIsDeleted(obj.optInt(IS_DELETED, 0));
            // Read as a long so values beyond the int range are kept whole.
            bean.setCreateTime(obj.optLong(CREATE_TIME, 0));
            result.addPackage(bean);
        }
    }

    @Override
    public BaseResponse getResponse() {
        // Hands out the same bean as getResult, typed as BaseResponse for callers that handle any
        // parser.
        return getResult();
    }

    public RechargePackageListBean getResult() {
        return result;
    }
}
