/*
 * Supplies the partner home grid with a single module with id 4, titled with the exchange string
 * and shown with the exchange icon. getTitle and getIconRes ignore their id argument, so any id
 * would get the same title and icon.
 */
package com.mireno.game.merchant.partner;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.shop.module.Module;
import com.mireno.game.merchant.shop.module.ModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange module for partner
 */
public class PartnerExchangeModule extends ModuleProvider {

    @Override
    public List<Module> createModules() {
        // A fresh list is built on each call, so callers never share one instance.
        List<Module> list = new ArrayList<Module>();
        // exchange module
        list.add(createModule(4));
        return list;
    }

    @Override
    protected String getTitle(int id) {
        return MerchantApp.getAppContext().getString(R.string.game_main_shop_module_exchange);
    }

    @Override
    protected int getIconRes(int id) {
        return R.mipmap.icon_main_exchange;
    }
}
