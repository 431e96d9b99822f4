/*
 * Wraps the views of the new_onboarding_home_location_setup layout in typed fields, so callers do
 * not repeat lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required id in a fixed order, stops at the first one that is absent and
 * throws, and otherwise hands every found view to the private constructor. Only the root, the two
 * spinners, the continue and skip controls and the none and setup text views are kept as fields.
 * The guidelines, divider, footer, scroll frame and header and description texts are checked for
 * presence but not stored.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.welvevio.R;

/**
 * Instances are created only through bind, so holding a binding means all fifteen looked-up views
 * were found under the root.
 */
public final class OnboardingHomeLocationSetupBinding {
    @NonNull
    public final Button continueButton;

    @NonNull
    public final Spinner newOnboardingHomeLocLocationSpinner;

    /**
     * Holds the FrameLayout found under new_onboarding_home_loc_skip_btn, so click handling goes
     * on that frame and not on a Button.
     */
    @NonNull
    public final FrameLayout skipButton;

    @NonNull
    public final Spinner newOnboardingHomeLocTimezoneSpinner;

    /**
     * Holds the TextView found under new_onboarding_home_location_none_tv.
     */
    @NonNull
    public final TextView noneText;

    /**
     * Holds the TextView found under new_onboarding_home_location_setup_tv.
     */
    @NonNull
    public final TextView setupText;

