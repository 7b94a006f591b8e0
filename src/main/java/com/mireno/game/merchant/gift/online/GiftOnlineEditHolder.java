/*
 * Fills an editable row for one online gift: the image, name, coupon, exchange, price, type and an
 * optional note, with edit and effect buttons that share one click listener. The effective flag is
 * fixed when the holder is built, and the constructor uses it to pick the effect button's text
 * once. bind never changes that text, so a holder keeps its label when its row is reused. bind
 * tags both buttons with the gift so the listener can find the row, and release frees the avatar's
 * resources.
 */
package com.mireno.game.merchant.gift.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.common.StringUtil;
import image.ImageLoader;

public class GiftOnlineEditHolder extends ItemBackgroundStyle {

    private MagicMirrorView avatar;
    private TextView nameView;
    private TextView couponView;
    private TextView exchangeView;
    private TextView priceView;
    private TextView typeView;
    private TextView noteView;
    private Button editButton;
    private Button effectButton;
    private GiftOnlineBean item;
    /**
     * true gives the effect button the un-effect label and false the effect label; it is set only
     * through the constructor.
     */
    private boolean effective = true;

    public GiftOnlineEditHolder(Context context, View itemView, boolean effective, View.OnClickListener btnClickListener) {
        super(context, itemView);
        this.effective = effective;
        avatar = (MagicMirrorView) view.findViewById(R.id.avator);
        nameView = (TextView) view.findViewById(R.id.name);
        noteView = (TextView) view.findViewById(R.id.note);
        couponView = (TextView) view.findViewById(R.id.coupon);
        exchangeView = (TextView) view.findViewById(R.id.exchange);
        priceView = (TextView) view.findViewById(R.id.price);
        typeView = (TextView) view.findViewById(R.id.type);
        editButton = (Button) view.findViewById(R.id.btn_edit);
        effectButton = (Button) view.findViewById(R.id.btn_effect);

        editButton.setOnClickListener(btnClickListener);
        effectButton.setOnClickListener(btnClickListener);

        if (this.effective) {
            effectButton.setText(context.getString(R.string.game_gift_btn_un_effecct));
        } else {
            effectButton.setText(context.getString(R.string.game_gift_btn_effect));
        }


    }

    public void bind(GiftOnlineBean item, ImageLoader loader) {
        if (item == null) {
            return;
        }
        this.item = item;
        // Both buttons carry the same item, so a tap on either leads back to this gift.
        effectButton.setTag(item);
        editButton.setTag(item);
        AppUtils.loadImage(item.getHeadImage(), avatar, loader);
        nameView.setText(item.getName());
        // Coupon and exchange go into their string resources as returned, while the price is first
        // passed through StringUtil.formatDouble.
        couponView.setText(context.getString(R.string.game_gift_item_coupon, item.getCoupon()));
        exchangeView.setText(context.getString(R.string.game_gift_item_exchange, item.getExchange()));
        priceView.setText(context.getString(R.string.game_gift_online_item_price, StringUtil.formatDouble(item.getPrice())));
        typeView.setText(context.getString(R.string.game_gift_online_item_type, getTypeLabel(item.getType())));
        // TextUtils.isEmpty covers both null and empty, and either case hides the note with GONE.
        if (TextUtils.isEmpty(item.getExplain())) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setText(context.getString(R.string.game_gift_online_item_note, item.getExplain()));
            noteView.setVisibility(View.VISIBLE);
        }
    }

    private String getTypeLabel(int type) {
        String typeLabel = context.getString(R.string.game_gift_online_type_un_limit);
        // Same mapping as the add-row holder: 1 is once, and any other value is unlimited.
        if (type == 1) {
            typeLabel = context.getString(R.string.game_gift_online_type_once);
        }
        return typeLabel;
    }

    public void release() {
        if (avatar != null) {
            avatar.release();
        }
    }
}
