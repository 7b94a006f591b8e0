/*
 * Shows the signed-in user's profile tab: avatar, nickname, phone, a shop summary label, and
 * entries that open the account, shop, notification and contact screens or start logout. User data
 * is read from AppState.getCurrentUser and drawn by refreshUserInfo, both on loadData and on
 * resume while the tab is visible. The fragment registers with the EventBus when its view is
 * created and unregisters in onDestroyView. Bus events are forwarded as handler messages: the
 * logout message hides loading and opens login, and the unread message updates the badge on the
 * message entry.
 */
package com.mireno.game.merchant.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.info.account.UserAccountActivity;
import com.mireno.game.merchant.info.ui.UserCallCompanyActivity;
import com.mireno.game.merchant.info.ui.UserInofActivity;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.main.ShopAuditActivity;
import com.mireno.game.merchant.main.ShopListActivity;
import com.mireno.game.merchant.notification.NotificationListActivty;
import com.cyneno.common.ui.ImageRoundCornerView;
import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;
import image.ImageLoader;

public class MainMineFragment extends BaseMerchineTabFragment implements BusListener {

    private View rootView;
    private BackBarView backBar;
    private ImageRoundCornerView headImage;
    private TextView nickNameView;
    private TextView phoneView;
    private UserInfoItem myShopItem;
    private UserInfoItem shopInfoItem;
    private UserInfoItem accountItem;
    private UserInfoItem callItem;
    private UserInfoItem messageItem;
    private TextView quitView;
    private LinearLayout userInfoLayout;

    /**
     * These are the handler's what codes, mapped from bus event types 3 and 4 in onEvent.
     */
    private final int msgLogout = 1;
    private final int msgUnreadCount = 2;
    /**
     * Built with the fragment, so bus events are handled on the fragment's creating thread before
     * any view is touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgLogout:
                    hideLoading();
                    // After opening login, the host activity is finished and removed from the back
                    // stack.
                    LoginHelper.navigateToLogin(getContext(), true);
                    getActivity().finish();
                    break;
                case msgUnreadCount:
                    // Same badge rule as refreshUserInfo: a code above 0 shows "0"; otherwise the
                    // empty string makes UserInfoItem hide the label.
                    if (AppState.getCurrentUser().getCode() > 0) {
                        messageItem.setNextLabel("0");
                    } else {
                        messageItem.setNextLabel("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_mine, container, false);
        initViews();
        // This pairs with the unregister in onDestroyView, so each created view registers once.
        EventBus.getInstance().register(this);
        return rootView;
    }

    @Override
    protected void loadData() {
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    private void initViews() {
        backBar = (BackBarView) rootView.findViewById(R.id.back_bar);
        backBar.setBackBtnVisible(false);

        headImage = (ImageRoundCornerView) rootView.findViewById(R.id.head);
        nickNameView = (TextView) rootView.findViewById(R.id.nick_name);
        phoneView = (TextView) rootView.findViewById(R.id.user_phone);
        quitView = (TextView) rootView.findViewById(R.id.tv_quit);
        myShopItem = (UserInfoItem) rootView.findViewById(R.id.my_shop);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.user_info_layout);
        shopInfoItem = (UserInfoItem) rootView.findViewById(R.id.user_shop_info);
        accountItem = (UserInfoItem) rootView.findViewById(R.id.account_info);
        messageItem = (UserInfoItem) rootView.findViewById(R.id.user_message);
        callItem = (UserInfoItem) rootView.findViewById(R.id.call_me);

        myShopItem.setOnClickListener(clickListener);
        userInfoLayout.setOnClickListener(clickListener);
        shopInfoItem.setOnClickListener(clickListener);
        accountItem.setOnClickListener(clickListener);
        messageItem.setOnClickListener(clickListener);
        callItem.setOnClickListener(clickListener);
        quitView.setOnClickListener(clickListener);

        // The summary is set only when the views are built; refreshUserInfo does not update it.
        myShopItem.setLabel(AppState.getCurrentUser().getSummary());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_info_layout:
                    openUserInfo();
                    break;
                case R.id.my_shop:
                    openShopList();
                    break;
                case R.id.user_shop_info:
                    openShopAudit();
                    break;
                case R.id.account_info:
                    openAccount();
                    break;
                case R.id.user_message:
                    openNotifications();
                    break;
                case R.id.call_me:
                    openCallCompany();
                    break;
                case R.id.tv_quit:
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    private void logout() {
        // Passes the fragment's loading dialog to the logout flow; hideLoading is called later,
        // when the logout message arrives.
        LoginHelper.showLogoutDialog(getActivity(), getLoadingDialog());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The sync check runs on every resume, even when this tab is not the visible one.
        AppUtils.syncIfNeeded(getActivity());
        // Only the visible tab refreshes, because tabs that are not shown can still receive
        // onResume.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {

        // A fixed query suffix is appended to the URL from getDetail before the image is loaded
        // into the round-corner view.
        ImageLoader.getInstance().displayImage(AppState.getCurrentUser().getDetail() + "?imageView2/1/w/150",
                headImage);
        nickNameView.setText(AppState.getCurrentUser().getMessage());
        // The phone text comes from getTag, the same value PayAccountDialog masks.
        phoneView.setText(AppState.getCurrentUser().getTag());

        if (AppState.getCurrentUser().getCode() > 0) {
            messageItem.setNextLabel("0");
        } else {
            messageItem.setNextLabel("");
        }
    }

    private void openUserInfo() {
        UserInofActivity.start(getActivity());
    }

    private void openCallCompany() {
        UserCallCompanyActivity.start(getActivity());
    }

    private void openNotifications() {
        Intent intent = new Intent(getActivity(), NotificationListActivty.class);
        startActivity(intent);
    }

    private void openAccount() {
        Intent intent = new Intent(getContext(), UserAccountActivity.class);
        startActivity(intent);
    }

    private void openShopAudit() {
        Intent intent = new Intent(getContext(), ShopAuditActivity.class);
        // The user's level is sent under the shop id extra key.
        intent.putExtra("extra.shop.id", AppState.getCurrentUser().getLevel());
        getContext().startActivity(intent);
    }

    private void openShopList() {
        Intent intent = new Intent(getContext(), ShopListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEvent(BusEvent event) {
        // 3: logged out, 4: unread count changed
        switch (event.getType()) {
            case 3:
                // Events are not handled here directly; they are posted to the handler so the view
                // work runs on the handler's thread.
                handler.sendEmptyMessage(msgLogout);
                break;
            case 4:
                handler.sendEmptyMessage(msgUnreadCount);
                break;
            default:
                break;
        }
    }
}
