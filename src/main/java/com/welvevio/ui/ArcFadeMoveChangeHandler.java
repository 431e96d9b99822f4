package com.welvevio.ui;

import android.os.Bundle;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.changehandler.SharedElementTransitionChangeHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fades the old screen out and the new one in, while the views that carry the given transition
 * names move along an arc from their place on the old screen to their place on the new one.
 */
public class ArcFadeMoveChangeHandler extends SharedElementTransitionChangeHandler {

    private static final String KEY_SHARED_ELEMENT_NAMES = "ArcFadeMoveChangeHandler.sharedElementNames";

    private final ArrayList<String> sharedElementNames = new ArrayList<>();

    public ArcFadeMoveChangeHandler() { }

    public ArcFadeMoveChangeHandler(@NonNull String... sharedElementNames) {
        Collections.addAll(this.sharedElementNames, sharedElementNames);
    }

    @Override
    public void saveToBundle(@NonNull Bundle bundle) {
        bundle.putStringArrayList(KEY_SHARED_ELEMENT_NAMES, sharedElementNames);
    }

    @Override
    public void restoreFromBundle(@NonNull Bundle bundle) {
        ArrayList<String> names = bundle.getStringArrayList(KEY_SHARED_ELEMENT_NAMES);
        if (names != null) {
            sharedElementNames.addAll(names);
        }
    }

    @Nullable
    @Override
    public Transition getExitTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        return new Fade(Fade.OUT);
    }

    @Nullable
    @Override
    public Transition getSharedElementTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        TransitionSet transition = new TransitionSet()
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeClipBounds())
                .addTransition(new ChangeTransform());
        transition.setPathMotion(new ArcMotion());
        return transition;
    }

    @Nullable
    @Override
    public Transition getEnterTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        return new Fade(Fade.IN);
    }

    @Override
    public void configureSharedElements(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        for (String name : sharedElementNames) {
            addSharedElement(name);
        }
    }

    @Override
    public boolean allowTransitionOverlap(boolean isPush) {
        return false;
    }
}
