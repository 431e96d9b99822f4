package com.welvevio.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils2 {

    /**
     * Decodes a bitmap resource, keeping one pixel in every sampleSize in each direction (1 keeps
     * the full size).
     */
    public static Bitmap decodeResource(Resources res, int resId, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
