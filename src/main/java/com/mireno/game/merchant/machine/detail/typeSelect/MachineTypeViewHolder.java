/*
 * Wraps one inflated device-type row. It binds a type's name, registers itself as the row view's
 * tag so a shared click listener can recover it, and switches the row between checked and
 * unchecked looks.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;

public class MachineTypeViewHolder extends ItemBackgroundStyle {

    private TextView nameText;
    private ImageView checkIcon;
    private MachineTypeSelectBean bean;
    /**
     * The view and context fields come from ItemBackgroundStyle; the tag lets the activity's click
     * listener get this holder back from the clicked view.
     */
    public MachineTypeViewHolder(Context context, View itemView, View.OnClickListener listener) {
        super(context,itemView);
        nameText = (TextView) view.findViewById(R.id.name);
        checkIcon = (ImageView) view.findViewById(R.id.check_icon);
        view.setOnClickListener(listener);
        view.setTag(this);
    }

    public void bind(MachineTypeSelectBean bean) {
        this.bean = bean;
        nameText.setText(bean.getName());
    }

    /**
     * A checked row gets the highlight color and a visible check icon. An unchecked row goes back
     * to the normal color, and its icon is GONE so it takes no space.
     */
    public void setChecked(boolean yes) {
        if(yes) {
            nameText.setTextColor(context.getResources().getColor(R.color.game_4da1ff));
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.game_323c47));
            checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until bind has been called.
     */
    public MachineTypeSelectBean getBean() {
        return bean;
    }
}
