/*
 * Holds one row of the selection list. setItem shows the package name and tags the text view with
 * this holder. showSelected gives the row a check icon and the highlight color, and showUnselected
 * removes the icon and restores the default color.
 */
package app.recharge.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.recharge.http.module.PackageBean;

public class RechargePackageSelectHolder {

	private Context context;

	private View view;

	private TextView noteText;

	private PackageBean item;

	public RechargePackageSelectHolder(Context context, View view) {
		this.context = context;
		this.view = view;
		noteText = (TextView) this.view.findViewById(R.id.note_select);
	}

	public View getView() {
		return view;
	}

	public void setItem(PackageBean item) {
		this.item = item;
		noteText.setTag(this);
		noteText.setText(item.getPackName());
	}

	public PackageBean getItem() {
		return item;
	}

	public void showUnselected() {
		// Clearing all four compound drawables removes any check icon a recycled row still had.
		noteText.setCompoundDrawables(null, null, null, null);
		noteText.setTextColor(context.getResources().getColor(R.color.game_323c47));
	}

	public void showSelected() {
		Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_turnover_filter_checked);
		// setCompoundDrawables draws with the drawable's own bounds, unlike the intrinsic-bounds
		// variant, so without these bounds the icon would have zero size.
		drawable.setBounds(new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()));// 需要设置这样一个宽高信息
		noteText.setCompoundDrawables(null, null, drawable, null);
		noteText.setTextColor(context.getResources().getColor(com.cyneno.R.color.game_4da1ff));
	}

}
