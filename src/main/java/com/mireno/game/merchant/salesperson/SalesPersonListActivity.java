/*
 * Lists salespeople in a pull-to-refresh list that has a search box as its header.
 * SalesPersonAdapter gets the list view and an empty-state view and is refreshed on every resume.
 * Search result taps go to SalesPersonSearchListener and back-bar taps go to
 * SalesPersonClickListener. Both are built with this activity as field initializers, before
 * onCreate runs.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.OnSearchItemClickListener;
import com.mireno.game.merchant.search.SearchView;
import com.cyneno.common.DensityUtils;

/**
 * 类描述：经理人列表界面
 */
public class SalesPersonListActivity extends BaseMerchantActivity
{
    // 列表和空界面
    private PullToReflashView reflashView;

    private SearchView searchView;
    /**
     * Built during construction, so it already exists when onCreate passes it into the search
     * config.
     */
    private OnSearchItemClickListener searchItemListener = new SalesPersonSearchListener(this);

    // 返回头
    private BackBarView backBar;

    private AdapterView.OnItemClickListener itemClickListener ;


    private SalesPersonAdapter salesPersonAdapter;

    public static void openActivity(Context context)
    {
        Intent intent = new Intent(context,SalesPersonListActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_list);

        reflashView = (PullToReflashView) findViewById(R.id.pull_reflash);
        reflashView.getListView().setOnItemClickListener(itemClickListener);
        Resources resources = getResources();
        // Draws a 1 dp divider in the main background color, converted to pixels for the screen
        // density.
        reflashView.setDivider(resources.getColor(R.color.fire_main_bg), DensityUtils.dpToPx(this, 1.0F));
        backBar = (BackBarView) findViewById(R.id.back_bar);
        searchView = new SearchView(this);
        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);
        // The search view shows its results through SalesPersonSearchAdapter and reports chosen
        // items to searchItemListener.
        SearchConfig config = new SearchConfig(this,SalesPersonSearchAdapter.class)
                .setHini(getString(R.string.game_search_salesperson_hint))
                .setOnItemClickListener(searchItemListener);

        searchView.setConfig(config);
        // The header is added before the adapter is set below, which keeps to ListView's rule on
        // older Android versions that headers come before setAdapter.
        reflashView.getListView().addHeaderView(searchView);
        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        salesPersonAdapter = new SalesPersonAdapter(this,noDataView,reflashView.getListView());
        reflashView.setAdapter(salesPersonAdapter);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the list on every resume, so changes made on other screens show when the user
        // returns.
        salesPersonAdapter.refresh();
    }

    private View.OnClickListener clickListener = new SalesPersonClickListener(this);

    @Override
    protected int getStatusBarColor()
    {
        // Returns a color resource id, not a resolved color value.
        return R.color.game_2f89ff;
    }
}
