/*
 * Configures a photo picker for single or multiple selection and turns the paths it returns into
 * MediaItem objects for a PhotosCallback. The host activity calls open and must pass its
 * onActivityResult arguments to handleResult. handleResult reacts only to request code 10607 with
 * RESULT_OK. Both picker modes share the bar colors, the camera option, disabled cropping, and
 * UCrop options set to JPEG compression at quality 80.
 */
package com.com.mireno.game.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取照片
 */
public class PhotoPicker {
    private Activity activity;
    /**
     * May be null, in which case selected photos are never delivered.
     */
    private PhotosCallback callback;
    /**
     * Hex color strings that open parses with Color.parseColor for the action bar and status bar.
     */
    private final String primaryColor = "#E91E63";
    private final String darkColor = "#D81B60";
    /**
     * Used only as the grid span count in both modes, never as the selection limit, which comes
     * from open's argument.
     */
    private final int maxCount = 3;

    public PhotoPicker(Activity activity, PhotosCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A maxcount above 1 picks multi mode with that limit. Any value of 1 or less, including 0 or
     * negatives, falls to single mode with a limit of 1. For example, open(3) allows three photos
     * and open(0) allows one.
     */
    public void open(int maxcount) {

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat( Bitmap.CompressFormat.JPEG );
        options.setCompressionQuality( 80 );
        if (maxcount > 1) {
            new PickConfig.Builder( activity )
                    .isneedcrop( false )
                    .actionBarcolor( Color.parseColor( primaryColor ) )
                    .statusBarcolor( Color.parseColor( darkColor ) )
                    .isneedcamera( true )
                    .isSqureCrop( false )
                    .setUropOptions( options )
                    .maxPickSize( maxcount )
                    .spanCount( maxCount )
                    .pickMode( PickConfig.MODE_MULTIP_PICK ).build();
        } else {
            new PickConfig.Builder( activity )
                    .isneedcrop( false )
                    .actionBarcolor( Color.parseColor( primaryColor ) )
                    .statusBarcolor( Color.parseColor( darkColor ) )
                    .isneedcamera( true )
                    .isSqureCrop( false )
                    .setUropOptions( options )
                    .maxPickSize( 1 )
                    .spanCount( maxCount )
                    .pickMode( PickConfig.MODE_SINGLE_PICK ).build();
        }

    }

    /**
     * 选取照片
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Stays null unless at least one path arrives.
        List<MediaItem> imgPath = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选图页面的请求码
                case 10607:
                    // The picker's chosen paths come back as a string list under the key "data".
                    ArrayList<String> paths = data.getStringArrayListExtra( "data" );
                    // No callback, a missing list or an empty list all end without notifying
                    // anyone.
                    if (callback != null && paths != null && paths.size() > 0) {
                        imgPath = new ArrayList<MediaItem>();
                        for (String url : paths) {
                            MediaItem item = new MediaItem();
                            item.setPath( url );
                            imgPath.add( item );
                        }
                        // Runs only with a non-empty list, one MediaItem per returned path in the
                        // same order.
                        callback.onPhotosSelected( imgPath );
                    }
                    break;
                // Other request codes are ignored, leaving them to the activity's own handling.
                default:
                    break;
            }
        }

    }
}
