/*
 * Keeps one package row's views and bean. The constructor finds the name text and the two buttons
 * and attaches the shared listener. bind stores the bean and tags both buttons with this holder so
 * the listener can get back to the row.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.recharge.http.module.PackageBean;

public class RechargePackageListHolder {
	private TextView noteText;

	private TextView lookButton;

	private TextView cancelButton;

	private PackageBean item;

	private View itemView;
	
	private int position;

	public RechargePackageListHolder(Context context, final View showView, View.OnClickListener listener) {
		this.itemView = showView;
		noteText = (TextView) itemView.findViewById(R.id.note);
		lookButton = (TextView) itemView.findViewById(R.id.btn_look);
		cancelButton = (TextView) itemView.findViewById(com.cyneno.R.id.btn_cancel);
		lookButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	public View getView() {
		return itemView;
	}

	public void bind(PackageBean itemBean) {
		this.item = itemBean;
		lookButton.setTag(this);
		cancelButton.setTag(this);
		noteText.setText(itemBean.getPackName());
	}

	public PackageBean getItem() {
		return item;
	}

	/**
	 * Set only through setPosition; bind leaves it unchanged.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

}
