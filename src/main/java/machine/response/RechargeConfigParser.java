/*
 * Parses a recharge configuration response into a RechargeConfigHolder, copying the code and
 * message and, on code 0, reading five values from the data object.
 */
package machine.response;

import app.model.BaseResponse;
import machine.data.RechargeConfigHolder;
import app.json.BaseParser;

public class RechargeConfigParser extends BaseParser {

    /**
     * The key names are public final fields set in the constructor, but parse reads the same
     * literal strings itself, so a key must be edited in both places.
     */
    public final String leastCoinsKey;

    public final String consumeTypeKey;

    public final String payTypeKey;

    public final String rechargeConfigIdKey;

    public final String nameKey;

    private RechargeConfigHolder rechargeConfig;
    
    @Override
    public BaseResponse getResponse() {
        return getRechargeConfig();
    }

    public RechargeConfigParser(String result) {
        super(result);
        leastCoinsKey = "leastCoins";
        consumeTypeKey = "consumeType";
        payTypeKey = "payType";
        // The id key is spelled rechargeconfigId with a lowercase c, unlike the holder's
        // rechargeConfigId.
        rechargeConfigIdKey = "rechargeconfigId";
        nameKey = "name";
        rechargeConfig = new RechargeConfigHolder();
    }

    @Override
    public void parse() {
        rechargeConfig.setCode(getCode());
        rechargeConfig.setMessage(getMsg());

        if (rechargeConfig.getCode() != 0) {
            return;
        }
        // The reads below use json, so it must be set first; they use literal keys equal to
        // the key fields above.
        json = getJSONObject("data");
        rechargeConfig.setLeastCoins(getInt("leastCoins"));
        rechargeConfig.setConsumeType(getInt("consumeType"));
        rechargeConfig.setRechargeConfigId(getInt("rechargeconfigId"));
        rechargeConfig.setName(getString("name"));
        rechargeConfig.setPayType(getInt("payType"));
    }
    public RechargeConfigHolder getRechargeConfig() {
        return rechargeConfig;
    }
}
