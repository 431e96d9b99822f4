/*
 * Static helpers for Android screens: opening other apps, checking activity and device state,
 * recolouring bitmaps and drawables, converting HTML, and loading images with Picasso from URLs
 * that arrive on an RxJava Flowable. The image loaders observe each emitted URL on the main thread
 * and start a new Picasso request for it. The caller owns the returned Disposable and must dispose
 * it to stop further loads. getImageWithCircleBlackground builds the shared placeholder, and
 * changeBitmapColor backs every tinting helper.
 */
package com.welvevio.yonomilib.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class WelvevioUtilities {

    /**
     * Limits the varargs colorType of getColorPalette to the listed constants, checked by lint
     * only, since SOURCE retention keeps the annotation out of the compiled class.
     */
    @IntDef({VIBRANT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface COLOR_TYPE {}
    public static final int VIBRANT = 1;

    // Picasso holds targets weakly, so each pending load's target is kept here until it ends.
    private static final Set<Target> pendingTargets = new HashSet<>();

    // region Public Members

    public static void openApp(Activity activity, String link) {
        // Any failure, such as no installed activity handling the parsed URI, ends in the toast
        // below instead of propagating to the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Couldn't open app", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void openApp(Activity activity, Device device) {
        // Device types without an Android app id are rejected before any package lookup is tried.
        if (!device.getDeviceType().hasAndroidAppId()) {
            Toast.makeText(activity, "Couldn't open app", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Any exception while resolving or starting the package's launch intent is caught
            // below and shown as a toast.
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(device.getDeviceType().getAndroidAppId()));
        } catch (Exception e) {
            Toast.makeText(activity, "No matching app found in your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A null activity counts as destroyed, so callers can skip UI work with one check; on older
     * SDKs only isFinishing is consulted.
     */
    public static boolean isActivityDestroy(Activity activity) {
        if (activity == null) return true;
        return (Build.VERSION.SDK_INT >= 18 && activity.isDestroyed()) || activity.isFinishing();
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        // The window token of the given view decides which window's keyboard is hidden; flags 0
        // requests no special hide behaviour.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setRefreshColors(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.welvevio_white, R.color.welvevio_orange, R.color.welvevio_blue);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.welvevio_yellow);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size bits and compares them as numbers, so LARGE (3) and XLARGE (4)
        // give true while SMALL (1) and NORMAL (2) give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Bitmap changeBitmapColor(Bitmap orignBitmap, int color) {
        // Works on a mutable ARGB_8888 copy, so the input bitmap is never altered.
        Bitmap convertedBitmap = orignBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha but replaces its colour, turning the image into a solid
        // silhouette of the given colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        Canvas canvas = new Canvas(convertedBitmap);
        // Draws the copy onto its own canvas through the filter, so every visible pixel is
        // recoloured in place.
        canvas.drawBitmap(convertedBitmap, 0, 0, paint);
        return convertedBitmap;
    }

    // region Drawable
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // Returns the drawable's own backing bitmap, not a copy; changeBitmapColor copies it
        // before drawing, so tinting leaves it intact.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        // Renders at the intrinsic size, so the drawable needs a positive intrinsic width and
        // height, because createBitmap rejects zero or negative sizes.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Bitmap getBitmap(Context context, @DrawableRes int drawableResource) {
        return convertDrawableToBitmap(ContextCompat.getDrawable(context, drawableResource));
    }

    public static Bitmap getColorBitmap(Context context, @DrawableRes int drawableResource, @ColorInt int color) {
        return changeBitmapColor(getBitmap(context, drawableResource), color);
    }
    // endregion

    // region Html Text
    public static Spanned getHtmlText(String text) {
        // From API 24 the LEGACY mode gives the same parsing as the one-argument call used on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(text);
    }

    public static String getHtmlText(Spanned text) {
        // From API 24 each line becomes its own paragraph element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        else
            return Html.toHtml(text);
    }
    // endregion

    // region Load Image
    public static Disposable loadImg(Flowable<String> url, ImageView imageView, boolean showPlaceholder) {
        // Picasso's into(ImageView) must run on the main thread, hence observeOn; each new URL
        // starts a fresh request for the same view.
        return url.observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageUrl -> {
                    BitmapDrawable bitmapDrawable = null;
                    // A null placeholder means Picasso shows no placeholder while loading.
                    if (showPlaceholder) bitmapDrawable = getImageWithCircleBlackground(imageView.getContext());

                    Picasso.get().load(imageUrl)
                            .placeholder(bitmapDrawable)
                            .error(R.drawable.ic_question_mark)
                            .into(imageView);

                    imageView.setVisibility(View.VISIBLE);
                }, throwable -> {
                    // Only an error from the URL stream itself reaches here; a failed download
                    // uses the error drawable set above instead.
                    imageView.setImageResource(R.drawable.ic_question_mark);
                });
    }

    public static Disposable loadSquircleImg(Flowable<String> url, ImageView imageView, boolean showPlaceholder) {
        return url.observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageUrl -> {
                    BitmapDrawable bitmapDrawable = null;
                    if (showPlaceholder) bitmapDrawable = getImageWithCircleBlackground(imageView.getContext());

                    RequestCreator requestCreator = Picasso.get().load(imageUrl);
                    // The mask transformation is applied to the downloaded bitmap before it is
                    // shown.
                    requestCreator.transform(new PicassoMaskTransformer(imageView.getContext(), R.drawable.ic_squircle_mask));
                    // fit() scales the image to the view's measured size, so the request waits
                    // until the view has been laid out.
                    requestCreator.fit();
                    requestCreator.placeholder(bitmapDrawable);
                    requestCreator.error(R.drawable.ic_question_mark);
                    requestCreator.into(imageView);

                    imageView.setVisibility(View.VISIBLE);
                }, throwable -> {
                    imageView.setImageResource(R.drawable.ic_question_mark);
                });
    }

    /**
     * Same as the three-argument form with the circle placeholder enabled.
     */
    public static Disposable loadImg(Flowable<String> url, ImageView imageView) {
        return loadImg(url, imageView, true);
    }

    public static Disposable loadImg(Flowable<String> url, Context context, Target target) {
        // The placeholder bitmap is delivered synchronously, before any URL arrives; that is why
        // onPrepareLoad below does nothing.
        target.onBitmapLoaded(getImageWithCircleBlackground(context).getBitmap(), null);

        return url.observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageUrl -> {
                    RequestCreator requestCreator = Picasso.get().load(imageUrl);
                    requestCreator.error(R.drawable.ic_question_mark);
                    Target loadTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            pendingTargets.remove(this);
                            target.onBitmapLoaded(bitmap, from);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            pendingTargets.remove(this);
                            // On a failed download the caller still gets a bitmap, the decoded
                            // question-mark resource, with a null source.
                            target.onBitmapLoaded(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_question_mark), null);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) { }
                    };
                    // Must be added before into(): on a memory-cache hit Picasso can call
                    // onBitmapLoaded synchronously, and the remove inside it has to find the
                    // entry.
                    pendingTargets.add(loadTarget);
                    requestCreator.into(loadTarget);
                }, throwable -> {
                    target.onBitmapLoaded(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_question_mark), null);
                });
    }

    public static void prefetchImage(String url) {
        // Downloads into Picasso's cache without any target, so a later load of the same URL can
        // be served from the cache.
        Picasso.get().load(url).fetch();
    }
    // endregion

    public static BitmapDrawable getImageWithCircleBlackground(Context context) {
        // Builds a square bitmap of the icon's width, fills it with a light grey circle, then
        // draws the icon in white on top.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_more_horiz_white_24dp);
        int size = bitmap.getWidth();
        Bitmap output = Bitmap.createBitmap(size, size, bitmap.getConfig());

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.LTGRAY);

        Paint image = new Paint();
        image.setAntiAlias(true);
        image.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        Canvas canvas = new Canvas(output);
        // Centre and radius use integer halves, so a 48 px icon gives a circle at (24, 24) with
        // radius 24 that touches every edge.
        canvas.drawCircle(size / 2, size / 2, size / 2, circlePaint);

        float left = (size - bitmap.getWidth()) / 2f;
        float top = (size - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, image);

        return new BitmapDrawable(context.getResources(), output);
    }

    public static Drawable getColorDrawable(Context context, Drawable drawable, @ColorInt int color) {
        // Both overloads wrap a newly tinted bitmap, so the result never shares pixels with the
        // source drawable.
        return new BitmapDrawable(context.getResources(), changeBitmapColor(convertDrawableToBitmap(drawable), color));
    }

    public static Drawable getColorDrawable(Context context, @DrawableRes int drawableResource, @ColorInt int color) {
        return new BitmapDrawable(context.getResources(), getColorBitmap(context, drawableResource, color));
    }

    public static Flowable<Palette.Swatch> getColorPalette(Bitmap bitmap, @COLOR_TYPE int... colorType) {
        // Palette generation is asynchronous; its listener emits exactly one palette and then
        // completes, so the BUFFER strategy never holds more than one item.
        return Flowable.<Palette>create(emitter -> Palette.from(bitmap).generate(palette -> {
                    emitter.onNext(palette);
                    emitter.onComplete();
                }), BackpressureStrategy.BUFFER)
                .map(palette -> {
                    // Only the first colorType value is read; without one, the checks fall through
                    // in the order vibrant, light vibrant, dark vibrant, then dominant.
                    if (colorType.length > 0 && colorType[0] == VIBRANT && palette.getVibrantSwatch() != null)
                        return palette.getVibrantSwatch();

                    if (palette.getVibrantSwatch() != null)
                        return palette.getVibrantSwatch();

                    if (palette.getLightVibrantSwatch() != null)
                        return palette.getLightVibrantSwatch();

                    if (palette.getDarkVibrantSwatch() != null)
                        return palette.getDarkVibrantSwatch();

                    if (palette.getVibrantSwatch() != null)
                        return palette.getVibrantSwatch();

                    if (palette.getDominantSwatch() != null)
                        return palette.getDominantSwatch();

                    // When no swatch exists, falls back to the light_background colour with
                    // population 0. This needs Welvevio.instance to have a context.
                    return new Palette.Swatch(ResourcesCompat.getColor(Welvevio.instance.getContext().getResources(), R.color.light_background, null), 0);
                })
                .subscribeOn(Schedulers.newThread());
    }
    // endregion
}
