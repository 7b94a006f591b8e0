/*
 * Loads device search results page by page for one search tab, reusing the list handling of
 * MachineListAdapter. The keyword set through setKeyword goes into one of two request slots chosen
 * by modelSearch, and loadPage sends it with the inherited time range through HttpTaskManager,
 * feeding the returned devices back into the list.
 */
package com.mireno.game.merchant.machine.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.device.request.GetDeviceListTask;

import machine.data.DeviceListHolder;

import com.mireno.game.merchant.machine.MachineListAdapter;

import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;

import app.model.BaseResponse;

import java.util.ArrayList;

public class MachineSearchAdapter extends MachineListAdapter {

    private boolean modelSearch;
    private String keyword;

    public MachineSearchAdapter(Context context, View mNoDataView, ListView pullableListView, boolean modelSearch) {
        super(context, mNoDataView, pullableListView);
        this.modelSearch = modelSearch;
    }

    @Override
    public void loadPage(final int nextpageindex, final int pageSize, final boolean refresh) {
        GetDeviceListTask task = new GetDeviceListTask(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The generic response is cast to DeviceListHolder and handed to the typed
                // overload below, which stores the devices and posts message 1 to resultHandler
                // with the total count as arg1.
                onSuccess((DeviceListHolder) response);
            }

            public void onSuccess(DeviceListHolder res) {
                MachineSearchAdapter.this.setData2(res.getDevices(), refresh, pageSize);
                MachineSearchAdapter.this.resultHandler.sendMessage(MachineSearchAdapter.this.resultHandler.obtainMessage(1, res.getCount(), 0));
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(MachineSearchAdapter.this.getContext(), message);
            }
        }, getFormName(), startTime, endTime, getFilterKeyword(), nextpageindex, pageSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    protected String getFilterKeyword() {
        // One of getFilterKeyword and getFormName returns the keyword and the other returns null,
        // e.g. with modelSearch false the keyword goes out as the filter and the form name is
        // null.
        if (!modelSearch) {
            return keyword;
        } else {
            return null;
        }
    }

    @Override
    protected String getFormName() {
        if (modelSearch) {
            return keyword;
        } else {
            return null;
        }
    }

    @Override
    public void reload() {
        // With no keyword the list is emptied locally, with refresh true and page size 20, and no
        // request is sent.
        if (TextUtils.isEmpty(keyword)) {
            setData2(new ArrayList(), true, 20);
        } else {
            super.reload();
        }
    }

    public void setKeyword(String q) {
        this.keyword = q;
    }
}
