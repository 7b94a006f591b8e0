/*
 * Builds the partner home screen: a title with the current user's summary, a logout button, a scan
 * button and a four-column grid of modules supplied by PartnerExchangeModule. Tapping the module
 * with id 4 opens the exchange screen. Scan taps go to a ShopScanner, and onActivityResult
 * forwards every result to that same scanner. The activity registers with the event bus in
 * onCreate and unregisters in onDestroy. A type 3 event shows a toast, sends the user to the login
 * screen and finishes this activity.
 */
package com.mireno.game.merchant.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.exchange.ExchangePresentActivity;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.shop.ShopScanner;
import com.mireno.game.merchant.shop.module.Module;
import com.mireno.game.merchant.shop.module.ModuleAdapter;
import com.mireno.game.merchant.shop.module.ModuleProvider;
import com.mireno.game.merchant.shop.module.OnModuleClickListener;
import com.cyneno.common.ToastUtil;

/**
 * Partner main screen
 */
public class MainPartnerActivity extends BaseMerchantActivity implements BusListener {
    /**
     * Built in setupModules and attached to the grid in onCreate, so it must exist before
     * setAdapter runs.
     */
    private ModuleAdapter moduleAdapter;
    /**
     * Created last in onCreate; the null checks in the click, result and destroy paths cover calls
     * made before it exists.
     */
    private ShopScanner shopController;

    private TextView logoutButton;
    private TextView titleView;
    private ImageView scanButton;
    private RecyclerView moduleRecycler;

    /**
     * Routes module taps by module id: only id 4, the single module PartnerExchangeModule creates,
     * triggers an action, and every other id is ignored.
     */
    private OnModuleClickListener moduleClickListener = new OnModuleClickListener() {

        @Override
        public void onModuleClick(View v, Module m) {
            switch (m.getId()) {
                // exchange module
                case 4:
                    ExchangePresentActivity.start(MainPartnerActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the logout and scan buttons, which are told apart by view id; unknown ids fall
     * through to a no-op.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_logout:
                    logout();
                    break;
                case R.id.btn_scan:
                    if (shopController != null) {
                        shopController.scanCode();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_main);
        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getInstance().register(this);

        logoutButton = (TextView) findViewById(R.id.btn_logout);
        titleView = (TextView) findViewById(R.id.title);
        scanButton = (ImageView) findViewById(R.id.btn_scan);
        moduleRecycler = (RecyclerView) findViewById(R.id.recycler);

        // Reads the current user from AppState with no null check, so a user must already be set
        // when this screen opens.
        titleView.setText(AppState.getCurrentUser().getSummary());

        logoutButton.setOnClickListener(buttonClickListener);
        scanButton.setOnClickListener(buttonClickListener);

        // A span count of 4 puts four modules on each row.
        moduleRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // Must run before setAdapter below, or moduleAdapter would still be null when it is
        // attached.
        setupModules();

        moduleRecycler.setAdapter(moduleAdapter);
        shopController = new ShopScanner(this);
    }

    private void setupModules() {
        // An anonymous adapter subclass whose provider is PartnerExchangeModule, so the grid shows
        // exactly the modules that provider creates.
        moduleAdapter = new ModuleAdapter(this) {
            @Override
            public ModuleProvider createProvider() {
                return new PartnerExchangeModule();
            }
        };
        moduleAdapter.setClickListener(moduleClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends bus delivery first, then lets the scanner release what it holds.
        EventBus.getInstance().unregister(this);
        if (shopController != null) {
            shopController.release();
        }
    }

    private void logout() {
        // Delegates the logout prompt to LoginHelper and hands it the loadingDialog inherited from
        // the base activity.
        LoginHelper.showLogoutDialog(this, loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shopController != null) {
            // Every request code is passed through unfiltered; ShopScanner gets the raw
            // requestCode, resultCode and data.
            shopController.onScanResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // 3: logout event
        if (event.getType() == 3) {
            // Uses the application context for the toast because this activity finishes right
            // afterwards.
            ToastUtil.showToast(getApplicationContext(), R.string.game_logout_success);
            LoginHelper.navigateToLogin(this, true);
            // Finishing removes this screen, so Back from the login screen does not return to it.
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
