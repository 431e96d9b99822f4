/*
 * Binds the views of the new_onboarding_initial_onboarding layout, whose root is a MotionLayout,
 * into typed fields. inflate builds the tree and delegates to bind, which checks eight ids in
 * order and throws on the first missing one before calling the private constructor. The
 * get-started button, the skip frame, the animation logo and the welcome header are kept. Both
 * guidelines and both circle image views must exist but are not exposed.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Guideline;

import com.welvevio.R;

public final class OnboardingInitialBinding {
    @NonNull
    public final Button getStartedButton;

    /**
     * Holds the FrameLayout found under new_onboarding_skip_tv.
     */
    @NonNull
    public final FrameLayout skipButton;

    @NonNull
    public final AppCompatImageView onboardingDiscoveryAnimationLogo;

    @NonNull
    public final TextView welcomeHeader;

    /**
     * Typed as MotionLayout, so callers can use MotionLayout methods on getRoot without a cast.
     */
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public static OnboardingInitialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only contributes layout parameters during inflation, and the explicit addView
     * attaches when asked. Passing true with a null parent fails at addView.
     */
    @NonNull
    public static OnboardingInitialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_onboarding_initial_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order written, and the first missing id ends the search. For example, if
     * onboarding_white_circle is absent, the message ends in onboardingWhiteCircle, and the yellow
     * circle, right guideline and welcome header are never looked up. A view whose type differs
     * from its local variable fails with ClassCastException instead.
     */
    @NonNull
    public static OnboardingInitialBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // The block ends only by returning or by a break, so missingId is set whenever the throw
        // is reached.
        missingId: {
            id = R.id.left_guideline;
            Guideline leftGuideline = rootView.findViewById(id);
            if (leftGuideline == null) {
                missingId = "leftGuideline";
                break missingId;
            }

            id = R.id.new_onboarding_get_started_btn;
            Button getStartedButton = rootView.findViewById(id);
            if (getStartedButton == null) {
                missingId = "newOnboardingGetStartedBtn";
                break missingId;
            }

            id = R.id.new_onboarding_skip_tv;
            FrameLayout newOnboardingSkipTv = rootView.findViewById(id);
            if (newOnboardingSkipTv == null) {
                missingId = "newOnboardingSkipTv";
                break missingId;
            }

            id = R.id.onboarding_discovery_animation_logo;
            AppCompatImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                missingId = "onboardingDiscoveryAnimationLogo";
                break missingId;
            }

            id = R.id.onboarding_white_circle;
            ImageFilterView onboardingWhiteCircle = rootView.findViewById(id);
            if (onboardingWhiteCircle == null) {
                missingId = "onboardingWhiteCircle";
                break missingId;
            }

            id = R.id.onboarding_yellow_circle;
            ImageFilterView onboardingYellowCircle = rootView.findViewById(id);
            if (onboardingYellowCircle == null) {
                missingId = "onboardingYellowCircle";
                break missingId;
            }

            id = R.id.right_guideline;
            Guideline rightGuideline = rootView.findViewById(id);
            if (rightGuideline == null) {
                missingId = "rightGuideline";
                break missingId;
            }

            id = R.id.welcome_header;
            TextView welcomeHeader = rootView.findViewById(id);
            if (welcomeHeader == null) {
                missingId = "welcomeHeader";
                break missingId;
            }

            // This cast runs after all eight views are found; a root of another type throws
            // ClassCastException here.
            return new OnboardingInitialBinding((MotionLayout) rootView, leftGuideline, getStartedButton,
                    newOnboardingSkipTv, logoImage, onboardingWhiteCircle, onboardingYellowCircle,
                    rightGuideline, welcomeHeader);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    /**
     * Stores four of the eight looked-up views plus the root. leftGuideline, rightGuideline and
     * both circle views are accepted so that bind can require them.
     */
    private OnboardingInitialBinding(@NonNull MotionLayout rootView,
            @NonNull Guideline leftGuideline, @NonNull Button getStartedButton,
            @NonNull FrameLayout newOnboardingSkipTv, @NonNull AppCompatImageView logoImage,
            @NonNull ImageFilterView onboardingWhiteCircle, @NonNull ImageFilterView onboardingYellowCircle,
            @NonNull Guideline rightGuideline, @NonNull TextView welcomeHeader) {
        this.rootView = rootView;
        this.getStartedButton = getStartedButton;
        this.skipButton = newOnboardingSkipTv;
        this.onboardingDiscoveryAnimationLogo = logoImage;
        this.welcomeHeader = welcomeHeader;
    }
}
