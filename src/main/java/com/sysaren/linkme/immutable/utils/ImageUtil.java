/*
 * Decodes a whole encoded image byte array into a Bitmap through BitmapFactory.
 */
package com.sysaren.linkme.immutable.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    public static Bitmap byteToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
