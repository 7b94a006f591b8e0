/*
 * Holds the views of one device row and the bean it shows. The same click listener is attached to
 * the description and cancel texts. bind tags both with this holder, so a click handler can call
 * getTag on the clicked view and reach the bound item through getItem.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;

public class RechargeDeviceItemHolder {

    private View itemView;
    private TextView nameText;
    private TextView descText;
    private TextView cancelText;
    private RechargeDeviceListItemBean item;


    public RechargeDeviceItemHolder(Context context, View view, View.OnClickListener lis) {
        itemView = view;
        nameText = (TextView) itemView.findViewById(R.id.tv_package_name);
        descText = (TextView) itemView.findViewById(R.id.tv_package_text);
        cancelText = (TextView) itemView.findViewById(R.id.tv_package_cancel);
        descText.setOnClickListener(lis);
        cancelText.setOnClickListener(lis);
    }

    public View getItemView() {
        return itemView;
    }

    public void bind(RechargeDeviceListItemBean item) {
        this.item = item;
        descText.setTag(this);
        cancelText.setTag(this);
        // Only the name gets text; the description keeps whatever the layout gave it.
        nameText.setText(this.item.getName());

    }

    public RechargeDeviceListItemBean getItem() {
        return item;
    }


}
