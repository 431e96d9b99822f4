/*
 * Fills HueAuthFragment's progress bar, icon, title and heading fields with views found by id in
 * the inflated layout, and nulls all four on unbind. Each lookup is required, so a layout missing
 * one of these ids fails at bind time rather than leaving a field null for refreshDevice.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class HueAuthFragment_ViewBinding implements Unbinder {
  private HueAuthFragment target;

  public HueAuthFragment_ViewBinding(HueAuthFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    HueAuthFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;
  }
}
