/*
 * Hosts two pager pages under a BackBarSalesView: a salesperson list at index 0 and a partner list
 * at index 1. Title taps move the pager, and page selections go through onTabSelected, which
 * restyles the titles, stores currentTab and asks that page's fragment to reload. The right-hand
 * text opens the add screen that matches currentTab. The starting page comes from EXTRA_TAB, and
 * the current page is reloaded again on each onResume.
 */
package com.mireno.game.merchant.salesperson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerAddActivity;
import com.mireno.game.merchant.salesperson.partner.SalesPartnerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的销售员 和 我的搭档 page
 */
public class SalesPersonActivity extends BaseMerchantActivity {

    /**
     * Integer intent extra giving the starting page index; if it is absent, page 0 is used.
     */
    public static final String EXTRA_TAB = "extra.tab";

    private BackBarSalesView backBar;
    private ViewPager viewPager;

    private List<BaseMerchineTabFragment> tabFragments = new ArrayList<>();

    /**
     * Index of the page shown, shared by onRightTextClicked and refreshCurrentTab. A value of 0
     * opens the salesperson add screen; any other value opens the partner one.
     */
    private int currentTab = 0;

    private BackBarSalesView.OnSalesBackListener salesBackListener = new BackBarSalesView.OnSalesBackListener() {

        @Override
        public void onBackClicked() {
            onBackPressed();
        }

        @Override
        public void onTabSwitched(boolean fisrt) {
            viewPager.setCurrentItem(fisrt ? 0 : 1);
        }

        @Override
        public void onRightTextClicked() {
            if (currentTab == 0) {
                openAddSalesPerson();
            } else {
                openAddPartner();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Pages come straight from tabFragments, so initTabs must fill the list before setAdapter is
     * called.
     */
    protected FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }
        @Override
        public int getCount() {
            return tabFragments.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_person);
        backBar = (BackBarSalesView) findViewById(R.id.back_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        backBar.setOnSalesBackListener(salesBackListener);
        initTabs();
        // onTabSelected is called directly so the title style, currentTab and the first reload
        // follow the starting tab, even if the pager reports no page change. For example,
        // EXTRA_TAB 5 sets currentTab to 5: refreshCurrentTab then skips the reload, and the right
        // text opens the partner add screen.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        viewPager.setCurrentItem(tab);
        onTabSelected(tab);
    }

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentTab();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    private void initTabs() {
        // restoredPage receives each page's index together with a fresh fragment, and its result
        // is what goes into the list. List order must match indices 0 and 1.
        SalesPersonListFragment salespersonFragment = restoredPage(0, new SalesPersonListFragment());
        tabFragments.add(salespersonFragment);
        SalesPartnerListFragment partnerFragment = restoredPage(1, new SalesPartnerListFragment());
        tabFragments.add(partnerFragment);
        viewPager.setAdapter(pagerAdapter);
    }

    private void onTabSelected(int position) {
        backBar.setTitleSelected(position == 0);
        currentTab = position;
        refreshCurrentTab();
    }

    private void openAddSalesPerson() {
        SalesPersonAddActivity.start(this);
    }

    private void openAddPartner() {
        SalesPartnerAddActivity.start(this);
    }

    private void refreshCurrentTab() {
        // Skips the reload when currentTab lies outside the list, such as after a large EXTRA_TAB
        // value.
        if (currentTab < tabFragments.size()) {
            tabFragments.get(currentTab).reloadIfLoaded();
        }
    }

}
