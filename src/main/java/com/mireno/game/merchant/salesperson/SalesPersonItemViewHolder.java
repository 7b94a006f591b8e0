/*
 * Row view for the salesperson list: inflates the row layout into itself, then shows one
 * SalesPersonItem's name, user id and phone. The edit and cancel buttons share a single click
 * listener supplied by the caller. Each button's tag holds the shown item, so that listener can
 * tell which row was tapped.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;

/**
 * "我的销售员" 列表 中 item部分
 */
public class SalesPersonItemViewHolder extends FrameLayout {

    private TextView nameText;
    private TextView idText;
    private TextView phoneText;

    private TextView editButton;
    private TextView cancelButton;

    private SalesPersonItem salesPerson;

    private Context context;

    /**
     * Every constructor chains down to the three-argument one, which inflates the layout before
     * bindViews, so the lookups always find the row's children.
     */
    public SalesPersonItemViewHolder(@NonNull Context context) {
        this(context, null);
    }

    public SalesPersonItemViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SalesPersonItemViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_salesperson_list, this, true);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        nameText = (TextView) findViewById(R.id.user_name);
        idText = (TextView) findViewById(R.id.user_id);
        phoneText = (TextView) findViewById(R.id.user_iphone);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        editButton = (TextView) findViewById(R.id.btn_edit);
    }

    /**
     * Both buttons get the same listener, which has to tell them apart by view id and read the
     * item from the tag.
     */
    public void setActionListener(View.OnClickListener clickListener) {
        editButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * The item must be non-null, since its getters are called directly. The tags are overwritten
     * on each call, so they match the item shown. The user id is turned into a String before going
     * into its format string.
     */
    public void setData(SalesPersonItem salesPerson) {
        editButton.setTag(salesPerson);
        cancelButton.setTag(salesPerson);
        this.salesPerson = salesPerson;
        nameText.setText(salesPerson.getName());
        idText.setText(context.getString(R.string.game_user_id_text, String.valueOf(salesPerson.getUserId())));
        phoneText.setText(context.getString(R.string.game_iphone_text, salesPerson.getPhone()));
    }

}
