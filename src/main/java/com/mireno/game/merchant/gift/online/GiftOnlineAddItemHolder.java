/*
 * Fills one list row for an online gift: the image, name, formatted price, type label, an optional
 * note, and an add button. bind tags the button with the gift, so the adapter's shared click
 * listener can tell which row was tapped. bind also sets the button's enabled state, text and size
 * from isCanAdd. release frees the avatar view's image resources when the adapter clears its rows.
 */
package com.mireno.game.merchant.gift.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.common.StringUtil;
import image.ImageLoader;

public class GiftOnlineAddItemHolder extends ItemBackgroundStyle {

    private MagicMirrorView avatar;
    private TextView nameView;
    private TextView priceView;
    private TextView typeView;
    private TextView noteView;
    private Button addButton;
    private GiftOnlineBean item;

    public GiftOnlineAddItemHolder(Context context, View itemView, View.OnClickListener btnClickListener) {
        super(context, itemView);
        avatar = (MagicMirrorView) view.findViewById(R.id.avator);
        nameView = (TextView) view.findViewById(R.id.name);
        priceView = (TextView) view.findViewById(R.id.price);
        typeView = (TextView) view.findViewById(R.id.type);
        noteView = (TextView) view.findViewById(R.id.note);
        addButton = (Button) view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(btnClickListener);

    }

    public void bind(GiftOnlineBean item, ImageLoader loader) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return;
        }
        this.item = item;
        // The tag is set again on every bind because row views are recycled across positions.
        addButton.setTag(item);
        AppUtils.loadImage(item.getHeadImage(), avatar, loader);
        nameView.setText(item.getName());
        priceView.setText(context.getString(R.string.game_gift_online_item_price, StringUtil.formatDouble(item.getPrice())));
        typeView.setText(context.getString(R.string.game_gift_online_item_type, getTypeLabel(item.getType())));
        // GONE removes the note's space, so a row with no explanation is shorter.
        if (TextUtils.isEmpty(item.getExplain())) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setText(context.getString(R.string.game_gift_online_item_note, item.getExplain()));
            noteView.setVisibility(View.VISIBLE);
        }
        addButton.setEnabled(item.isCanAdd());
        // Example: isCanAdd true gives the add label at 14sp on an enabled button; false gives the
        // already-added label at 12sp on a disabled one.
        if (item.isCanAdd()) {
            addButton.setText(context.getString(R.string.game_gift_online_add_item_add));
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            addButton.setText(context.getString(R.string.game_gift_online_add_item_add_yet));
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    private String getTypeLabel(int type) {
        String typeLabel = context.getString(R.string.game_gift_online_type_un_limit);
        // Only type 1 maps to the once label; every other value, including 0, shows unlimited.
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
