/*
 * Runs a menu screen that titles itself with the current user's summary and shows modules from a
 * SimpleModuleProvider in a four-column grid. A module click is routed by the module's id to the
 * screen for that id. The logout button opens LoginHelper's logout dialog, and the scan button
 * goes to a ShopScanner that also receives every activity result. The activity listens on the
 * event bus from onCreate to onDestroy; an event of type 3 shows a toast, goes to login and closes
 * this screen.
 */
package com.mireno.game.merchant.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.AddTicketListActivity;
import com.mireno.game.merchant.addcoin.AddRecordListActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.coin.CoinActivity;
import com.mireno.game.merchant.exchange.ExchangePresentActivity;
import com.mireno.game.merchant.gift.GiftActivity;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.machine.MachineActivity;
import com.mireno.game.merchant.shop.ShopScanner;
import com.mireno.game.merchant.shop.module.ModuleAdapter;
import com.mireno.game.merchant.shop.module.ModuleProvider;
import com.mireno.game.merchant.shop.module.Module;
import com.mireno.game.merchant.shop.module.OnModuleClickListener;
import com.mireno.game.merchant.shop.module.SimpleModuleProvider;
import com.cyneno.common.ToastUtil;

public class MainAssistantActivity extends BaseMerchantActivity implements bus.BusListener {

    private TextView                logoutButton;
    private TextView                titleView;
    private ImageView               scanButton;
    private RecyclerView            recyclerView;
    private ModuleAdapter adapter;
    private ShopScanner shopPresenter;
    private OnModuleClickListener moduleClickListener = new OnModuleClickListener() {
        @Override
        public void onModuleClick(View view, Module module) {
            // Id 2 opens CoinActivity, 9 AddRecordListActivity, 5 GiftActivity, 11
            // AddTicketListActivity and 6 MachineActivity. Any other id matches the empty default
            // and opens nothing.
            switch (module.getId()){
                case 2:
                    Intent intent = new Intent(MainAssistantActivity.this, CoinActivity.class);
                    startActivity(intent);
                    break;
                case 9:
                    Intent intent1 = new Intent(MainAssistantActivity.this, AddRecordListActivity.class);
                    startActivity(intent1);
                    break;
                case 5:
                    Intent intent2 = new Intent(MainAssistantActivity.this, GiftActivity.class);
                    startActivity(intent2);
                    break;
                case 4:
                    // Id 4 goes through ExchangePresentActivity's own start helper instead of an
                    // intent built here.
                    ExchangePresentActivity.start(MainAssistantActivity.this);
                    break;
                case 11:
                    Intent intent3 = new Intent(MainAssistantActivity.this, AddTicketListActivity.class);
                    startActivity(intent3);
                    break;
                case 6:
                    Intent intent4 = new Intent(MainAssistantActivity.this, MachineActivity.class);
                    startActivity(intent4);
                    break;
                default:
                    
            }
        }
    };
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons, which are told apart by view id.
            switch (v.getId()) {
                case R.id.btn_logout:
                    logout();
                    break;
                case R.id.btn_scan:
                    // shopPresenter is only assigned at the end of onCreate, so the null check
                    // makes a click without a scanner do nothing.
                    if (shopPresenter != null) shopPresenter.scanCode();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_main);
        // Paired with unregister in onDestroy, so events arrive only between those two calls.
        bus.EventBus.getInstance().register(this);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        titleView = (TextView) findViewById(R.id.title);
        scanButton = (ImageView) findViewById(R.id.btn_scan);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Needs AppState to hold a current user, since its summary is read here without a null
        // check.
        titleView.setText(AppState.getCurrentUser().getSummary());
        logoutButton.setOnClickListener(buttonClickListener);
        scanButton.setOnClickListener(buttonClickListener);
        // The grid has four columns, so eight modules fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        initAdapter();
        recyclerView.setAdapter(adapter);
        // The scanner is created after the views are set up, and it gets its results through
        // onActivityResult below.
        shopPresenter = new ShopScanner(this);
    }

    private void initAdapter() {
        // The anonymous ModuleAdapter subclass supplies SimpleModuleProvider as the source of the
        // grid's modules.
        adapter = new ModuleAdapter(this) {
            @Override
            public ModuleProvider createProvider() {
                return new SimpleModuleProvider();
            }
        };
        adapter.setClickListener(moduleClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.EventBus.getInstance().unregister(this);
        // Releases the scanner when the activity is destroyed, after it has been taken off the
        // bus.
        if (shopPresenter != null) shopPresenter.release();
    }

    private void logout() {
        // Passes the loadingDialog inherited from BaseMerchantActivity to the logout dialog
        // helper.
        LoginHelper.showLogoutDialog(this, loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code and no filtering.
        if (shopPresenter != null) shopPresenter.onScanResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(bus.BusEvent event) {
        // Events of any other type are ignored.
        if(event.getType() == 3){
            ToastUtil.show(getApplicationContext(), R.string.game_logout_success);
            // finish() runs after navigating, so this screen does not stay behind the login
            // screen.
            LoginHelper.navigateToLogin(this, true);
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a color resource id, which BaseMerchantActivity resolves in its own onCreate via
        // setStatusBarColor2.
        return R.color.game_2f89ff;
    }
}
