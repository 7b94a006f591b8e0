/*
 * A two-tab gift screen: tab 0's GiftFragment gets a GiftAdapter built with true, and tab 1's one
 * built with false. Tab button taps move the pager, and every page change, along with the initial
 * tab taken from the intent, goes through selectTab. selectTab recolours the labels, moves the
 * indicator line, records currentTab and reloads that tab's fragment; onResume reloads it as well.
 * The back bar's right button opens GiftEditActivity with no gift extra.
 */
package com.mireno.game.merchant.gift;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseMerchantActivity {
    private final String TAG = "GiftActivity";
    protected ViewPager viewPager;

    /**
     * List index matches pager position and currentTab: 0 holds the true-adapter tab, 1 the false
     * one.
     */
    protected List<BaseMerchineTabFragment> fragments = new ArrayList<>();
    protected BackBarView backBar;
    private FrameLayout effectButton;
    private FrameLayout uneffectButton;
    private TextView effectText;
    private TextView uneffectText;

    private int currentTab = 0;
    private TabLineHelper tabIndicator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        effectButton = (FrameLayout) findViewById(R.id.btn_effect);
        uneffectButton = (FrameLayout) findViewById(R.id.btn_un_effect);
        effectText = (TextView) findViewById(R.id.txt_effect);
        uneffectText = (TextView) findViewById(R.id.txt_un_effect);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        bindBackBar();
        effectButton.setOnClickListener(clickListener);
        uneffectButton.setOnClickListener(clickListener);
        viewPager.setOnPageChangeListener(pageListener);

        // Fragments and the pager adapter must be in place before setCurrentItem, or the pager has
        // no pages to select.
        initFragments();
        // "extra.show.tab" picks the starting tab; it defaults to 0 when absent.
        int initialTab = getIntent().getIntExtra("extra.show.tab", 0);
        viewPager.setCurrentItem(initialTab);
        // Called directly because setCurrentItem(0) on a pager already at 0 fires no page change,
        // so the labels and currentTab would otherwise stay unset.
        selectTab(initialTab, false);
        // The indicator is created after selectTab, whose null check skips the line animation on
        // this first call; bindTabs receives the initial tab to place the line.
        initTabIndicator(initialTab);
    }

    protected void bindBackBar() {
        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentFragment();
    }

    protected void initFragments() {
        GiftFragment effectFragment = restoredPage(0, new GiftFragment());
        effectFragment.setAdapter(new GiftAdapter(this, true));
        fragments.add(effectFragment);
        GiftFragment uneffectFragment = restoredPage(1, new GiftFragment());
        uneffectFragment.setAdapter(new GiftAdapter(this, false));
        fragments.add(uneffectFragment);

        // The adapter is attached only after both fragments are added, since getCount reads
        // fragments.size().
        viewPager.setAdapter(pagerAdapter);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // A page change from a swipe or from setCurrentItem animates the indicator line.
            selectTab(position, true);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    private void selectTab(int index, boolean animated) {
        if (index == 0) {
            effectText.setTextColor(getResources().getColor(R.color.game_4da1ff));
            uneffectText.setTextColor(getResources().getColor(R.color.game_323c47));
        } else {
            effectText.setTextColor(getResources().getColor(R.color.game_323c47));
            uneffectText.setTextColor(getResources().getColor(R.color.game_4da1ff));
        }
        if (tabIndicator != null) {
            tabIndicator.animateLine(index, animated);
        }

        currentTab = index;
        refreshCurrentFragment();
    }

    private void refreshCurrentFragment() {
        // Ignores an index that does not match a fragment.
        if (currentTab < fragments.size()) {
            fragments.get(currentTab).reloadIfLoaded();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_text:
                    Intent intent = new Intent(GiftActivity.this, GiftEditActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_effect:
                    // Tapping the tab already shown does nothing; otherwise setCurrentItem
                    // triggers onPageSelected, which calls selectTab.
                    if (currentTab == 0) {
                        break;
                    }
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.btn_un_effect:
                    if (currentTab == 1) {
                        break;
                    }
                    viewPager.setCurrentItem(1, true);
                    break;
                default:
                    break;
            }
        }
    };

    private void initTabIndicator(int initialTab) {
        tabIndicator = new TabLineHelper(this, findViewById(R.id.line));
        tabIndicator.bindTabs(effectText, uneffectText, initialTab);
    }

    /**
     * getItem returns the instances stored in fragments rather than creating new ones, so the
     * adapters attached in initFragments are the ones shown.
     */
    protected FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(final int i) {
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
}
