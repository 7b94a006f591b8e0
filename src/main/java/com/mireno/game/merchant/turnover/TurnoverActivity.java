/*
 * Hosts a two-page screen: page 0 shows turnover and page 1 shows user cost, each a fragment
 * inside a ViewPager. Tab clicks and page swipes both end in selectTab. It recolors the two tab
 * labels, moves the indicator line, records currentTab and asks the now-visible fragment to reload
 * if it has already loaded. The starting tab comes from the launching intent, and onResume reloads
 * the visible page again each time the screen returns.
 */
package com.mireno.game.merchant.turnover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.TabLineHelper;
import com.mireno.game.merchant.turnover.cost.UserCostFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业额查询Activity
 */
public class TurnoverActivity extends BaseMerchantActivity {
    private final String tag = "TurnoverActivity";
    /**
     * Pages in pager order, so a list index equals the tab position and currentTab; the order of
     * adds in initFragments decides which tab shows which page.
     */
    private List<BaseMerchineTabFragment> fragments = new ArrayList<>();
    private BackBarView backBar;
    private FrameLayout turnoverButton;
    private FrameLayout translationButton;
    private TextView turnoverTabText;
    private TextView translationTabText;
    private ViewPager viewPager;
    /**
     * Index of the visible tab, normally 0 or 1; it is written only by selectTab.
     */
    private int currentTab = 0;
    private TabLineHelper tabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        turnoverButton = (FrameLayout) findViewById(R.id.btn_turnover);
        translationButton = (FrameLayout) findViewById(R.id.btn_translation);
        turnoverTabText = (TextView) findViewById(R.id.txt_turnover);
        translationTabText = (TextView) findViewById(R.id.txt_translation);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backBar.setBackClickListener(clickListener);
        turnoverButton.setOnClickListener(clickListener);
        translationButton.setOnClickListener(clickListener);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Fragments and the adapter must exist before setCurrentItem, or the pager has no pages to
        // select.
        initFragments();
        // Tab to open first, from the intent extra, defaulting to 0; passing 1 opens the user cost
        // page.
        int defaultShowTab=getIntent().getIntExtra("extra.show.tab", 0);
        viewPager.setCurrentItem(defaultShowTab);
        // Runs before setupTabIndicator, so tabIndicator is still null and nothing animates;
        // setupTabIndicator then places the line at the same tab.
        selectTab(defaultShowTab, false);
        setupTabIndicator(defaultShowTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the front reloads the visible page, so it picks up data changed while
        // the screen was away.
        refreshCurrentFragment();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Clicks on the tab buttons also end here through setCurrentItem, which makes
            // selectTab with animation the single place tab state changes after startup.
            selectTab(position, true);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_translation:
                    // Clicking the tab already shown does nothing; otherwise the page change
                    // triggers onPageSelected, which updates the tabs.
                    if (currentTab == 1) {
                        return;
                    }
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.btn_turnover:
                    if (currentTab == 0) {
                        return;
                    }
                    viewPager.setCurrentItem(0, true);
                    break;
            }
        }
    };

    private void initFragments() {
        fragments.add(restoredPage(0, new TurnoverFragment()));
        fragments.add(restoredPage(1, new UserCostFragment()));
        viewPager.setAdapter(pagerAdapter);
    }

    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(final int i) {
            // Returns the prebuilt instance from fragments rather than creating a new one.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }

    /**
     * Any position other than 0 colors the second tab as active.
     */
    private void selectTab(final int position, final boolean ainim) {
        //先处理颜色
        if (position == 0) {
            turnoverTabText.setTextColor(getResources().getColor(R.color.game_4da1ff));
            translationTabText.setTextColor(getResources().getColor(R.color.game_323c47));
        } else {
            turnoverTabText.setTextColor(getResources().getColor(R.color.game_323c47));
            translationTabText.setTextColor(getResources().getColor(R.color.game_4da1ff));
        }
        // Null only during the first call from onCreate, before setupTabIndicator builds it.
        if (tabIndicator != null) {
            tabIndicator.animateLine(position, ainim);
        }
        currentTab = position;
        refreshCurrentFragment();
    }

    private void setupTabIndicator(final int tab) {
        tabIndicator = new TabLineHelper(this, findViewById(R.id.line));
        tabIndicator.bindTabs(turnoverTabText, translationTabText, tab);
    }

    private void refreshCurrentFragment() {
        // Skips the reload when currentTab is past the page list; for example, a launch extra of 2
        // with two pages leaves currentTab at 2 and nothing is reloaded.
        if (currentTab < fragments.size()) {
            fragments.get(currentTab).reloadIfLoaded();
        }
    }
}
