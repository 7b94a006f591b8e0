/*
 * Shows one device's settings before it is added: its number, type, model or name, recharge
 * package and minimum coin count. onCreate fills the form from the entity passed in the intent,
 * then looks the number up on the server. The server's entity replaces the current one and refills
 * the form through uiHandler. The type, model and package rows open picker screens, and
 * onActivityResult writes their results into the same devEquInfo entity and its label.
 * submitDevice checks the form, copies the inputs into devEquInfo and sends it; on success it
 * posts bus event 6 and closes.
 */
package com.mireno.game.merchant.machine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.request.AddDeviceEquTask;
import app.device.request.GetDeviceInfoByNoTask;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ParseResult;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineModelSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineRechargeSelectActivity;
import com.mireno.game.merchant.machine.detail.typeSelect.MachineTypeSelectActivity;
import com.mireno.game.merchant.machine.entity.DevEquInfoEntity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import bus.BusEvent;
import bus.EventBus;
import callback.ResponseCallback;
import app.model.BaseResponse;
import machine.data.DevEquInfoHolder;

/**
 * 选择新增页面
 * 
 */
public class DeviceDetailsActivity extends BaseMerchantActivity
{
    private static final String TAG = "DeviceDetailsActivity";
    /**
     * Intent key for the device id passed to the package picker.
     */
    public static String EXTRA_DEVICE_ID = "device.id";
    /**
     * Intent key for the serialized DevEquInfoEntity this screen starts from; MachineAddActivity
     * fills in only the device number.
     */
    public static final String EXTRA_MACHINE_BUNDLE = "extra.machine.bundle";
    public static final String EXTRA_MODEL_ID = "extra.machine.model.id";
    public static final String EXTRA_MACHINE_TYPE = "extra.machine.type";
    /**
     * Each picker gets its request code under this key as well as through startActivityForResult.
     */
    public static final String PAGE_RESULT_CODE = "page.result.code";
    private BackBarView backBar;
    private TextView cancelButton; // 取消按钮
    private TextView deviceNoView; // 设备编号
    private TextView okButton;
    private TextView deviceTypeView; // 设备类型
    private RelativeLayout typeLayout; // 设备类型布局
    private RelativeLayout modelLayout; // 设备型号布局
    private EditText deviceNameInput; // 设备名称
    private EditText minCoinInput; // 最小投币数
    private TextView modelView;
    private RelativeLayout nameLayout;// 设备名称
    private ImageView typeArrow;// 设备类型箭头
    private RelativeLayout mealLayout;
    private TextView mealView;
    /**
     * The MSG_ values are uiHandler message codes and the REQUEST_ values are picker request
     * codes; they are separate number spaces, and only the REQUEST_ values are matched in
     * onActivityResult.
     */
    private final int MSG_DEVICE_INFO = 6;// 设备信息
    private final int REQUEST_TYPE = 1;// 设备类型请求
    private final int REQUEST_MEAL = 3;// 设备套餐请求
    private final int REQUEST_MODEL = 2;// 设备型号请求
    private final int MSG_ADD_SUCCESS = 7;// 添加成功
    private final int MSG_ADD_WATCHER = 8;// 添加监听
    /**
     * The working copy of the device being added. fillDevEquInfo replaces it with the server's
     * entity, and both the pickers and submitDevice write into it.
     */
    private DevEquInfoEntity devEquInfo;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DEVICE_INFO:
                // 加载已有设备
                fillDevEquInfo((DevEquInfoEntity)msg.obj);
                break;
            case MSG_ADD_SUCCESS:
                showToast(getString(R.string.string_device_add_succee));
                // Bus event 6 also makes MachineAddActivity finish, so after a successful add both
                // screens leave the stack.
                EventBus.getInstance().post(new BusEvent(6));// 刷新设备信息
                onBackPressed();
                break;
            case MSG_ADD_WATCHER:
                addCoinWatcher();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Called once, from the delayed MSG_ADD_WATCHER message. By then the first fillDevEquInfo in
     * onCreate has already set the coin text, so that setText does not run the watcher.
     */
    private void addCoinWatcher() {
        minCoinInput.addTextChangedListener(coinWatcher);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_btn:
            case R.id.btn_setting_cancel: // 取消
                onBackPressed();
                break;
            case R.id.btn_setting_ok:// 创建或者修改
                submitDevice();
                break;
            case R.id.rl_device_model:// 型号
                // The model picker opens only when typeId is above zero. typeId is set either by
                // the type picker or by a locked entity from the server; otherwise a toast asks
                // for a type first.
                if (devEquInfo.getTypeId() <= 0)
                {
                    ToastUtil.show(DeviceDetailsActivity.this, getString(R.string.string_device_add_model_toast));
                    return;
                } else
                {
                    Intent intent = new Intent(DeviceDetailsActivity.this, MachineModelSelectActivity.class);
                    intent.putExtra(EXTRA_MACHINE_TYPE, devEquInfo.getTypeId());
                    intent.putExtra(EXTRA_MODEL_ID, devEquInfo.getInfoId());
                    intent.putExtra(PAGE_RESULT_CODE, REQUEST_MODEL);
                    startActivityForResult(intent, REQUEST_MODEL);
                }
                break;
            case R.id.rl_device_type:// 设备类型
                // With a nonzero lock the click does nothing; fillDevEquInfo also disables this
                // row in that case.
                if (devEquInfo.getDevTypeLock() == 0)
                {// 未加锁之前为0，加锁之后为1 不能修改
                    Intent intent = new Intent(DeviceDetailsActivity.this, MachineTypeSelectActivity.class);
                    intent.putExtra(EXTRA_MACHINE_TYPE, devEquInfo.getTypeId());
                    intent.putExtra(EXTRA_MODEL_ID, devEquInfo.getInfoId());
                    intent.putExtra("extra.machine.device.id", devEquInfo.getDeviceId());
                    intent.putExtra(PAGE_RESULT_CODE, REQUEST_TYPE);
                    startActivityForResult(intent, REQUEST_TYPE);
                }
                break;
            case R.id.rl_device_meal:// 套餐选择
                // The package picker needs only the device id and has no precondition on type or
                // model.
                Intent intent = new Intent(DeviceDetailsActivity.this, MachineRechargeSelectActivity.class);
                intent.putExtra(EXTRA_DEVICE_ID, devEquInfo.getDeviceId());
                intent.putExtra(PAGE_RESULT_CODE, REQUEST_MEAL);
                startActivityForResult(intent, REQUEST_MEAL);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        cancelButton = (TextView) findViewById(R.id.btn_setting_cancel);
        deviceNoView = (TextView) findViewById(R.id.tv_device_no);
        okButton = (TextView) findViewById(R.id.btn_setting_ok);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_device_type);
        modelLayout = (RelativeLayout) findViewById(R.id.rl_device_model);
        deviceNameInput = (EditText) findViewById(R.id.et_device_name);
        minCoinInput = (EditText) findViewById(R.id.et_mini_coin_number);
        modelView = (TextView) findViewById(R.id.tv_device_model);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_device_name);
        typeArrow = (ImageView) findViewById(R.id.iv_device_type);
        mealLayout = (RelativeLayout) findViewById(R.id.rl_device_meal);
        mealView = (TextView) findViewById(R.id.tv_device_meal);
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        modelLayout.setOnClickListener(clickListener);
        mealLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        typeLayout.setOnClickListener(clickListener);
        // The entity must be present, because fillDevEquInfo and loadDeviceInfo both read it right
        // away.
        devEquInfo = (DevEquInfoEntity)getIntent().getSerializableExtra(EXTRA_MACHINE_BUNDLE);// 已有参数
        fillDevEquInfo(devEquInfo);
        // Runs after the first fill, so the form shows the passed-in number while the server
        // lookup is in flight.
        loadDeviceInfo();
        // Delaying the watcher keeps the first fill's setText from triggering the zero warning or
        // trimming a leading zero.
        uiHandler.sendEmptyMessageDelayed(MSG_ADD_WATCHER, 1000);// 监听延迟加载
    }

    private void loadDeviceInfo() {
        // With a blank device number no request is made, and the form keeps the passed-in values.
        if (!StringUtil.isBlank(devEquInfo.getDevice_no())) {
            showLoading("");
            GetDeviceInfoByNoTask task = new GetDeviceInfoByNoTask(
                    new ResponseCallback<DevEquInfoHolder>(this, loadingDialog) {
                        @Override
                        public void onSuccess(DevEquInfoHolder response) {
                            handleDevEquInfo(response);
                        }

                        public void handleDevEquInfo(DevEquInfoHolder response) {
                            // A missing entity or a deviceId of 0 means the number matched no
                            // device; the screen then shows a toast and closes.
                            if (response.getDevEquInfo() != null && response.getDevEquInfo().getDeviceId() != 0) {
                                // For an unlocked type, clearing typeId forces a new type choice
                                // before the model row works. fillDevEquInfo also blanks the type
                                // label in that case.
                                if (response.getDevEquInfo().getDevTypeLock() == 0)// 型号不锁定，填充值为空。
                                    response.getDevEquInfo().setTypeId(0);
                                // The entity goes through uiHandler, so fillDevEquInfo runs on the
                                // handler's looper.
                                Message msg = Message.obtain();
                                msg.what = MSG_DEVICE_INFO;
                                msg.obj = response.getDevEquInfo();
                                uiHandler.sendMessage(msg);
                            } else {
                                showToast("请输入正确的设备编号哦！");
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            showToast(message);
                            onBackPressed();
                        }
                    }, devEquInfo.getDevice_no());
            HttpTaskManager.getInstance().submitTask(task);
        }
    }

    /**
     * When response is not null it becomes the new entity, but it takes the device number from the
     * current entity. This way the number typed on the add screen survives the swap. The method
     * then sets every label and row visibility from the entity; with null it only redraws the
     * current entity.
     */
    private void fillDevEquInfo(DevEquInfoEntity response) {
        String devNo = devEquInfo.getDevice_no();
        if (response != null) {
            devEquInfo = response;
            devEquInfo.setDevice_no(devNo);
        }
        deviceNoView.setText(NullSafeUtil.orEmpty(devEquInfo.getDevice_no()));
        minCoinInput.setText(NullSafeUtil.intToStringOrZero(devEquInfo.getLeastCoins()));
        // 锁型号之前为0 锁了为1
        if (devEquInfo.getDevTypeLock() == 0) {
            typeArrow.setVisibility(View.VISIBLE);
            typeLayout.setEnabled(true);
        } else {
            typeArrow.setVisibility(View.GONE);
            typeLayout.setEnabled(false);
        }
        // 免费设备 0收费设备
        if (devEquInfo.getIsFree() == 0) {
            modelLayout.setVisibility(View.VISIBLE);
        } else {
            modelLayout.setVisibility(View.GONE);
        }
        if (devEquInfo.getIsFree() == 0) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
        }
        String deviceName;
        // An unlocked type shows an empty label. submitDevice treats an empty label as no type
        // chosen, so the user must go through the type picker.
        if (devEquInfo.getDevTypeLock() == 0) {
            deviceName = "";
        } else {
            deviceName = devEquInfo.getDeviceTypename();
        }
        deviceTypeView.setText(NullSafeUtil.orEmpty(deviceName));
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: number, type label,
     * model when isFree is 0, name when isFree is 1, package label, then coin count. Type, model
     * and package are judged by their labels, which only fillDevEquInfo and onActivityResult set.
     */
    private void submitDevice() {
        if (devEquInfo != null) {
            if (StringUtil.isBlank(deviceNoView.getText().toString().trim())) {
                showToast("设备编号不能为空！");
                return;
            }
            if (StringUtil.isBlank(deviceTypeView.getText().toString().trim())) {
                showToast("请选择设备类型！");
                return;
            }
            if ((devEquInfo.getIsFree() == 0) && (StringUtil.isBlank(modelView.getText().toString().trim()))) {
                showToast("请选择设备型号！");
                return;
            }
            if ((devEquInfo.getIsFree() == 1) && (StringUtil.isBlank(deviceNameInput.getText().toString().trim()))) {
                showToast("请输入设备名称！");
                return;
            }
            if (StringUtil.isBlank(mealView.getText().toString().trim())) {
                showToast("请选择一个套餐！");
                return;
            }
            // Blank text, values below 1 and values beyond int range, for example "99999999999",
            // are rejected with a toast.
            ParseResult minCoin = AppUtils.parseIntInput(minCoinInput.getText().toString().trim());
            if (minCoin.status != 0 || minCoin.value < 1) {
                showToast("最小投币数不能小于1！");
                return;
            }
            // Inputs are copied into devEquInfo only after every check passes, so a rejected
            // submit leaves the entity as it was.
            if (!StringUtil.isBlank(deviceNoView.getText().toString().trim())) {
                devEquInfo.setDevice_no(deviceNoView.getText().toString());
            }
            if (!StringUtil.isBlank(deviceNameInput.getText().toString().trim())) {
                devEquInfo.setDevName(deviceNameInput.getText().toString());
            }
            if (!StringUtil.isBlank(minCoinInput.getText().toString().trim())) {
                devEquInfo.setLeastCoins(Integer.parseInt(minCoinInput.getText().toString()));
            }
            showLoading("");
            AddDeviceEquTask task = new AddDeviceEquTask(new ResponseCallback<BaseResponse>(this, loadingDialog) {
                @Override
                public void onSuccess(BaseResponse response) {
                    // A response code other than 0 leaves the screen open with no message.
                    if (response.getCode() == 0) {// 正常跳转
                        Message msg = Message.obtain();
                        msg.what = MSG_ADD_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // On error the message is shown and the form stays open with its values.
                    showToast(message);
                }
            }, devEquInfo);
            HttpTaskManager.getInstance().submitTask(task);// 新增对应的参数信息
        }
    }

    /**
     * Attached to the coin field by addCoinWatcher; it warns about values below 1 and strips
     * leading zeros.
     */
    private TextWatcher coinWatcher = new TextWatcher() {

        // Only warns when the field parses to less than 1. Blank text and text that does not
        // parse as an int are skipped.
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            int minCoin = 0;
            if (!StringUtil.isBlank(minCoinInput.getText().toString().trim())) {
                try {
                    minCoin = Integer.parseInt(minCoinInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
            }
            if (!StringUtil.isBlank(minCoinInput.getText().toString().trim())) {
                if (minCoin < 1) {
                    showToast("最小投币数不能为0哦！");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // A delete inside afterTextChanged runs the watcher again, so leading zeros go one per
            // pass. For example, "007" becomes "07" and then "7", and a lone "0" becomes empty.
            if (arg0.toString().startsWith("0")) {
                arg0.delete(0, 1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String deviceName;
        int id;
        // data is null when the picker returns without setting a result, such as after Back, and
        // the method then returns without changing anything.
        if (data == null) {
            return;
        }
        // Each picker returns a name and an id under its own keys. The entity and label change
        // only when the name is not blank, so an id is never stored without its name.
        Bundle bundle = data.getExtras();
        switch (requestCode) {
        case REQUEST_MODEL:
            deviceName = bundle.getString("device_mode_name");
            id = bundle.getInt("device_info_id");
            if (!StringUtil.isBlank(deviceName)) {
                devEquInfo.setInfoId(id);
                devEquInfo.setModelName(deviceName);
                modelView.setText(NullSafeUtil.orEmpty(devEquInfo.getModelName()));
            }
            break;
        case REQUEST_TYPE:
            deviceName = bundle.getString("device_type_name");
            id = bundle.getInt("device_type_id");
            if (!StringUtil.isBlank(deviceName)) {
                devEquInfo.setTypeId(id);
                devEquInfo.setDeviceTypename(deviceName);
                deviceTypeView.setText(NullSafeUtil.orEmpty(devEquInfo.getDeviceTypename()));
            }
            break;
        case REQUEST_MEAL:
            deviceName = bundle.getString("device_meal_name");
            id = bundle.getInt("device_meal_id");
            if (!StringUtil.isBlank(deviceName)) {
                devEquInfo.setRechargeName(deviceName);
                devEquInfo.setRechargeId(id);
                mealView.setText(NullSafeUtil.orEmpty(devEquInfo.getRechargeName()));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, cancel and every other close path simply finish this screen.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
