package parser;

import com.mireno.game.merchant.recharge.http.module.RechargeStatusBean;

import app.json.BaseParser;
import app.model.BaseResponse;

/**
 * 功能描述: 新建充值套餐的返回
 */
public class AddRechargeConfigParser extends BaseParser {

    private static final String RECHARGE_CONFIG_ID = "rechargeconfigId";

    private RechargeStatusBean result;

    public AddRechargeConfigParser(String json) {
        super(json);
        result = new RechargeStatusBean();
    }

    @Override
    public void parse() {
        // The code is the reply's status, which the callback tests for success. The new package's
        // id is sent as data.rechargeconfigId and goes to comboId; a missing id gives -1.
        result.setCode(getCode());
        result.setMessage(getMsg());
        // A failed reply leaves data unread; the callback gets only the code and message.
        if (result.getCode() != 0) {
            return;
        }

        // Replaces the parser's root with data, so the getInt below reads the id inside it.
        json = getJSONObject(DATA_KEY);
        result.setComboId(getInt(RECHARGE_CONFIG_ID));
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public RechargeStatusBean getResult() {
        return result;
    }
}
