/*
 * Two kinds of view animation: static crossfades that fade one view in while another fades out and
 * becomes GONE, and per-instance methods that grow or shrink a container's height to show or
 * remove a single child view. The height animations share one static ValueAnimator, which each
 * show or hide call stops before it starts a new one, and updateHeight writes the animated value
 * into the container's layout height on every frame. The instance flag records whether the last
 * call was a show or a hide.
 */
package com.welvevio.yonomilib.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Basic view animator that can crossfade any two views using animations.
 */
public class AnimatorHelper {

    /**
     * Static and shared by every instance, so starting a height animation on one container cancels
     * one still running on another.
     */
    private static ValueAnimator valueAnimator;
    /**
     * Starts true, is set to false in animateView and back to true in hideAnimatedView.
     */
    private        boolean       animatedViewHidden = true;

    public static void crossfade(final View animateView, final View hideView) {
        crossfade(animateView, hideView, 200);
    }

    /**
     * A negative duration falls back to 200 ms; zero is kept and makes the change immediate.
     */
    public static void crossfade(final View animateView, final View hideView, long halfWindowDuration) {

        if(halfWindowDuration < 0) {
            halfWindowDuration = 200;
        }
        fadeToVisibility(animateView, halfWindowDuration);
        // The hidden view becomes GONE only when its fade ends, so it keeps its layout space
        // during the fade.
        hideView.animate()
                .alpha(0.0f)
                .setDuration(halfWindowDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeToVisibility(View v, long duration) {
        // Alpha is zeroed before VISIBLE so the view never shows at full opacity first; clearing
        // the listener drops one an earlier crossfade may have left on this view's reused
        // animator, which would otherwise set it GONE.
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        v.animate()
         .alpha(1f)
         .setDuration(duration)
         .setListener(null);
    }

    private void hideAndRemoveView(final ViewGroup view) {
        view.setVisibility(View.GONE);
        view.removeAllViews();
    }

    private void stopAnimation(ViewGroup view) {
         if (valueAnimator != null) {
            // Cancelling a running hide animation runs its listener, which clears that container
            // now, before animateView adds its new child.
            valueAnimator.cancel();
            valueAnimator.end();
         }
        view.setVisibility(View.INVISIBLE);
        if (view.getChildAt(0) != null) {
            view.removeViewAt(0);
        }
    }

    private void updateHeight(ViewGroup view, ValueAnimator valueAnimator) {
        // The animator is built with ofInt, so the value is an Integer pixel height.
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams =
                view.getLayoutParams();
        layoutParams.height = value;

        view.setLayoutParams(layoutParams);
    }

    public void animateView(
            ViewGroup toolBar, View conversationListView, boolean animated) {
        // Showing the view that is already the first child does nothing, so repeated calls neither
        // restart nor re-add it.
        if (toolBar.getChildAt(0) != null && toolBar.getChildAt(0)
                                                    .equals(conversationListView)) {
            return;
        }

        animatedViewHidden = false;
        stopAnimation(toolBar);

        toolBar.addView(conversationListView);
        if (animated) {
            // Measuring with UNSPECIFIED gives the container's natural height with the new child;
            // for example 120 px makes the animation run the height from 0 to 120 over 300 ms.
            toolBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            valueAnimator = ValueAnimator.ofInt(0, toolBar.getMeasuredHeight());
            valueAnimator.addUpdateListener(a -> updateHeight(toolBar, a));
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    toolBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else {
            ViewGroup.LayoutParams lp =
                    toolBar.getLayoutParams();
            // Without animation the height goes straight to WRAP_CONTENT instead of a fixed pixel
            // value.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            toolBar.setLayoutParams(lp);
            toolBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideAnimatedView(ViewGroup toolbar) {
        animatedViewHidden = true;
        toolbar.setVisibility(View.INVISIBLE);
        stopAnimation(toolbar);

        // Runs from the height of the last measure pass down to 0; at the end, or on cancel, the
        // container is set GONE and all its children are removed.
        valueAnimator = ValueAnimator.ofInt(toolbar.getMeasuredHeight(), 0);
        valueAnimator.addUpdateListener(a -> updateHeight(toolbar, a));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                hideAndRemoveView(toolbar);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                hideAndRemoveView(toolbar);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * True after hideAnimatedView, false once animateView has passed its same-child check.
     */
    public boolean isAnimatedViewHidden() {
        return animatedViewHidden;
    }
}
