/*
 * Wraps one ShopInfo, created empty along with this object, which StoreInfoParser fills in place
 * through getStore.
 */
package merchant.model;

import com.mireno.game.merchant.main.ShopInfo;

import app.model.BaseResponse;

public class MerchantInfo extends BaseResponse {
    private ShopInfo store = new ShopInfo();

    public ShopInfo getStore() {
        return store;
    }

}
