/*
 * Hosts a device search screen with two pages in a ViewPager, both limited to the time range
 * passed in the starting intent: page 0 sends the keyword as a filter and page 1 sends it as a
 * form name. Tapping a tab label and swiping a page both end in selectTab, which recolours the
 * labels, moves the underline indicator, records currentIndex and asks that page's fragment to
 * reload. The keyboard search action sends the trimmed keyword to both fragments at once, so
 * switching tabs afterwards shows results for the same query.
 */
package com.mireno.game.merchant.machine.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.TabLineHelper;

import java.util.ArrayList;
import java.util.List;

public class MachineSearchActivity extends BaseMerchantActivity {

    /**
     * Keys for long extras holding the start and end of the time range; a missing extra reads as 0
     * in setupFragments.
     */
    public static final String EXTRA_START_TIME_STATUS = "extra.start.time.status";
    public static final String EXTRA_END_TIME_STATUS = "extra.end.time.status";

    private EditText searchInput;
    private TextView cancelButton;
    private FrameLayout noLayout;
    private FrameLayout modelLayout;
    private TextView noText;
    private TextView modelText;
    private ViewPager viewPager;
    private List<MachineSearchFragment> fragments = new ArrayList<>();
    /**
     * Index of the selected page, 0 or 1; kept in step with the pager by selectTab and used to
     * skip taps on the tab already shown.
     */
    private int currentIndex = 0;// 当前下标
    private TabLineHelper tabIndicator;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    onBackPressed();
                    break;
                case R.id.btn_no:
                    // Already on this page, so nothing to do; otherwise setCurrentItem fires
                    // onPageSelected, which calls selectTab.
                    if (currentIndex == 0) {
                        return;
                    }
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.btn_model:
                    if (currentIndex == 1) {
                        return;
                    }
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    };
    /**
     * Serves the fragments list directly, so the pager has as many pages as setupFragments added,
     * which is two.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_search);
        searchInput = ((EditText) findViewById(R.id.input));
        cancelButton = ((TextView) findViewById(R.id.btn_cancel));
        noLayout = ((FrameLayout) findViewById(R.id.btn_no));
        modelLayout = ((FrameLayout) findViewById(R.id.btn_model));
        noText = ((TextView) findViewById(R.id.txt_no));
        modelText = ((TextView) findViewById(R.id.txt_model));
        viewPager = ((ViewPager) findViewById(R.id.view_pager));

        noLayout.setOnClickListener(tabClickListener);
        modelLayout.setOnClickListener(tabClickListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        cancelButton.setOnClickListener(tabClickListener);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key of the soft keyboard is consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索功能
                    search();
                    return true;
                }
                return false;
            }
        });
        // setupFragments must run first because it attaches the adapter; selectTab then runs
        // before initTabIndicator, which is why selectTab checks tabIndicator for null.
        setupFragments();
        viewPager.setCurrentItem(0);
        selectTab(0, false);
        initTabIndicator(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentFragment();
    }

    private void search() {
        String keyword = searchInput.getText().toString().trim();
        // An empty or all-space query is ignored, leaving both pages' previous keyword and results
        // as they were.
        if (!TextUtils.isEmpty(keyword)) {
            fragments.get(0).search(keyword);
            fragments.get(1).search(keyword);
        }
    }

    private void refreshCurrentFragment() {
        if (currentIndex < fragments.size()) {
            fragments.get(currentIndex).reloadIfLoaded();
        }
    }

    private void setupFragments() {
        MachineSearchFragment fNo = restoredPage(0, new MachineSearchFragment());
        // false makes this the filter-keyword page; both pages get the same start and end times
        // from the intent, and setParams has to be called before the fragment builds its view,
        // since that is when its adapter reads the flag.
        fNo.setParams(false, getIntent().getLongExtra(EXTRA_START_TIME_STATUS, 0), getIntent().getLongExtra(EXTRA_END_TIME_STATUS, 0));
        fragments.add(fNo);

        MachineSearchFragment fModel = restoredPage(1, new MachineSearchFragment());
        fModel.setParams(true, getIntent().getLongExtra(EXTRA_START_TIME_STATUS, 0), getIntent().getLongExtra(EXTRA_END_TIME_STATUS, 0));
        fragments.add(fModel);

        viewPager.setAdapter(pagerAdapter);
    }

    private void selectTab(int index, boolean animation) {
        if (index == 0) {
            noText.setTextColor(getResources().getColor(R.color.game_4da1ff));
            modelText.setTextColor(getResources().getColor(R.color.game_323c47));
        } else {
            noText.setTextColor(getResources().getColor(R.color.game_323c47));
            modelText.setTextColor(getResources().getColor(R.color.game_4da1ff));
        }
        if (tabIndicator != null) {
            tabIndicator.animateLine(index, animation);
        }
        // currentIndex is set before refreshing so refreshCurrentFragment reloads the newly
        // selected page, not the old one.
        currentIndex = index;
        refreshCurrentFragment();
    }

    private void initTabIndicator(int showIndex) {
        tabIndicator = new TabLineHelper(this, findViewById(R.id.line));
        tabIndicator.bindTabs(noText, modelText, showIndex);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }
}
