/*
 * Tab fragment for the sales section that shows a grid of module tiles. createContentView inflates
 * the layout, binds the ModuleView to a new SaleModuleItems with the argument 3, and attaches the
 * click listener. On a click, the listener compares the module id with the SaleModuleItems
 * constants and opens UnDevelopActivity, passing that module's title string under the
 * "extra.title" key. loadData has an empty body, so the tiles come only from SaleModuleItems.
 */
package com.mireno.game.merchant.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.UnDevelopActivity;
import com.mireno.game.merchant.shop.module.ModuleView;
import com.mireno.game.merchant.shop.module.Module;
import com.mireno.game.merchant.shop.module.OnModuleClickListener;

public class MainSaleFragment extends BaseMerchineTabFragment {
    private ModuleView moduleView;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The view is inflated through a fresh inflater built from getContext() instead of the
        // inflater parameter. attachToRoot is false because the fragment framework adds the
        // returned view to the container itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_sale, container, false);

        moduleView = (ModuleView) v.findViewById(R.id.module_view);

        // A new SaleModuleItems is created each time the view is built, so the tiles come from the
        // resource strings and icons as they are at that moment.
        moduleView.bind(new SaleModuleItems(), 3);
        moduleView.setOnModuleClickListener(moduleClickListener);

        return v;
    }

    /**
     * As a field initializer, this listener already exists before createContentView runs, so the
     * reference passed to setOnModuleClickListener is never null.
     */
    private OnModuleClickListener moduleClickListener = new OnModuleClickListener() {
        @Override
        public void onModuleClick(View view, Module module) {
            // The cases use the same constants as SaleModuleItems. A module id that matches none
            // of them falls out of the switch, and no screen opens.
            switch (module.getId()) {
                case SaleModuleItems.TYPE_NEW_USER:
                    Intent getUserIntent = new Intent(getContext(), UnDevelopActivity.class);
                    // This case passes the same string resource that SaleModuleItems.getTitle
                    // returns for TYPE_NEW_USER, so the opened screen's title matches the tile
                    // label. The other two cases follow the same pattern.
                    getUserIntent.putExtra("extra.title", getString(R.string.game_sale_main_user_get_new_user));
                    startActivity(getUserIntent);
                    break;
                case SaleModuleItems.TYPE_AGENCY:
                    Intent intent = new Intent(getContext(), UnDevelopActivity.class);
                    intent.putExtra("extra.title", getString(R.string.game_sale_main_agency));
                    startActivity(intent);
                    break;
                case SaleModuleItems.TYPE_COUPON:
                    Intent couponIntent = new Intent(getContext(), UnDevelopActivity.class);
                    couponIntent.putExtra("extra.title", getString(R.string.game_sale_main_coupon));
                    startActivity(couponIntent);
                    break;
            }
        }
    };

    @Override
    protected void loadData() {

    }
}
