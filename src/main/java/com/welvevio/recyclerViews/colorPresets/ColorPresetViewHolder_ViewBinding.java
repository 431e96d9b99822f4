/*
 * Connects ColorPresetViewHolder's three view fields to views in its layout by ID, and releases
 * them again. The constructor fills circle, background and txtLabel; unbind nulls them and can run
 * only once.
 */
package com.welvevio.recyclerViews.colorPresets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ColorPresetViewHolder_ViewBinding implements Unbinder {
    private ColorPresetViewHolder target;

    public ColorPresetViewHolder_ViewBinding(ColorPresetViewHolder colorPresetViewHolder, View view) {
        this.target = colorPresetViewHolder;
        // findRequiredViewAsType fails when the ID is absent or the view has another type, and it
        // names the field in its message.
        colorPresetViewHolder.circle = Utils.findRequiredViewAsType(view, R.id.circle, "field 'circle'", AppCompatImageView.class);
        colorPresetViewHolder.background = Utils.findRequiredViewAsType(view, R.id.imgBackground, "field 'background'", ImageView.class);
        colorPresetViewHolder.txtLabel = Utils.findRequiredViewAsType(view, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ColorPresetViewHolder colorPresetViewHolder = this.target;
        // The target reference is dropped first, so a second unbind reaches the exception below.
        if (colorPresetViewHolder != null) {
            this.target = null;
            colorPresetViewHolder.circle = null;
            colorPresetViewHolder.background = null;
            colorPresetViewHolder.txtLabel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
