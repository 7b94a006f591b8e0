package com.mireno.game.merchant.shop.module;

import android.view.View;

/**
 * Told which module of a grid was tapped; the module id picks the screen to open.
 */
public interface OnModuleClickListener {

    /**
     * view is the tapped cell, and module is the one bound to it at the time of the tap.
     */
    void onModuleClick(View view, Module module);
}
