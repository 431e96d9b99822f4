/*
 * Binds the views of the new_onboarding_routines_setup layout, whose root is a MotionLayout, into
 * typed fields. inflate builds the tree and passes it to bind, which checks nine ids in order and
 * throws on the first missing one. Only the continue button, the routines RecyclerView and the
 * skip frame are kept beside the root. The guidelines, description, divider, footer and frame must
 * be present but are not exposed.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;

public final class OnboardingRoutinesSetupBinding {
    @NonNull
    public final Button continueButton;

    /**
     * Holds the RecyclerView found under new_onboarding_recommendations_routines_rv.
     */
    @NonNull
    public final RecyclerView newOnboardingRecommendationsRoutinesRv;

    /**
     * Holds the FrameLayout found under new_onboarding_recommendations_skip_btn.
     */
    @NonNull
    public final FrameLayout skipButton;

    /**
     * Typed as MotionLayout, so getRoot exposes MotionLayout methods without a cast.
     */
    @NonNull
    private final MotionLayout rootView;

    /**
     * Inflates with no parent, so the root is neither attached nor given parent-generated layout
     * parameters.
     */
    @NonNull
    public static OnboardingRoutinesSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingRoutinesSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; addView below does so on request, and fails on a
        // null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.new_onboarding_routines_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup casts the found view to its local type, so a widget of another kind under a
     * checked id throws ClassCastException. For example, a layout missing only
     * new_onboarding_recommendations_frame throws with the message ending in
     * newOnboardingRecommendationsFrame, and the recycler, skip button and right guideline are not
     * looked up.
     */
    @NonNull
    public static OnboardingRoutinesSetupBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.left_guideline;
            Guideline leftGuideline = rootView.findViewById(id);
            if (leftGuideline == null) {
                missingId = "leftGuideline";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_continue_btn;
            Button continueButton = rootView.findViewById(id);
            if (continueButton == null) {
                missingId = "newOnboardingRecommendationsContinueBtn";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_description;
            TextView newOnboardingRecommendationsDescription = rootView.findViewById(id);
            if (newOnboardingRecommendationsDescription == null) {
                missingId = "newOnboardingRecommendationsDescription";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                missingId = "newOnboardingRecommendationsDivider";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_footer;
            LinearLayout footer = rootView.findViewById(id);
            if (footer == null) {
                missingId = "newOnboardingRecommendationsFooter";
                break missingId;
            }

            // Expected to be a LinearLayout in this layout; another widget type under this id
            // fails the cast.
            id = R.id.new_onboarding_recommendations_frame;
            LinearLayout frame = rootView.findViewById(id);
            if (frame == null) {
                missingId = "newOnboardingRecommendationsFrame";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_routines_rv;
            RecyclerView routinesRecycler = rootView.findViewById(id);
            if (routinesRecycler == null) {
                missingId = "newOnboardingRecommendationsRoutinesRv";
                break missingId;
            }

            id = R.id.new_onboarding_recommendations_skip_btn;
            FrameLayout skipButton = rootView.findViewById(id);
            if (skipButton == null) {
                missingId = "newOnboardingRecommendationsSkipBtn";
                break missingId;
            }

            id = R.id.right_guideline;
            Guideline rightGuideline = rootView.findViewById(id);
            if (rightGuideline == null) {
                missingId = "rightGuideline";
                break missingId;
            }

            // All nine views were found by this point; a root that is not a MotionLayout throws
            // ClassCastException here.
            return new OnboardingRoutinesSetupBinding((MotionLayout) rootView, leftGuideline,
                    continueButton, newOnboardingRecommendationsDescription, divider, footer, frame,
                    routinesRecycler, skipButton, rightGuideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    /**
     * Stores three of the nine looked-up views plus the root. A new field for the description,
     * divider, footer, frame or a guideline needs an assignment here.
     */
    private OnboardingRoutinesSetupBinding(@NonNull MotionLayout rootView,
            @NonNull Guideline leftGuideline, @NonNull Button continueButton,
            @NonNull TextView newOnboardingRecommendationsDescription, @NonNull View divider,
            @NonNull LinearLayout footer, @NonNull LinearLayout frame,
            @NonNull RecyclerView routinesRecycler, @NonNull FrameLayout skipButton,
            @NonNull Guideline rightGuideline) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.newOnboardingRecommendationsRoutinesRv = routinesRecycler;
        this.skipButton = skipButton;
    }
}
