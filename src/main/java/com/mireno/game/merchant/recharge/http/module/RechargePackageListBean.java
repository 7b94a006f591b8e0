/*
 * Response wrapper that holds a list of PackageBean entries along with a separately stored total.
 * Nothing compares the total with packages.size(), so the total can describe more packages than
 * one reply carries.
 */
package com.mireno.game.merchant.recharge.http.module;

import java.util.ArrayList;

import app.model.BaseResponse;

public class RechargePackageListBean extends BaseResponse {
    private ArrayList<PackageBean> packages = new ArrayList<>();
    private int total;

    public ArrayList<PackageBean> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<PackageBean> packages) {
        this.packages = packages;
    }

    public void addPackage(PackageBean packageBean) {
        packages.add(packageBean);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
