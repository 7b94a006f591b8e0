/*
 * A full-screen dialog showing one exchange record, either looked up on the server by exchange
 * code (loadExchange) or built locally from a list item (showPresent). The server result is posted
 * through messageHandler so that showDetail updates the views from that handler's message loop.
 * showDetail fills the user, time and method fields and then chooses a layout by prize count: a
 * swipeable pager for more than one prize, the single-prize block for exactly one, and neither for
 * none.
 */
package com.mireno.game.merchant.exchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.exchange.request.ScanExchangeInfoRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.exchange.http.module.ExchangeDetailResponse;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.DateUtil;
import com.cyneno.common.Logger;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ImageRoundCornerView;

import image.ImageLoader;

import callback.ResponseCallback;
import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ExchangePresentDialog extends Dialog {

    /**
     * Message code for a finished detail request; its obj carries the ExchangeDetailResponse.
     */
    private static final int MSG_LOAD = 1;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the dialog, so
     * showDetail runs on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_LOAD) {
                ExchangeDetailResponse response = (ExchangeDetailResponse) msg.obj;
                // Logs each prize name before display; it does not change what is shown.
                for (int j = 0; j < response.getPresentList().size(); j++) {
                    Logger.logDebug("xxfxxf", response.getPresentList().get(j).getPresentName());
                }
                showDetail(response);
            }
        }
    };
    private TextView exchangeTime;
    private TextView exchangeMethod;
    private TextView userId;
    private TextView userName;
    private TextView presentText;
    private TextView ticketNum;
    private TextView exchangeNumText;
    private TextView okButton;
    private ExchangePresentItem presentItem;
    private ImageRoundCornerView userHead;
    private ViewPager giftPager;
    private GiftPagerAdapter pagerAdapter;
    private RelativeLayout giftOneLayout;
    private LinearLayout giftListLayout;
    private ImageView arrowNext;
    /**
     * 兑奖码
     */
    private String exchangeCode;

    public ExchangePresentDialog(@NonNull Context context) {
        // setContentView must run before initViews, since every findViewById there looks into this
        // layout.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_exchange_present_details);
        initViews();
    }

    private void initViews() {
        exchangeTime = (TextView) this.findViewById(R.id.exchange_time);
        exchangeMethod = (TextView) this.findViewById(R.id.exchange_method);
        userId = (TextView) this.findViewById(R.id.user_id);
        userName = (TextView) this.findViewById(R.id.tv_user_name);
        presentText = (TextView) this.findViewById(R.id.tv_present_text);
        ticketNum = (TextView) this.findViewById(R.id.tv_ticket_num);
        exchangeNumText = (TextView) this.findViewById(R.id.tv_exchange_num_text);
        okButton = (TextView) this.findViewById(R.id.btn_ok);
        userHead = (ImageRoundCornerView) this.findViewById(R.id.iv_user_head);
        giftOneLayout = (RelativeLayout) this.findViewById(R.id.rl_gift_one);
        giftListLayout = (LinearLayout) this.findViewById(R.id.rl_gift_list);
        giftPager = (ViewPager) this.findViewById(R.id.gift_viewpager);
        arrowNext = (ImageView) this.findViewById(R.id.arrow_next);
        // While scrolling, position is the leftmost visible page; the next-arrow is hidden on the
        // last page, e.g. with 3 prizes it hides at position 2 and shows at 0 or 1.
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                if (position == pagerAdapter.getCount() - 1) {
                    arrowNext.setVisibility(View.INVISIBLE);
                } else {
                    arrowNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(final int position) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        // pagerAdapter is created here, after the listener is registered; the listener reads it
        // only once the pager scrolls.
        initPager();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }

    private void initPager() {
        pagerAdapter = new GiftPagerAdapter();
        giftPager.setAdapter(pagerAdapter);
    }

    /**
     * The code is kept in a field so requestDetail can be called again later without passing it.
     */
    public void loadExchange(String exchangeCode) {
        this.exchangeCode = exchangeCode;
        requestDetail();
    }

    public void requestDetail() {
        // A blank or null code sends no request: the dialog shows the no-permission message and
        // closes.
        if (StringUtil.isBlank(exchangeCode)) {
            ToastUtil.showErrorMessage(getContext(), R.string.scan_no_permission);
            this.dismiss();
            return;
        }

        ScanExchangeInfoRequest request = new ScanExchangeInfoRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(final BaseResponse response) {
                dispatchDetail((ExchangeDetailResponse) response);
            }

            public void dispatchDetail(ExchangeDetailResponse response) {
                // obtainMessage(MSG_LOAD, response) puts the response in msg.obj, which
                // handleMessage casts back.
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LOAD, response));
            }
        }, exchangeCode);
        HttpTaskManager.getInstance().submitTask(request);
    }

    public void showDetail(ExchangeDetailResponse response) {
        userId.setText(String.valueOf(response.getUserId()));
        userName.setText(response.getUserName());
        // The numeric time is turned into its decimal string before formatting, e.g. 1500000000000
        // becomes "1500000000000".
        String dateString =  String.valueOf(response.getExchangeTime());
        exchangeTime.setText(DateUtil.formatDate(dateString));
        exchangeMethod.setText(getMethodText(response.getExchangeMethod()));

        if (response.getPresentList().size() > 1) {
            //多个奖品在pager 中展示
            giftListLayout.setVisibility(View.VISIBLE);
            giftOneLayout.setVisibility(View.GONE);
            // Each prize gets its own ExchangeGiftViewHolder page; the list replaces the adapter's
            // pages, and because the adapter reports POSITION_NONE every page is rebuilt.
            List<ExchangeGiftViewHolder> viewList = new ArrayList<>();
            for (int i = 0; i < response.getPresentList().size(); i++) {
                ExchangeGiftViewHolder giftHolder = new ExchangeGiftViewHolder(getContext());
                giftHolder.setData(response.getPresentList().get(i));
                viewList.add(giftHolder);
            }
            giftPager.setCurrentItem(0);
            pagerAdapter.setGiftViews(viewList);

        } else if (response.getPresentList().size() == 1) {
            //单个奖品在当前页面直接展示
            giftListLayout.setVisibility(View.GONE);
            giftOneLayout.setVisibility(View.VISIBLE);
            ExchangePresentItem item = response.getPresentList().get(0);
            presentText.setText(item.getPresentName());
            ticketNum.setText(String.valueOf(item.getTicketNum()));
            // The prize photo goes into the userHead view.
            ImageLoader.getInstance().displayImage(item.getPhotoUrl(), userHead);
            exchangeNumText.setText(String.valueOf(item.getExchangeNum()));
        } else {
            // With an empty prize list both blocks are hidden, and only the user, time and method
            // fields remain.
            giftListLayout.setVisibility(View.GONE);
            giftOneLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a response from a single list item without a network call; it has exactly one prize,
     * so showDetail takes the single-prize branch.
     */
    public void showPresent(ExchangePresentItem item) {
        ExchangeDetailResponse response = new ExchangeDetailResponse();
        response.setUserId(item.getUserId());
        response.setUserName(item.getUserName());
        response.setExchangeTime(item.getExchangeTime());
        response.setExchangeMethod(item.getExchangeMethod());
        response.addPresent(item);
        showDetail(response);
    }

    /**
     * Maps a method code to its label; any other value, including TYPE_NONE (-1), yields the
     * no-data text.
     */
    public String getMethodText(int method) {
        switch (method) {
            case ExchangeDetailResponse.TYPE_SERVICE:
                return getContext().getString(R.string.game_exchange_filter_service);
            case ExchangeDetailResponse.TYPE_ONLINE:
                return getContext().getString(R.string.game_exchange_filter_online);
            case ExchangeDetailResponse.TYPE_ROLL:
                return getContext().getString(R.string.game_exchange_filter_roll);
            default:
                return getContext().getString(R.string.game_no_data);
        }
    }

}
