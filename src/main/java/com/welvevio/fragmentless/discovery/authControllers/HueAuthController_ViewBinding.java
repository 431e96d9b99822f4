/*
 * Attaches HueAuthController's progress bar, icon, title and heading to views found by ID, and
 * unbind drops them again. A missing or wrongly typed view throws while binding, with the quoted
 * field name in the message.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class HueAuthController_ViewBinding implements Unbinder {
  private HueAuthController target;

  public HueAuthController_ViewBinding(HueAuthController target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    HueAuthController target = this.target;
    // Each binding can be unbound only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;
  }
}
