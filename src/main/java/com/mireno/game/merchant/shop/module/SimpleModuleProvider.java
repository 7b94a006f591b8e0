package com.mireno.game.merchant.shop.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant's home grid: the daily counter work out of the full shop grid, with the same ids,
 * titles and icons. MainAssistantActivity opens a screen for each of these ids.
 */
public class SimpleModuleProvider extends ModuleProvider {

    /**
     * Coins, coin add/deduct records, gifts, gift exchange, tickets and machines.
     */
    private static final int[] MODULE_IDS = {2, 9, 5, 4, 11, 6};

    /**
     * Titles and icons come from the full grid, so an id looks the same on both home screens.
     */
    private final FullModuleProvider fullProvider = new FullModuleProvider();

    @Override
    public List<Module> createModules() {
        List<Module> list = new ArrayList<>();
        // The grid shows the modules in the order of MODULE_IDS. Every id must lie within 0 to
        // FullModuleProvider.MODULE_COUNT - 1, or its cell gets an empty title and no icon.
        for (int id : MODULE_IDS) {
            list.add(createModule(id));
        }
        return list;
    }

    @Override
    protected String getTitle(int id) {
        return fullProvider.getTitle(id);
    }

    @Override
    protected int getIconRes(int id) {
        return fullProvider.getIconRes(id);
    }
}
