package com.mireno.game.merchant.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.info.MainMineFragment;
import com.mireno.game.merchant.sale.MainSaleFragment;
import com.mireno.game.merchant.shop.MainShopFragment;
import com.cyneno.common.ToastUtil;

import db.DataLoader;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab host (shop, sale, mine). Page index, tab index and fragment list order must agree: 0
 * shop, 1 sale, 2 mine.
 */
public class ShopMainActivity extends BaseMerchantActivity implements BusListener {
    private static final int pageSize = 10;
    public static final String EXTRA_SHOP_ID = "extra.shop.id";
    public static final String EXTRA_SHOW_TAB = "extra.show.tab";
    private TextView infoTab;
    private RelativeLayout infoButton;
    private DataLoader shopLoader;
    private List<BaseMerchineTabFragment> fragments = new ArrayList<>();
    private int currentTab = 0;
    private RelativeLayout saleButton;
    private TextView saleTab;
    private RelativeLayout shopButton;
    private TextView shopTab;
    private final int messageWhat = 1;
    private ImageView unreadFlag;
    private ViewPager viewPager;

    @Override
    protected boolean isTouchInterceptEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        EventBus.getInstance().register(this);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.shopTab = (TextView) findViewById(R.id.txt_shop);
        this.saleTab = (TextView) findViewById(R.id.txt_sale);
        this.infoTab = (TextView) findViewById(R.id.txt_info);
        this.infoButton = (RelativeLayout) findViewById(R.id.btn_info);
        this.shopButton = (RelativeLayout) findViewById(R.id.btn_shop);
        this.saleButton = (RelativeLayout) findViewById(R.id.btn_sale);
        this.unreadFlag = (ImageView) findViewById(R.id.un_read_flag);
        this.shopButton.setOnClickListener(this.tabClickListener);
        this.saleButton.setOnClickListener(this.tabClickListener);
        this.infoButton.setOnClickListener(this.tabClickListener);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        initFragments();
        // restoreTab needs the pager adapter set up by initFragments before it calls
        // setCurrentItem.
        restoreTab();
        AppUtils.requestStoragePermissions(this);
        initShopLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible tab reloads on resume, and only if it has already loaded.
        refreshCurrentTab();
        AppUtils.syncIfNeeded(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab is read from getIntent(), which still holds the old intent, since setIntent is
        // not called here.
        restoreTab();
    }

    private void restoreTab() {
        // With no shop selected the user is sent back to pick one, and this screen closes.
        if (AppState.getCurrentUser().getLevel() == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.fire_note_extra_empty);
            startActivity(new Intent(this, ShopListActivity.class));
            finish();
            return;
        }
        int tab = getIntent().getIntExtra(EXTRA_SHOW_TAB, 0);
        this.viewPager.setCurrentItem(tab);
        selectTab(tab);
    }

    private void selectTab(int newTab) {
        // An index outside 0..2 leaves the tab states unchanged but is still stored as currentTab.
        switch (newTab) {
            case 0:
                this.shopTab.setEnabled(true);
                this.saleTab.setEnabled(false);
                this.infoTab.setEnabled(false);
                break;
            case 1:
                this.shopTab.setEnabled(false);
                this.saleTab.setEnabled(true);
                this.infoTab.setEnabled(false);
                break;
            case 2:
                this.shopTab.setEnabled(false);
                this.saleTab.setEnabled(false);
                this.infoTab.setEnabled(true);
                break;
        }
        this.currentTab = newTab;
        refreshCurrentTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (this.shopLoader != null) {
            this.shopLoader.release();
            this.shopLoader = null;
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sale:
                    // Tapping the current tab does nothing. Otherwise only the pager moves, and
                    // onPageSelected then runs selectTab.
                    if (ShopMainActivity.this.currentTab != 1) {
                        ShopMainActivity.this.viewPager.setCurrentItem(1, true);
                        return;
                    }
                    return;
                case R.id.btn_shop:
                    if (ShopMainActivity.this.currentTab != 0) {
                        ShopMainActivity.this.viewPager.setCurrentItem(0, true);
                        return;
                    }
                    return;
                case R.id.btn_info:
                    if (ShopMainActivity.this.currentTab != 2) {
                        ShopMainActivity.this.viewPager.setCurrentItem(2, true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    private void initFragments() {
        this.fragments.add(restoredPage(0, new MainShopFragment()));
        this.fragments.add(restoredPage(1, new MainSaleFragment()));
        this.fragments.add(restoredPage(2, new MainMineFragment()));
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    private void refreshCurrentTab() {
        // Guards against a currentTab that has no fragment, such as an out-of-range
        // EXTRA_SHOW_TAB.
        if (this.currentTab < this.fragments.size()) {
            this.fragments.get(this.currentTab).reloadIfLoaded();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            ShopMainActivity.this.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return ShopMainActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return ShopMainActivity.this.fragments.size();
        }
    };

    private void initShopLoader() {
        this.shopLoader = new DataLoader(this);
        this.shopLoader.load(this, false, null);
    }

    @Override
    public void onEvent(BusEvent event) {
        switch (event.getType()) {
            case 4:
                // Bus events can arrive off the main thread, so the unread state is passed as arg1
                // (1 for any unread, 0 otherwise) and applied by the handler.
                this.handler.sendMessage(this.handler.obtainMessage(1, AppState.getCurrentUser().getCode() > 0 ? 1 : 0, 0));
                return;
            default:
                return;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    ShopMainActivity.this.unreadFlag.setVisibility(View.VISIBLE);
                } else {
                    ShopMainActivity.this.unreadFlag.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
