package parser;

import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 充值套餐详情(套餐信息和套餐内的充值项)
 */
public class DeviceRechargeItemListParser extends BaseParser {

    private static final String RECHARGE_CONFIG_ID = "rechargeconfigId";
    private static final String NAME = "name";
    private static final String STYLE_NAME = "styleName";
    private static final String STYLE_ID = "styleId";
    private static final String TYPE = "type";
    private static final String TOTAL = "total";
    private static final String DEVICE_COUNT = "deviceCount";
    private static final String ITEM_LIST = "itemList";

    /**
     * Same key as the package TYPE, but read from each item object, not from data.
     */
    private static final String ITEM_ID = "id";
    private static final String ITEM_TITLE = "title";
    private static final String ITEM_DESCRIBE = "describe";
    private static final String ITEM_PRICE = "price";
    private static final String ITEM_COINS = "coins";
    private static final String ITEM_TYPE = "type";
    private static final String ITEM_CREATE_TIME = "createTime";
    private static final String ITEM_IS_DELETED = "isDeleted";

    private RechargeDeviceListBean result;

    public DeviceRechargeItemListParser(String json) {
        super(json);
        result = new RechargeDeviceListBean();
    }

    @Override
    public void parse() {
        int code = getCode();
        result.setCode(code);
        result.setMessage(getMsg());
        // Only code 0 reads data; otherwise the item list is empty.
        if (code != 0) {
            return;
        }

        // Replaces the parser's root with data, so the get* calls below read inside it.
        json = getJSONObject("data");
        // The package fields go where the detail screen reads them: pageNo holds the style id,
        // pageSize the package type (1 direct, otherwise recharge), styleName the style label and
        // count the number of bound devices. A missing id gives -1, which keeps the device list
        // closed.
        result.setId(getInt(RECHARGE_CONFIG_ID));
        result.setName(getString(NAME));
        result.setStyleName(getString(STYLE_NAME));
        result.setPageNo(getIntOrDefault(STYLE_ID, 0));
        result.setPageSize(getIntOrDefault(TYPE, 0));
        // total and deviceCount are separate fields of the reply; each gives 0 when missing.
        result.setTotal(getIntOrDefault(TOTAL, 0));
        result.setCount(getIntOrDefault(DEVICE_COUNT, 0));

        JSONArray items = getJSONArray(ITEM_LIST);
        // Without itemList the package fields above are still set, with no items.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (obj == null) {
                continue;
            }
            // Same field reuse as AddRechargeItem and UpdateComboItem send them: name the title,
            // code the description, amount the price, status the coin count.
            RechargeDeviceListItemBean item = new RechargeDeviceListItemBean();
            item.setId(obj.optInt(ITEM_ID, 0));
            item.setName(getStringFrom(obj, ITEM_TITLE));
            item.setCode(getStringFrom(obj, ITEM_DESCRIBE));
            // Price stays a double here, 0 when missing.
            item.setAmount(obj.optDouble(ITEM_PRICE, 0));
            item.setStatus(obj.optInt(ITEM_COINS, 0));
            item.setType(obj.optInt(ITEM_TYPE, 0));
            // createTime is kept as a long, 0 when missing.
            item.setCreateTime(obj.optLong(ITEM_CREATE_TIME, 0));
            // Items are added whatever isDeleted holds; 0 when missing.
            item.setIsDeleted(obj.optInt(ITEM_IS_DELETED, 0));
            result.addDevice(item);
        }
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public RechargeDeviceListBean getResult() {
        return result;
    }
}
