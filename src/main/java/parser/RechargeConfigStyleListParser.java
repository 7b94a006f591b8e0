package parser;

import com.mireno.game.merchant.recharge.http.module.RechargeConfigListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeSlotBean;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 充值套餐可选的样式列表
 */
public class RechargeConfigStyleListParser extends BaseParser {

    private static final String STYLE_ID = "styleId";
    private static final String STYLE_NAME = "styleName";
    private static final String PHOTO_URL = "photoUrl";

    private RechargeConfigListBean result;

    public RechargeConfigStyleListParser(String json) {
        super(json);
        result = new RechargeConfigListBean();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // Only code 0 reads data; otherwise there are no styles.
        if (result.getCode() != 0) {
            return;
        }

        // "data" is the style array itself.
        JSONArray styles = getJSONArray("data");
        // Without the array the style list stays empty.
        if (styles == null) {
            return;
        }
        for (int i = 0; i < styles.length(); i++) {
            JSONObject obj = styles.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (obj == null) {
                continue;
            }
            // slotType is the style id the add screens send back as styleId; slotTag is the
            // preview image URL.
            RechargeSlotBean bean = new RechargeSlotBean();
            // A missing styleId gives 0.
            bean.setSlotType(obj.optInt(STYLE_ID, 0));
            bean.setSlotName(getStringFrom(obj, STYLE_NAME));
            bean.setSlotTag(getStringFrom(obj, PHOTO_URL));
            result.addConfig(bean);
        }
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public RechargeConfigListBean getResult() {
        return result;
    }
}
