/*
 * Gives fragments a LoadingHelper created from the fragment's context on first use and shared by
 * showLoading and hideLoading.
 */
package com.mireno.game.merchant.base;

import android.support.v4.app.Fragment;

import com.cyneno.common.LoadingHelper;

public class BaseMerchantFragment extends Fragment {

    private LoadingHelper loadingDialog;

    public void hideLoading(){
        getLoadingDialog().hideLoading();
    }

    public void showLoading(String text){
        // The fragment must be attached, since getActivity() is dereferenced here.
        if(getActivity().isFinishing()) return;
        getLoadingDialog().showLoading(text);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized LoadingHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        return loadingDialog;
    }
}
