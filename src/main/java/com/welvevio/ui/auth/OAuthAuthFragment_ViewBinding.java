/*
 * Connects OAuthAuthFragment's four view fields to the views with matching ids in an inflated
 * layout, and sets them back to null on unbind.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class OAuthAuthFragment_ViewBinding implements Unbinder {
  private OAuthAuthFragment target;

  public OAuthAuthFragment_ViewBinding(OAuthAuthFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when the id is missing or the
    // view has another type.
    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.btn_connect, "field 'connectBtn'", Button.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'image'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    OAuthAuthFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    target.connectBtn = null;
    target.image = null;
    target.txtTitle = null;
    target.txtHeading = null;
  }
}
