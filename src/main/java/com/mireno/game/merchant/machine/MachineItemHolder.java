package com.mireno.game.merchant.machine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.StringUtil;

/**
 * One row of the machine list: number, model or name, coins in, tickets out and return rate.
 */
public class MachineItemHolder extends ItemBackgroundStyle {

    private TextView numberText;
    private TextView modelText;
    private TextView coinText;
    private TextView couponText;
    private TextView rateText;
    private ViewGroup backgroundView;

    public MachineItemHolder(Context context, View view) {
        super(context, view);
        numberText = (TextView) view.findViewById(R.id.txt_machine_no);
        modelText = (TextView) view.findViewById(R.id.txt_machine_model);
        coinText = (TextView) view.findViewById(R.id.txt_machine_coin);
        couponText = (TextView) view.findViewById(R.id.txt_machine_coupon);
        rateText = (TextView) view.findViewById(R.id.txt_machine_rate);
        backgroundView = (ViewGroup) view.findViewById(R.id.background_view);
    }

    /**
     * showName follows the list header: true shows the device name, false the model. style
     * alternates the row background (see ItemBackgroundStyle).
     */
    public void bind(MachineBean machine, boolean showName, int style) {
        // A null machine leaves the views untouched, so a reused row keeps showing the previous
        // machine.
        if (machine == null) {
            return;
        }
        numberText.setText(NullSafeUtil.orEmpty(machine.getMachineNo()));
        // An offline machine (any status but 0) has its number in the warning colour.
        numberText.setTextColor(context.getResources().getColor(machine.getStatus() == 0 ? R.color.game_323c47 : R.color.game_fc577a));
        // A missing name or model shows as empty text rather than "null".
        modelText.setText(NullSafeUtil.orEmpty(showName ? machine.getDeviceName() : machine.getModel()));
        // Online and offline coins are shown as one sum, for example 120 + 30 shows 150.
        coinText.setText(String.valueOf(machine.getOnlineCoin() + machine.getOfflineCoin()));
        couponText.setText(String.valueOf(machine.getCoupon()));
        rateText.setText(StringUtil.formatPercent(machine.getRate()));
        // The background is set on every bind, so a reused row never keeps another row's style.
        applyStateBackground(backgroundView, style);
    }
}
