/*
 * Attaches DefaultAuthController's icon, title and heading fields to views found by ID in the
 * inflated layout. unbind sets them back to null, so the controller keeps no views once they are
 * released.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DefaultAuthController_ViewBinding implements Unbinder {
  private DefaultAuthController target;

  public DefaultAuthController_ViewBinding(DefaultAuthController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'image'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultAuthController target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.txtTitle = null;
    target.txtHeading = null;
  }
}
