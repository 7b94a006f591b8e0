/*
 * Receives the MediaItem list that PhotoPicker builds after a successful pick.
 */
package com.com.mireno.game.merchant;

import media.MediaItem;

import java.util.List;

public interface PhotosCallback {

	public void onPhotosSelected(List<MediaItem> photos);
}
