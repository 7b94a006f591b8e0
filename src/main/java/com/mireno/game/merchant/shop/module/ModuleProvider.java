package com.mireno.game.merchant.shop.module;

import java.util.List;

/**
 * Supplies the modules of one home grid. Subclasses choose which ids to show and in what order;
 * each id gets its title and icon from getTitle and getIconRes.
 */
public abstract class ModuleProvider {

    /**
     * The modules in the order the grid shows them.
     */
    public abstract List<Module> createModules();

    /**
     * Title and icon are resolved here, once, and stay fixed in the Module.
     */
    public Module createModule(int id) {
        return new Module(id, getTitle(id), getIconRes(id));
    }

    protected abstract String getTitle(int id);

    /**
     * Returns a drawable resource id.
     */
    protected abstract int getIconRes(int id);
}
