/*
 * Hosts a machine's detail in a two-page ViewPager: the base-data fragment and the surprise
 * fragment. The machine id is read from the intent, and a missing or zero id shows a toast and
 * ends the activity. Tab clicks and swipes both lead to updateTabs, which recolors the tab labels,
 * moves the indicator line, records currentTab and refreshes that page. The page is refreshed
 * again on every resume. The bar's right button looks at the surprise page's pool id. A negative
 * id shows an error, an id of 1 shows a hint, and any other id opens MachinePulseCoinsActivity.
 */
package com.mireno.game.merchant.machine.detail;

import android.annotation.SuppressLint;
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
import com.mireno.game.merchant.machine.detail.typeSelect.MachinePulseCoinsActivity;
import com.cyneno.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 机台详情：基础数据页与惊喜页
 */
public class MachineDetailActivity extends BaseMerchantActivity {

    /**
     * Intent keys read in onCreate and setupPages; the time range is only forwarded to the base
     * page.
     */
    public static final String EXTRA_MACHINE_ID = "machine.id";
    public static final String EXTRA_TIME_START = "time.start";
    public static final String EXTRA_TIME_END = "time.end";
    private BackBarView backBar;
    private FrameLayout baseButton, surpriseButton;
    private TextView baseText, surpriseText;
    private ViewPager viewPager;

    private final String tag = "MachineDetailActivity";
    private TabLineHelper tabIndicator;
    private List<BaseMerchineTabFragment> pages = new ArrayList<BaseMerchineTabFragment>();
    /**
     * Selected page index, 0 for base and 1 for surprise; written only by updateTabs and used to
     * skip redundant tab clicks.
     */
    private int currentTab = 0;
    private int machineId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_detail);

        // 0 is both the default and the rejected value, so an intent without the id finishes
        // before any view is bound.
        machineId = getIntent().getIntExtra(EXTRA_MACHINE_ID, 0);
        if (machineId == 0) {
            ToastUtil.show(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            return;
        }

        backBar = (BackBarView) findViewById(R.id.back_bar);
        baseButton = (FrameLayout) findViewById(R.id.btn_base);
        surpriseButton = (FrameLayout) findViewById(R.id.btn_surprise);
        baseText = (TextView) findViewById(R.id.txt_base);
        surpriseText = (TextView) findViewById(R.id.txt_surprise);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        baseButton.setOnClickListener(clickListener);
        surpriseButton.setOnClickListener(clickListener);
        viewPager.setOnPageChangeListener(pageListener);

        setupPages();
        // Initial page comes from "extra.show.tab", defaulting to the base page.
        int showTab = getIntent().getIntExtra("extra.show.tab", 0);
        viewPager.setCurrentItem(showTab);

        // updateTabs runs before setupTabIndicator, so its null check skips the line animation
        // here and the indicator instead starts at showTab through bindTabs.
        updateTabs(showTab, false);
        setupTabIndicator(showTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentPage();
    }

    private void setupPages() {
        // Insertion order fixes the page indices: clickListener casts pages.get(1) to
        // MachineSurpriseFragment and updateTabs treats 0 as the base page.
        MachineBaseFragment page1 = restoredPage(0, new MachineBaseFragment());
        page1.setParams(machineId, getIntent().getLongExtra(EXTRA_TIME_START, 0), getIntent().getLongExtra(EXTRA_TIME_END, 0));
        pages.add(page1);
        MachineSurpriseFragment page2 = restoredPage(1, new MachineSurpriseFragment());
        page2.setSelectType(machineId);
        pages.add(page2);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 设置选中的tab
     */
    private void updateTabs(int page, boolean byAnim) {
        // Page 0 highlights the base label; any other index highlights the surprise label.
        if (page == 0) {
            baseText.setTextColor(getResources().getColor(R.color.game_4da1ff));
            surpriseText.setTextColor(getResources().getColor(R.color.game_323c47));
        } else {
            baseText.setTextColor(getResources().getColor(R.color.game_323c47));
            surpriseText.setTextColor(getResources().getColor(R.color.game_4da1ff));
        }
        if (tabIndicator != null) {
            tabIndicator.animateLine(page, byAnim);
        }
        currentTab = page;
        // Each tab change reloads the newly shown page; on launch this runs from onCreate and
        // again from onResume.
        refreshCurrentPage();
    }

    @SuppressLint("WrongViewCast")
    private void setupTabIndicator(int defIndex) {
        tabIndicator = new TabLineHelper(this, findViewById(R.id.line));
        tabIndicator.bindTabs(baseText, surpriseText, defIndex);
    }

    /**
     * 按钮点击
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_base:
                    // Already on that tab, so nothing to do; otherwise setCurrentItem triggers
                    // onPageSelected, which calls updateTabs.
                    if (currentTab == 0) return;
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.btn_surprise:
                    if (currentTab == 1) return;
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.right_text:
                    // Pool id checks: below 0 shows the error toast, exactly 1 shows the hint, any
                    // other value such as 0 or 2 opens the pulse-coins screen.
                    if (((MachineSurpriseFragment) pages.get(1)).getPoolId() < 0) {
                        ToastUtil.show(MachineDetailActivity.this, getString(R.string.game_machine_detail_right_error));
                        return;
                    }
                    if (((MachineSurpriseFragment) pages.get(1)).getPoolId() == 1) {
                        ToastUtil.show(MachineDetailActivity.this, getString(R.string.game_machine_detail_right_hint));
                    } else {
                        openPulseCoins();
                    }
                    break;
            }


        }
    };

    private void openPulseCoins() {
        Intent intent = new Intent(this, MachinePulseCoinsActivity.class);
        intent.putExtra(MachinePulseCoinsActivity.EXTRA_DEVICE_ID, machineId);
        startActivity(intent);
    }

    /**
     * 每个界面发生控件效果改变的回调
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int page) {
            updateTabs(page, true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void refreshCurrentPage() {
        // Index check keeps get from throwing when the pages list is shorter than currentTab, e.g.
        // while it is still empty.
        if (currentTab < pages.size()) {
            BaseMerchineTabFragment page = pages.get(currentTab);
            page.reloadIfLoaded();
        }
    }

    /**
     * Returns the same fragment instances kept in pages, so references held by the activity are
     * the ones shown.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    };

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
