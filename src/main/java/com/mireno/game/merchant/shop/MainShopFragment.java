/*
 * Shop home tab that shows today's store figures and a set of modules leading to the shop's
 * screens. createContentView builds the info view, the module view and a ShopScanner. loadData
 * requests the home page stats over HTTP, and the callback hands the result to a Handler that
 * fills the info view and copies the store name and type onto the current user. Scan results come
 * back through onActivityResult to the scanner, which is released when the view is destroyed.
 */
package com.mireno.game.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.AddTicketListActivity;
import com.mireno.game.merchant.addcoin.AddRecordListActivity;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.coin.CoinActivity;
import com.mireno.game.merchant.exchange.ExchangePresentActivity;
import com.mireno.game.merchant.gift.GiftGuideActivty;
import com.mireno.game.merchant.machine.MachineActivity;
import com.mireno.game.merchant.recharge.RechargeActivity;
import com.mireno.game.merchant.salesperson.SalesPersonActivity;
import com.mireno.game.merchant.shop.module.FullModuleProvider;
import com.mireno.game.merchant.shop.module.Module;
import com.mireno.game.merchant.shop.module.ModuleView;
import com.mireno.game.merchant.shop.module.OnModuleClickListener;
import com.mireno.game.merchant.statistic.StatisticActivity;
import com.mireno.game.merchant.turnover.TurnoverActivity;
import com.mireno.game.merchant.userlist.UserListActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import merchant.model.HomePageStats;
import merchant.request.StoreHomePageTask;
import app.model.BaseResponse;

public class MainShopFragment extends BaseMerchineTabFragment {
    private ShopMainInfoView infoView;
    private ShopScanner shopScanner;
    private ModuleView moduleView;

    /**
     * Message code that routes a finished stats request to the handler.
     */
    private final int loadMessageWhat = 1;
    /**
     * Set after the first load so only that one shows the loading dialog; later loads run
     * silently.
     */
    private boolean loaded2 = false;

    /**
     * Posting through this handler moves the UI work onto the thread that created the fragment,
     * whichever thread delivers the HTTP callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadMessageWhat) {
                HomePageStats bean = (HomePageStats) msg.obj;
                infoView.setShopBean(bean);

                // AppState's user is updated on every successful load, not only the first.
                AppState.getCurrentUser().setSummary(bean.getStoreName());
                AppState.getCurrentUser().setRank(bean.getType());
            }
        }
    };

    private OnModuleClickListener moduleClickListener = new OnModuleClickListener() {
        @Override
        public void onModuleClick(View view, Module module) {
            // Module ids pick the action: 0 starts a scan through ShopScanner, 4 and 7 use the
            // target screens' static start helpers, and the rest start an activity by class; ids
            // outside 0 to 11 are ignored.
            switch (module.getId()) {
                case 0: {
                    if (shopScanner != null) {
                        // The result arrives later in onActivityResult.
                        shopScanner.scanCode();
                    }
                    break;
                }
                case 1: {
                    Intent intent = new Intent(getContext(), TurnoverActivity.class);
                    startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(getContext(), CoinActivity.class);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(getContext(), RechargeActivity.class);
                    startActivity(intent);
                    break;
                }
                case 4: {
                    ExchangePresentActivity.start(getContext());
                    break;
                }
                case 5: {
                    Intent intent = new Intent(getContext(), GiftGuideActivty.class);
                    startActivity(intent);
                    break;
                }
                case 6: {
                    Intent intent = new Intent(getContext(), MachineActivity.class);
                    startActivity(intent);
                    break;
                }
                case 7: {
                    UserListActivity.start(getContext());
                    break;
                }
                case 8: {
                    Intent intent = new Intent(getContext(), SalesPersonActivity.class);
                    startActivity(intent);
                    break;
                }
                case 9: {
                    Intent intent = new Intent(getContext(), AddRecordListActivity.class);
                    startActivity(intent);
                    break;
                }
                case 10: {
                    Intent intent = new Intent(getContext(), StatisticActivity.class);
                    startActivity(intent);
                    break;
                }
                case 11: {
                    Intent intent = new Intent(getContext(), AddTicketListActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_shop, container, false);

        infoView = (ShopMainInfoView) view.findViewById(R.id.layout_info);
        moduleView = (ModuleView) view.findViewById(R.id.module_view);
        moduleView.bind(new FullModuleProvider(), 4);
        moduleView.setOnModuleClickListener(moduleClickListener);

        // The scanner is built with this fragment, so scans it launches report back through this
        // fragment's onActivityResult.
        shopScanner = new ShopScanner(this, getContext());

        return view;
    }

    /**
     * Each call submits a fresh stats request.
     */
    @Override
    protected void loadData() {
        loadShopInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing dismisses the scanner's dialog and drops its pending results and its
        // references to this fragment.
        if (shopScanner != null) {
            shopScanner.release();
        }
    }

    private void loadShopInfo() {
        if (!loaded2) {
            showLoading("");
            loaded2 = true;
        }

        // The callback gets the fragment's loading dialog, and on failure shows the server's error
        // text as a toast.
        StoreHomePageTask task = new StoreHomePageTask(new ResponseCallback(getContext(), getLoadingDialog()) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handleResult((HomePageStats) baseResponse);
            }

            public void handleResult(HomePageStats resultObject) {
                // obtainMessage packs the stats as msg.obj under loadMessageWhat for the handler
                // above.
                MainShopFragment.this.handler.sendMessage(MainShopFragment.this.handler.obtainMessage(loadMessageWhat, resultObject));
            }

            @Override
            public void onError(int errCode, String errDesp) {
                ToastUtil.showTextToast(MainShopFragment.this.getContext(), errDesp);
            }
        });

        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the scanner itself ignores anything that is not its own scan
        // request.
        if (shopScanner != null) {
            shopScanner.onScanResult(requestCode, resultCode, data);
        }
    }
}
