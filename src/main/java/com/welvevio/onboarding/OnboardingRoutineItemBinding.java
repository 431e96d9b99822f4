/*
 * Binds one new_onboarding_routine_item row, a LinearLayout holding a check box, an image and
 * title and summary texts, into typed fields. inflate creates the row and calls bind. bind looks
 * up the four ids in order and throws, naming the first absent one. Every found view is stored,
 * together with the root.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.welvevio.R;

/**
 * Only the three-argument inflate is offered, so every caller chooses a parent and whether to
 * attach.
 */
public final class OnboardingRoutineItemBinding {
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView titleText;

    /**
     * The row's root, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static OnboardingRoutineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the row the parent's layout
        // parameters. The row is attached only by the explicit addView, which fails if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.new_onboarding_routine_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingRoutineItemBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // For example, if new_onboarding_routine_item_img is missing, the check box lookup
        // succeeds and the image lookup breaks out with newOnboardingRoutineItemImg. The two text
        // lookups are skipped.
        missingId: {
            id = R.id.new_onboarding_routine_item_check;
            CheckBox newOnboardingRoutineItemCheck = rootView.findViewById(id);
            if (newOnboardingRoutineItemCheck == null) {
                missingId = "newOnboardingRoutineItemCheck";
                break missingId;
            }

            id = R.id.new_onboarding_routine_item_img;
            AppCompatImageView newOnboardingRoutineItemImg = rootView.findViewById(id);
            if (newOnboardingRoutineItemImg == null) {
                missingId = "newOnboardingRoutineItemImg";
                break missingId;
            }

            id = R.id.new_onboarding_routine_item_routine_summary_tv;
            TextView newOnboardingRoutineItemRoutineSummaryTv = rootView.findViewById(id);
            if (newOnboardingRoutineItemRoutineSummaryTv == null) {
                missingId = "newOnboardingRoutineItemRoutineSummaryTv";
                break missingId;
            }

            id = R.id.new_onboarding_routine_item_routine_title_tv;
            TextView newOnboardingRoutineItemRoutineTitleTv = rootView.findViewById(id);
            if (newOnboardingRoutineItemRoutineTitleTv == null) {
                missingId = "newOnboardingRoutineItemRoutineTitleTv";
                break missingId;
            }

            // Reached only when all four views exist; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new OnboardingRoutineItemBinding((LinearLayout) rootView,
                    newOnboardingRoutineItemCheck, newOnboardingRoutineItemImg,
                    newOnboardingRoutineItemRoutineSummaryTv, newOnboardingRoutineItemRoutineTitleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Every parameter is kept, and the id-derived names are mapped to checkBox, image, summaryText
     * and titleText.
     */
    private OnboardingRoutineItemBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox newOnboardingRoutineItemCheck,
            @NonNull AppCompatImageView newOnboardingRoutineItemImg,
            @NonNull TextView newOnboardingRoutineItemRoutineSummaryTv,
            @NonNull TextView newOnboardingRoutineItemRoutineTitleTv) {
        this.rootView = rootView;
        this.checkBox = newOnboardingRoutineItemCheck;
        this.image = newOnboardingRoutineItemImg;
        this.summaryText = newOnboardingRoutineItemRoutineSummaryTv;
        this.titleText = newOnboardingRoutineItemRoutineTitleTv;
    }
}
