/*
 * Shows one machine's basic data. loadMachine submits a GetDeviceDetailTask to HttpTaskManager
 * with the id and time range given through setParams. The success callback posts the device to the
 * handler, and handleMessage then calls showMachine to fill every row. One shared click listener
 * serves three kinds of click. The two rate titles open a WhyDialog, and the type and model rows
 * start their edit activities. All of these are ignored until a machine has been shown.
 * onDestroyView releases the background image view.
 */
package com.mireno.game.merchant.machine.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device.request.GetDeviceDetailTask;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.ui.MerchantDetailItem;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.mireno.game.merchant.machine.MachineBean;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelEditActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectActivity;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import image.ImageLoader;
import callback.ResponseCallback;
import app.model.BaseResponse;
import machine.data.DeviceDetailHolder;

/**
 * 机台详情：基础数据
 */
public class MachineBaseFragment extends BaseMerchineTabFragment {

    /**
     * Rows bound in createContentView and filled by showMachine, so showMachine may only run after
     * the content view exists.
     */
    private MerchantDetailItem codeItem, typeItem, modelItem, onlineCoinItem, offlineCoinItem, couponItem, surpriseCouponItem, totalCouponItem, rateItem, totalRateItem, statusItem, flagItem, rewardItem, sourceItem;

    private MagicMirrorView backgroundImage;
    /**
     * Last machine passed to showMachine; clickListener returns early while it is still null, so
     * no dialog or editor opens before the first successful load.
     */
    private MachineBean machine;
    /**
     * Created on the first rate-title click and reused for both rate rows; only its image is
     * swapped before each show.
     */
    private WhyDialog whyDialog;

    private final int mode = 1;
    /**
     * Request parameters read by loadMachine; they stay 0 unless setParams was called before
     * loading.
     */
    private int machineId = 0;

    private long startTime, endTime;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * A Handler built with the no-argument constructor is tied to the looper of the thread that
     * creates the fragment, so handleMessage updates the views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are dropped, and so is a result arriving after
            // the fragment has lost its context, since showMachine needs getContext() for strings
            // and colors.
            if (msg.what == 1 && getContext() != null) {
                showMachine((MachineBean) msg.obj);
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_machine_base, container, false);
        codeItem = (MerchantDetailItem) view.findViewById(R.id.item_code);
        typeItem = (MerchantDetailItem) view.findViewById(R.id.item_type);
        modelItem = (MerchantDetailItem) view.findViewById(R.id.item_model);

        onlineCoinItem = (MerchantDetailItem) view.findViewById(R.id.item_coin_online);
        offlineCoinItem = (MerchantDetailItem) view.findViewById(R.id.item_coin_offline);

        couponItem = (MerchantDetailItem) view.findViewById(R.id.item_coupon);
        surpriseCouponItem = (MerchantDetailItem) view.findViewById(R.id.item_coupon_surprise);
        totalCouponItem = (MerchantDetailItem) view.findViewById(R.id.item_coupon_total);

        rateItem = (MerchantDetailItem) view.findViewById(R.id.item_rate);
        totalRateItem = (MerchantDetailItem) view.findViewById(R.id.item_rate_total);

        statusItem = (MerchantDetailItem) view.findViewById(R.id.item_status);
        flagItem = (MerchantDetailItem) view.findViewById(R.id.item_flag);

        rewardItem = (MerchantDetailItem) view.findViewById(R.id.item_reward);
        sourceItem = (MerchantDetailItem) view.findViewById(R.id.item_from);

        backgroundImage = (MagicMirrorView) view.findViewById(R.id.bak_img);