    /**
     * The inflated root, cast to ConstraintLayout in bind and exposed through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Inflates with no parent, so no container resolves the root's layout parameters and nothing
     * is attached.
     */
    @NonNull
    public static OnboardingHomeLocationSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so the parent only supplies layout
     * parameters for the root. The root is then added explicitly when attachToParent is true.
     * Passing true with a null parent throws a NullPointerException at addView.
     */
    @NonNull
    public static OnboardingHomeLocationSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_onboarding_home_location_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the returned fields refer to the same views that now
        // sit in the parent.
        return bind(root);
    }

    /**
     * Each lookup uses findViewById, which searches rootView and its descendants, and the generic
     * result is cast to the declared local type. A view of another type under a checked id
     * therefore fails with ClassCastException. The first null stores a field-style name in
     * missingId and breaks out, which skips the remaining lookups. For example, a layout lacking
     * only right_guideline passes fourteen checks and then throws "Missing required view with ID:
     * rightGuideline".
     */
    @NonNull
    public static OnboardingHomeLocationSetupBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Normal completion of this block ends in the return, so the throw below runs only after a
        // break has set missingId.
        missingId: {
            id = R.id.left_guideline;
            Guideline leftGuideline = rootView.findViewById(id);
            if (leftGuideline == null) {
                missingId = "leftGuideline";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_continue_btn;
            Button continueButton = rootView.findViewById(id);
            if (continueButton == null) {
                missingId = "newOnboardingHomeLocContinueBtn";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                missingId = "newOnboardingHomeLocDivider";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_footer;
            LinearLayout footer = rootView.findViewById(id);
            if (footer == null) {
                missingId = "newOnboardingHomeLocFooter";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_frame;
            NestedScrollView frame = rootView.findViewById(id);
            if (frame == null) {
                missingId = "newOnboardingHomeLocFrame";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_home_loc_description_tv;
            TextView newOnboardingHomeLocHomeLocDescriptionTv = rootView.findViewById(id);
            if (newOnboardingHomeLocHomeLocDescriptionTv == null) {
                missingId = "newOnboardingHomeLocHomeLocDescriptionTv";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_home_loc_header_tv;
            TextView newOnboardingHomeLocHomeLocHeaderTv = rootView.findViewById(id);
            if (newOnboardingHomeLocHomeLocHeaderTv == null) {
                missingId = "newOnboardingHomeLocHomeLocHeaderTv";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_location_spinner;
            Spinner newOnboardingHomeLocLocationSpinner = rootView.findViewById(id);
            if (newOnboardingHomeLocLocationSpinner == null) {
                missingId = "newOnboardingHomeLocLocationSpinner";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_skip_btn;
            FrameLayout newOnboardingHomeLocSkipBtn = rootView.findViewById(id);
            if (newOnboardingHomeLocSkipBtn == null) {
                missingId = "newOnboardingHomeLocSkipBtn";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_timezone_description_tv;
            TextView newOnboardingHomeLocTimezoneDescriptionTv = rootView.findViewById(id);
            if (newOnboardingHomeLocTimezoneDescriptionTv == null) {
                missingId = "newOnboardingHomeLocTimezoneDescriptionTv";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_timezone_header_tv;
            TextView newOnboardingHomeLocTimezoneHeaderTv = rootView.findViewById(id);
            if (newOnboardingHomeLocTimezoneHeaderTv == null) {
                missingId = "newOnboardingHomeLocTimezoneHeaderTv";
                break missingId;
            }

            id = R.id.new_onboarding_home_loc_timezone_spinner;
            Spinner newOnboardingHomeLocTimezoneSpinner = rootView.findViewById(id);
            if (newOnboardingHomeLocTimezoneSpinner == null) {
                missingId = "newOnboardingHomeLocTimezoneSpinner";
                break missingId;
            }

            id = R.id.new_onboarding_home_location_none_tv;
            TextView newOnboardingHomeLocationNoneTv = rootView.findViewById(id);
            if (newOnboardingHomeLocationNoneTv == null) {
                missingId = "newOnboardingHomeLocationNoneTv";
                break missingId;
            }

            id = R.id.new_onboarding_home_location_setup_tv;
            TextView newOnboardingHomeLocationSetupTv = rootView.findViewById(id);
            if (newOnboardingHomeLocationSetupTv == null) {
                missingId = "newOnboardingHomeLocationSetupTv";
                break missingId;
            }

            id = R.id.right_guideline;
            Guideline rightGuideline = rootView.findViewById(id);
            if (rightGuideline == null) {
                missingId = "rightGuideline";
                break missingId;
            }

            // The root cast runs only after every lookup has succeeded. A root that is not a
            // ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view error.
            return new OnboardingHomeLocationSetupBinding((ConstraintLayout) rootView, leftGuideline,
                    continueButton, divider, footer, frame, newOnboardingHomeLocHomeLocDescriptionTv,
                    newOnboardingHomeLocHomeLocHeaderTv, newOnboardingHomeLocLocationSpinner,
                    newOnboardingHomeLocSkipBtn, newOnboardingHomeLocTimezoneDescriptionTv,
                    newOnboardingHomeLocTimezoneHeaderTv, newOnboardingHomeLocTimezoneSpinner,
                    newOnboardingHomeLocationNoneTv, newOnboardingHomeLocationSetupTv, rightGuideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root typed as ConstraintLayout; this is the view to display or attach.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Receives every looked-up view but stores seven values, counting the root. A new public field
     * for a guideline, the divider, footer, frame, or a header or description text must also be
     * assigned here.
     */
    private OnboardingHomeLocationSetupBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline leftGuideline, @NonNull Button continueButton, @NonNull View divider,
            @NonNull LinearLayout footer, @NonNull NestedScrollView frame,
            @NonNull TextView newOnboardingHomeLocHomeLocDescriptionTv,
            @NonNull TextView newOnboardingHomeLocHomeLocHeaderTv, @NonNull Spinner newOnboardingHomeLocLocationSpinner,
            @NonNull FrameLayout newOnboardingHomeLocSkipBtn,
            @NonNull TextView newOnboardingHomeLocTimezoneDescriptionTv,
            @NonNull TextView newOnboardingHomeLocTimezoneHeaderTv, @NonNull Spinner newOnboardingHomeLocTimezoneSpinner,
            @NonNull TextView newOnboardingHomeLocationNoneTv,
            @NonNull TextView newOnboardingHomeLocationSetupTv, @NonNull Guideline rightGuideline) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.newOnboardingHomeLocLocationSpinner = newOnboardingHomeLocLocationSpinner;
        this.skipButton = newOnboardingHomeLocSkipBtn;
        this.newOnboardingHomeLocTimezoneSpinner = newOnboardingHomeLocTimezoneSpinner;
        this.noneText = newOnboardingHomeLocationNoneTv;
        this.setupText = newOnboardingHomeLocationSetupTv;
    }
}
