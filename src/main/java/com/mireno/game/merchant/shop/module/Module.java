package com.mireno.game.merchant.shop.module;

/**
 * One entry of a home-screen module grid. The id tells the click listener which screen to open;
 * the title and icon come from the ModuleProvider that created it.
 */
public class Module {

    /**
     * The key that click listeners switch on to pick the screen; both grids use the same id for
     * the same module.
     */
    private final int id;

    private final String title;

    private final int iconRes;

    public Module(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
