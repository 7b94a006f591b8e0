/*
 * Grid of recharge packages loaded in one request with type 1 and drawn as cards, one of them
 * highlighted as selected. While nothing is chosen, getItemView selects the first rendered package
 * whose slot type equals defaultCoin. getSelectedCoin returns the slot type at the chosen
 * position. The selection works as in DirectCoinAdapter, apart from the layout and the starting
 * defaultCoin.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.model.BaseResponse;
import callback.ResponseCallback;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.BaseGridAdapter;
import com.mireno.game.merchant.recharge.http.module.RechargeConfigListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeSlotBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import recharge.RechargeConfigStyleList;

public class RechargePackageAdapter extends BaseGridAdapter<RechargeSlotBean> {

    private LayoutInflater inflater;


    private final int viewType = 1;

    /**
     * -1 means nothing has been chosen yet.
     */
    private int selectedPosition = -1;

    /**
     * Starts at -1, so no package is auto-selected unless setDefaultCoin gives a type that some
     * slot has, or a slot's own type is -1.
     */
    private int defaultCoin=-1;

    public RechargePackageAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public RechargePackageAdapter(Context context, View parentView, GridView gridView) {
        super(context, parentView, gridView);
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
                // An error only shows its message as a toast; no items are appended.
                ToastUtil.show(RechargePackageAdapter.this.getContext(), errorMessage);
            }
        },viewType);

        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, int type) {
        // A new card is inflated on every call; the recycled view argument is ignored.
        View itemView = inflater.inflate(R.layout.item_game_recharge_package, parent, false);

        RechargePackageCardHolder holder = new RechargePackageCardHolder(getContext(), itemView);
        holder.bind(items.get(position));

        if (this.selectedPosition == position) {
            holder.setStateVisible(true);
        } else {
            holder.setStateVisible(false);
        }
        // Example: defaultCoin 100 with slot types 30 and 100. Position 0 stays hidden, and
        // position 1 becomes selectedPosition and is shown. Once a position is set, only the first
        // check runs.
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

    public void setDefaultCoin(int defaultCoin){
        this.defaultCoin= defaultCoin;
    }


    public void setSelectedPosition(int selectedPosition) {
        // Stores the index only; cards reflect it when getItemView next draws them.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedCoin(){
        // Expects a selection; while selectedPosition is still -1, the lookup reads index -1.
        return items.get(selectedPosition).getSlotType();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
