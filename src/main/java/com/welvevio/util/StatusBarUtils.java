/*
 * Sets the status bar's colour, translucency and icon contrast for an activity. The colour setters
 * first fix the translucent flag and add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and only then apply
 * the colour, because the window draws a custom colour only when it paints the bar background.
 * adaptStatusBarToImage extracts a bitmap's dominant colour with Palette and then switches between
 * dark and light icons through the same light-flag helpers. Each change is only as lasting as the
 * flags: a later call to setTransparentStatusBar resets the whole visibility value.
 */
package com.welvevio.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.welvevio.R;

public class StatusBarUtils {

    /**
     * Both launcher checks are always false, so this always returns the yellow status bar colour.
     */
    public static Integer getStatusBarColor(Activity activity) {
        if (ContextUtils.isDevLauncher()) {
            return ContextCompat.getColor(activity, R.color.dev_launcher_bg);
        } else if (ContextUtils.isStagingLauncher()) {
            return ContextCompat.getColor(activity, R.color.staging_launcher_bg);
        } else {
            return ContextCompat.getColor(activity, R.color.welvevio_statusbar_yellow);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing the flag keeps the other visibility flags, and it turns the status bar icons
            // dark. Below API 23 nothing happens.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void resetStatusBarColor(Activity activity) {
        // Colour 0 is fully transparent; translucent=true adds FLAG_TRANSLUCENT_STATUS rather than a
        // light-icon flag.
        StatusBarUtils.setStatusBarColorWithLightFlag(activity, 0, true);
    }

    public static void clearLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Masking removes only the light flag and brings back light icons, leaving the other
            // flags untouched.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * setSystemUiVisibility replaces every flag, so a light-status-bar flag set earlier is dropped
     * here. LAYOUT_FULLSCREEN lets content draw under the bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * The colour is unboxed and must not be null. Clearing the translucent flag is what lets the
     * solid colour show.
     */
    public static void setStatusBarColor(Activity activity, Integer color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setTranslucentStatusFlag(window, false);
            window.setStatusBarColor(color);
        }
    }

    /**
     * The translucent flag is applied before the colour, so passing true keeps the system's
     * translucent overlay over the given colour.
     */
    public static void setStatusBarColorWithLightFlag(Activity activity, Integer color, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            setTranslucentStatusFlag(window, translucent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    // Toggles the translucent status bar window flag
    private static void setTranslucentStatusFlag(Window window, boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Palette runs on a background task and calls back later, so the icon change happens after
     * this method returns. A null bitmap leaves the status bar as it is.
     */
    public static void adaptStatusBarToImage(Activity activity, Bitmap bitmap) {
        if (bitmap != null) {
            Palette
                    .from(bitmap)
                    .generate(palette -> {
                        if (palette != null) {
                            Integer defaultBgPrimaryColor =
                                    ContextCompat.getColor(activity.getApplicationContext(), R.color.welvevio_yellow);

                            // If no dominant swatch is found, the app yellow is used as a
                            // fallback.
                            int ct = palette.getDominantColor(defaultBgPrimaryColor);
                            float lightness = getLightness(ct);
                            // Light backgrounds get dark icons: white has lightness 1.0 and sets
                            // the flag, while black has 0 and clears it.
                            if (lightness >= 0.5) {
                                StatusBarUtils.setLightStatusBar(activity);
                            } else {
                                StatusBarUtils.clearLightStatusBar(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Returns the L component of HSL, in the range 0 to 1.
     */
    private static Float getLightness(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.RGBToHSL(red, green, blue, hsl);
        return hsl[2];
    }
}
