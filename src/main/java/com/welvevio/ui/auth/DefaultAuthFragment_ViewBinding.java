/*
 * Fills DefaultAuthFragment's icon, title and heading fields with views found by id in the
 * inflated layout, and nulls them on unbind. Each lookup is required, so a layout missing any of
 * these ids fails when binding.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DefaultAuthFragment_ViewBinding implements Unbinder {
  private DefaultAuthFragment target;

  public DefaultAuthFragment_ViewBinding(DefaultAuthFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'image'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultAuthFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.txtTitle = null;
    target.txtHeading = null;
  }
}
