/*
 * Shows a white-text Snackbar on a view, with an optional action button, and dismisses it after a
 * delay given in milliseconds. The shorter overloads fill in 3000 ms and no action. The resource
 * overloads resolve their text from the view's resources before delegating to the five-argument
 * method.
 */
package com.welvevio.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.Transformers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SnackbarHelper {


    public static void showSnackbar(View v, String text, int duration) {
        showSnackbar(v, text, duration, null, null);
    }

    public static void showSnackbar(View v, int textRes, int duration) {
        showSnackbar(v, v.getResources().getString(textRes), duration, null, null);
    }

    public static void showSnackbar(View v, String text) {
        showSnackbar(v, text, 3000, null, null);
    }

    public static void showSnackbar(View v, int textRes) {
        showSnackbar(v, v.getResources().getString(textRes), 3000, null, null);
    }

    public static void showSnackbar(final View v, String text, final int duration, String buttonText, View.OnClickListener listener) {
        // Returns without showing anything when the view is null, has no context or is not
        // currently shown.
        if (v == null || v.getContext() == null || !v.isShown())
            return;

        // Made indefinite so that only the timer below decides when the snackbar goes away.
        final Snackbar snackbar = Snackbar.make(v, text, BaseTransientBottomBar.LENGTH_INDEFINITE);
        // buttonText is used only when a listener is given; without one, no action button appears.
        if (listener != null) {
            snackbar.setAction(buttonText, listener);
        }

        setTextColor2(snackbar, Color.WHITE);
        snackbar.show();
        // Dismiss after the given number of milliseconds
        Observable.timer(duration, TimeUnit.MILLISECONDS).compose(new Transformers().applyNewThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Skips dismissal if the snackbar has already closed before the delay ends.
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });
    }

    private static void setTextColor2(Snackbar snackbar, int color) {
        View sbView = snackbar.getView();

        // Looks up the message TextView inside the snackbar's own layout by its id.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);

    }
}
