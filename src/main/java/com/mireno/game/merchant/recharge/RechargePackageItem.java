/*
 * Read-only row showing a package's position, price and quantity. It is built the same way as the
 * edit row: a layout inflated into this RelativeLayout, with 3dp vertical padding and full-width
 * LinearLayout params. setData fills the three texts from a RechargeItemBean.
 */
package com.mireno.game.merchant.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

public class RechargePackageItem extends RelativeLayout{

    private TextView nameText;
    private TextView priceText;
    private TextView numText;

    private RechargeItemBean itemBean;

    public RechargePackageItem(Context context){
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.layout_recharge_package, this, true);
        nameText = (TextView) layout.findViewById(R.id.name);
        priceText = (TextView) layout.findViewById(R.id.price);
        numText = (TextView) layout.findViewById(R.id.num);


        setPadding(0, ToastUtil.dip2px(getContext(), 3.0F), 0, ToastUtil.dip2px(getContext(), 3.0F));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * index is zero-based and the label shows index + 1, so position 0 reads as the first package.
     */
    public void setData(RechargeItemBean itemBean, int index) {
        // A null bean keeps whatever was shown before.
        if (itemBean == null) {
            return;
        }
        this.itemBean = itemBean;

        nameText.setText(getContext().getString(R.string.game_recharge_package_name, index + 1));
        priceText.setText(getContext().getString(R.string.game_recharge_package_price, StringUtil.formatPrice(itemBean.getPrice())));
        numText.setText(getContext().getString(R.string.game_recharge_package_num, itemBean.getNumber()));
    }


    public void reset() {
    }
}
