/*
 * Shows and edits one machine's least-coins value (poolValue) and its consume type. loadSurprise
 * fetches the settings for selectType and stores them in fields, then posts stateOne so the
 * handler fills the pool label, the radio group and the note. The edit button switches between a
 * read-only label and an input, and saveMinValue sends the input back to the server. Radio changes
 * go through onCostTypeChanged to saveCostType. Request callbacks only write fields and post
 * messages, and the handler makes the view updates; setSelectType must be called before loadData,
 * because every request is built with selectType.
 */
package com.mireno.game.merchant.machine.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.device.request.GetLeastCoinsTask;
import app.device.request.UpdateConsumeTypeTask;
import app.device.request.UpdateLeastCoinsTask;

import machine.data.RechargeConfigHolder;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineRechargeSelectActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class MachineSurpriseFragment extends BaseMerchineTabFragment {

    private EditText minInput;
    private TextView poolText;
    private FrameLayout inputPoolLayout;
    private Button editButton;
    private RadioGroup tabGroup;
    private LinearLayout rechargeLayout;
    private TextView subNote;
    /**
     * Consume type: 0 checks btn_coin and 1 checks btn_auto. saveCostType overwrites it before its
     * request goes out.
     */
    private int costType;
    private int coinCount;
    private String noteText;
    /**
     * Message codes: stateOne follows a load, stateTwo a saved least-coins value and stateThree a
     * saved consume type.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;

    /**
     * Passed to every request and to the recharge picker; it stays 0 unless setSelectType is
     * called.
     */
    private int selectType = 0;
    /**
     * The last value that was loaded or saved successfully. It changes only in the success
     * callbacks of loadSurprise and saveMinValue, and setEditMode and showPoolValue draw it.
     */
    private int poolValue = 0;
    /**
     * View updates from the request callbacks run here, on the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case stateOne: {
                    showPoolValue(poolValue);
                    // costType already holds the loaded value, so the onCostTypeChanged call fired
                    // by check reaches saveCostType with an equal type and returns without a
                    // request. Example: loaded 1 → check btn_auto → saveCostType(1) → return. Any
                    // other costType leaves the radios as they are.
                    if (costType == 0) {
                        tabGroup.check(R.id.btn_coin);
                    } else if (costType == 1) {
                        tabGroup.check(R.id.btn_auto);
                    }
                    subNote.setText(noteText);
                    break;
                }
                case stateTwo: {
                    ToastUtil.showToastRes(getContext(), R.string.game_machine_detail_surprise_save_success);
                    // Edit mode closes only after the server accepts the value, so a failed save
                    // leaves the input open for another try.
                    setEditMode(false);
                    break;
                }

                case stateThree: {
                    ToastUtil.showToastRes(getContext(), R.string.game_machine_detail_surprise_save_success);
                    break;
                }
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_machine_surprise, container,
                false);

        minInput = (EditText) rootView.findViewById(R.id.min_input);
        poolText = (TextView) rootView.findViewById(R.id.show_pool);

        inputPoolLayout = (FrameLayout) rootView.findViewById(R.id.input_pool);
        editButton = (Button) rootView.findViewById(R.id.btn_edit);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_recharge);
        subNote = (TextView) rootView.findViewById(R.id.sub_note);
        NoteViewHolder costTypeNoteView = new NoteViewHolder(rootView.findViewById(R.id.title_cost_type));
        costTypeNoteView.setNote(getString(R.string.game_machine_surprise_title_cost));

        NoteViewHolder coinSetNoteView = new NoteViewHolder(rootView.findViewById(R.id.title_coin_set));
        coinSetNoteView.setNote(getString(R.string.game_machine_surprise_title_coin));

        editButton.setOnClickListener(clickListener);
        rechargeLayout.setOnClickListener(clickListener);

        // Fires for user taps and also for the check calls in the handler.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                onCostTypeChanged(radioGroup.getCheckedRadioButtonId());
            }
        });

        // Starts in display mode while poolValue is still 0, so the label shows 0 until stateOne
        // arrives.
        setEditMode(false);

        return rootView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit: {
                    // The visibility of the input layout serves as the mode flag: GONE means
                    // display mode, so the first tap opens editing and the next tap saves.
                    if (inputPoolLayout.getVisibility() == View.GONE) {
                        setEditMode(true);
                    } else {
                        saveMinValue();
                    }
                    break;
                }
                case R.id.ll_select_recharge: {
                    openRechargeSelect();
                    break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the checked radio id to the consume type sent to the server; any other id sends
     * nothing.
     */
    private void onCostTypeChanged(int checkedId) {
        final int typeAuto = 1;
        final int typeCoin = 0;

        switch (checkedId) {
            case R.id.btn_auto: {
                saveCostType(typeAuto);
                break;
            }
            case R.id.btn_coin: {
                saveCostType(typeCoin);
                break;
            }
        }

    }

    @Override
    protected void loadData() {
        loadSurprise();

    }

    /**
     * 加载保底数据
     */
    private void loadSurprise() {
        showLoading("");

        // The response is cast to RechargeConfigHolder with no check, so this task must deliver
        // that type.
        GetLeastCoinsTask task = new GetLeastCoinsTask(new ResponseCallback(getContext(), getLoadingDialog()) {

            @Override
            public void onSuccess(BaseResponse response) {
                RechargeConfigHolder config = (RechargeConfigHolder) response;
                applyConfig(config);
            }

            // Copies the config into fields and leaves the drawing to the handler through
            // stateOne. poolId comes from getPayType and coinCount from getRechargeConfigId.
            public void applyConfig(RechargeConfigHolder config) {
                poolValue = config.getLeastCoins();
                costType = config.getConsumeType();
                poolId = config.getPayType();
                coinCount = config.getRechargeConfigId();
                noteText = config.getName();

                handler.sendEmptyMessage(stateOne);
            }

            // On failure the fields keep their earlier values and the views are not redrawn.
            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(getContext(), errorMsg);
            }
        }, selectType);

        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * 打开保底选择
     */
    private void openRechargeSelect() {
        // Started with plain startActivity, so this fragment gets no result back; selectType is
        // sent under the picker's deviceIdKey.
        Intent rechargeIntent = new Intent(getContext(), MachineRechargeSelectActivity.class);
        rechargeIntent.putExtra(MachineRechargeSelectActivity.deviceIdKey, selectType);
        getContext().startActivity(rechargeIntent);
    }

    /**
     * -1 until a load succeeds, then the pay type from the loaded config.
     */
    private int poolId = -1;

    public int getPoolId() {
        return poolId;
    }

    private void saveCostType(final int type) {
        // Skips the request when the type is unchanged, which also absorbs the check calls made
        // while loaded data is shown.
        if (type == costType) {
            return;
        }

        // Set before the request, so if the request fails, costType and the checked radio still
        // show the new type.
        costType = type;

        showLoading("");

        final int finalType = costType;

        UpdateConsumeTypeTask task = new UpdateConsumeTypeTask(new ResponseCallback(getContext(), getLoadingDialog()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(stateThree);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(getContext(), errorMsg);
            }
        }, selectType, finalType);

        HttpTaskManager.getInstance().submitTask(task);

    }

    private void saveMinValue() {
        // Trimmed before the checks, so "  75 " is validated and sent as 75.
        String minValueStr = minInput.getText().toString().trim();
        if (TextUtils.isEmpty(minValueStr)) {
            ToastUtil.showToastRes(getContext(), R.string.game_machine_detail_surprise_error_min);
            return;
        }

        // Empty and non-numeric input are rejected with separate messages. Digits beyond the int
        // range are rejected with the non-numeric message.
        if (!ToastUtil.isNumeric(minValueStr)) {
            ToastUtil.showToastRes(getContext(), R.string.game_machine_detail_surprise_error_min_number);
            return;
        }

        final int minValue;
        try {
            minValue = Integer.valueOf(minValueStr);
        } catch (NumberFormatException e) {
            ToastUtil.showToastRes(getContext(), R.string.game_machine_detail_surprise_error_min_number);
            return;
        }
        showLoading("");
        UpdateLeastCoinsTask task = new UpdateLeastCoinsTask(new ResponseCallback(getContext(), getLoadingDialog()) {
            @Override
            public void onSuccess(BaseResponse response) {
                // poolValue changes only after the server answers; stateTwo then redraws the label
                // from it.
                poolValue = minValue;
                handler.sendEmptyMessage(stateTwo);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(getContext(), errorMsg);
            }
        }, selectType, minValue);
        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * Only stored; requests already sent keep the value they were built with.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * 设置编辑模式
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            inputPoolLayout.setVisibility(View.VISIBLE);
            poolText.setVisibility(View.GONE);
            // Prefills the current value and selects all of it after the keyboard opens, so typing
            // replaces the old number.
            minInput.setText(String.valueOf(poolValue));
            editButton.setText(getContext().getString(R.string.game_my_user_edit_commit));
            ToastUtil.showKeyboard(getContext(), minInput);
            minInput.selectAll();
        } else {
            // Redraws the label before it is shown, so after a save it reflects the new poolValue.
            showPoolValue(poolValue);
            inputPoolLayout.setVisibility(View.GONE);
            poolText.setVisibility(View.VISIBLE);
            editButton.setText(getContext().getString(R.string.game_edit));
        }
    }

    /**
     * 展示保底金额
     */
    private void showPoolValue(int value) {
        // Formats value into the resource string, then gives its last three characters the size
        // from ToastUtil.toPx(14) and the color game_808fa3. The formatted text must be at least
        // three characters long. Example: a 10-character string gets both spans on indices 7 to
        // 10.
        String poolTitleStr = getContext().getString(R.string.game_machine_detail_surprise_value, value);
        SpannableString string = new SpannableString(poolTitleStr);
        string.setSpan(new AbsoluteSizeSpan(ToastUtil.toPx(getContext(), 14.0F)), string.length() - 3, string.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.game_808fa3)), string
                .length() - 3, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        poolText.setText(string);
    }
}
