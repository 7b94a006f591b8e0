/*
 * A row view for one shop in the shop list. It inflates its own layout and shows the shop's logo,
 * name, turnover, balance and a status line. setShop fills these from a ShopInfo and the caller's
 * ImageLoader, and recycleAvatar releases the logo image.
 */
package com.mireno.game.merchant.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.common.StringUtil;

import image.ImageLoader;

public class ShopListItemView extends LinearLayout {
    private MagicMirrorView avatorView;
    private TextView balanceView;
    private TextView nameView;
    private ShopInfo shopInfo;
    private TextView statusView;
    private TextView turnoverView;

    public ShopListItemView(Context context) {
        super(context);
        initViews();
    }

    public ShopListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public ShopListItemView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        initViews();
    }

    /**
     * Every constructor calls this. Inflating with attachToRoot set to true adds the layout's
     * views as children of this row.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_list_item, this, true);
        this.avatorView = (MagicMirrorView) rootView.findViewById(R.id.avator);
        this.nameView = (TextView) rootView.findViewById(R.id.nick_name);
        this.turnoverView = (TextView) rootView.findViewById(R.id.turnover);
        this.balanceView = (TextView) rootView.findViewById(R.id.balance);
        this.statusView = (TextView) rootView.findViewById(R.id.status);
    }

    /**
     * A null shop leaves the row unchanged. The logo falls back to the default avatar when no
     * loader is given or the URL is empty; otherwise a fixed query suffix is added to the URL
     * before it is displayed. Turnover and balance go through StringUtil.formatFloat into their
     * format strings.
     */
    public void setShop(ShopInfo shopInfo2, ImageLoader imageLoader) {
        if (shopInfo2 != null) {
            this.shopInfo = shopInfo2;
            if (imageLoader == null || TextUtils.isEmpty(shopInfo2.getLogo())) {
                this.avatorView.setImageResource(R.mipmap.bg_default_avator);
            } else {
                imageLoader.displayImage(shopInfo2.getLogo() + "?imageView2/1/w/150", this.avatorView);
            }
            this.nameView.setText(shopInfo2.getName());
            this.turnoverView.setText(getContext().getString(R.string.game_shop_list_trunover, new Object[]{StringUtil.formatFloat(shopInfo2.getTurnover())}));
            this.balanceView.setText(getContext().getString(R.string.game_shop_list_balance, new Object[]{StringUtil.formatFloat(shopInfo2.getBalance())}));
            updateStatus(shopInfo2.getStatus());
        }
    }

    /**
     * Uses the same status codes as the audit page. 0 and 6 show the in-progress text and 2 shows
     * the failed text, and both colour the formatted string from index 3 to its end, leaving the
     * first three characters plain. Status 1 and any other value show the normal text with no
     * colour.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 0:
            case 6:
                SpannableString spanText = new SpannableString(getContext().getString(R.string.game_shop_list_status, new Object[]{getContext().getString(R.string.game_shop_status_ing)}));
                spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.game_4da1ff)), 3, spanText.length(), 33);
                this.statusView.setText(spanText);
                return;
            case 1:
            default:
                this.statusView.setText(getContext().getString(R.string.game_shop_list_status, new Object[]{getContext().getString(R.string.game_shop_status_normal)}));
                return;
            case 2:
                SpannableString spanText2 = new SpannableString(getContext().getString(R.string.game_shop_list_status, new Object[]{getContext().getString(R.string.game_shop_status_failed)}));
                spanText2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.game_fc577a)), 3, spanText2.length(), 33);
                this.statusView.setText(spanText2);
                return;
        }
    }

    /**
     * Frees the logo image held by the avatar view.
     */
    public void recycleAvatar() {
        this.avatorView.release();
    }
}
