/*
 * Writes a downscaled JPEG copy of an image next to the source file and returns the copy's path.
 * decodeBitmap first reads only the image bounds and derives a sample size that brings the image
 * near 480 by 800. It then decodes the reduced bitmap, which compressImage saves under the source
 * path plus a fixed suffix.
 */
package com.cyneno.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private static final String COMPRESSED_SUFFIX = ".compress";

    public static final String compressImage(String srcImgPath) {
        if (StringUtil.isBlank(srcImgPath)) {
            return srcImgPath;
        }

        // A path that already carries the suffix is treated as compressed and returned as it is,
        // which keeps repeated calls from nesting copies.
        if (srcImgPath.endsWith(COMPRESSED_SUFFIX)) {
            return srcImgPath;
        }

        Bitmap bitmap = decodeBitmap(srcImgPath);
        if (bitmap == null) {
            return null;
        }

        String saveImgSrc = new File(srcImgPath).getAbsolutePath() + COMPRESSED_SUFFIX;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(saveImgSrc);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the copy cannot be created, the original path is returned so callers still get a
            // usable image; a failed decode above returns null instead.
            return srcImgPath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveImgSrc;
    }

    public static final Bitmap decodeBitmap(String srcImgPath) {
        if (StringUtil.isBlank(srcImgPath)) {
            return null;
        }
        File file = new File(srcImgPath);
        if (file.exists() && !file.isDirectory()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call allocates no bitmap and only fills outWidth
            // and outHeight for the sample size.
            BitmapFactory.decodeFile(srcImgPath, options);
            options.inSampleSize = calculateSampleSize(options, 480, 800);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(srcImgPath, options);
        } else {
            return null;
        }
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // Example: a 1080 by 1920 image gives ratios 2.25 and 2.4; the larger is taken and rounded
        // to 2, halving each side. Images already within 480 by 800 keep size 1.
        if (height > reqHeight || width > reqWidth) {
            final float heightRatio = (float) height / (float) reqHeight;
            final float widthRatio = (float) width / (float) reqWidth;
            float targetRatio = 0;
            targetRatio = heightRatio > widthRatio ? heightRatio : widthRatio;
            sampleSize = Math.round(targetRatio);
        }
        return sampleSize;
    }
}
