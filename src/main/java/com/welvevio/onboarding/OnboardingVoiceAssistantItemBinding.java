/*
 * Binds one new_onboarding_voice_assistant_item row, a LinearLayout with a button, an image, a
 * checkmark and subtitle and title texts, into typed fields. inflate creates the row and calls
 * bind, which looks up five ids in order and throws, naming the first absent one. Every found view
 * is stored under a short field name together with the root.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.welvevio.R;

/**
 * Only the three-argument inflate exists, so each caller picks the parent and whether to attach
 * the row.
 */
public final class OnboardingVoiceAssistantItemBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final AppCompatImageView image;

    /**
     * Holds the plain ImageView found under new_onboarding_voice_item_subtitle_checkmark.
     */
    @NonNull
    public final ImageView checkmark;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * The row's root, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static OnboardingVoiceAssistantItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching supplies layout parameters. The explicit
        // addView attaches only when asked, and fails if the parent is null.
        View root = inflater.inflate(R.layout.new_onboarding_voice_assistant_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first null lookup stores its field-style name and breaks out. For example, a row lacking
     * the subtitle text throws "Missing required view with ID: newOnboardingVoiceItemSubtitleTv",
     * and the title lookup never runs. A view of the wrong widget type under a checked id throws
     * ClassCastException instead.
     */
    @NonNull
    public static OnboardingVoiceAssistantItemBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.new_onboarding_voice_item_btn;
            Button newOnboardingVoiceItemBtn = rootView.findViewById(id);
            if (newOnboardingVoiceItemBtn == null) {
                missingId = "newOnboardingVoiceItemBtn";
                break missingId;
            }

            id = R.id.new_onboarding_voice_item_img;
            AppCompatImageView newOnboardingVoiceItemImg = rootView.findViewById(id);
            if (newOnboardingVoiceItemImg == null) {
                missingId = "newOnboardingVoiceItemImg";
                break missingId;
            }

            id = R.id.new_onboarding_voice_item_subtitle_checkmark;
            ImageView newOnboardingVoiceItemSubtitleCheckmark = rootView.findViewById(id);
            if (newOnboardingVoiceItemSubtitleCheckmark == null) {
                missingId = "newOnboardingVoiceItemSubtitleCheckmark";
                break missingId;
            }

            id = R.id.new_onboarding_voice_item_subtitle_tv;
            TextView newOnboardingVoiceItemSubtitleTv = rootView.findViewById(id);
            if (newOnboardingVoiceItemSubtitleTv == null) {
                missingId = "newOnboardingVoiceItemSubtitleTv";
                break missingId;
            }

            id = R.id.new_onboarding_voice_item_title_tv;
            TextView newOnboardingVoiceItemTitleTv = rootView.findViewById(id);
            if (newOnboardingVoiceItemTitleTv == null) {
                missingId = "newOnboardingVoiceItemTitleTv";
                break missingId;
            }

            // Reached only when all five views exist; a root of another type throws
            // ClassCastException here.
            return new OnboardingVoiceAssistantItemBinding((LinearLayout) rootView,
                    newOnboardingVoiceItemBtn, newOnboardingVoiceItemImg,
                    newOnboardingVoiceItemSubtitleCheckmark, newOnboardingVoiceItemSubtitleTv,
                    newOnboardingVoiceItemTitleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Keeps all five views, mapping them to button, image, checkmark, subtitleText and titleText.
     */
    private OnboardingVoiceAssistantItemBinding(@NonNull LinearLayout rootView,
            @NonNull Button newOnboardingVoiceItemBtn, @NonNull AppCompatImageView newOnboardingVoiceItemImg,
            @NonNull ImageView newOnboardingVoiceItemSubtitleCheckmark,
            @NonNull TextView newOnboardingVoiceItemSubtitleTv,
            @NonNull TextView newOnboardingVoiceItemTitleTv) {
        this.rootView = rootView;
        this.button = newOnboardingVoiceItemBtn;
        this.image = newOnboardingVoiceItemImg;
        this.checkmark = newOnboardingVoiceItemSubtitleCheckmark;
        this.subtitleText = newOnboardingVoiceItemSubtitleTv;
        this.titleText = newOnboardingVoiceItemTitleTv;
    }
}
