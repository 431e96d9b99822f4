/*
 * Conductor change handler that slides the outgoing and incoming views horizontally at the same
 * time. reverse picks the push direction, while a pop always moves the old view to the right.
 */
package com.welvevio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;

public class WelvevioHorizontalChangeHandler extends AnimatorChangeHandler {

    /**
     * Stays true when the no-arg constructor is used.
     */
    private boolean reverse = true;

    public WelvevioHorizontalChangeHandler(){ super();}

    public WelvevioHorizontalChangeHandler(boolean reverse) {
        // super(true) sets removesFromViewOnPush on AnimatorChangeHandler.
        super(true);
        this.reverse = reverse;
    }


    @Override
    @NonNull
    protected Animator getAnimator(
            @NonNull ViewGroup container,
            @Nullable View from,
            @Nullable View to,
            boolean isPush,
            boolean toAddedToContainer
    ) {
        AnimatorSet animatorSet = new AnimatorSet();

        // With width 1080 and reverse true, from slides from its current X to -1080 and to slides
        // from 1080 to 0, so the new view enters from the right. reverse false mirrors both
        // movements.
        if (isPush) {
            // push
            if (from != null) {
                animatorSet.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, reverse ? -from.getWidth() : from.getWidth()));
            }
            if (to != null) {
                animatorSet.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, reverse ? to.getWidth() : -to.getWidth(), 0));
            }
        } else {
            // pop
            if (from != null) {
                animatorSet.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, from.getWidth()));
            }
            if (to != null) {
                // Starting to at the outgoing view's current offset minus its width keeps the two
                // edges touching. For example, if from sits at 300 and to is 1080 wide, to starts
                // at -780.
                float fromTranslation = from != null ? from.getTranslationX() : 0;
                animatorSet.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, fromTranslation - to.getWidth(), 0));
            }
        }

        return animatorSet;
    }

    @Override
    protected void resetFromView(@NonNull View from) {
        from.setTranslationX(0);
    }

    @NonNull
    @Override
    public ControllerChangeHandler copy() {
        // The copy is of the same type and carries reverse over to it.
        return new WelvevioHorizontalChangeHandler(reverse);
    }
}
