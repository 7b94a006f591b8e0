/*
 * List of recharge slots loaded in one request and shown as cards, with one slot highlighted as
 * selected. loadData fetches the slot configs with type 0 and appends them. While nothing is
 * selected, getItemView selects the first rendered slot whose slot type equals defaultCoin.
 * getSelectedCoin then returns the slot type at the chosen position.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.model.BaseResponse;
import callback.ResponseCallback;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.recharge.http.module.RechargeConfigListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeSlotBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import recharge.RechargeConfigStyleList;

public class DirectCoinAdapter extends BaseListAdapter<RechargeSlotBean> {

    /**
     * Passed to RechargeConfigStyleList; RechargePackageAdapter passes 1 for its slots.
     */
    private final int viewType = 0;

    /**
     * -1 means no selection; getItemView replaces it with the first matching default slot it
     * draws.
     */
    private int selectedPosition = -1;

    /**
     * Starts at 0, so without setDefaultCoin a slot of type 0 gets auto-selected.
     */
    private int defaultCoin;

    public int getSelectedCoin() {
        // Expects a selection to exist; it reads items at selectedPosition, which is -1 until one
        // is made.
        return items.get(selectedPosition).getSlotType();
    }

    private LayoutInflater inflater;

    public DirectCoinAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public DirectCoinAdapter(Context context, View frameView, ListView listView) {
        super(context, frameView, listView);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void loadData() {
        RechargeConfigStyleList request = new RechargeConfigStyleList(new ResponseCallback(getContext()) {

            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((RechargeConfigListBean) response);
            }


            public void handleResult(RechargeConfigListBean response) {
                appendItems(response.getConfigs());
            }

            @Override
            public void onError(int code, String errorMessage) {
                ToastUtil.show(DirectCoinAdapter.this.getContext(), errorMessage);
            }
        },viewType);

        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, int type) {
        // A fresh card is inflated on every call; the recycled view argument is not reused.
        View itemView = inflater.inflate(R.layout.item_game_recharge_direct_coin, parent, false);

        RechargePackageCardHolder holder = new RechargePackageCardHolder(getContext(), itemView);
        holder.bind(items.get(position));

        if (this.selectedPosition == position) {
            holder.setStateVisible(true);
        } else {
            holder.setStateVisible(false);
        }
        // Example: defaultCoin 50 and slot types 10, 50, 100, drawn in order. Position 0 stays
        // hidden, position 1 matches and becomes selected, and position 2 then falls to the first
        // check and stays hidden. The pick follows the order in which cards are drawn.
        if (this.selectedPosition==-1){
            if (defaultCoin == items.get(position).getSlotType()){
                this.selectedPosition=position;
                holder.setStateVisible(true);
            }else {
                holder.setStateVisible(false);
            }
        }
        View fView = holder.getView();
        fView.setTag(holder);
        return fView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; cards show it the next time getItemView draws them.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setDefaultCoin(int coin) {
        this.defaultCoin = coin;
    }
}
