/*
 * Paged response for a device list. It carries the list itself, an id, name and style name, and
 * the paging values pageNo, pageSize, total and count. Each value is just stored. Nothing here
 * checks that the list size agrees with pageSize, total or count, or that the page values are
 * positive.
 */
package com.mireno.game.merchant.recharge.http.module;

import java.util.ArrayList;

import app.model.BaseResponse;

public class RechargeDeviceListBean extends BaseResponse {
    /**
     * The field is named items, but callers reach it only through getDevices, setDevices and
     * addDevice.
     */
    private ArrayList<RechargeDeviceListItemBean> items = new ArrayList<>();
    private int id;
    private String name;
    private String styleName;
    private int pageNo;
    private int pageSize;
    private int total;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<RechargeDeviceListItemBean> getDevices() {
        return items;
    }

    /**
     * Setting null here makes a later addDevice throw NullPointerException, because addDevice
     * appends to this reference directly.
     */
    public void setDevices(ArrayList<RechargeDeviceListItemBean> items) {
        this.items = items;
    }

    public void addDevice(RechargeDeviceListItemBean bean) {
        items.add(bean);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
