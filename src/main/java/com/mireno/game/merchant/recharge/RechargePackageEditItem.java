/*
 * One editable row with a price field, a quantity field and a delete button, all inflated into the
 * row itself. A delete tap is forwarded to the listener the owner set, and the row itself is
 * passed instead of the button so the owner can remove it. setRechargeItemBean fills the fields,
 * and fillBean parses them back. onRemove is the hook the owner calls before dropping the row, and
 * its body is empty.
 */
package com.mireno.game.merchant.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.FloatParseResult;
import com.mireno.game.merchant.base.ParseResult;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

public class RechargePackageEditItem extends RelativeLayout {

    private EditText priceInput;
    private EditText numberInput;
    private Button deleteButton;
    private OnClickListener deleteListener;

    public RechargePackageEditItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true makes this RelativeLayout the parent, so the returned view is this
        // row.
        View layout = inflater.inflate(R.layout.layout_recharge_package_edit, this, true);

        numberInput = (EditText) layout.findViewById(R.id.input_num);
        priceInput = (EditText) layout.findViewById(R.id.input_price);
        deleteButton = (Button) layout.findViewById(R.id.btn_delete);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a delete tap does nothing.
                if (deleteListener != null) {
                    deleteListener.onClick(RechargePackageEditItem.this);
                }
            }
        });

        // 3dp of padding above and below spaces out stacked rows.
        setPadding(0, ToastUtil.dip2px(getContext(), 3.0F), 0, ToastUtil.dip2px(getContext(), 3.0F));
        // LinearLayout params suit the LinearLayout that the editor adds rows to, and the row
        // fills its width.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRechargeItemBean(RechargeItemBean itemBean) {
        // A null bean leaves both fields empty, as for a newly added row.
        if (itemBean == null) {
            return;
        }
        priceInput.setText(StringUtil.formatPrice(itemBean.getPrice()));
        numberInput.setText(String.valueOf(itemBean.getNumber()));
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteListener = listener;
    }

    /**
     * Returns false for a null bean or when either field fails to parse, and leaves the bean
     * untouched in that case; a status of 0 means success.
     */
    public boolean fillBean(RechargeItemBean bean) {
        if (bean != null) {
            FloatParseResult priceResult = AppUtils.parseFloatInput(priceInput.getText().toString().trim());
            ParseResult numberResult = AppUtils.parseIntInput(numberInput.getText().toString().trim());
            // Both fields must parse; a valid quantity with a bad price still fails.
            if (numberResult.status == 0 && priceResult.status == 0) {
                bean.setPrice(priceResult.value);
                bean.setNumber(numberResult.value);
                return true;
            }
        }
        return false;
    }

    public void onRemove() {
    }
}
