/*
 * List row view for one sales partner. The constructors inflate the row layout into this
 * FrameLayout and look up its text views, and setData fills in the name, user id, phone and remark
 * from a SalesPartnerItem. The edit and cancel buttons share the one listener given to
 * setClickListener, and both carry the item as their tag. The listener therefore finds the row's
 * item by tag and the chosen action by view id.
 */
package com.mireno.game.merchant.salesperson.partner;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;

public class SalesPartnerItemViewHolder extends FrameLayout {

    private TextView nameText;
    private TextView idText;
    private TextView phoneText;
    private TextView remarkText;
    private TextView cancelButton;
    private TextView editButton;
    private Context context;
    private SalesPersonItem item;

    public SalesPartnerItemViewHolder(@NonNull Context context) {
        this(context, null);
    }

    public SalesPartnerItemViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain down to this one, so every row is inflated and bound
     * exactly once.
     */
    public SalesPartnerItemViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's views directly inside this FrameLayout, which is why
        // bindViews can find them with this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_salesperson_partner_list, this, true);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        nameText = (TextView) findViewById(R.id.user_name);
        idText = (TextView) findViewById(R.id.user_id);
        phoneText = (TextView) findViewById(R.id.user_iphone);
        remarkText = (TextView) findViewById(R.id.user_remark);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        editButton = (TextView) findViewById(R.id.btn_edit);
    }

    public void setClickListener(View.OnClickListener listener) {
        editButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * May be called again on a recycled row; both tags and every text field are overwritten each
     * time, so nothing from the previous item remains.
     */
    public void setData(SalesPartnerItem item) {
        editButton.setTag(item);
        cancelButton.setTag(item);
        this.item = item;
        nameText.setText(item.getName());
        // The numeric user id is turned into a string before it is put into the formatted text.
        idText.setText(context.getString(R.string.game_user_id_text, String.valueOf(item.getUserId())));
        phoneText.setText(context.getString(R.string.game_iphone_text, item.getPhone()));
        // A null or empty remark shows the game_no_data string inside the remark format instead of
        // a blank value.
        if (TextUtils.isEmpty(item.getRemark())) {
            remarkText.setText(context.getString(R.string.game_remark_text, context.getString(R.string.game_no_data)));
        } else {
            remarkText.setText(context.getString(R.string.game_remark_text, item.getRemark()));
        }
    }

}
