/*
 * Turns a wallet response string into a StoreWallet. parse first copies the top-level code and
 * message, stops there for any non-zero code, and otherwise reads the wallet fields from the data
 * object. The wallet exists from construction, so getWallet and getResponse return the same object
 * before and after parse, with Java defaults (0, null, 0.0) until parse fills it.
 */
package app.store.parser;

import app.json.BaseParser;
import app.model.BaseResponse;
import app.store.model.StoreWallet;

public class StoreWalletParser extends BaseParser {

    private static final String STORE_ID = "storeId";
    private static final String CHARGE_TYPE = "chargeType";
    private static final String WEX_NO = "wexNo";
    private static final String WEX_USER_NAME = "wexUserName";
    private static final String PHONE = "phone";
    private static final String ALIPAY_NO = "alipayNo";
    private static final String ALIPAY_USER_NAME = "alipayUserName";
    private static final String BALANCE = "balance";
    private static final String RECHARGE = "recharge";
    private static final String TOTAL_RECHARGE = "totalRecharge";

    private StoreWallet wallet = new StoreWallet();

    @Override
    public BaseResponse getResponse() {
        return getWallet();
    }

    public StoreWalletParser(String jsonStr) {
        super(jsonStr);
    }

    @Override
    public void parse() {
        wallet.setCode(getCode());
        wallet.setMessage(getMsg());
        // A non-zero code returns early, leaving every wallet field except code and message at its
        // default.
        if (wallet.getCode() != 0) {
            return;
        }

        // From here on the shared json points at "data", so the getters below read keys
        // inside it, not at the top level.
        json = getJSONObject("data");
        wallet.setStoreId(getInt(STORE_ID));
        wallet.setChargeType(getInt(CHARGE_TYPE));
        wallet.setWexNo(getString(WEX_NO));
        wallet.setWexUserName(getString(WEX_USER_NAME));
        wallet.setAlipayUserName(getString(ALIPAY_USER_NAME));
        wallet.setAlipayNo(getString(ALIPAY_NO));
        wallet.setPhone(getString(PHONE));
        // balance, recharge and totalRecharge are read as doubles and cast to float.
        wallet.setBalance((float) getDouble(BALANCE));
        wallet.setRecharge((float) getDouble(RECHARGE));
        wallet.setTotalRecharge((float) getDouble(TOTAL_RECHARGE));
    }

    public StoreWallet getWallet() {
        return wallet;
    }

}
