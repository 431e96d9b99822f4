/*
 * Connects the colour dialog's two annotated fields to views in the inflated layout. The
 * constructor looks each view up by ID as a required view of the expected type, and `unbind`
 * clears them again.
 */
package com.welvevio.dialogs.paramDialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.views.WelvevioNewColorPicker;

public class ParamColorDialog_ViewBinding implements Unbinder {
  private ParamColorDialog target;

  public ParamColorDialog_ViewBinding(ParamColorDialog target, View source) {
    this.target = target;

    target.welvevioColorPicker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'welvevioColorPicker'", WelvevioNewColorPicker.class);
    target.recyclerPresets = Utils.findRequiredViewAsType(source, R.id.recyclerPresets, "field 'recyclerPresets'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ParamColorDialog target = this.target;
    // A second `unbind` call throws, because the target reference was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welvevioColorPicker = null;
    target.recyclerPresets = null;
  }
}
