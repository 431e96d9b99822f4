/*
 * Loads a drawable resource and can recolour it with a tint. The chain runs from getTintedBitmap
 * through getDrawableBitmap, which rasterises the drawable, to tintBitmap, which paints a
 * recoloured copy. getDrawableAsync wraps either the tinted or the plain path in a Single that
 * runs on the io scheduler, so callers must observe the result on whichever thread they need.
 */
package com.welvevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class BitmapUtils {

    public static Single<Drawable> getDrawableAsync(Context context, int id, Integer tintColor) {
        return Single.create((SingleOnSubscribe<Drawable>) e -> {
            // A null tintColor returns the resource's drawable unchanged instead of going through
            // the bitmap path.
            if (tintColor != null) {
                e.onSuccess(createTintedDrawable(context, id, tintColor));
            } else {
                e.onSuccess(androidx.core.content.ContextCompat.getDrawable(context, id));
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Drawable createTintedDrawable(Context context, int id, int tintColor) {
        return new BitmapDrawable(context.getResources(), getTintedBitmap(context, id, tintColor));
    }

    public static Bitmap getTintedBitmap(Context context, int id, int tintColor) {
        return tintBitmap(getDrawableBitmap(context, id), tintColor);
    }

    public static Bitmap getDrawableBitmap(Context context, int id) {
        return drawableToBitmap(androidx.core.content.ContextCompat.getDrawable(context, id));
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, which is why tintBitmap draws into a copy
        // instead of painting over it.
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable)drawable).getBitmap();
        // The bitmap takes the drawable's intrinsic size. A drawable that reports no size (-1)
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // The copy is mutable ARGB_8888, so it can be drawn on whatever the source bitmap's config
        // was.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // SRC_ATOP keeps each pixel's alpha and swaps its colour for the tint, so shapes keep
        // their outline and transparent areas stay clear.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }
}
