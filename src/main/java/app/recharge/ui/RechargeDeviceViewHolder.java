/*
 * Looks up the four text views of a device row once and fills them from a RechargeSettingBean on
 * each bind.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.recharge.http.module.RechargeSettingBean;

public class RechargeDeviceViewHolder {

    private View rootView;
    private TextView codeText;
    private TextView deviceTypeText;
    private TextView deviceText;
    private TextView storeText;


    public RechargeDeviceViewHolder(Context context, View itemView) {
        this.rootView = itemView;
        codeText = (TextView) rootView.findViewById(R.id.txt_code);
        deviceTypeText = (TextView) rootView.findViewById(R.id.txt_device_type);
        deviceText = (TextView) rootView.findViewById(R.id.txt_device);
        storeText = (TextView) rootView.findViewById(R.id.txt_store);

    }



    public void bind(RechargeSettingBean bean) {
        // Bean fields land in views with different names: iconUrl goes to the device text, remark
        // to the store text, subtitle to the device type text and title to the code text. remark
        // passes through String.valueOf before it is shown.
        deviceText.setText(bean.getIconUrl());
        storeText.setText(String.valueOf(bean.getRemark()));
        deviceTypeText.setText(bean.getSubtitle());
        codeText.setText(bean.getTitle());
    }


}
