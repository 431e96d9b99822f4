/*
 * Shows white-text snackbars that close after a set time, along with helpers that recolour parts
 * of a snackbar. Every showSnackbar overload ends in the five-argument one, filling in
 * DEFAULT_DURATION, a resource string or no action. That method makes an indefinite snackbar,
 * shows it and starts a timer. When the time is up, the timer dismisses the snackbar if it is
 * still on screen.
 */
package com.welvevio.yonomilib.utilities;

import android.graphics.Color;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.dal.Transformers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WelvevioSnackbar {

    /**
     * In milliseconds, because the timer in showSnackbar counts in TimeUnit.MILLISECONDS.
     */
    public static final int DEFAULT_DURATION = 3000;

    public static void setSnackbarTextColor(Snackbar snackbar, int textColor) {
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);
    }

    public static void setActionTextColor(Snackbar snackbar, int actionColorId) {
        ViewGroup group = (ViewGroup) snackbar.getView();
        // Expects the snackbar's first child to be a SnackbarContentLayout; any other child fails
        // the cast.
        TextView actionView = ((SnackbarContentLayout) group.getChildAt(0)).getActionView();
        actionView.setTextColor(actionColorId);
    }

    public static void setSnackbarBackgroundColor(Snackbar snackbar, int bgColor) {
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(bgColor);
    }


    public static void showSnackbar(View view, String message, int duration) {
        showSnackbar(view, message, duration, null, null);
    }

    public static void showSnackbar(View view, int messageId, int duration) {
        showSnackbar(view, view.getResources().getString(messageId), duration, null, null);
    }

    public static void showSnackbar(View view, String message) {
        showSnackbar(view, message, DEFAULT_DURATION, null, null);
    }

    public static void showSnackbar(View view, int messageId) {
        showSnackbar(view, view.getResources().getString(messageId), DEFAULT_DURATION, null, null);
    }

    public static void showSnackbar(View view, String message, int duration, String actionText, View.OnClickListener onClickListener) {
        // Nothing is shown for a null view, a view with no context or a view that is not shown;
        // isShown is false unless the view and its ancestors are visible.
        if (view == null || view.getContext() == null || !view.isShown()) {
            return;
        }

        // Made indefinite so the timer, not Snackbar's own duration constants, decides when it
        // closes.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        if (onClickListener != null) {
            // Shows the action only when there is text for it, otherwise hides it
            snackbar.setAction(actionText, onClickListener);
        }

        setSnackbarTextColor(snackbar, Color.WHITE);

        snackbar.show();

        // The snackbar is indefinite, so it is dismissed manually after the duration
        Observable.timer(duration, TimeUnit.MILLISECONDS)
                .compose(new Transformers().applyNewThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // Runs once duration milliseconds have passed, on the scheduler picked by
                        // applyNewThread. A snackbar that was already closed is left alone.
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                });
    }
}
