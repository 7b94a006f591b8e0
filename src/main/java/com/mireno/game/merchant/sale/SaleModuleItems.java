/*
 * Supplies the three tiles of the sales screen to the ModuleProvider base class. createModules
 * builds a list in a fixed order (new user, agency, coupon) by calling the inherited createModule
 * with each type. getTitle and getIconRes map each type to its string resource and mipmap icon.
 * MainSaleFragment checks the module id in clicks against these same constants.
 */
package com.mireno.game.merchant.sale;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.shop.module.ModuleProvider;
import com.mireno.game.merchant.shop.module.Module;

import java.util.ArrayList;
import java.util.List;

public class SaleModuleItems extends ModuleProvider {
    /**
     * The values 0, 1 and 2 must stay distinct, because both switch statements here and the click
     * switch in MainSaleFragment branch on them.
     */
    public static final int TYPE_NEW_USER = 0;
    public static final int TYPE_AGENCY = 1;
    public static final int TYPE_COUPON = 2;

    @Override
    public List<Module> createModules() {
        List<Module> list = new ArrayList<>();

        list.add(createModule(TYPE_NEW_USER));
        list.add(createModule(TYPE_AGENCY));
        list.add(createModule(TYPE_COUPON));

        return list;
    }

    @Override
    protected String getTitle(int type) {
        switch (type) {
            case TYPE_NEW_USER:
                // The application context is used because this provider has no context of its own,
                // so the string follows the app's current locale.
                return MerchantApp.getAppContext().getString(R.string.game_sale_main_user_get_new_user);
            case TYPE_AGENCY:
                return MerchantApp.getAppContext().getString(R.string.game_sale_main_agency);
            case TYPE_COUPON:
                return MerchantApp.getAppContext().getString(R.string.game_sale_main_coupon);
        }

        // Any type other than the three constants falls back to the new-user title instead of
        // failing. For example, type 5 is labelled like TYPE_NEW_USER.
        return MerchantApp.getAppContext().getString(R.string.game_sale_main_user_get_new_user);
    }

    @Override
    protected int getIconRes(int type) {
        switch (type) {
            case TYPE_NEW_USER:
                return R.mipmap.icon_main_sale_user_get_new_user;
            case TYPE_AGENCY:
                return R.mipmap.icon_main_sale_agency;
            case TYPE_COUPON:
                return R.mipmap.icon_main_sale_coupon;
        }

        // Unknown types also fall back to the new-user icon, so an unexpected type still shows a
        // tile, but one that looks like the new-user tile.
        return R.mipmap.icon_main_sale_user_get_new_user;
    }


}
