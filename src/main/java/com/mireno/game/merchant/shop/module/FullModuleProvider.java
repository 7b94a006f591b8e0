package com.mireno.game.merchant.shop.module;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All twelve modules of the shop home grid. The ids are the switch keys of MainShopFragment:
 * 0 scan, 1 turnover, 2 coins, 3 recharge, 4 gift exchange, 5 gifts, 6 machines, 7 members,
 * 8 sales persons, 9 coin add/deduct records, 10 statistics, 11 tickets.
 */
public class FullModuleProvider extends ModuleProvider {

    /**
     * Must equal the length of TITLES and ICONS, because createModules builds ids 0 to
     * MODULE_COUNT - 1 and looks each one up in both arrays.
     */
    public static final int MODULE_COUNT = 12;

    /**
     * Indexed by module id, so the order must follow the ids above.
     */
    private static final int[] TITLES = {
            R.string.module_title_0,
            R.string.module_title_1,
            R.string.module_title_2,
            R.string.module_title_3,
            R.string.module_title_4,
            R.string.module_title_5,
            R.string.module_title_6,
            R.string.module_title_7,
            R.string.module_title_8,
            R.string.module_title_9,
            R.string.module_title_10,
            R.string.module_title_11
    };

    /**
     * Indexed by module id, in the same order as TITLES.
     */
    private static final int[] ICONS = {
            R.drawable.module_icon_0,
            R.drawable.module_icon_1,
            R.drawable.module_icon_2,
            R.drawable.module_icon_3,
            R.drawable.module_icon_4,
            R.drawable.module_icon_5,
            R.drawable.module_icon_6,
            R.drawable.module_icon_7,
            R.drawable.module_icon_8,
            R.drawable.module_icon_9,
            R.drawable.module_icon_10,
            R.drawable.module_icon_11
    };

    @Override
    public List<Module> createModules() {
        List<Module> list = new ArrayList<>();
        for (int id = 0; id < MODULE_COUNT; id++) {
            list.add(createModule(id));
        }
        return list;
    }

    @Override
    protected String getTitle(int id) {
        // An id outside the table gives an empty title instead of an exception.
        if (id < 0 || id >= TITLES.length) {
            return "";
        }
        return MerchantApp.getAppContext().getString(TITLES[id]);
    }

    @Override
    protected int getIconRes(int id) {
        if (id < 0 || id >= ICONS.length) {
            // 0 means no icon, and ModuleView.bindCell then clears the image.
            return 0;
        }
        return ICONS[id];
    }
}
