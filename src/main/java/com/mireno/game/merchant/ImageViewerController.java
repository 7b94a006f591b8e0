/*
 * Manages full-screen image viewing for one screen by choosing between a single-image dialog and a
 * multi-image pager dialog. Each dialog is created on first use and then reused. The show methods
 * without Now only prepare a dialog and record it as currentDialog, and showCurrent or
 * showListPage then displays it; the Now variants do both steps. A list of exactly one item goes
 * to the single dialog. release dismisses any showing dialog and drops every reference, including
 * the context, so the controller is not usable afterwards.
 */
package com.mireno.game.merchant;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import media.MediaItem;

/**
 * 一个场景的大图查看由一个ViewerController控制
 */

public class ImageViewerController {

    private Context context;
    private SingleImageDialog singleImageDialog;
    private ImageDetailDialog multiImageDialog;
    /**
     * The dialog most recently prepared. It is null until a show method succeeds and becomes null
     * again after release.
     */
    private Dialog currentDialog;

    public ImageViewerController(Context context) {
        this.context = context;
    }

    public void showSingle(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        ensureSingleDialog();
        singleImageDialog.setImage(mediaItem);
        // Only recorded here; nothing appears on screen until showCurrent or showListPage runs.
        currentDialog = singleImageDialog;
    }

    public void showSingleUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        showSingle(new MediaItem(imageUrl));
    }

    public void showSingleNow(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        showSingle(mediaItem);
        showCurrent();
    }

    public void showSingleUrlNow(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        showSingleNow(new MediaItem(imageUrl));
    }

    public void showList(List<MediaItem> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        // A single item uses the simpler single-image dialog, so showListPage then ignores the
        // page number.
        if (images.size() == 1) {
            showSingle(images.get(0));
        }else{
            ensureMultiDialog();
            multiImageDialog.showImages(images);
            currentDialog = multiImageDialog;
        }
    }

    public void showListNow(List<MediaItem> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        showList(images);
        showCurrent();
    }

    public void showCurrent() {
        // Expects a show method to have set currentDialog first, and only calls show when the
        // dialog is not already visible.
        if (!currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    public void showListPage(int page) {
        if (currentDialog == null) {
            return;
        }
        // For the pager dialog the page is applied only when the dialog is not visible, so an open
        // gallery is not moved. The single dialog has no pages and is simply shown.
        if (currentDialog == multiImageDialog) {
            if (!multiImageDialog.isShowing()) {
                multiImageDialog.showPage(page);
            }
        }else if(currentDialog == singleImageDialog){
            if(!singleImageDialog.isShowing()){
                singleImageDialog.show();
            }
        }
    }
    
    /**
     * Example: a three-item list with page 2 opens the pager on its third image. An empty or null
     * list leaves currentDialog unchanged, so a previously prepared dialog is shown instead.
     */
    public void showListAt(List<MediaItem> images ,int page) {
        showList(images);
        showListPage(page);
    }

    private void ensureSingleDialog() {
        if (singleImageDialog == null) {
            singleImageDialog = new SingleImageDialog(context);
        }
    }

    private void ensureMultiDialog() {
        if (multiImageDialog == null) {
            multiImageDialog = new ImageDetailDialog(context);
        }
    }

    /**
     * A showing dialog is dismissed before its reference is dropped so that it does not stay on
     * screen.
     */
    public void release() {
        if(singleImageDialog != null){
            if(singleImageDialog.isShowing()){
                singleImageDialog.dismiss();
            }
            singleImageDialog  = null;
        }
        if(multiImageDialog != null){
            if(multiImageDialog.isShowing()){
                multiImageDialog.dismiss();
            }
            multiImageDialog = null;
        }
        currentDialog = null;
        context = null;
    }
}
