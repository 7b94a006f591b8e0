/*
 * Encodes text into a QR code bitmap of the given pixel size through CodeCreator. It returns null
 * for blank content, or when encoding throws WriterException.
 */
package com.cyneno.zxing;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.cyneno.common.StringUtil;

import com.karics.library.zxing.encode.CodeCreator;

public class QrCodeGenerator
{

    public static final Bitmap createQrCode(String content, int width, int height)
    {
        if (StringUtil.isBlank(content))
            return null;

        Bitmap bmp = null;
        try
        {
            bmp = CodeCreator.createQRCode(content, width, height);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return bmp;
    }
}
