/*
 * Binds the views of the new_onboarding_voice_assistants layout, whose root is a ConstraintLayout,
 * into typed fields. inflate builds the tree and passes it to bind, which checks six ids in order
 * and throws on the first missing one. Only the RecyclerView and the continue button are kept
 * beside the root. The description, divider, footer and frame must be present but are not exposed.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;

public final class OnboardingVoiceAssistantsBinding {
    @NonNull
    public final Button continueButton;

    /**
     * Holds the RecyclerView found under new_onboarding_voice_assistants_rv.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The inflated root, cast to ConstraintLayout in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Inflates with no parent, so nothing is attached and no container resolves the root's layout
     * parameters.
     */
    @NonNull
    public static OnboardingVoiceAssistantsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingVoiceAssistantsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; addView below does when attachToParent is true, and fails
        // then if parent is null.
        View root = inflater.inflate(R.layout.new_onboarding_voice_assistants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The recycler is checked first, then the continue button, description, divider, footer and
     * frame. For example, a layout lacking new_onboarding_voice_divider throws with the message
     * ending in newOnboardingVoiceDivider, without looking up the footer or frame. Each found view
     * is cast to its local type, so a different widget type throws ClassCastException.
     */
    @NonNull
    public static OnboardingVoiceAssistantsBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.new_onboarding_voice_assistants_rv;
            RecyclerView newOnboardingVoiceAssistantsRv = rootView.findViewById(id);
            if (newOnboardingVoiceAssistantsRv == null) {
                missingId = "newOnboardingVoiceAssistantsRv";
                break missingId;
            }

            id = R.id.new_onboarding_voice_continue_btn;
            Button continueButton = rootView.findViewById(id);
            if (continueButton == null) {
                missingId = "newOnboardingVoiceContinueBtn";
                break missingId;
            }

            id = R.id.new_onboarding_voice_description;
            TextView newOnboardingVoiceDescription = rootView.findViewById(id);
            if (newOnboardingVoiceDescription == null) {
                missingId = "newOnboardingVoiceDescription";
                break missingId;
            }

            id = R.id.new_onboarding_voice_divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                missingId = "newOnboardingVoiceDivider";
                break missingId;
            }

            id = R.id.new_onboarding_voice_footer;
            LinearLayout footer = rootView.findViewById(id);
            if (footer == null) {
                missingId = "newOnboardingVoiceFooter";
                break missingId;
            }

            id = R.id.new_onboarding_voice_frame;
            LinearLayout frame = rootView.findViewById(id);
            if (frame == null) {
                missingId = "newOnboardingVoiceFrame";
                break missingId;
            }

            // All six views were found by this point; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new OnboardingVoiceAssistantsBinding((ConstraintLayout) rootView,
                    newOnboardingVoiceAssistantsRv, continueButton, newOnboardingVoiceDescription, divider,
                    footer, frame);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Stores two of the six looked-up views plus the root. Exposing the description, divider,
     * footer or frame needs a field and an assignment here.
     */
    private OnboardingVoiceAssistantsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView newOnboardingVoiceAssistantsRv, @NonNull Button continueButton,
            @NonNull TextView newOnboardingVoiceDescription, @NonNull View divider,
            @NonNull LinearLayout footer, @NonNull LinearLayout frame) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.recyclerView = newOnboardingVoiceAssistantsRv;
    }
}