        // Both rate rows share the listener; onClick reacts only when the clicked view is a row's
        // title view.
        rateItem.setOnWhyClickListner(clickListener);
        totalRateItem.setOnWhyClickListner(clickListener);
        // For rank 1 the model row shows no arrow and never gets the click listener, so it cannot
        // open MachineModelEditActivity.
        if (AppState.getCurrentUser().getRank() == 1) {
            modelItem.setArrowVisible(false);
        } else {
            modelItem.setArrowVisible(true);
            modelItem.setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    protected void loadData() {
        loadMachine();
    }

    private void loadMachine() {
        // The callback is handed the loading dialog from getLoadingDialog(), and the task carries
        // machineId, startTime and endTime as set by setParams.
        showLoading("");
        GetDeviceDetailTask deviceTask = new GetDeviceDetailTask(new ResponseCallback(getContext(), getLoadingDialog()) {

            @Override
            public void onSuccess(BaseResponse resp) {
                // Casts the response to DeviceDetailHolder, so the task is expected to answer with
                // that type.
                onDeviceLoaded(((DeviceDetailHolder) resp));
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.show(MachineBaseFragment.this.getContext(), errorMsg);
            }

            public void onDeviceLoaded(DeviceDetailHolder holder) {
                // Wraps the device in a what=1 message instead of touching views here;
                // handleMessage is the only place that calls showMachine.
                handler.sendMessage(handler.obtainMessage(1, holder.getDevice()));
            }
        }, machineId, startTime, endTime);
        HttpTaskManager.getInstance().submitTask(deviceTask);
    }

    private void showMachine(MachineBean machine) {
        this.machine = machine;
        codeItem.setValue(machine.getMachineNo());
        typeItem.setValue(machine.getType());
        // A free machine shows its device name titled 名称, any other shows its model titled 型号; two
        // spaces are appended to the value either way, e.g. model X becomes "X  ".
        modelItem.setValue((this.machine.isFree() ? machine.getDeviceName() : machine.getModel()) + "  ");
        modelItem.setTitle((this.machine.isFree() ? "名称" : "型号"));
        onlineCoinItem.setValue(String.valueOf(machine.getOnlineCoin()));
        offlineCoinItem.setValue(String.valueOf(machine.getOfflineCoin()));
        couponItem.setValue(String.valueOf(machine.getCoupon()));
        surpriseCouponItem.setValue(String.valueOf(machine.getCouponSurprise()));
        totalCouponItem.setValue(String.valueOf(machine.getCouponTotal()));
        rateItem.setValue(StringUtil.formatPercent(machine.getRate()));
        totalRateItem.setValue(StringUtil.formatPercent(machine.getRateTotal()));



        // The type row becomes clickable only when the rank is not 1 and the machine's type is not
        // locked; in the other two cases only the arrow is hidden.
        if (AppState.getCurrentUser().getRank() == 1) {
            typeItem.setArrowVisible(false);
        } else if (machine.isDevTypeLock()) {
            typeItem.setArrowVisible(false);
        } else {
            typeItem.setArrowVisible(true);
            typeItem.setOnClickListener(clickListener);
        }


        // Status 0 reads as normal in the dark text color; every other value reads as offline in
        // the red color resource.
        if (machine.getStatus() == 0) {
            statusItem.setValue(getContext().getString(R.string.game_machine_status_normal));
            statusItem.setValueColor(getContext().getResources().getColor(R.color.game_323c47));
        } else {
            statusItem.setValue(getContext().getString(R.string.game_machine_status_offline));
            statusItem.setValueColor(getContext().getResources().getColor(R.color.game_fc577a));
        }
        // Same scheme for the force-disable flag: 0 is normal, any nonzero value shows the
        // disabled text in red.
        if (machine.getForceDisableFlag() == 0) {
            flagItem.setValue(getContext().getString(R.string.game_machine_flag_normal));
            flagItem.setValueColor(getContext().getResources().getColor(R.color.game_323c47));
        } else {
            flagItem.setValue(getContext().getString(R.string.game_machine_flag_unuserd));
            flagItem.setValueColor(getContext().getResources().getColor(R.color.game_fc577a));
        }
        rewardItem.setValue(rewardText(machine.getReward()));
        sourceItem.setValue(machine.getSource());

        // The default image is set first, so a machine with an empty path never keeps a previous
        // machine's picture; a non-empty path then loads with a fixed query suffix.
        backgroundImage.setImageResource(R.mipmap.bg_default_view);
        if (!TextUtils.isEmpty(machine.getBckPath())) {
            imageLoader.display((machine.getBckPath() + "?imageView2/1/w/150"), backgroundImage);
        }
    }

    /**
     * Maps 1 to coupon and 2 to gift; any other value, such as 0 or 3, falls back to the "none"
     * text.
     */
    private String rewardText(int reward) {
        if (reward == 1) return getContext().getString(R.string.game_machine_reward_coupon);
        else if (reward == 2) return getContext().getString(R.string.game_machine_reward_gift);
        else return getContext().getString(R.string.game_machine_reward_none);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (machine == null) return;

            // The rate-title checks run first and return, so a title click never reaches the id
            // checks below.
            if (rateItem.isTitleView(v)) {
                if (whyDialog == null) {
                    whyDialog = new WhyDialog(getContext());
                }
                whyDialog.setImageRes(R.mipmap.icon_why_return_rate);
                whyDialog.show();
                return;
            } else if (totalRateItem.isTitleView(v)) {
                if (whyDialog == null) {
                    whyDialog = new WhyDialog(getContext());
                }
                whyDialog.setImageRes(R.mipmap.icon_why_total_return_rate);
                whyDialog.show();
                return;
            } else if (v.getId() == R.id.item_type) {
                Intent intent = new Intent(getContext(), MachineTypeSelectActivity.class);
                intent.putExtra("extra.machine.model.id", machine.getInfoId());
                intent.putExtra("extra.machine.device.id", machine.getMachineId());
                intent.putExtra("extra.machine.type", machine.getTypeId());
                startActivity(intent);
            }else if (v.getId() == R.id.item_model) {
                Intent intent = new Intent(getContext(), MachineModelEditActivity.class);
                intent.putExtra("extra.machine.model.id", machine.getInfoId());
                intent.putExtra("extra.machine.model.device.id", machine.getMachineId());
                intent.putExtra("extra.machine.model", machine.getDeviceName());
                startActivity(intent);
            }
        }
    };

    /**
     * Must be called before loadMachine builds its request, since the request copies these values
     * at that moment.
     */
    public void setParams(int machineId, long startTime, long endTime) {
        this.machineId = machineId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the image field is null if the content view was never created.
        if (backgroundImage != null) {
            backgroundImage.release();
        }
    }

}
