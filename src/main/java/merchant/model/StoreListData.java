/*
 * One page of stores plus the server's count, built by StoreListParser.
 */
package merchant.model;

import java.util.ArrayList;
import java.util.List;

import com.mireno.game.merchant.main.ShopInfo;

import app.model.BaseResponse;

public class StoreListData extends BaseResponse {
    private List<ShopInfo> stores = new ArrayList<>();
    private int count;

    public List<ShopInfo> getStores() {
        return stores;
    }

    /**
     * Skips a store already present; contains uses ShopInfo.equals, which is identity unless
     * ShopInfo overrides it.
     */
    public void addStore(ShopInfo option) {
        if (!stores.contains(option))
            stores.add(option);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
