/*
 * Holds the views of one recharge slot card. The constructor looks up the icon, state icon and
 * name once, bind fills the name and icon from a RechargeSlotBean, and setStateVisible toggles the
 * state marker.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.recharge.http.module.RechargeSlotBean;

import image.ImageLoader;

public class RechargePackageCardHolder {

	private View itemView;

	private ImageView icon;

	private ImageView stateIcon;

	private TextView nameText;

	private RechargeSlotBean packageData;

	public RechargePackageCardHolder(Context context, View view) {
		this.itemView = view;
		icon = (ImageView) itemView.findViewById(R.id.iv_recharge_package);
		stateIcon = (ImageView) itemView.findViewById(R.id.iv_recharge_package_state);
		nameText = (TextView) itemView.findViewById(R.id.tv_package_name);
	}

	public View getView() {
		return itemView;
	}

	public void bind(RechargeSlotBean itemBean) {
		this.packageData = itemBean;
		nameText.setText(itemBean.getSlotName());
		// The slot tag is handed to ImageLoader as the icon's image source.
		ImageLoader.getInstance().display(itemBean.getSlotTag(), icon);
	}

	public void setStateVisible(boolean visible) {
		if (visible == true) {
			stateIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space, so the card layout does not shift when the state
			// changes.
			stateIcon.setVisibility(View.INVISIBLE);
		}
	}

}
